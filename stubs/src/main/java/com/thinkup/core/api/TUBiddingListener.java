/* Stand-in for the TopOn SDK under its newer (ThinkUp) package names: its custom network-adapter API. */
package com.thinkup.core.api;

public interface TUBiddingListener {
    void onC2SBiddingResultWithCache(TUBiddingResult result, Object cacheObject);
}
