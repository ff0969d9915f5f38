/*
 * Collects ad unit ids, configures a single lazily created AppLovin SDK instance and starts its
 * initialization, reporting start and success events with the elapsed time. Unit ids come from
 * addAdUnitId calls and from union configs in DauAdzManager. The union configs are read the first
 * time getApplovinSdk builds the SDK. That first call also applies the settings, including a
 * comma-joined list of self-cached ids whose automatic caching is turned off. initPlatforSDK then
 * passes the manifest key, optional mediation provider and plugin version, and the unit ids to the
 * SDK. On success it sets consent and calls OnInitSuccess. A shared interstitial dialog routes
 * click, display and hide callbacks to listeners registered per zone id.
 */
package com.synovan.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.common.common.CommonConfig;
import com.common.common.utils.DevicesUtils;

import ad.dau.DauAdzManager;
import ads.AgeVerifier;
import ads.AdsAdapterHelper;
import ads.UmpDialogUtil;
import analytics.StatisticHelper;
import app.ads.config.AdzBaseConfig;
import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.util3.SdkLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告聚合平台 applovin max 初始化 mediationProvider pluginVersion 需要在初始化前执行
 */
public class ApplovinManager extends AppBaseInitManager {

    private static final String CACHE_PARAM_KEY = "max_self_cache";
    /**
     * Unit ids handed to the SDK in initPlatforSDK, so ids added after that call are not sent;
     * duplicates are skipped when adding.
     */
    public List<String> maxAdUnitIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Unit ids whose automatic caching is disabled; read only when getApplovinSdk first creates
     * the SDK, so entries added later do not reach the settings.
     */
    public List<String> disableUnitIds = Collections.synchronizedList(new ArrayList<String>());
    public AppLovinSdk appLovinSdk = null;
    private int videoConfig;
    private int intersConfig;
    public static volatile ApplovinManager instance;

    private static final String EVENT_INIT = "max_init_event";

    private static final String ATTRIBUTE_INIT_STATE = "action";
    private static final String ATTRIBUTE_INIT_TIME = "duration";

    private AppLovinInterstitialAdDialog interstitialAdDialog;

    /**
     * Read only inside initPlatforSDK, so their setters must run before it; null or empty values
     * are left off the configuration.
     */
    public String mediationProvider;
    public String pluginVersion;


    private ApplovinManager() {
        TAG = "ApplovinInitManager ";
    }

    public boolean InitAtRequest() {
        return canInit(2);
    }

    public boolean initAtStart() {
        return canInit(1);
    }

    /**
     * Cached max-init config where -1 means not read yet; if the config itself returns -1 it is
     * read again on every call.
     */
    private int initTime = -1;

