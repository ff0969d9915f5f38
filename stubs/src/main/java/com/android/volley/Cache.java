/*
 * Stand-in for the Volley HTTP library in the fork that the game SDK uses (com.android.volley with the
 * fork's extra classes and members). Written from the SDK's calls; it does real HTTP.
 */
package com.android.volley;

import java.util.Collections;
import java.util.Map;

/** Only the cache entry that a response carries: no cache is kept. */
public interface Cache {
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }
}
