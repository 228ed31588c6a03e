// Stand-in for the Getui GTC DimRequest: which device-info entry to read, and how long a cached one stays valid.
package com.getui.gtc.dim;

public class DimRequest {

    final String key;
    final long storageCacheValidTime;
    final boolean useExpiredCacheForReserve;

    private DimRequest(Builder b) {
        key = b.key;
        storageCacheValidTime = b.storageCacheValidTime;
        useExpiredCacheForReserve = b.useExpiredCacheForReserve;
    }

    public static class Builder {
        private String key;
        private long storageCacheValidTime;
        private boolean useExpiredCacheForReserve;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder storageCacheValidTime(long millis) {
            this.storageCacheValidTime = millis;
            return this;
        }

        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