    /**
     * Only init configs 1 and 2 restrict by age. Age "2" always blocks, and age "0" blocks only
     * start-time init (type 1). Ages "3" and "4" block only under config 2, so config 2 with age
     * "3" gives false while config 1 with age "3" gives true. Every other age or config allows
     * init.
     */
    private boolean canInit(int initType) {
        if (initTime == -1) {
            initTime = AgeVerifier.getMaxInitConfig();
        }

        String age = AgeVerifier.getAgeValue();
        // 初始化配置为1或2时，按年龄段判断是否可以初始化
        if (initTime == 1 || initTime == 2) {

            switch (age) {
                case "0":
                    return initType != 1;
                case "2":
                    return false;
                case "3":
                case "4":
                    return initTime != 2;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Double-checked lazy singleton on a volatile field.
     */
    public static ApplovinManager getInstance() {
        if (instance == null) {
            synchronized (ApplovinManager.class) {
                if (instance == null) {
                    instance = new ApplovinManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加统计
     */
    private void reportInitEvent(String actionStr, long duration) {
        // The duration key is added only for positive values, so the start event (0) carries the
        // action alone, and a success measured at 0 ms does too.
        HashMap<String, Object> data = new HashMap<>(2);
        data.put(ATTRIBUTE_INIT_STATE, actionStr);
        if (duration > 0)// 成功时，增加duration
        {
            data.put(ATTRIBUTE_INIT_TIME, duration);
        }
        StatisticHelper.trackEventSync(EVENT_INIT, data, 1);
    }


    /**
     * 添加聚合需要的广告ID
     *
     */
    public void addAdUnitId(int platid, String adidStr, AdzBaseConfig adzConfig) {
        // 需要添加广告ID的平台
        if (!(platid == 760 || platid == 859 || platid == 145 || platid == 242)) {
            return;
        }

        // Only values containing a comma are used, and the part before the first comma is the unit
        // id: "abc,xyz" yields "abc", while "abc" alone is ignored.
        if (TextUtils.isEmpty(adidStr) || !adidStr.contains(",")) {
            return;
        }

        String adid = adidStr.split(",")[0];

        if (!maxAdUnitIds.contains(adid)) {
            maxAdUnitIds.add(adid);
        }

        // For platform 760 with adzType 4 or 1 that carries the self-cache param, the id also goes
        // into disableUnitIds; adzConfig must be non-null here.
        boolean isLocalCache = adzConfig.customParams.containsKey(CACHE_PARAM_KEY);
        if (platid == 760 && isLocalCache
                && (adzConfig.adzType == 4 || adzConfig.adzType == 1)) {
            if (!disableUnitIds.contains(adid)) {
                disableUnitIds.add(adid);
            }
        }
    }

    /**
     * 添加广告ID
     */
    private void addMaxAdUnitId() {
        // Type-3 union configs contribute their whole adzUnionIdVals string unsplit, unlike
        // addAdUnitId, which keeps only the first comma segment.
        for (AdzBaseConfig adzConfig : DauAdzManager.getInstance().adzConfigs.values()) {
            if (adzConfig.adzUnionType == 3) {
                String ids = adzConfig.adzUnionIdVals;
                if (!TextUtils.isEmpty(ids) && !maxAdUnitIds.contains(ids)) {
                    maxAdUnitIds.add(ids);
                }
            }
        }
    }


    public AppLovinSdk getApplovinSdk(Context context) {
        // Configures the SDK only on the first call and returns the same instance afterwards.
        // Because addMaxAdUnitId and the disable list are applied only here, both must be filled
        // before this first call.
        if (appLovinSdk == null) {
            addMaxAdUnitId();
            appLovinSdk = AppLovinSdk.getInstance(context);
            AppLovinSdkSettings settings = appLovinSdk.getSettings();

            // 隐藏内部log
            settings.setExtraParameter("disable_all_logs", "true");
            // 关闭打印log
            settings.setVerboseLogging(false);
            // 用于定位问题的工具打开
            settings.setCreativeDebuggerEnabled(SdkLog.debugEnabled);
            if (disableUnitIds != null && !disableUnitIds.isEmpty()) {
                disableAutoCache(settings);
            }
            // The device id becomes the SDK user identifier. Mute is turned on only when the
            // online param is non-empty and not "0"; otherwise the SDK default stays.
            settings.setUserIdentifier(DevicesUtils.getOrCreateDeviceId(false));
            String mutedStr = CommonConfig.getOnlineConfigParams("ad_sounds_muted");
            if (!TextUtils.isEmpty(mutedStr) && !"0".equals(mutedStr)) {
                settings.setMuted(true);
            }
        }
        return appLovinSdk;
    }


    /**
     * 将禁用自动缓存的广告位ID以逗号分隔传给SDK
     */
    private void disableAutoCache(AppLovinSdkSettings settings) {
        // A comma goes before each id not at index 0, so [a, b, c] becomes "a,b,c"; ids are added
        // only if absent, so indexOf finds each id's own position.
        StringBuilder adUnitIds = new StringBuilder("");
        for (String adid : disableUnitIds) {
            if (disableUnitIds.indexOf(adid) != 0) {
                adUnitIds.append(",");
            }
            adUnitIds.append(adid);
        }
        String adIds = adUnitIds.toString();
        if (!TextUtils.isEmpty(adIds)) {
            settings.setExtraParameter("disable_b2b_ad_unit_ids", adIds);
        }
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        final Context context = ctx;
        // Getting the SDK first ensures addMaxAdUnitId has run before maxAdUnitIds is given to the
        // builder below.
        final AppLovinSdk applovinSdk = getApplovinSdk(ctx);
        // The key comes from the manifest meta-data entry, or an empty string if the lookup
        // throws.
        String sdkKey = getApplovinKeyMetaData(ctx);

        log("applovinKeyMetaData " + sdkKey);

        AppLovinSdkInitializationConfiguration.Builder initConfigBuilder =
                AppLovinSdkInitializationConfiguration.builder(!TextUtils.isEmpty(FIRSTID) && FIRSTID.equals(sdkKey) ? FIRSTID : sdkKey);
        if (!TextUtils.isEmpty(mediationProvider)){
            initConfigBuilder.setMediationProvider(mediationProvider);
        }
        if (!TextUtils.isEmpty(pluginVersion)) {
            initConfigBuilder.setPluginVersion(pluginVersion);
        }

        if (maxAdUnitIds != null && maxAdUnitIds.size() > 0) {
            initConfigBuilder.setAdUnitIds(maxAdUnitIds);
        }
        // The start time is taken just before initialize, so the success duration covers SDK
        // initialization only.
        final long startTime = System.currentTimeMillis();
        reportInitEvent("start", 0);
        applovinSdk.initialize(initConfigBuilder.build(),
                new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(
                            final AppLovinSdkConfiguration config) {
                        long timeSpent = System.currentTimeMillis() - startTime;
                        reportInitEvent("success", timeSpent);

                        // Consent is passed to the SDK after initialization completes and before
                        // OnInitSuccess notifies the base class.
                        setHasUserConsent(context);
                        ConstantsLookup.getAdsBoolean("AdsFamilyProject", false);
                        OnInitSuccess(config);
                    }
                });
    }

    public void setChildDirected(boolean isChildDirected, Context context) {
    }

    public AppLovinInterstitialAdDialog getDialog(Context context) {
        // One dialog is shared by all interstitial zones and created on the first call. Its
        // listeners look up the ShowListener by the ad's zone id and do nothing for zones with no
        // entry or a null one.
        if (interstitialAdDialog == null) {
            interstitialAdDialog = AppLovinInterstitialAd.create();
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    String s = ad.getZoneId();
                    log("adClicked s : " + s);
                    if (mShowIntersMap.containsKey(s) && mShowIntersMap.get(s) != null) {
                        ShowListener showListener = mShowIntersMap.get(s);
                        showListener.adClicked(ad);
                    }
                }
            });

            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {

                @Override
                public void adDisplayed(AppLovinAd ad) {
                    String s = ad.getZoneId();
                    log("adDisplayed s : " + s);
                    if (mShowIntersMap.containsKey(s) && mShowIntersMap.get(s) != null) {
                        ShowListener showListener = mShowIntersMap.get(s);
                        showListener.adDisplayed(ad);
                    }
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    String s = ad.getZoneId();
                    log("adHidden s : " + s);
                    if (mShowIntersMap.containsKey(s) && mShowIntersMap.get(s) != null) {
                        ShowListener showListener = mShowIntersMap.get(s);
                        showListener.adHidden(ad);
                    }
                }
            });

        }
        return interstitialAdDialog;
    }


    /**
     * Keyed by zone id; addShowListener replaces any earlier listener for the same id, so each
     * zone has at most one.
     */
    private Map<String, ShowListener> mShowIntersMap = new HashMap<>();

    public void addShowListener(String adId, ShowListener showListener) {
        mShowIntersMap.put(adId, showListener);
    }

    public static interface ShowListener {
        void adClicked(AppLovinAd ad);

        void adDisplayed(AppLovinAd ad);

        void adHidden(AppLovinAd ad);
    }

    private String getApplovinKeyMetaData(Context context) {

        // Stays "" if reading the package info throws or no meta-data exists; otherwise it is
        // whatever Bundle.getString returns, which is null when the key is absent.
        String key = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                key = appInfo.metaData.getString("applovin.sdk.key");
            }
        } catch (Exception e) {
            // 读取失败时返回空字符串
        }
        return key;
    }

