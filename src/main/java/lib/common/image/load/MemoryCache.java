/*
 * Bounded least-recently-used map: the access-ordered LinkedHashMap moves each key read or written
 * to its tail, and put evicts from its head until the size fits. Every method locks the cache
 * itself.
 */
package lib.common.image.load;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory cache that keeps at most maxEntries values and drops the least recently used first.
 */
public class MemoryCache<K, V> {

    private final long maxEntries;
    private final LinkedHashMap<K, V> entries = new LinkedHashMap<>(16, 0.75f, true);

    public MemoryCache(long maxEntries) {
        this.maxEntries = maxEntries;
    }

    public synchronized void put(K key, V value) {
        if (key == null || value == null) {
            return;
        }
        entries.put(key, value);
        // With maxEntries 2: put a, put b, get a, then put c evicts b; with maxEntries 0 each put
        // leaves the map empty.
        while (entries.size() > maxEntries) {
            Map.Entry<K, V> eldest = entries.entrySet().iterator().next();
            entries.remove(eldest.getKey());
        }
    }

    public synchronized V get(K key) {
        return key == null ? null : entries.get(key);
    }

    public synchronized V remove(K key) {
        return entries.remove(key);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
