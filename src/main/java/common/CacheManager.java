package common;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Keeps strings for a limited time in the MMKV store "cache_manager". Each value is stored with
 * its expiry time; an expired value is dropped on the next read, which then returns null.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance(Context context) {
        return instance;
    }

    public synchronized void put(String key, String value, int lifetimeSeconds) {
        MMKV store = MMKV.mmkvWithID("cache_manager");
        store.encode(key, value);
        store.encode(key + "#expire", System.currentTimeMillis() + lifetimeSeconds * 1000L);
    }

    public synchronized String getString(String key) {
        MMKV store = MMKV.mmkvWithID("cache_manager");
        if (System.currentTimeMillis() >= store.decodeLong(key + "#expire", 0L)) {
            store.remove(key);
            store.remove(key + "#expire");
            return null;
        }
        return store.decodeString(key);
    }
}
