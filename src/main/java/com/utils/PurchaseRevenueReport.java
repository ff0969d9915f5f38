/*
 * Tracks ad and purchase revenue amounts one call at a time, keeps running totals in shared
 * preferences, and fires analytics events when configured thresholds are crossed. init reads
 * online config strings into threshold beans: one primary window in ltvBean, plus lists of ad-only
 * and ad-plus-pay windows. init must run before reportAdsRevenue, because ltvBean and uploadedList
 * are set up there. Each reportAdsRevenue call feeds the same amount into several places: the
 * ltvBean window (with its in-memory lastLabel and uploadedList), the per-window label reports,
 * the optional pay levels, a Firebase ad_impression event, and two running sums that are sent once
 * they reach a threshold. Windows count whole days since the epoch shifted by eight hours, and
 * totals are added through BigDecimal of their float text.
 */
package com.utils;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.config2.OnlineConfig;
import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;

import ads.LogUtil;
import analytics.FirebaseHelper;
import analytics.StatisticHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.common.CommonConfig;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.report.ReportAppPurchaseProvider;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.utils.PurchaseRevenueReport.AdsRevenueLtvBean.LimitLabelBean;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Fields hold in-memory copies of stored values (lastLabel, cached totals, label lists), so a
 * second instance would read the same preferences but keep its own lastLabel and caches.
 */
public class PurchaseRevenueReport implements ReportAppPurchaseProvider {
    private static final String TAG = "AdsRevenueReport";

    /**
     * Running total for the pay levels, kept in the PURCHASE_REVENUE_ADS_SP file through getFloat
     * and setFloat.
     */
    private static final String KEY_PAY_REVENUE_AMOUNT = "pay_revenue_amount";
    /**
     * Highest pay level already sent (one of the STATE values), stored through
     * SharedPreferencesUtil rather than the file above.
     */
    private static final String KEY_REPORT_PAY_REVENUE_STATE = "reported_pay_revenue_state";

    /**
     * Prefix for one counter per online threshold string, e.g. sp_online_new_value_0.05 for the
     * threshold 0.05.
     */
    private static final String SP_ONLINE_VALUE = "sp_online_new_value_";
    /**
     * Running sum for the fixed 0.01 threshold, used only when ad_revenue_threshold_list is empty.
     */
    private static final String SP_LOCAL_VALUE = "sp_local_total_new_value";
    /**
     * Running sum checked against ad_cumulative_revenue before the client_ad_revenue event is
     * sent.
     */
    private static final String SP_LOCAL_AF_VALUE = "sp_local_total_af_new_value";
    private static final String EVENT_AD_REVENUE = "ad_revenue";
    /**
     * Joined with the threshold text with its dots replaced, e.g. 0.05 gives ad_revenue_sum0_05.
     */
    private static final String EVENT_AD_REVENUE_SUM_PREFIX = "ad_revenue_sum";

    //广告累计收益上报上限的在线参数
    private static final String AD_CUMULATIVE_REVENUE_MAX_LIMIT = "ad_cumulative_revenue_max_limit";
    private static final String PURCHASE_REVENUE_SP_FILE_NAME = "PURCHASE_REVENUE_ADS_SP";
    /**
     * Preference key prefix for the ad-plus-pay windows in reportRevenue; keys become e.g.
     * AdsPayRevenue3Days for the start day and AdsPayRevenueAccumulation3Days for the total.
     */
    private static final String SP_ADS_PAY_REVENUE_PREFIX = "AdsPayRevenue";
    /**
     * Same key scheme, used for the ad-only windows.
     */
    private static final String SP_ADS_REVENUE_PREFIX = "AdsRevenue";
    private static final String EVENT_ADS_PAY_REVENUE_PREFIX = "adspay_revenue";
    /**
     * Used both by reportLimitLabel (ads_revenue3_3days_label) and by the ltvBean path
     * (ads_revenue_3days_label).
     */
    private static final String EVENT_ADS_REVENUE_PREFIX = "ads_revenue";
    /**
     * Windows read from ad_2top_revenue to ad_7top_revenue, in key order; init skips keys that are
     * unset or malformed.
     */
    private List<AdsRevenueLtvBean> adsBeans = new ArrayList<>();
    /**
     * Windows read from adspay_1top_revenue to adspay_7top_revenue, filled the same way.
     */
    private List<AdsRevenueLtvBean> adsAndPayBeans = new ArrayList<>();

    /**
     * Pay level state only rises: from 0 to 1, or straight from 0 or 1 to 2.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LEVEL1 = 1;
    private static final int STATE_LEVEL2 = 2;

    /**
     * Compared with the running float total of the amounts passed to reportPayRevenue, in the same
     * units.
     */
    private static final double PAY_LEVEL_1 = 6.99;
    private static final double PAY_LEVEL_2 = 19.99;

    private static final String PAY_LEVEL_1_EVENT = "pay_level_1";
    private static final String PAY_LEVEL_2_EVENT = "pay_level_2";

