package com.getui.gtc.dim;

/** A lookup of one device-info key; a valid time below 0 takes DimManager's setting for the key. */
public final class DimRequest {
    public final String key;
    public final boolean useExpiredCacheForReserve;
    public final long ramCacheValidTime;
    public final long storageCacheValidTime;
    public final AllowSysCall allowSysCall;

    private DimRequest(Builder b) {
        key = b.key;
        useExpiredCacheForReserve = b.useExpiredCacheForReserve;
        ramCacheValidTime = b.ramCacheValidTime;
        storageCacheValidTime = b.storageCacheValidTime;
        allowSysCall = b.allowSysCall;
    }

    public static final class Builder {
        private String key;
        private boolean useExpiredCacheForReserve;
        private long ramCacheValidTime = -1;
        private long storageCacheValidTime = -1;
        private AllowSysCall allowSysCall = AllowSysCall.ALL_ALLOW;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        public Builder ramCacheValidTime(long millis) {
            this.ramCacheValidTime = millis;
            return this;
        }

        public Builder storageCacheValidTime(long millis) {
            this.storageCacheValidTime = millis;
            return this;
        }

        public Builder allowSysCall(AllowSysCall allow) {
            this.allowSysCall = allow;
            return this;
        }

        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
