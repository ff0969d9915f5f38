/*
 * Turns one ad-source JSON entry of a waterfall config into per-network settings such as slot id,
 * bidding type, timeouts, sort order, pacing and frequency rules, and hook flags. Because nearly
 * every setter is private, fromJson is what fills the fields. compareTo orders entries by
 * load_sort and then show_sort. getAdapter chooses a custom or standard adapter depending on
 * whether a custom name was recorded.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.pricing;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.config3.AdTypeConfig;
import com.bytedance.sdk.openadsdk.mediation.config3.AdnListConfig;
import com.bytedance.sdk.openadsdk.mediation.core.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.adloader.AdapterManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-network configuration used during pricing.
 */
public class AdnItemInfo implements Comparable {
    private String adnSlotId;
    private String adnName;
    private String customAdnName;
    private HookConfig hookConfig;
    private int requestLevel;
    /**
     * Set as loadSort plus requestLevel whenever setRequestLevel runs. After fromJson it equals
     * load_sort plus show_sort, e.g. 2 + 3 = 5.
     */
    private int sortKey;
    private int maxTimeout;
    private int slotIndex;
    private int freqctlTimingMode;
    private AdTypeConfig showPacingRule;
    private AdnListConfig showFreqctlRules;
    /**
     * Becomes true as soon as a custom name is set, even an empty one.
     */
    private boolean useCustomAdn;
    private int biddingType;
    private String slotCpm;
    private int bidFloor;
    private String currency;
    /**
     * Defaults to "1" and is also given "1" when the JSON has no exchange_rate.
     */
    private String exchangeRate = "1";

    private int loadSort;
    private int adExpiredTime;
    private int subAdtype;
    private String estBiddingPrice;
    private JSONObject serverParams;
    private boolean isBottom;
    private boolean reuseAds;
    private boolean preRequest;
    private int serialReq;

    public AdnItemInfo() {
    }

    public static AdnItemInfo fromJson(JSONObject adSource, AdnUpdateInfo config) {
        AdnItemInfo info = new AdnItemInfo();
        info.setAdnName(adSource.optString("adn_name"));
        info.setBidFloor(adSource.optInt("rit_bidfloor"));
        // A custom name is recorded only for network names the SDK config marks as custom.
        if (MediationConfig.getInstance().getSdk().isCustomAdn(adSource.optString("adn_name"))) {
            info.setCustomAdnName(adSource.optString("custom_adn_name"));
        }
        // Overwritten by show_sort further down, so the waterfall abtest value survives only until
        // then.
        info.setRequestLevel(config.getWaterfallAbtest());
        int timeout = adSource.optInt("max_timeout", 0);
        // A per-network timeout equal to the plan's total timeout collapses to 0, e.g. 3000 with a
        // total of 3000 becomes 0.
        if (timeout == config.getTotalTimeOut()) {
            timeout = 0;
        }

        info.setMaxTimeout(timeout);
        String slotId = adSource.optString("adn_slot_id");
        info.setAdnSlotId(slotId);
        int pacing = adSource.optInt("freqctl_timing_mode");
        info.setFreqctlTimingMode(pacing);
        // Pacing and frequency rules are built only when freqctl_timing_mode is 1. The pacing rule
        // is skipped if its object is absent, while the frequency rules are always created, using
        // "[]" when the array is missing.
        if (info.isPacingEnabled()) {
            JSONObject pacingRule = adSource.optJSONObject("show_pacing_rule");
            if (pacingRule != null) {
                info.setShowPacingRule(new AdTypeConfig(config.getRitId(), slotId, "", "", pacing, pacingRule.optString("pacing"), pacingRule.optString("rule_id")));
            }
            JSONArray freqctlRules = adSource.optJSONArray("show_freqctl_rules");
            info.setShowFreqctlRules(new AdnListConfig(config.getRitId(), slotId, "", adSource.optString("show_freqctl_rules_version"), pacing, freqctlRules == null ? "[]" : freqctlRules.toString()));
        }

        info.setBiddingType(adSource.optInt("req_bidding_type"));
        info.setSlotCpm(adSource.optString("slot_cpm", "0"));
        info.setExchangeRate(adSource.optString("exchange_rate", "1"));
        info.setLoadSort(adSource.optInt("load_sort"));
        info.setRequestLevel(adSource.optInt("show_sort"));
        // Defaults to 30 * 60 * 1000 = 1,800,000 when the key is absent.
        info.setAdExpiredTime(adSource.optInt("ad_expired_time", 30 * 60 * 1000));
        info.setServerParams(adSource.optJSONObject("server_params"));
        info.setReuseAds(adSource.optInt("if_reuse_ads", 0));
        info.setPreRequest(adSource.optInt("if_pre_request", 0));
        info.setSlotIndex(config.getRitType());
        info.setSubAdtype(adSource.optInt("sub_adtype"));
        info.setEstBiddingPrice(adSource.optString("est_bidding_price", "0"));
        int isBottom = adSource.optInt("is_bottom", 0);
        info.setBottom(isBottom == 1);
        int serialReq = adSource.optInt("serial_req", 0);
        info.setSerialReq(serialReq);
        // A serial entry with no timeout of its own takes the total timeout, including one that
        // was zeroed above for matching it. The long is narrowed to int, so totals above
        // Integer.MAX_VALUE wrap.
        if (info.isSerialReq() && info.getMaxTimeout() == 0) {
            info.setMaxTimeout(Long.valueOf(config.getTotalTimeOut()).intValue());
        }
        // Any failure while reading hook_config is swallowed, leaving no hook config, so isHook
        // and isRealTime return false.
        try{
            if (adSource.has("hook_config")) {
                JSONObject hookConfig = adSource.optJSONObject("hook_config");
                if (hookConfig != null) {
                    HookConfig ih = new HookConfig();
                    int a = hookConfig.optInt("hook", 0);
                    ih.setHook(a);
                    int b = hookConfig.optInt("is_real_time", 0);
                    ih.setRealTime(b);
                    info.setHookConfig(ih);
                }
            }
        }catch (Throwable e){
            e.getMessage();
        }
        return info;
    }

