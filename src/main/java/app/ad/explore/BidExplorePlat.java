/*
 * Holds one platform's bid configs grouped by price and steps through the price levels from a
 * starting floor. getConfigsByFloorPrice picks the highest level at or below the floor and resets
 * the direction. Later calls move one level up or down from the last level returned. Once a
 * direction is taken, the opposite one returns null until the next floor lookup. A downward step
 * is also refused while any loaded adapter for these configs has a price above the target level.
 */
package app.ad.explore;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import ads.mediation.BaseAdAdapter;

import app.ads.config.BidPlatConfig;

public class BidExplorePlat {

    /**
     * 当前未执行探索
     */
    public static final int EXPLORE_TYPE_NORMAL = 0;

    /**
     * 向上探索
     */
    public static final int EXPLORE_TYPE_HIGHER = 1;

    /**
     * 向下探索
     */
    public static final int EXPLORE_TYPE_LOWER = -1;

    /**
     * Starts at 0, which makes both stepping methods return null until a floor lookup returns a
     * key.
     */
    private double mLastExplorePrice;

    private int mExploreType;

    /**
     * Keys stay sorted ascending, so floorKey, higherKey and lowerKey find neighbouring levels;
     * configs at the same price keep their insertion order.
     */
    private ConcurrentSkipListMap<Double, List<BidPlatConfig>> platConfigs = new ConcurrentSkipListMap<>();

    private int platId;

    public BidExplorePlat(int platID) {
        this.platId = platID;
    }

    /**
     * Returns false when there is no lower level, or when any config's platformId maps to an
     * adapter priced above lowPrice; for example, with lowPrice 1.0 and a loaded adapter at 1.5,
     * it returns false.
     */
    private boolean canExploreLow(Double lowPrice, ConcurrentHashMap<Integer, BaseAdAdapter> widgetDataMap) {
        if (lowPrice == null) {
            return false;
        }
        for (List<BidPlatConfig> list : platConfigs.values()) {
            for (BidPlatConfig bidPlatConfig : list) {
                if (widgetDataMap.containsKey(bidPlatConfig.platformId) && widgetDataMap.get(bidPlatConfig.platformId).getAdPrice() > lowPrice) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null key leaves mLastExplorePrice unchanged, so a step that finds nothing keeps the
     * current position. The list returned is a new copy, and changing it does not change the map.
     */
    private List<BidPlatConfig> getConfigsByPrice(Double key) {
        if (key != null) {
            mLastExplorePrice = key;
            List<BidPlatConfig> list = new LinkedList<>();
            list.addAll(platConfigs.get(key));
            return list;
        } else {
            return null;
        }
    }

    /**
     * The same price can be added many times; each config is appended to that price's list.
     */
    public void addPlatConfig(double price, BidPlatConfig bidPlatConfig) {
        if (!platConfigs.containsKey(price)) {
            platConfigs.put(price, new LinkedList<BidPlatConfig>());
        }
        platConfigs.get(price).add(bidPlatConfig);
    }

    /**
     * With keys 1.0, 2.0 and 3.0, floor 2.5 returns the 2.0 configs; floor 0.5 returns null and
     * leaves the last price unchanged.
     */
    public List<BidPlatConfig> getConfigsByFloorPrice(double floorPrice) {
        mExploreType = EXPLORE_TYPE_NORMAL;
        return getConfigsByPrice(platConfigs.floorKey(floorPrice));
    }

    public List<BidPlatConfig> getConfigsByHigherPrice() {

        if (mLastExplorePrice <= 0) {
            return null;
        }
        if (mExploreType == EXPLORE_TYPE_LOWER) {
            return null;
        }
        // The direction is fixed before the lookup, so stepping up from the top level (3.0 in the
        // example) returns null but still blocks later downward steps.
        mExploreType = EXPLORE_TYPE_HIGHER;
        return getConfigsByPrice(platConfigs.higherKey(mLastExplorePrice));
    }

    public List<BidPlatConfig> getConfigsByLowerPrice(ConcurrentHashMap<Integer, BaseAdAdapter> widgetDataMap) {

        if (mLastExplorePrice <= 0) {
            return null;
        }

        if (mExploreType == EXPLORE_TYPE_HIGHER) {
            return null;
        }
        // The direction is set before canExploreLow runs, so a refused downward step still blocks
        // later upward steps.
        mExploreType = EXPLORE_TYPE_LOWER;

        Double key = platConfigs.lowerKey(mLastExplorePrice);
        if (!canExploreLow(key, widgetDataMap)) {
            return null;
        }
        return getConfigsByPrice(key);
    }

    public int getPlatId() {
        return platId;
    }

    /**
     * Compares the double exactly against the last level returned.
     */
    public boolean isCurrentExplorePlat(double price) {
        return mLastExplorePrice == price;
    }

    /**
     * Copies only the exploration position and direction; the price map and platform id stay as
     * they are.
     */
    public void resetExplore(BidExplorePlat bidExplorePlat) {
        mLastExplorePrice = bidExplorePlat.mLastExplorePrice;
        mExploreType = bidExplorePlat.mExploreType;
    }

    @Override
    public String toString() {
        return "DAUClusterBidExplorePlat{" +
                "platConfigs=" + platConfigs +
                ", platId=" + platId +
                '}';
    }

}
