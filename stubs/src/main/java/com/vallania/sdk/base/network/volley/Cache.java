/*
 * Stand-in for the ad SDK's re-packaged copy of Volley (com.vallania.sdk.base.network.volley): the members
 * that the SDK calls, doing real HTTP through the OkHttp client that the SDK builds.
 */
package com.vallania.sdk.base.network.volley;

import java.util.Map;

public interface Cache {
    class Entry {
        public String etag;
        public long serverDate;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders;
    }
}