    /**
     * Orders by loadSort, then by requestLevel on ties; e.g. equal loadSort with levels 2 and 5
     * gives -1. A null argument compares as smaller.
     */
    public int compareSort(AdnItemInfo o) {
        if (o == null) return 1;
        if (loadSort == o.loadSort) {
            return Integer.compare(requestLevel, o.requestLevel);
        } else {
            return Integer.compare(loadSort, o.loadSort);
        }
    }

    /**
     * Looks up by adnName in both cases, only in the custom or the standard adapter registry.
     */
    public PAGMAdapter getAdapter() {
        if (useCustomAdn) {
            return AdapterManager.getInstance().getCustomAdapter(adnName);
        } else {
            return AdapterManager.getInstance().getAdapter(adnName);
        }
    }

    public boolean isPreRequest() {
        return preRequest;
    }

    public boolean isReuseAds() {
        return reuseAds;
    }

    public boolean isPacingEnabled() {
        return freqctlTimingMode == 1;
    }

    public String getSlotCpm() {
        return slotCpm;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getCurrency() {
        return currency;
    }

    public JSONObject getServerParams() {
        return serverParams;
    }

    public int getLoadSort() {
        return loadSort;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public AdnListConfig getShowFreqctlRules() {
        return showFreqctlRules;
    }

    public int getSubAdtype() {
        return subAdtype;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getCustomAdnName() {
        return customAdnName;
    }

    public String getAdnSlotId() {
        return adnSlotId;
    }

    public int getAdExpiredTime() {
        return adExpiredTime;
    }

    public AdTypeConfig getShowPacingRule() {
        return showPacingRule;
    }

    public int getMaxTimeout() {
        return maxTimeout;
    }

    public String getEstBiddingPrice() {
        return estBiddingPrice;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public int getBidFloor() {
        return bidFloor;
    }

    public boolean isBiddingModeTwo() {
        return biddingType == 2;
    }

    public boolean isBiddingModeOne() {
        return biddingType == 1;
    }

    public boolean isSerialReq() {
        return serialReq == 1;
    }

    public boolean isBottom() {
        return isBottom;
    }

    private void setReuseAds(int reuseAds) {
        this.reuseAds = reuseAds == 1;
    }

    private void setPreRequest(int preRequest) {
        this.preRequest = preRequest == 1;
    }

    /**
     * Recomputes sortKey from the current loadSort, so the result depends on loadSort already
     * being set.
     */
    private void setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        this.sortKey = this.loadSort + requestLevel;
    }

    private void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    private void setFreqctlTimingMode(int freqctlTimingMode) {
        this.freqctlTimingMode = freqctlTimingMode;
    }

    private void setAdnSlotId(String adnSlotId) {
        this.adnSlotId = adnSlotId;
    }

    private void setSerialReq(int serialReq) {
        this.serialReq = serialReq;
    }

    private void setSlotCpm(String slotCpm) {
        this.slotCpm = slotCpm;
    }

    private void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    private void setAdnName(String adnName) {
        this.adnName = adnName;
    }

    public boolean isHook() {
        if (hookConfig != null) {
            return hookConfig.isHook();
        }
        return false;
    }

    public boolean isRealTime() {
        if (hookConfig != null) {
            return hookConfig.isRealTime();
        }
        return false;
    }

    private void setCurrency(String currency) {
        this.currency = currency;
    }

    private void setLoadSort(int loadSort) {
        this.loadSort = loadSort;
    }

    private void setSubAdtype(int subAdtype) {
        this.subAdtype = subAdtype;
    }

    private void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    private void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    private void setCustomAdnName(String customAdnName) {
        this.useCustomAdn = true;
        this.customAdnName = customAdnName;
    }

    private void setEstBiddingPrice(String estBiddingPrice) {
        this.estBiddingPrice = estBiddingPrice;
    }

    private void setAdExpiredTime(int adExpiredTime) {
        this.adExpiredTime = adExpiredTime;
    }

    private void setServerParams(JSONObject serverParams) {
        this.serverParams = serverParams;
    }

    private void setMaxTimeout(int maxTimeout) {
        this.maxTimeout = maxTimeout;
    }

    private void setShowPacingRule(AdTypeConfig showPacingRule) {
        this.showPacingRule = showPacingRule;
    }

    private void setShowFreqctlRules(AdnListConfig showFreqctlRules) {
        this.showFreqctlRules = showFreqctlRules;
    }

    private void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    public void setHookConfig(HookConfig hookConfig) {
        this.hookConfig = hookConfig;
    }


    /**
     * Raw Comparable; any argument that is not an AdnItemInfo fails the cast with
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareSort((AdnItemInfo) o);
    }

    /**
     * Each flag reads true only when its stored int is exactly 1; the JSON defaults of 0 leave
     * both false.
     */
    public static class HookConfig {
        private int hook;
        private int realTime;

        public boolean isHook() {
            return this.hook == 1;
        }

        public boolean isRealTime() {
            return this.realTime == 1;
        }

        private void setHook(int hook) {
            this.hook = hook;
        }

        private void setRealTime(int realTime) {
            this.realTime = realTime;
        }
    }
}
