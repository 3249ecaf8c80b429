/*
 * Builds upper-case signature strings for request parameters. signValue drops null or empty
 * values, joins the rest as key=value pairs in ascending key order separated by &, appends the
 * secret key directly, and passes the text to MD5Util.md5. createSign walks an already sorted
 * String map, skips the sign and key entries, and appends the key as a trailing key= pair. Both
 * results depend on key order, so the other side must sort keys the same way to get a matching
 * value.
 */
package cn.ralvonia.api.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtils {
  /**
   * 取出字典中的空值
   *
   * @param maps
   * @return
   */
  private static TreeMap<String, Object> filterEmptyValues(Map<String, Object> maps) {
    // The TreeMap sorts keys in natural String order, so the output order does not depend on the
    // caller's map type; null or empty input yields an empty map.
    TreeMap<String, Object> params = new TreeMap<String, Object>();
    if (maps == null || maps.isEmpty()) {
      return params;
    }
    for (String key : maps.keySet()) {
      Object value = maps.get(key);
      // Only null and the empty String are dropped here; a non-String value whose toString is
      // empty is filtered later in toQueryString.
      if (value == null || "".equals(value)) {

      } else {
        params.put(key, value);
      }
    }
    return params;
  }

  /**
   * 把字典转换为字符串, 以 & 号隔开
   *
   * @param maps
   * @return
   */
  private static String toQueryString(Map<String, Object> maps) {
    StringBuilder builder = new StringBuilder();
    String ret = "";
    TreeMap<String, Object> params = filterEmptyValues(maps);
    if (params == null || params.isEmpty()) {
      return ret;
    }
    for (String key : params.keySet()) {
      Object value = params.get(key);
      if (value == null) {
        continue;
      }
      if (TextUtils.isEmpty(value.toString())) {
        continue;
      }
      builder.append("&" + key + "=" + value.toString());
    }
    // Every pair starts with &, so cutting the first character removes the leading separator:
    // {b=2, a=1} becomes "a=1&b=2".
    ret = builder.toString().substring(1);
    return ret;
  }

  /**
   * 创建签名字符串
   *
   * @param maps
   * @param secretKey
   * @return
   */
  public static String signValue(Map<String, Object> maps, String secretKey) {
    String source = toQueryString(maps);
    // The secret is appended with no separator, e.g. "a=1&b=2" plus "s3" gives "a=1&b=2s3".
    String content = source + secretKey;
    String signValue = MD5Util.md5(content).toUpperCase();
    LogUtils.i(source);
    LogUtils.i(signValue);
    return signValue;
  }

  public static String createSign(SortedMap<String, String> packageParams, String key) {
    StringBuffer sb = new StringBuffer();
    Set es = packageParams.entrySet();
    Iterator it = es.iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      String k = (String) entry.getKey();
      String v = (String) entry.getValue();
      // Existing sign and key entries are excluded, so a map that already carries a signature
      // gives the same result as one without it.
      if (null != v && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
        sb.append(k + "=" + v + "&");
      }
    }
    // With a key the text ends in "&key=K"; without one, the & left by the last pair is cut off,
    // so {a=1} gives "a=1".
    if (!"".equals(key) && null != key) {
      sb.append("key=" + key);
    } else {
      sb.replace(sb.length() - 1, sb.length(), "");
    }
    //算出摘要
    String sign = MD5Util.md5(sb.toString()).toUpperCase();
    return sign;
  }
}