    //region 广告、内购总收益上报
    private void reportPayRevenue(float payTimeValueMicros) {
        // Once level 2 is stored the method returns before adding, so the total stops growing.
        int levelState = SharedPreferencesUtil.getInstance().getInt(KEY_REPORT_PAY_REVENUE_STATE, STATE_NONE);
        if (levelState >= STATE_LEVEL2) {
            return;
        }
        float currentAmount = getFloat(KEY_PAY_REVENUE_AMOUNT, 0f);
        float newAmount = currentAmount + payTimeValueMicros;
        LogUtil.LogDByDebug("currentAmount == " + currentAmount + ",newAmount: " + newAmount);
        setFloat(KEY_PAY_REVENUE_AMOUNT, newAmount);

        // Example: state 0 and total 5.0 plus 20.0 gives 25.0, so pay_level_1 and pay_level_2 are
        // both sent and the state jumps to 2; with state 1 only pay_level_2 is sent.
        if (newAmount >= PAY_LEVEL_2) {
            if (levelState < STATE_LEVEL1) {
                reportToAppsFlyer(PAY_LEVEL_1_EVENT);
            }
            reportToAppsFlyer(PAY_LEVEL_2_EVENT);
            SharedPreferencesUtil.getInstance().setInt(KEY_REPORT_PAY_REVENUE_STATE, STATE_LEVEL2);
        } else if (newAmount >= PAY_LEVEL_1 && levelState < STATE_LEVEL1) {
            // Example: total 5.0 plus 3.0 gives 8.0, which is at least 6.99 but below 19.99, so
            // only level 1 fires.
            reportToAppsFlyer(PAY_LEVEL_1_EVENT);
            SharedPreferencesUtil.getInstance().setInt(KEY_REPORT_PAY_REVENUE_STATE, STATE_LEVEL1);
        }
    }


    /**
     * For one window, sends an event for each label whose limit the window total has reached,
     * skipping labels already in the list stored under a key such as AdsRevenueLabel3Days.
     */
    private void reportLimitLabel(AdsRevenueLtvBean adsRevenueLtvBean,float newAdsPurchaseRevenueAcc,String spprefix,String eventPrefix) {

        List<LimitLabelBean> backLimitLabelBeans = new ArrayList<>();
        String backAdsRevenueKey = spprefix + "Label" + adsRevenueLtvBean.getDays() + "Days";
        // The stored list is keyed by prefix and days only, so it is kept through the window reset
        // in reportRevenue, and labels already stored stay skipped after that reset.
        String backAdsRevenueValue = SharedPreferencesUtil.getInstance().getString(backAdsRevenueKey, "");

        List<LimitLabelBean> limitLabelBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(backAdsRevenueValue)) {

            try {
                // The anonymous TypeToken subclass captures the generic List<LimitLabelBean> type
                // that Gson needs to rebuild the elements.
                Type type = new TypeToken<List<LimitLabelBean>>() {
                }.getType();
                backLimitLabelBeans = new Gson().fromJson(backAdsRevenueValue, type);
            } catch (Exception e) {
                LogUtil.LogE("reportLimitLabel error: " + e.getMessage());
            }
            // The set difference relies on LimitLabelBean.equals and hashCode; after it, the
            // remaining labels follow HashSet order, not limit order.
            if (backLimitLabelBeans != null && !backLimitLabelBeans.isEmpty()) {
                Set<LimitLabelBean> backLimitLabelBeanSet = new HashSet<>(backLimitLabelBeans);
                Set<LimitLabelBean> currentLimitLabelBeanSet = new HashSet<>(adsRevenueLtvBean.getData());
                currentLimitLabelBeanSet.removeAll(backLimitLabelBeanSet);
                limitLabelBeans = new ArrayList<>(currentLimitLabelBeanSet);
            }

        } else {
            // With nothing stored, every label of the window is checked, and backLimitLabelBeans
            // stays the empty list created above, so reached labels can be appended to it.
            limitLabelBeans = adsRevenueLtvBean.getData();
        }

