package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps strings for a limited time. Each value is stored with its expiry time; an expired value
 * is dropped on the next read, which then returns null.
 */
public class CacheManager {
    private static CacheManager instance;
    private final SharedPreferences store;

    private CacheManager(Context context) {
        store = context.getApplicationContext().getSharedPreferences("cache_manager", Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public static CacheManager get(Context context) {
        return getInstance(context);
    }

    public synchronized void put(String key, String value, int lifetimeSeconds) {
        store.edit().putString(key, value)
                .putLong(key + "#expire", System.currentTimeMillis() + lifetimeSeconds * 1000L).apply();
    }

    public synchronized String getString(String key) {
        if (System.currentTimeMillis() >= store.getLong(key + "#expire", 0L)) {
            store.edit().remove(key).remove(key + "#expire").apply();
            return null;
        }
        return store.getString(key, null);
    }
}
