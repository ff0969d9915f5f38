/*
 * Parses one slot's mediation settings from a JSON object into timeouts, cache sizes, user-value,
 * floor-price and timing rules, and sorts its adn entries into bidding, direct, waterfall and
 * grouped pacing lists. fromJson is the main entry point: it fills the scalar fields through
 * private setters, some of which clamp bad values, then classifies each "adn_rit_conf" entry, and
 * finally sorts the waterfall list. fromSlot builds a minimal JSON for a bare slot and runs it
 * through fromJson. copyWith derives a new config that holds a single adn. Apart from the two
 * dynamic floor price setters, fields are written only by these factory methods.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.pricing;

import com.bytedance.sdk.openadsdk.mediation.config3.LocalConfigManager;
import com.bytedance.sdk.openadsdk.mediation.config3.AdTypeConfig;
import com.bytedance.sdk.openadsdk.mediation.config3.AdnListConfig;
import com.bytedance.sdk.openadsdk.mediation.core.settings.MediationConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdnUpdateInfo {

    private String ritId;

    private String version;

    private int refreshTime;

    private int rewardStartTime;

    private int rewardCallbackType;

    private String segmentVersion;

    private int segmentId;

    private int globalCacheNum;

    private int globalCacheA;

    private int globalCacheB;

    private boolean isGlobalCache;

    private boolean biddingWinEventExtra;
    /**
     * These initial values matter only for instances built outside fromJson; fromJson overwrites
     * each of them with the default given in its own opt call, and copyWith copies them from the
     * source.
     */
    private int reqType = 0;
    private long totalTimeOut = 0;
    private long layerTimeOut = 0;
    private long sbFetchTimeOut = 0;
    private int parallelType = 3;
    private int reqParallelNum = 2;

    private long waterfallId = 0;

    private int preLoadRefreshTime;

    private int userValueShowTimes = 5;

    /**
     * -1 means no threshold; setThreshold keeps -1 for a missing "upper" or "lower" key, and a
     * missing threshold object leaves both at -1.
     */
    private int thresholdUpper = -1;

    private int thresholdLower = -1;

    private double bidFloor;
    /**
     * fromJson never sets this, so it stays -1 until setDynamicFloorPrice is called.
     */
    private double dynamicFloorPrice = -1;

    private String abGroupName;

    private String waterfallExtra;
    private String userValueVersion;

    private String waterfallAbtest;
    private int ritType;

    private int timingMode;
    /**
     * Stored as an int flag; isDynamicWaterfall treats only 1 as true, so 2 or any other value
     * counts as false.
     */
    private int isDynamicWaterfall = 0;
    private AdTypeConfig pacingRule; // 定时调控
    private AdnListConfig freqRule; // 频次调控

    /**
     * Filled by fromJson's classification loop; the getters hand out these live lists, so changes
     * made by callers alter this instance.
     */
    private final List<AdnItemInfo> biddingAdns = new ArrayList<>();
    private final List<AdnItemInfo> directAdns = new ArrayList<>();
    private final List<AdnItemInfo> waterfallAdns = new ArrayList<>();

    /**
     * One AdnGroup per custom adn name, collected by fromJson.
     */
    private final List<AdnGroup> pacingRules = new ArrayList<>();
    private String waterfallMin = "";
    private String waterfallMax = "";
    private String waterfallRuleId = "";

    private boolean enableDynamicFloorPrice = false;
    private boolean userValueEnable;
    private int userValueTimeout;
    private int userValueId;
    /**
     * Declared default 4, but setSbCacheN stores the clamped value plus one, so values coming
     * through fromJson always lie between 2 and 9.
     */
    private int sbCacheN = 4;
    private boolean isSbCache = false;

    /**
     * These cache and event defaults equal the JSON defaults fromJson uses for the same keys, so a
     * bare instance and a parsed instance with the keys missing agree.
     */
    public AdnUpdateInfo() {
        isGlobalCache = false;
        biddingWinEventExtra = true;
        globalCacheNum = 2;
        globalCacheA = 2;
        globalCacheB = 5;
    }

    private void addBiddingAdn(AdnItemInfo item) {
        if (item != null) {
            biddingAdns.add(item);
        }
    }

    private void addWaterfallAdn(AdnItemInfo item) {
        if (item != null) {
            waterfallAdns.add(item);
        }
    }

    /**
     * Order comes from AdnItemInfo's Comparable implementation; fromJson calls this once after all
     * entries are added, and copyWith does not call it because its list holds at most one item.
     */
    private void sortWaterfallAdns() {
        Collections.sort(waterfallAdns);
    }

    private void addDirectAdn(AdnItemInfo item) {
        if (item != null) {
            directAdns.add(item);
        }
    }

    private void addPacingRule(AdnGroup group) {
        if (group != null) {
            pacingRules.add(group);
        }
    }

    // default total timeout for the given rit type
    private static Long getDefaultTotalTimeOut(int ritType) {
        // Rit types 1, 3 and 5 give 5000, types 7 and 8 give 600000, and any other type, including
        // 0 for a missing "rit_type", gives 10000.
        if (ritType != 1 && ritType != 3 && ritType != 5) {
            if (ritType != 7 && ritType != 8) {
                return 10000L;
            }
            return 600000L;
        }
        return 5000L;
    }

    private void setUserValueEnable(boolean userValueEnable) {
        this.userValueEnable = userValueEnable;
    }

    private void setUserValueShowTimes(int userValueShowTimes) {
        this.userValueShowTimes = userValueShowTimes;
    }

    private void setUserValueTimeout(int timeout) {
        this.userValueTimeout = timeout;
    }

    private void setUserValueId(int id) {
        this.userValueId = id;
    }

    private void setUserValueVersion(String version) {
        this.userValueVersion = version;
    }

    private void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
    }

    private void setSegmentVersion(String segmentVersion) {
        this.segmentVersion = segmentVersion;
    }

    /**
     * A null object leaves both thresholds unchanged; an empty object, as copyWith passes, sets
     * both to -1.
     */
    private void setThreshold(JSONObject jsonObject) {
        if (jsonObject != null) {
            thresholdUpper = jsonObject.optInt("upper", -1);
            thresholdLower = jsonObject.optInt("lower", -1);
        }
    }

    private void setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
    }

    private void setRitId(String ritId) {
        this.ritId = ritId;
    }

    private void setVersion(String version) {
        this.version = version;
    }

    private void setWaterfallId(long waterfallId) {
        this.waterfallId = waterfallId;
    }

    private void setRitType(int ritType) {
        this.ritType = ritType;
    }

    private void setLayerTimeOut(long layerTimeOut) {
        this.layerTimeOut = layerTimeOut;
    }

    private void setTotalTimeOut(long totalTimeOut) {
        this.totalTimeOut = totalTimeOut;
    }

    private void setSbFetchTimeOut(long sbFetchTimeOut) {
        this.sbFetchTimeOut = sbFetchTimeOut;
    }

    private void setReqType(int reqType) {
        this.reqType = reqType;
    }

    private void setWaterfallExtra(String extra) {
        this.waterfallExtra = extra;
    }

    private void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    private void setPreLoadRefreshTime(int refreshTime) {
        this.preLoadRefreshTime = refreshTime;
    }

    private void setParallelType(int type) {
        this.parallelType = type;
    }

    private void setReqParallelNum(int count) {
        this.reqParallelNum = count;
    }

    private void setRewardStartTime(int startTime) {
        this.rewardStartTime = startTime;
    }

    private void setRewardCallbackType(int type) {
        this.rewardCallbackType = type;
    }

    private void setWaterfallAbtest(String abtest) {
        this.waterfallAbtest = abtest;
    }

    private void setAbGroupName(String abGroupName) {
        this.abGroupName = abGroupName;
    }

    private void setTimingMode(int mode) {
        this.timingMode = mode;
    }

    private void setPacingRule(AdTypeConfig pacingRule) {
        this.pacingRule = pacingRule;
    }

    private void setFreqRule(AdnListConfig freqRule) {
        this.freqRule = freqRule;
    }

    private void setDynamicWaterfall(int flag) {
        this.isDynamicWaterfall = flag;
    }

    private void setWaterfallMax(String max) {
        this.waterfallMax = max;
    }

    private void setWaterfallMin(String min) {
        this.waterfallMin = min;
    }

    private void setWaterfallRuleId(String ruleId) {
        this.waterfallRuleId = ruleId;
    }

    private void setGlobalCache(boolean globalCache) {
        isGlobalCache = globalCache;
    }

    private void setBiddingWinEventExtra(boolean biddingWinEventExtra) {
        this.biddingWinEventExtra = biddingWinEventExtra;
    }

    private void setGlobalCacheNum(int globalCacheNum) {
        // Non-positive counts fall back to 2, e.g. 0 becomes 2 while 3 stays 3.
        if (globalCacheNum <= 0) {
            globalCacheNum = 2;
        }
        this.globalCacheNum = globalCacheNum;
    }

    private void setGlobalCacheA(int globalCacheA) {
        if (globalCacheA <= 0) {
            globalCacheA = 2;
        }
        this.globalCacheA = globalCacheA;
    }

    private void setGlobalCacheB(int globalCacheB) {
        // Non-positive values fall back to 2 here, so an explicit 0 for "global_cache_b" gives 2
        // while a missing key gives fromJson's default of 5.
        if (globalCacheB <= 0) {
            globalCacheB = 2;
        }
        this.globalCacheB = globalCacheB;
    }

    private void setSbCacheN(int sbCacheN) {
        // Values outside 1..8 become 4, then one is added: 4 gives 5, 8 gives 9, and 0 or 12 gives
        // 4 and then 5.
        if (sbCacheN <= 0 || sbCacheN > 8) {
            sbCacheN = 4;
        }
        sbCacheN += 1;
        this.sbCacheN = sbCacheN;
    }

    public void setEnableDynamicFloorPrice(boolean enableDynamicFloorPrice) {
        this.enableDynamicFloorPrice = enableDynamicFloorPrice;
    }

    /**
     * Not read from JSON by fromJson; the value stays -1 until a caller sets it here.
     */
    public void setDynamicFloorPrice(double dynamicFloorPrice) {
        this.dynamicFloorPrice = dynamicFloorPrice;
    }

    private void setSbCache(boolean sbCache) {
        isSbCache = sbCache;
    }

    public boolean isEnableDynamicFloorPrice() {
        return enableDynamicFloorPrice;
    }

    public boolean isUserValueEnable() {
        return userValueEnable;
    }

    public int getUserValueShowTimes() {
        return userValueShowTimes;
    }

    public int getUserValueTimeout() {
        return userValueTimeout;
    }

    public int getUserValueId() {
        return userValueId;
    }

    public String getUserValueVersion() {
        return userValueVersion;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public String getSegmentVersion() {
        return segmentVersion;
    }

    public int getThresholdUpper() {
        return thresholdUpper;
    }

    public int getThresholdLower() {
        return thresholdLower;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    public String getRitId() {
        return ritId;
    }

    public String getVersion() {
        return version;
    }

    public long getWaterfallId() {
        return waterfallId;
    }

    public int getRitType() {
        return ritType;
    }

    public long getLayerTimeOut() {
        return layerTimeOut;
    }

    public long getTotalTimeOut() {
        return totalTimeOut;
    }

    public long getSbFetchTimeOut() {
        return sbFetchTimeOut;
    }

    public int getReqType() {
        return reqType;
    }

    public String getWaterfallExtra() {
        return waterfallExtra;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public int getPreLoadRefreshTime() {
        return preLoadRefreshTime;
    }

    public int getParallelType() {
        return parallelType;
    }

    public int getReqParallelNum() {
        return reqParallelNum;
    }

    public int getRewardStartTime() {
        return rewardStartTime;
    }

    public int getRewardCallbackType() {
        return rewardCallbackType;
    }

    public String getWaterfallAbtest() {
        return waterfallAbtest;
    }

    public String getAbGroupName() {
        return abGroupName;
    }

    /**
     * fromJson builds the pacing and frequency rules only when this holds, so any other mode
     * leaves pacingRule and freqRule null.
     */
    public boolean isTimingWaterfall() {
        return timingMode == 1 || timingMode == 2;
    }

    public AdTypeConfig getPacingRule() {
        return pacingRule;
    }

    public AdnListConfig getFreqRule() {
        return freqRule;
    }

    public List<AdnItemInfo> getBiddingAdns() {
        return biddingAdns;
    }

    public List<AdnItemInfo> getDirectAdns() {
        return directAdns;
    }

    public List<AdnItemInfo> getWaterfallAdns() {
        return waterfallAdns;
    }

    public List<AdnGroup> getPacingRules() {
        return pacingRules;
    }

    public boolean isDynamicWaterfall() {
        return isDynamicWaterfall == 1;
    }

    public String getWaterfallMax() {
        return waterfallMax;
    }

    public String getWaterfallMin() {
        return waterfallMin;
    }

    public String getWaterfallRuleId() {
        return waterfallRuleId;
    }

    public boolean isGlobalCache() {
        return isGlobalCache;
    }

    public boolean isBiddingWinEventExtra() {
        return biddingWinEventExtra;
    }

    public int getGlobalCacheNum() {
        return globalCacheNum;
    }

    public int getGlobalCacheA() {
        return globalCacheA;
    }

    public int getGlobalCacheB() {
        return globalCacheB;
    }

    public double getDynamicFloorPrice() {
        return dynamicFloorPrice;
    }

    public int getSbCacheN() {
        return sbCacheN;
    }

    public boolean isSbCache() {
        return isSbCache;
    }

    /**
     * Returns null for null input; otherwise every key is optional and falls back to the default
     * written in its opt call.
     */
    public static AdnUpdateInfo fromJson(JSONObject j) {
        AdnUpdateInfo ret = null;
        if (j != null) {
            ret = new AdnUpdateInfo();

            ret.setUserValueEnable(j.optBoolean("user_value_enable", false));
            ret.setUserValueShowTimes(j.optInt("user_value_show_times", 5));
            ret.setUserValueTimeout(j.optInt("user_value_timeout", -1));
            ret.setUserValueId(j.optInt("user_value_id", 0));
            ret.setUserValueVersion(j.optString("user_value_version", ""));
            ret.setThreshold(j.optJSONObject("user_value_threshold"));
            ret.setBidFloor(j.optDouble("bid_floor", 0));
            ret.setRitId(j.optString("rit_id"));
            ret.setVersion(j.optString("version"));
            ret.setWaterfallId(j.optLong("waterfall_id", -1L));
            ret.setRitType(j.optInt("rit_type"));
            ret.setLayerTimeOut(j.optLong("layer_time_out", 2000L));
            // The default depends on the rit type, so setRitType must run first; e.g. with no
            // "total_time_out" and rit_type 3 the total timeout is 5000.
            long totalTimeOut = j.optLong("total_time_out", getDefaultTotalTimeOut(ret.getRitType()).longValue());
            ret.setTotalTimeOut(totalTimeOut);
            long sbFetchTimeOut = j.optLong("sb_fetch_time_out", 0L);
            // A fetch timeout equal to the total timeout is stored as 0: with a total of 5000, an
            // sb value of 5000 gives 0, while 3000 stays 3000.
            ret.setSbFetchTimeOut(sbFetchTimeOut != totalTimeOut ? sbFetchTimeOut : 0L);
            ret.setReqType(j.optInt("req_type", 0));
            ret.setSegmentId(j.optInt("segment_id"));
            ret.setSegmentVersion(j.optString("segment_version"));
            ret.setWaterfallExtra(j.optString("waterfall_extra"));
            ret.setRefreshTime(j.optInt("refresh_time", 15_000));
            ret.setPreLoadRefreshTime(j.optInt("pre_load_refresh_time", 0));
            ret.setParallelType(j.optInt("parallel_type", 3));
            ret.setReqParallelNum(j.optInt("req_parallel_num", 2));
            ret.setRewardStartTime(j.optInt("reward_start_time", 15_000));
            ret.setRewardCallbackType(j.optInt("reward_callback_type"));
            ret.setSbCacheN(j.optInt("sb_cache_n", 4));
            ret.setSbCache(j.optBoolean("is_sb_cache", false));

            String waterfallAbtest = j.optString("waterfall_abtest");
            if (waterfallAbtest != null) {
                ret.setWaterfallAbtest(waterfallAbtest);
            }
            String abGroupName = j.optString("ab_group_name");
            if (abGroupName != null) {
                ret.setAbGroupName(abGroupName);
            }
            int mode = j.optInt("waterfall_timing_mode");
            ret.setTimingMode(mode);
            if (ret.isTimingWaterfall()) {
                // Even in timing mode pacingRule stays null when this object is missing; both rule
                // configs share the same rules version and the raw mode value.
                JSONObject timing = j.optJSONObject("waterfall_show_pacing_rule");
                if (timing != null) {
                    AdTypeConfig pacingConfig = new AdTypeConfig("" + ret.getRitId(),
                            "",
                            j.optString("waterfall_show_rules_version"),
                            "",
                            mode,
                            timing.optString("waterfall_show_pacing"),
                            timing.optString("waterfall_show_pacing_rule_id"));
                    ret.setPacingRule(pacingConfig);
                }
                // In timing mode the frequency rule is always built, and a missing array is
                // replaced by "[]" so the config carries an empty rule list.
                JSONArray freqArray = j.optJSONArray("waterfall_show_freqctl_rules");
                AdnListConfig freqConfig;
                if (freqArray != null) {
                    freqConfig = new AdnListConfig("" + ret.getRitId(),
                            "",
                            j.optString("waterfall_show_rules_version"),
                            "",
                            mode,
                            freqArray.toString());
                } else {
                    freqConfig = new AdnListConfig("" + ret.getRitId(),
                            "",
                            j.optString("waterfall_show_rules_version"),
                            "",
                            mode,
                            "[]");
                }
                ret.setFreqRule(freqConfig);
            }
            int isDynamicWaterfall = j.optInt("is_dynamic_waterfall", 0);
            ret.setDynamicWaterfall(isDynamicWaterfall);
            ret.setWaterfallMax(j.optString("waterfall_max"));
            ret.setWaterfallMin(j.optString("waterfall_min"));
            ret.setWaterfallRuleId(j.optString("waterfall_rule_id"));
            ret.setEnableDynamicFloorPrice(j.optBoolean("enable_dynamic_floor_price", false));
            ret.setGlobalCache(j.optBoolean("is_global_cache", false));
            ret.setBiddingWinEventExtra(j.optBoolean("bidding_win_event_extra", true));
            // These setters clamp non-positive values to 2, as described at each setter.
            ret.setGlobalCacheNum(j.optInt("global_cache_num", 2));
            ret.setGlobalCacheA(j.optInt("global_cache_a", 2));
            ret.setGlobalCacheB(j.optInt("global_cache_b", 5));

            JSONArray arr = j.optJSONArray("adn_rit_conf");
            if (arr != null) {
                // The custom adn switch and name list are read once from the MediationConfig
                // singleton before the loop.
                boolean customAdn = MediationConfig.getInstance().getSdk().isUseCustomAdn();
                List<String> customAdnNames = MediationConfig.getInstance().getSdk().getCustomAdnNames();
                Map<String, AdnGroup> pacingAdns = new HashMap<>();
                for (int i = 0; i < arr.length(); ++i) {
                    try {
                        // getJSONObject throws JSONException for a non-object element; the catch
                        // below skips only that entry and the loop continues with the next one.
                        JSONObject jsonObject = arr.getJSONObject(i);
                        // ret is passed in only after all scalar fields above are set.
                        AdnItemInfo item = AdnItemInfo.fromJson(jsonObject, ret);
                        // Bidding type 2 goes to the bidding list; type 1 that is not bottom goes
                        // to the direct list or a custom group; everything else, including type 1
                        // marked bottom, goes to the waterfall list.
                        if (item.getBiddingType() == 2) {
                            ret.addBiddingAdn(item);
                        } else if (item.getBiddingType() == 1 && !item.isBottom()) {

                            // When custom adns are enabled and the name list is non-empty, entries
                            // whose adn name is in the list are collected into one AdnGroup per
                            // name instead of the direct list; e.g. two entries with the same
                            // listed name end up in one group.
                            if (customAdn && customAdnNames != null && !customAdnNames.isEmpty()) {
                                boolean filterAdn = false;
                                for (String adnName : customAdnNames) {
                                    if (adnName.equals(item.getAdnName())) {
                                        filterAdn = true;
                                        break;
                                    }
                                }
                                if (filterAdn) {
                                    String adn = item.getAdnName();
                                    AdnGroup group = pacingAdns.get(adn);
                                    if (group == null) {
                                        group = new AdnGroup();
                                        pacingAdns.put(adn, group);
                                    }
                                    group.addAdnItem(item);
                                } else {
                                    ret.addDirectAdn(item);
                                }
                            } else {
                                ret.addDirectAdn(item);
                            }
                        } // 瀑布流adn
                        else {
                            ret.addWaterfallAdn(item);
                        }

                        String adnName = item.getAdnName();
                        // For two specific adn names the entry's adn slot id is passed to
                        // LocalConfigManager.addLog, whichever list the entry went into.
                        if ("pangle_m".equals(adnName) || "max".equals(adnName)) {
                            LocalConfigManager.getInstance().addLog(item.getAdnSlotId());
                        }
                    } catch (JSONException e) {
                    }
                }
                // Groups are added to pacingRules in HashMap iteration order, not in the order of
                // the JSON array.
                Collection<AdnGroup> groups = pacingAdns.values();
                if (groups != null && !groups.isEmpty()) {
                    for (AdnGroup adnGroup : groups) {
                        ret.addPacingRule(adnGroup);
                    }
                }
            }
        }
        // Sorting happens once, after every entry has been added.
        if (ret != null) {
            ret.sortWaterfallAdns();
        }
        return ret;
    }

    /**
     * Builds a minimal JSON with the slot id, the ad type and one adn entry that reuses the slot
     * id under a fixed adn name, so fromJson fills every other field with its defaults.
     */
    public static AdnUpdateInfo fromSlot(AdRequestInfo slotConfig) {
        JSONObject json = new JSONObject();
        try {

            json.put("rit_id", slotConfig.getSlotId());
            json.put("rit_type", slotConfig.getAdType());

            JSONArray arr = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("adn_slot_id", slotConfig.getSlotId());
            item.put("adn_name", "pangle");
            arr.put(item);

            json.put("adn_rit_conf", arr);
        } catch (JSONException ignored) {

        }

        // This runs even after a JSONException, using whatever keys were put so far; json is
        // non-null, so fromJson always takes its parsing path.
        AdnUpdateInfo ret = fromJson(json);

        return ret;
    }

    /**
     * Creates a config that shares this one's request settings but holds only adnItem, placed by
     * biddingType as in fromJson: 2 goes to bidding, 1 to direct, and anything else to waterfall.
     * Fields not copied here, such as the dynamic waterfall flag, waterfall bounds and rule id,
     * global cache and sb cache settings and the preload refresh time, keep their declared or
     * constructor defaults. The pacingRule and freqRule objects are shared with this instance, not
     * rebuilt.
     */
    public AdnUpdateInfo copyWith(AdnItemInfo adnItem, int biddingType) {
        AdnUpdateInfo adnUpdateInfo = new AdnUpdateInfo();
        adnUpdateInfo.setEnableDynamicFloorPrice(enableDynamicFloorPrice);
        adnUpdateInfo.setUserValueEnable(userValueEnable);
        adnUpdateInfo.setUserValueShowTimes(userValueShowTimes);
        adnUpdateInfo.setUserValueTimeout(userValueTimeout);
        adnUpdateInfo.setUserValueId(userValueId);
        adnUpdateInfo.setUserValueVersion(userValueVersion);
        // The empty object resets both thresholds to -1 instead of copying them.
        adnUpdateInfo.setThreshold(new JSONObject());
        adnUpdateInfo.setBidFloor(bidFloor);
        adnUpdateInfo.setRitId(ritId);
        adnUpdateInfo.setVersion(version);
        adnUpdateInfo.setWaterfallId(waterfallId);
        adnUpdateInfo.setRitType(ritType);
        adnUpdateInfo.setLayerTimeOut(layerTimeOut);
        adnUpdateInfo.setTotalTimeOut(totalTimeOut);
        adnUpdateInfo.setSbFetchTimeOut(sbFetchTimeOut);
        adnUpdateInfo.setReqType(reqType);
        adnUpdateInfo.setSegmentId(segmentId);
        adnUpdateInfo.setSegmentVersion(segmentVersion);
        adnUpdateInfo.setWaterfallExtra(waterfallExtra);
        adnUpdateInfo.setRefreshTime(refreshTime);
        adnUpdateInfo.setParallelType(parallelType);
        adnUpdateInfo.setReqParallelNum(reqParallelNum);
        adnUpdateInfo.setRewardStartTime(rewardStartTime);
        adnUpdateInfo.setRewardCallbackType(rewardCallbackType);
        adnUpdateInfo.setWaterfallAbtest(waterfallAbtest);
        adnUpdateInfo.setAbGroupName(abGroupName);
        adnUpdateInfo.setTimingMode(timingMode);
        adnUpdateInfo.setPacingRule(pacingRule);
        adnUpdateInfo.setFreqRule(freqRule);
        // A null adnItem leaves every list empty, because the add methods ignore null.
        if (biddingType == 2) {
            adnUpdateInfo.addBiddingAdn(adnItem);
        } else if (biddingType == 1) {
            adnUpdateInfo.addDirectAdn(adnItem);
        } else {
            adnUpdateInfo.addWaterfallAdn(adnItem);
        }
        return adnUpdateInfo;
    }
}
