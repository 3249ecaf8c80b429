package app.audiocall.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * User id to RTC uid pairs already fetched, kept for the app's lifetime.
 */
public class UidMappingCache {

    private static final UidMappingCache INSTANCE = new UidMappingCache();

    private final Map<String, String> uidMap = new HashMap<>();

    private UidMappingCache() {
    }

    public static UidMappingCache getInstance() {
        return INSTANCE;
    }

    public synchronized Map<String, String> getUidMap() {
        return new HashMap<>(uidMap);
    }

    public synchronized void put(String userId, String uid) {
        uidMap.put(userId, uid);
    }
}
