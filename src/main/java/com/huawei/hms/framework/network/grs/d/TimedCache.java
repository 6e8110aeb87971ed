package com.huawei.hms.framework.network.grs.d;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of entries with a timestamp in order to support time-based operations such as TTL.
 *
 */
public class TimedCache {
    /**
     * Cache map
     */
    private static Map<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>(16);

    /**
     * Get key Cache
     *
     * @param key cache key
     * @return cached entry, or null if none
     */
    public static CacheEntry getCache(String key) {
        String log = StringDecoder._se_v1("").intern() + cache.size();
        String tag = StringDecoder._se_v1("").intern();
        Logger.v(tag, log);
        CacheEntry cacheEntry = cache.get(key);
        log = StringDecoder._se_v1("").intern() + cache.size();
        Logger.v(tag, log);
        return cacheEntry;
    }

    /**
     * Put cache
     *
     * @param key cache key
     * @param cacheValue entry to store
     */
    public static void putCache(String key, CacheEntry cacheValue) {
        String log = StringDecoder._se_v1("").intern() + cache.size();
        String tag = StringDecoder._se_v1("").intern();
        Logger.v(tag, log);
        cache.put(key, cacheValue);

        log = StringDecoder._se_v1("").intern() + cache.size();
        Logger.v(tag, log);
    }

    /**
     * inner class holds cachevalues
     */
    public static class CacheEntry {
        private long ttlMillis;
        private long creationTime;

        public CacheEntry(long ttlMillis, long creationTime) {
            this.ttlMillis = ttlMillis;
            this.creationTime = creationTime;
        }

        /**
         * Check if cache is still valid
         *
         * @return true if not expired
         */
        public boolean isValid() {
            return (SystemClock.elapsedRealtime() - creationTime) > ttlMillis ? false : true;
        }
    }
}
