#!/usr/bin/env bash
# shrink-build adapted: sources compile from target/src-main (copy of src/main/java less left-out.txt)
set -u
goal=${1:-compile}
first=$(git rev-list --max-parents=0 HEAD | tail -1)
git ls-tree -r --name-only "$first" -- src/main/java | sort > /tmp/first.$$
touch left-out.txt
for round in $(seq 1 80); do
  log=/tmp/shrink.$$.log
  mvn -o -q $goal > "$log" 2>&1 && { echo "round $round: builds; $(grep -c . left-out.txt) files left out"; exit 0; }
  grep -oE '(/[^ :]+\.(java|kt))(:\[|:[0-9]|: \()' "$log" | sed -E 's/(:\[|:[0-9]|: \()$//; s#^/+#/#' | sort -u \
    | sed -E "s#^$(pwd)/target/src-main/#src/main/java/#; s#^$(pwd)/##" | sort -u > /tmp/bad.$$
  [ -s /tmp/bad.$$ ] || { echo "round $round: fails with no file named; see $log"; tail -30 "$log"; exit 1; }
  comm -12 /tmp/bad.$$ /tmp/first.$$ > /tmp/out.$$
  comm -23 /tmp/bad.$$ /tmp/first.$$ > /tmp/other.$$
  if [ ! -s /tmp/out.$$ ]; then
    grep -E '^src/main/java/' /tmp/other.$$ | grep -v 'cn/ralvonia/hospital/JKApplication.java' > /tmp/out.$$
    echo "round $round: errors only in new files:"; cat /tmp/other.$$
    if [ ! -s /tmp/out.$$ ] || [ -n "${STRICT:-}" ]; then grep -E 'ERROR|^e: ' "$log" | head -40; exit 1; fi
    touch waiting.txt; cat /tmp/out.$$ >> waiting.txt; echo "round $round: $(wc -l < /tmp/out.$$) new files to waiting.txt"; continue
  fi
  cat left-out.txt /tmp/out.$$ | grep . | sort -u > /tmp/lo.$$ && cp /tmp/lo.$$ left-out.txt
  echo "round $round: $(wc -l < /tmp/out.$$) more left out ($(grep -c . left-out.txt) in all) $(date +%T)"
done
echo "no end after 80 rounds"; exit 1