        LogUtil.LogDByDebug("getLimitLabel currentLabel: limitLabelBeans: " + new Gson().toJson(limitLabelBeans) + ",revenue: " + newAdsPurchaseRevenueAcc);
        for (int i = 0; i < limitLabelBeans.size(); i++) {
            LimitLabelBean curLabel = limitLabelBeans.get(i);
            // Each reached label is appended and the whole list is rewritten, so a later call
            // leaves it out of the difference above.
            if (newAdsPurchaseRevenueAcc >= curLabel.getLimit()) {
                if (backLimitLabelBeans != null){
                    backLimitLabelBeans.add(curLabel);
                    LogUtil.LogDByDebug("getLimitLabel curLabel: " + curLabel);
                    String backAdsRevenueValueNew = new Gson().toJson(backLimitLabelBeans);
                    SharedPreferencesUtil.getInstance().setString(backAdsRevenueKey, backAdsRevenueValueNew);
                }

                // Days appear twice, e.g. prefix ads_revenue, days 3 and label L1 give
                // ads_revenue3_3days_L1.
                String eventName = eventPrefix + adsRevenueLtvBean.getDays() + "_" + adsRevenueLtvBean.getDays() + "days_" + curLabel.getLabel();
                LogUtil.LogDByDebug("reportAdsAndPayReveue eventName == " + eventName);
                HashMap<String, Object> parameters = new HashMap<>();
                parameters.put("att", true);
                AnalyticsEvents.logNewEventOnceWithParams(eventName, parameters, 4, 3);
            }
        }

    }

    /**
     * For each window bean, adds the amount to that window's stored total or starts a new window,
     * then passes the resulting total to reportLimitLabel.
     */
    private void reportRevenue(List<AdsRevenueLtvBean> adsAndPayBeans, float valueMicros,String spPrefix,String eventPrefix) {
        if (adsAndPayBeans != null) {
            for (int i = 0; i < adsAndPayBeans.size(); i++) {
                AdsRevenueLtvBean adsRevenueLtvBean = adsAndPayBeans.get(i);
                LogUtil.LogDByDebug("addAdsPurchaseAccumulationForUploadLevel start " + new Gson().toJson(adsRevenueLtvBean) + " accumulation " + valueMicros);
                // Whole days since the epoch with an 8-hour shift, so the day changes at 16:00
                // UTC; e.g. 18:00 UTC already counts as the next day.
                long rectDays = (System.currentTimeMillis() + 8 * 60 * 60 * 1000) / (24 * 60 * 60 * 1000);
                if (rectDays < 0L) {
                    // A negative day index returns from the whole method, so the remaining beans
                    // are skipped too.
                    return;
                }
                // A start day that was never stored reads as 0, so diffDay equals today's index
                // and the first call opens a new window.
                long adsPurchaseRevenueDay = SharedPreferencesUtil.getInstance().getLong(spPrefix + adsRevenueLtvBean.getDays() + "Days", 0L);
                float adsPurchaseRevenueAcc = SharedPreferencesUtil.getInstance().getFloat(spPrefix + "Accumulation" + adsRevenueLtvBean.getDays() + "Days", 0F);
                LogUtil.LogDByDebug("addAdsPurchaseAccumulationForUploadLevel adsPurchaseRevenueDay " + adsPurchaseRevenueDay + ",adsPurchaseRevenueAcc: " + adsPurchaseRevenueAcc);
                long diffDay = rectDays - adsPurchaseRevenueDay;
                LogUtil.LogDByDebug("addAdsPurchaseAccumulationForUploadLevel diffDay " + diffDay + ",rectDays: " + rectDays + " Days " + adsRevenueLtvBean.getDays());
                // Example with days 3 and start day 19000: days 19000 to 19002 add to the total,
                // while day 19003, or a clock set before the start day, opens a new window.
                if (diffDay < adsRevenueLtvBean.getDays() && diffDay >= 0L) {
                    // Adding the decimal text of both floats sums their printed digits, e.g. 0.1
                    // and 0.2 give exactly 0.3 before the result is narrowed back to float.
                    BigDecimal b1 = new BigDecimal(Float.toString(adsPurchaseRevenueAcc));
                    BigDecimal b2 = new BigDecimal(Float.toString(valueMicros));
                    float newAdsPurchaseRevenueAcc = b1.add(b2).floatValue();
                    LogUtil.LogDByDebug("addAdsPurchaseAccumulationForUploadLevel newAccumulation " + newAdsPurchaseRevenueAcc);
                    SharedPreferencesUtil.getInstance().setFloat(spPrefix + "Accumulation" + adsRevenueLtvBean.getDays() + "Days", newAdsPurchaseRevenueAcc);
                    reportLimitLabel(adsRevenueLtvBean, newAdsPurchaseRevenueAcc, spPrefix,eventPrefix);
                } else {
                    // New window: today becomes the start day, and this amount alone becomes the
                    // total.
                    SharedPreferencesUtil.getInstance().setLong(spPrefix + adsRevenueLtvBean.getDays() + "Days", rectDays);
                    SharedPreferencesUtil.getInstance().setFloat(spPrefix + "Accumulation" + adsRevenueLtvBean.getDays() + "Days", valueMicros);
                    reportLimitLabel(adsRevenueLtvBean, valueMicros, spPrefix,eventPrefix);
                }
            }
        }
    }

    private void reportToAppsFlyer(String event) {
        HashMap<String, Object> parameters = new HashMap<>(1);
        parameters.put("att", true);
        AnalyticsEvents.logEventWithParams(event, parameters, 3);
    }
    //endregion

    //region 广告值上报
    @Override
    public void init() {
        // Primary window from ad_top_revenue; it is null when the key is unset or malformed, which
        // turns off the ltvBean path in reportAdsRevenue.
        ltvBean = parseAdsRevenueReportConfig(ValueConverter.toStringOrDefault(CommonConfig.getOnlineConfigParams("ad_top_revenue"),null));
        LogUtil.LogDByDebug("reportAdsRevenue init ltvBean == " + new Gson().toJson(ltvBean));
        // Beans are appended, not replaced, so a second init call would hold each window twice.
        for (int i = 2; i <= 7; i++) {
            String configKey = "ad_" + i + "top_revenue";
            String adsRevenueReportConfig = ValueConverter.toStringOrDefault(CommonConfig.getOnlineConfigParams(configKey),null);
            LogUtil.LogDByDebug("reportAdsRevenue init key: " + configKey + ",adsConfig: " + adsRevenueReportConfig);
            AdsRevenueLtvBean adsRevenueLtvBean = parseAdsRevenueReportConfig(adsRevenueReportConfig);
            if (adsRevenueLtvBean != null){
                adsBeans.add(adsRevenueLtvBean);
            }

        }
        LogUtil.LogDByDebug("reportAdsRevenue init adsrevenue == " + new Gson().toJson(adsBeans));

        // Loaded here, after ltvBean is set, so uploadedList is non-null whenever reportAdsRevenue
        // reaches addAccumulationForUploadLevels.
        cacheUploadedListString();

        for (int i = 1; i <= 7 ; i++) {
            String adsAndPayRevenueReportConfig = ValueConverter.toStringOrDefault(CommonConfig.getOnlineConfigParams("adspay_" + i + "top_revenue"),null);
            AdsRevenueLtvBean adsRevenueLtvBean = parseAdsRevenueReportConfig(adsAndPayRevenueReportConfig);
            if (adsRevenueLtvBean != null){
                adsAndPayBeans.add(adsRevenueLtvBean);
            }
        }
        LogUtil.LogDByDebug("reportAdsRevenue init adsAndPayBeans == " + new Gson().toJson(adsAndPayBeans));
    }

    /**
     * Reads from the PURCHASE_REVENUE_ADS_SP file, which is kept apart from the values stored
     * through SharedPreferencesUtil.
     */
    private float getFloat(String key, float defValue) {
        SharedPreferences sp = AppHelper.getApplication().getSharedPreferences(PURCHASE_REVENUE_SP_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }

    private void setFloat(String key, float value) {
        SharedPreferences sp = AppHelper.getApplication().getSharedPreferences(PURCHASE_REVENUE_SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next getFloat already sees the new value.
        editor.putFloat(key, value).apply();
    }

    // 配置格式：天数,标签_金额,标签_金额...
    private AdsRevenueLtvBean parseAdsRevenueReportConfig(String ltvConfig) {


        // Parses text such as 3,0.01_0.01,1_1,5_5 into days 3 and labels 0.01, 1 and 5 with those
        // limits; any bad token makes the whole result null.
        if (TextUtils.isEmpty(ltvConfig)) {
            return null;
        }

        // split drops trailing empty tokens, so 3,a_1, parses, while an empty token in the middle,
        // as in 3,,a_1, is an error.
        String[] ltvInfo = ltvConfig.split(",");
        int days = 0;
        List<AdsRevenueLtvBean.LimitLabelBean> limitLabelBeans = new ArrayList<>();
        boolean isSuccess = true;
        String error = null;
        for (int i = 0; i < ltvInfo.length; i++) {

            // The first token is the day count; a config of only 3 yields a bean with no labels.
            if (i == 0) {
                String dayStr = ltvInfo[0];
                if (!TextUtils.isEmpty(dayStr)) {
                    try {
                        days = Integer.parseInt(dayStr);
                    } catch (NumberFormatException e) {
                        error = "Day format error! ads_ltv == " + ltvConfig;
                        isSuccess = false;
                        break;
                    }
                } else {
                    error = "Day empty error! ads_ltv == " + ltvConfig;
                    isSuccess = false;
                    break;
                }
                continue;
            }
            String infoStr = ltvInfo[i];
            float limit;
            AdsRevenueLtvBean.LimitLabelBean limitLabelBean;
            if (TextUtils.isEmpty(infoStr)) {
                error = "Limit empty error! ads_ltv == " + ltvConfig;
                isSuccess = false;
                break;
            }
            // A token must split into exactly two non-empty parts, so a_b_1, a_ and _1 all fail.
            String[] limitLabel = infoStr.split("_");
            if (limitLabel.length == 2) {
                String label = limitLabel[0];
                String valueStr = limitLabel[1];
                if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(valueStr)) {
                    try {
                        limit = Float.parseFloat(valueStr);
                    } catch (NumberFormatException e) {
                        error = "Limit format error! ads_ltv == " + ltvConfig;
                        isSuccess = false;
                        break;
                    }
                    limitLabelBean = new AdsRevenueLtvBean.LimitLabelBean(label, limit);
                } else {
                    error = "Limit format error! ads_ltv == " + ltvConfig;
                    isSuccess = false;
                    break;
                }
            } else {
                error = "Limit format error! ads_ltv == " + ltvConfig;
                isSuccess = false;
                break;
            }
            limitLabelBeans.add(limitLabelBean);
        }

        if (isSuccess) {
            AdsRevenueLtvBean adsRevenueLtvBean = new AdsRevenueLtvBean(days, limitLabelBeans);
            // The list is sorted in place by limit. getSatisfiedLimitLabel compares each label with
            // the next one as a [limit, next limit) band, so it expects the limits in ascending order.
            // This means the config may list its limits in either order.
            Collections.sort(adsRevenueLtvBean.getData(), new Comparator<LimitLabelBean>() {
                @Override
                public int compare(LimitLabelBean a, LimitLabelBean b) {
                    return Float.compare(a.getLimit(), b.getLimit());
                }
            });
            return adsRevenueLtvBean;
        } else {
            LogUtil.LogDByDebug(error);
        }
        return null;
    }

    /**
     * Updates the cached day and persists it; from then on the cached value is returned instead of
     * the stored one.
     */
    private void setAccumulationAccumulatedStartDay(long value) {
        accumulatedDay = value;
        SharedPreferencesUtil.getInstance().setLong(AppHelper.getApplication(), "FirebaseRevenueAccumulatedDayKey", value);
    }

    /**
     * Keeps accumulatedRevenue and its stored copy in step.
     */
    private void setAccumulationRevenue(float value) {
        accumulatedRevenue = value;
        SharedPreferencesUtil.getInstance().setFloat(AppHelper.getApplication(), "FirebaseRevenueAccumulatedNewKey", value);
    }

    /**
     * Until the setter has run, this reads preferences on every call and does not cache the value.
     */
    private long getAccumulationAccumulatedStartDay() {
        return accumulatedDay == null ? SharedPreferencesUtil.getInstance().getLong(AppHelper.getApplication(), "FirebaseRevenueAccumulatedDayKey", 0L) : accumulatedDay;
    }


    /**
     * Loads the =-joined upload keys once; later calls keep the in-memory list.
     */
    private void cacheUploadedListString() {
        if (uploadedList == null) {
            uploadedList = new ArrayList<>();
            String allUploadString = SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(), "FirebaseRevenueUploadedListKey", null);
            if (!TextUtils.isEmpty(allUploadString)) {
                String[] dataArray = allUploadString.split("=");
                if (dataArray.length > 0) {
                    uploadedList = new ArrayList<>(Arrays.asList(dataArray));
                }
            }
        }
    }

    /**
     * Writes the list back joined by =, e.g. keys 0.010.01 and 11.0 become 0.010.01=11.0, and
     * writes null when the list is empty.
     */
    private void storeUploadedListString() {
        if (uploadedList != null && uploadedList.size() > 0) {
            StringBuilder allUploadString = new StringBuilder();
            for (int i = 0; i < uploadedList.size(); i++) {
                allUploadString.append(uploadedList.get(i));
                if (i != uploadedList.size() - 1) {
                    allUploadString.append("=");
                }
            }
            SharedPreferencesUtil.getInstance().setString(AppHelper.getApplication(), "FirebaseRevenueUploadedListKey", allUploadString.toString());
        } else {
            SharedPreferencesUtil.getInstance().setString(AppHelper.getApplication(), "FirebaseRevenueUploadedListKey", null);
        }
    }

    /**
     * On first use, reads the stored total and, if it is non-zero, runs getSatisfiedLimitLabel
     * only to restore lastLabel, which lives in memory, so a band reached before a restart is not
     * returned again.
     */
    private void cacheAccumulationRevenue() {
        if (accumulatedRevenue == null) {
            accumulatedRevenue = SharedPreferencesUtil.getInstance().getFloat(AppHelper.getApplication(), "FirebaseRevenueAccumulatedNewKey", 0f);
            if (accumulatedRevenue != 0) {
                getSatisfiedLimitLabel(accumulatedRevenue);
            }
        }
    }

    /**
     * Runs when a window resets, so labels from the old window can be reported again.
     */
    private void emptyUploadReportFlag() {
        if (uploadedList != null) {
            uploadedList.clear();
            storeUploadedListString();
        }
    }

    /**
     * Expands the newly reached label into every label at or below it that is not yet uploaded in
     * this window, and records them; e.g. with limits 0.01, 1 and 5, a first total of 2 reaches
     * label 1 at index 1, so labels 0.01 and 1 are both returned.
     */
    private List<LimitLabelBean> addAccumulationForUploadLevels(float impressionMicros) {
        LimitLabelBean currentLabel = addAccumulationForUploadLevel(impressionMicros);
        if (currentLabel != null) {
            List<LimitLabelBean> uploadLabels = new ArrayList<>();
            int currentIndex = ltvBean.getData().indexOf(currentLabel);
            for (int i = 0; i <= currentIndex; i++) {
                LimitLabelBean labelBean = ltvBean.getData().get(i);
                String uniqueKey = labelBean.label + labelBean.getLimit();
                // Keys join the label text and the float limit, e.g. label 1 with limit 1 gives
                // 11.0.
                if (!uploadedList.contains(uniqueKey)) {
                    uploadLabels.add(labelBean);
                    uploadedList.add(uniqueKey);
                }
            }
            storeUploadedListString();
            return uploadLabels;
        }
        return null;
    }

    /**
     * Adds the amount to the ltvBean window or starts a new one, and returns a label only when the
     * total enters a new band.
     */
    private LimitLabelBean addAccumulationForUploadLevel(float impressionMicros) {
        long rectDays = (System.currentTimeMillis() + 8 * 60 * 60 * 1000) / (24 * 60 * 60 * 1000);
        if (rectDays < 0L) {
            return null;
        }
        long accumulationAccumulatedStartDay = getAccumulationAccumulatedStartDay();
        // Must run before accumulatedRevenue is unboxed below, because that field starts out null.
        cacheAccumulationRevenue();
        long diffDay = rectDays - accumulationAccumulatedStartDay;
        // On a fresh install the start day is 0, so diffDay is large and the first call takes the
        // reset branch.
        if (diffDay < ltvBean.getDays() && diffDay >= 0) {
            BigDecimal b1 = new BigDecimal(Float.toString(accumulatedRevenue));
            BigDecimal b2 = new BigDecimal(Float.toString(impressionMicros));
            float newAccumulation = b1.add(b2).floatValue();
            setAccumulationRevenue(newAccumulation);
            return getSatisfiedLimitLabel(newAccumulation);
        } else {
            // lastLabel is cleared so the new window can report from its first band, even if
            // cacheAccumulationRevenue above restored it from the old total.
            lastLabel = null;
            setAccumulationAccumulatedStartDay(rectDays);
            setAccumulationRevenue(impressionMicros);
            emptyUploadReportFlag();
            return getSatisfiedLimitLabel(impressionMicros);
        }
    }

    /**
     * Band last returned in the current window; it is kept in memory only and rebuilt by
     * cacheAccumulationRevenue.
     */
    private LimitLabelBean lastLabel;

    /**
     * Finds the band [limit, next limit) that holds the total, or the last label once the total
     * reaches its limit, and returns null if that band is already lastLabel; e.g. with limits
     * 0.01, 1 and 5, a total of 0.5 returns 0.01, then 3 returns 1, then 4 returns null, and a
     * total below 0.01 returns null.
     */
    private LimitLabelBean getSatisfiedLimitLabel(float newAccumulation) {
        int offset = 0;
        if (lastLabel != null) {
            offset = ltvBean.getData().indexOf(lastLabel);
        }

        // Scanning starts at lastLabel's index, so a lower total never moves lastLabel back down
        // within a window.
        for (int i = offset; i < ltvBean.getData().size(); i++) {
            LimitLabelBean currentLabel = ltvBean.getData().get(i);
            if (i < ltvBean.getData().size() - 1) {
                LimitLabelBean nextLabel = ltvBean.getData().get(i + 1);
                if (newAccumulation >= currentLabel.getLimit() && newAccumulation < nextLabel.getLimit()) {
                    // The identity check works because lastLabel is always taken from this same
                    // ltvBean list.
                    if (lastLabel == currentLabel) {
                        return null;
                    } else {
                        lastLabel = currentLabel;
                        return currentLabel;
                    }
                }
            } else {
                if (newAccumulation >= currentLabel.getLimit()) {
                    if (lastLabel == currentLabel) {
                        return null;
                    } else {
                        lastLabel = currentLabel;
                        return currentLabel;
                    }
                }
            }
        }
        return null;
    }

    // ltvBean 不为空的话，就是从ad_top_revenue里面解析出来的
    private List<String> uploadedList;
    /**
     * Null until cacheAccumulationRevenue or setAccumulationRevenue runs.
     */
    private Float accumulatedRevenue;
    private Long accumulatedDay; //天数，从1970年开始算

    /**
     * 获取所有的ad的总收益value
     * 3,0.01_0.01,1_1,5_5
     */
    private AdsRevenueLtvBean ltvBean;

    /**
     * Also called from reportAdsRevenue with each ad amount, so the pay totals and ad-plus-pay
     * windows include ad revenue.
     */
    @Override
    public void reportAdsAndPayRevenue(float valueMicros) {
        LogUtil.LogDByDebug("reportAdsAndPayReveue valueMicros == " + valueMicros + ",adsAndPayBeans: " + new Gson().toJson(adsAndPayBeans));
        // Pay levels are checked only when the reportPayRevenueEnable ads flag is true; the window
        // report below always runs.
        if (ConstantsLookup.getAdsBoolean("reportPayRevenueEnable",false)){
            reportPayRevenue(valueMicros);
        }
        reportRevenue(adsAndPayBeans,valueMicros,SP_ADS_PAY_REVENUE_PREFIX,EVENT_ADS_PAY_REVENUE_PREFIX);
    }

    /**
     * Passes one ad amount through every counter in turn; each counter keeps its own stored state,
     * so the order of the steps does not change any result.
     */
    @Override
    public void reportAdsRevenue(float adRevenue,int adPlatform, String adFormat,String adSource,int precisionType) {

        LogUtil.LogDByDebug("reportAdsRevenue valueMicros == " + adRevenue);

        if (ltvBean != null) {
            // Each returned label yields an event such as ads_revenue_3days_0.01.
            List<LimitLabelBean> uploadLabels = addAccumulationForUploadLevels(adRevenue);
            if (uploadLabels != null && uploadLabels.size() > 0) {
                for (LimitLabelBean labelBean : uploadLabels) {
                    String eventName = EVENT_ADS_REVENUE_PREFIX + "_" + ltvBean.getDays() + "days_" + labelBean.getLabel();
                    HashMap<String, Object> parameters = new HashMap<>();
                    parameters.put("att", true);
                    AnalyticsEvents.logNewEventOnceWithParams(eventName, parameters, 4, 3);
                }
            }
        }

        reportRevenue(adsBeans,adRevenue,SP_ADS_REVENUE_PREFIX,EVENT_ADS_REVENUE_PREFIX);

        reportAdsAndPayRevenue(adRevenue);

        reportPurchaseToFirebase(adRevenue,adPlatform,adFormat,adSource,precisionType);

        // Read and summed here, but stored only by uploadDefaultAdsRevenue, so when a threshold
        // list is set this counter stays unchanged.
        float localTotalValue = getFloat(SP_LOCAL_VALUE, 0f);
        localTotalValue += adRevenue;


        // An empty list selects the fixed 0.01 threshold; otherwise every listed threshold keeps
        // its own counter.
        String revenueThresholds = OnlineConfig.getString("ad_revenue_threshold_list");
        if (TextUtils.isEmpty(revenueThresholds)){
            uploadDefaultAdsRevenue(localTotalValue,adPlatform,adFormat,adSource,precisionType);
        }else {
            //广告自定义上报值，比如：ad_revenue_threshold_list
            uploadOnlineParamsAdsRevenue(revenueThresholds,adRevenue,adPlatform,adFormat,adSource,precisionType);

        }

        float localAfTotalValue = getFloat(SP_LOCAL_AF_VALUE, 0f);
        localAfTotalValue += adRevenue;

        String initAfLocalTotalValue = CommonConfig.getOnlineConfigParams("ad_cumulative_revenue");
        // A configured 0 is also replaced by 0.01, so a threshold of zero is never used.
        float revenueAfMaxLimit = ValueConverter.toFloatOrDefault(initAfLocalTotalValue, 0.01f);//默认上报0.01
        if (revenueAfMaxLimit == 0) {
            revenueAfMaxLimit = 0.01f;
        }

        // Example with threshold 0.05 and no max limit: sums of 0.02 and 0.04 are stored, then a
        // third 0.02 brings the sum to 0.06, which is sent as af_revenue, and the sum drops to 0.
        if (localAfTotalValue < revenueAfMaxLimit) {
            setFloat(SP_LOCAL_AF_VALUE, localAfTotalValue);
        } else {
            // A max limit of 0 means no cap.
            String maxLimitStr = CommonConfig.getOnlineConfigParams(AD_CUMULATIVE_REVENUE_MAX_LIMIT);
            float revenueFbMaxLimit = ValueConverter.toFloatOrDefault(maxLimitStr, 0f);
            LogUtil.LogDByDebug(revenueAfMaxLimit + " limit report localAfTotalValue == " + localAfTotalValue + ",revenueAfMaxLimit " + revenueFbMaxLimit);
            // The max limit is checked against the AppsFlyer total. In
            // both cases the sum is reset even when nothing is sent.
            if (revenueFbMaxLimit == 0 || localAfTotalValue < revenueFbMaxLimit) {
                HashMap<String, Object> adValueEventToAppsFlyer = new HashMap<>();
                adValueEventToAppsFlyer.put("af_revenue", localAfTotalValue);
                adValueEventToAppsFlyer.put("ad_platform", String.valueOf(adPlatform));
                adValueEventToAppsFlyer.put("ad_source", adSource);
                adValueEventToAppsFlyer.put("ad_format", adFormat);
                adValueEventToAppsFlyer.put("precision_type", precisionType);
                adValueEventToAppsFlyer.put("af_currency", "USD");
                StatisticHelper.trackEventWithAttribute("client_ad_revenue", adValueEventToAppsFlyer, true, 3);
            }
            setFloat(SP_LOCAL_AF_VALUE, 0f);
        }
    }

    /**
     * Logs each single amount, not summed, as ad_impression with its value, platform, source,
     * format, a precision name and USD as the currency.
     */
    public void reportPurchaseToFirebase(float valueMicros, int adPlatform, String adFormat, String adSource, int revenuePrecision) {
        Bundle firebaseAdImpressionEvent = new Bundle();
        firebaseAdImpressionEvent.putDouble("value", valueMicros);
        firebaseAdImpressionEvent.putString("ad_platform", String.valueOf(adPlatform));
        firebaseAdImpressionEvent.putString("ad_source", adSource);
        firebaseAdImpressionEvent.putString("ad_format", adFormat);
        String precisionType;
        // Maps precision codes 0 to 3 to names; any other code becomes Invalid rather than
        // failing.
        switch (revenuePrecision) {
            case 0:
                precisionType = "UNKNOWN";
                break;
            case 1:
                precisionType = "ESTIMATED";
                break;
            case 2:
                precisionType = "PUBLISHER_PROVIDED";
                break;
            case 3:
                precisionType = "PRECISE";
                break;
            default:
                precisionType = "Invalid";
                break;
        }
        firebaseAdImpressionEvent.putString("precisionType", precisionType);
        firebaseAdImpressionEvent.putString("currency", "USD");
        FirebaseHelper.logEventBundle("ad_impression", firebaseAdImpressionEvent);
    }

    /**
     * Keeps a separate counter for each distinct threshold string and sends each one on its own.
     */
    private void uploadOnlineParamsAdsRevenue(String newRevenueThresholds,float adRevenue,int adPlatform, String adFormat,String adSource,int precisionType) {
        String[] revenueThresholdInfo = newRevenueThresholds.split(",");
        // The set drops repeated entries, e.g. 0.05,0.05 counts once; entries stay text, so 0.1
        // and 0.10 keep separate counters and event names.
        Set<String> revenueSet = new HashSet<>(Arrays.asList(revenueThresholdInfo));
        for (String revenue: revenueSet
        ) {
            float revenueValue = 0.01f;
            String revenueStr = "0.01";
            // Entries that fail the regex fall back to the 0.01 threshold and its counter key.
            if (app.util3.AppHelper.checkRegex(revenue)){
                revenueStr = revenue;
                revenueValue = ValueConverter.toFloatOrDefault(revenue, 0f);
            }

            // A threshold that parses to 0 or less is skipped.
            if (revenueValue > 0) {

                float thresholdValue = getFloat(SP_ONLINE_VALUE + revenueStr, 0);
                thresholdValue += adRevenue;
                if (thresholdValue < revenueValue) {
                    setFloat(SP_ONLINE_VALUE + revenueStr, thresholdValue);
                } else {
                    String initRevenueFbMaxLimit = CommonConfig.getOnlineConfigParams(AD_CUMULATIVE_REVENUE_MAX_LIMIT);
                    float maxLimitValue = ValueConverter.toFloatOrDefault(initRevenueFbMaxLimit, 0f);
                    LogUtil.LogDByDebug("limit report localTotalValue == " + thresholdValue + ",revenueFbMaxLimit " + maxLimitValue);

                    // Example: threshold 0.05, stored counter 0.04 and a new 0.02 give 0.06, which
                    // is logged as ad_revenue_sum0_05 unless a max limit of 0.06 or lower is set.
                    if (maxLimitValue == 0 || thresholdValue < maxLimitValue) {
                        // The 0.01 threshold keeps the plain ad_revenue name that
                        // uploadDefaultAdsRevenue also uses.
                        if (TextUtils.equals("0.01", revenueStr)) {
                            LogUtil.LogDByDebug("localValue = " + thresholdValue + ",eventName = " + EVENT_AD_REVENUE);
                            FirebaseHelper.logAdRevenue(EVENT_AD_REVENUE, thresholdValue, adPlatform, adFormat, adSource, precisionType);

                        }else {
                            LogUtil.LogDByDebug("localValue = " + thresholdValue + ",eventName = " + EVENT_AD_REVENUE_SUM_PREFIX + revenueStr.replace(".", "_"));
                            FirebaseHelper.logAdRevenue(EVENT_AD_REVENUE_SUM_PREFIX + revenueStr.replace(".", "_"), thresholdValue, adPlatform, adFormat, adSource, precisionType);
                        }
                    }
                    // The counter is reset whether or not the event was logged.
                    setFloat(SP_ONLINE_VALUE + revenueStr, 0f);

                }
            }
        }

    }

    /**
     * Default path with a fixed 0.01 threshold; localTotalValue already includes the current
     * amount.
     */
    private void uploadDefaultAdsRevenue(float localTotalValue,int adPlatform, String adFormat,String adSource,int precisionType) {

            // Example: totals of 0.004 and then 0.009 are stored; a further 0.003 gives 0.012,
            // which is logged as ad_revenue, and then the sum resets to 0.
            if (localTotalValue < 0.01f) {
                setFloat(SP_LOCAL_VALUE, localTotalValue);
            } else {
                String initRevenueFbMaxLimit = CommonConfig.getOnlineConfigParams(AD_CUMULATIVE_REVENUE_MAX_LIMIT);
                float revenueFbMaxLimit = ValueConverter.toFloatOrDefault(initRevenueFbMaxLimit, 0f);
                LogUtil.LogDByDebug("limit report localTotalValue == " + localTotalValue + ",revenueFbMaxLimit " + revenueFbMaxLimit);

                if (revenueFbMaxLimit == 0 || localTotalValue < revenueFbMaxLimit) {
                    FirebaseHelper.logAdRevenue(EVENT_AD_REVENUE, localTotalValue, adPlatform, adFormat, adSource, precisionType);
                }
                setFloat(SP_LOCAL_VALUE, 0f);

            }


    }

    @Keep
    static class AdsRevenueLtvBean {
        /**
         * Window length in days; a window runs from its start day through start day plus days
         * minus one.
         */
        private int days;
        /**
         * Labels sorted ascending by limit after parsing; getSatisfiedLimitLabel and
         * addAccumulationForUploadLevels depend on that order.
         */
        private List<LimitLabelBean> data;

        public AdsRevenueLtvBean(int days, List<LimitLabelBean> data) {
            this.days = days;
            this.data = data;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public List<LimitLabelBean> getData() {
            return data;
        }

        public void setData(List<LimitLabelBean> data) {
            this.data = data;
        }

        /**
         * Equality needs the same day count and label lists that are equal element by element
         * through List.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AdsRevenueLtvBean that = (AdsRevenueLtvBean) o;
            return days == that.days && Objects.equals(data, that.data);
        }

        @Override
        public int hashCode() {
            return Objects.hash(days, data);
        }

        /**
         * One threshold: the label used in event names and the amount that triggers it.
         */
        static class LimitLabelBean {
            private String label; //设定的标签，如1day_10中的1day
            private float limit; //设定的金额，如1day_10中的10

            public LimitLabelBean(String label, float limit) {
                this.label = label;
                this.limit = limit;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public float getLimit() {
                return limit;
            }

            public void setLimit(float limit) {
                this.limit = limit;
            }

            /**
             * Value equality drives indexOf, contains, the HashSet difference and the comparison
             * of deserialized labels; Float.compare treats 0.0 and -0.0 as different.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                LimitLabelBean that = (LimitLabelBean) o;
                return Float.compare(that.limit, limit) == 0 && Objects.equals(label, that.label);
            }

            /**
             * Hashing boxes limit to Float, whose hash matches the Float.compare equality used
             * above.
             */
            @Override
            public int hashCode() {
                return Objects.hash(label, limit);
            }
        }
    }
    //endregion
}
