/*
 * Builds one platform's cache limit, request-failure limit and explore rates from an
 * AdPlatConfig's customParams at construction, clamping out-of-range values. It also holds the
 * platform's current cache count and whether an ad has been shown, both of which change at
 * runtime.
 */
package app.ad.explore;

import app.ads.config.AdPlatConfig;

import app.util3.ValueConverter;

public class PlatCacheState {

    private int currentCacheCount;

    private boolean hasAdShow;

    private int maxCacheCount;

    private int maxReqFailTimes;

    private AdPlatConfig config;

    private int platId;

    private double upExploreRate;
    private double downExploreRate;

    public PlatCacheState(AdPlatConfig c, int adType) {
        config = c;
        platId = config.platId;

        // Only adType 1 reads "id_cache_number", with 1 as the default, and values below 1 are
        // raised to 1; every other type gets exactly 1.
        if (adType == 1) {
            maxCacheCount = ValueConverter.toIntOrDefault(config.customParams.get("id_cache_number"), 1);
            if (maxCacheCount < 1) {
                maxCacheCount = 1;
            }
        } else {
            maxCacheCount = 1;
        }

        // "reqfail_round" defaults to 2, and negative values become 0.
        maxReqFailTimes = ValueConverter.toIntOrDefault(config.customParams.get("reqfail_round"), 2);
        if (maxReqFailTimes < 0) {
            maxReqFailTimes = 0;
        }
        // Values below 1 fall back to 1.1; for example 0.8 becomes 1.1, while 1.0 is kept.
        upExploreRate = ValueConverter.toDoubleOrDefault(config.customParams.get("up_explore"),1.1d);
        if(upExploreRate < 1){
            upExploreRate = 1.1;
        }

        // Only values from 0 to 1 inclusive are kept; for example 1.2 becomes 0.9.
        downExploreRate = ValueConverter.toDoubleOrDefault(config.customParams.get("down_explore"), 0.9d);
        if(downExploreRate > 1 || downExploreRate < 0){
            downExploreRate = 0.9;
        }
    }

    public AdPlatConfig getConfig() {
        return config;
    }

    public int getCurrentCacheCount() {
        return currentCacheCount;
    }

    public double getDownExploreRate() {
        return downExploreRate;
    }

    public int getMaxCacheCount() {
        return maxCacheCount;
    }

    public int getMaxReqFailTimes() {
        return maxReqFailTimes;
    }

    public int getPlatId() {
        return platId;
    }

    public double getUpExploreRate() {
        return upExploreRate;
    }

    public boolean hasAdShow() {
        return hasAdShow;
    }


    /**
     * Copies only the runtime state (cache count and shown flag) from another instance; limits and
     * rates stay as this instance parsed them.
     */
    public void resetConfig(PlatCacheState ss) {
        currentCacheCount = ss.getCurrentCacheCount();
        hasAdShow = ss.hasAdShow();
    }

    public void setHasAdShow(boolean hasAdShow) {
        this.hasAdShow = hasAdShow;
    }

    public void updateCurrentCacheCount(int currentCacheCount) {
        this.currentCacheCount = currentCacheCount;
    }

}