    @Override
    public void updatePrivacyStates() {
        boolean isAgeRestrictedUser = AgeVerifier.isAgeRestrictedUser();
        setChildDirected(isAgeRestrictedUser, AppHelper.getApplication());

    }

    private void setHasUserConsent(Context context) {
        // With GDPR custom "1" or an EEA location, consent inside the EEA follows the personal-ads
        // permission, while outside the EEA nothing is passed to the SDK and false is logged.
        // Custom "2" passes the UMP user consent. Any other case passes true. Example: custom "1"
        // outside the EEA calls no SDK setter and logs false.
        boolean hasUserConsent = true;
        if (TextUtils.equals("1", UmpDialogUtil.getInstance().getGDPRCustom()) || AdsAdapterHelper.getInstance().isLocationEea(context)) {
            boolean isLocationEea = AdsAdapterHelper.getInstance().isLocationEea(context);
            boolean isAllowPersonalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(context);
            if (isLocationEea) {
                if (isAllowPersonalAds) {
                    AppLovinPrivacySettings.setHasUserConsent(true);
                } else {
                    AppLovinPrivacySettings.setHasUserConsent(false);
                    hasUserConsent = false;
                }
            } else {
                hasUserConsent = false;
            }
        } else if (TextUtils.equals("2", UmpDialogUtil.getInstance().getGDPRCustom())) {
            boolean isUser = UmpDialogUtil.getInstance().isUserConsent();
            AppLovinPrivacySettings.setHasUserConsent(UmpDialogUtil.getInstance().isUserConsent());
            hasUserConsent = isUser;
        } else {
            AppLovinPrivacySettings.setHasUserConsent(true);
        }


        log(" UmpDialogUtil setHasUserConsent " + hasUserConsent + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(context));

    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

}
