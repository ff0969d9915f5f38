/*
 * Sorts activity class names into ad-SDK activities (grouped by vendor) and app-owned activities,
 * and watches launches in two ways: a reflective dynamic proxy swapped into the framework
 * activity-manager singleton (hook plan) and application lifecycle callbacks (routine plan). Both
 * paths look the class up in the shared sets and queue show, destroy, intercept and
 * unknown-activity reports on one scheduled executor. When blocking is on and the ad manager does
 * not report an allowed show, the proxy skips the start call for internal ad targets and the
 * callback finishes the created ad activity. Ad events passed to triggerReportAdsEvent update the
 * click and show timestamps that these reports carry.
 */
package com.jh.utils;

import app.config.AppHelper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.util3.AnalyticsEvents;
import app.util3.ValueConverter;

import threadpool.TaskExecutor;

import ad.dau.AdEventReporter;

import ad.dau.DauAdzManager;

import ads.LogUtil;

/**
 * Activity 管理：识别广告 activity，拦截自动弹出的广告并上报
 */
public class ActivityManagerUtil {

    /**
     * The plan names go into every extra-message map under hook_plan. In reportInterceptMessage
     * they also decide whether the server gets the upType 27 event: the routine plan always sends
     * it, the hook plan only when blocking.
     */
    private static final String HOOK_PLAN_NAME = "hook_plan";
    private static final String ROUTINE_PLAN_NAME = "routine_plan";
    private final String TAG = "ActivityManagerImp ";
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * reference to a partly constructed object.
     */
    private static volatile ActivityManagerUtil instance;
    /**
     * Every report runs on this single named scheduled executor, so analytics and server calls
     * leave the thread that started or created the activity. The click report is the only task
     * scheduled with a delay.
     */
    private volatile ScheduledExecutorService activityManagerThreadUtil = TaskExecutor.newScheduledExecutor("ad-activity-manager-util");//线程池

    /**
     * Both sets of built-in names are filled before getInstance publishes the object, so no lookup
     * ever sees a partly filled default list.
     */
    private ActivityManagerUtil() {
        registerAdsActivity();
        registerAppActivity();
    }

    //普通SDK 类型广告activity
    private final Set<String> adsActivitySet= new CopyOnWriteArraySet<>();
    //admob类型广告activity,目前可以用adsActivitySet
    private final Set<String> admobActivitySet= new CopyOnWriteArraySet<>();
    //meta类型广告activity
    private final Set<String> metaActivitySet= new CopyOnWriteArraySet<>();
    //游戏需要使用的自己Activity 活动
    private final Set<String> appActivitySet= new CopyOnWriteArraySet<>();
    //max类型广告activity
    private final Set<String> maxActivitySet= new CopyOnWriteArraySet<>();

    /**
     * Each register method sets its flag before doing its work, so an attempt that fails or
     * returns early is not retried by later calls.
     */
    private volatile boolean registerHookAmPlan = false;//是否已经注册了拦截
    private volatile boolean registerLifecyclePlan = false;//是否已经注册了生命周期回调
    /**
     * This is the global switch that isBlockPopUpAd returns. It stays false until
     * setBlockPopUpAd(true), and app-owned activities are exempt from it in every case.
     */
    private volatile boolean isBlockPopUpAd = false;// 是否阻断自动弹出的广告，默认不阻断
    /**
     * Gates the click, show and destroy reports and all of triggerReportAdsEvent. Exception,
     * unknown-activity and intercept reports are sent whatever its value.
     */
    private volatile boolean isReportAdsTestEvent = false;// 是否上报检测事件
    /**
     * Only the creation callback writes this, and only when the ad manager does not report a
     * non-intercepted show. The delayed click report reads it later to name the activity that
     * opened after the click.
     */
    private volatile String lastOnCreateActivityName = "";// 上一个活跃的 activity
    /**
     * The value is in seconds and is multiplied by 1000 when scheduling, so the default of 1
     * delays each click report by 1000 ms.
     */
    private long clickReportActivityTime = 1;//点击事件延迟上报秒数
    /**
     * Starts at construction time and is reset on each qualifying click. Every extra-message map
     * copies it as last_report_click_time.
     */
    private volatile long last_click_time = System.currentTimeMillis();//最后一次点击事件
    /**
     * The three fields below are joined as plat_failTime_showTime_(failTime-showTime). Example:
     * platform 3, a failure at 5000 and a last show at 2000 give "3_5000_2000_3000". After a later
     * successful show at 2000 the failure time is 0 and the platform -1, giving "-1_0_2000_-2000".
     */
    private volatile long lastShowFailureTime = System.currentTimeMillis();//最近展示失败时间
    private volatile long lastShowTime = System.currentTimeMillis();//最后一次展示成功时间
    private volatile int lastShowFailurePlat = -1;//最近展示失败平台

    /**
     * Names are collected in temporary per-vendor sets and copied in with addAll at the end. Every
     * name put in the admob, meta or max set is also put in tempSet. As a result isAdsActivity,
     * which checks only the general set, recognises all of them, while getAdsActivityType can
     * still tell those three vendors apart.
     */
    private void registerAdsActivity() {
        HashSet<String> tempSet = new HashSet<>();
        HashSet<String> admobSet = new HashSet<>();
        HashSet<String> metaSet = new HashSet<>();
        HashSet<String> maxSet = new HashSet<>();
        //admob
        tempSet.add("com.google.android.gms.ads.AdActivity");
        // The admob set holds only this class, so ADMOB_AD_ACTIVITY is returned for this name
        // alone.
        admobSet.add("com.google.android.gms.ads.AdActivity");
        //max
        tempSet.add("com.applovin.adview.AppLovinFullscreenActivity");
        tempSet.add("com.applovin.sdk.AppLovinWebViewActivity");
        tempSet.add("com.applovin.mediation.hybridAds.MaxHybridMRecAdActivity");
        tempSet.add("com.applovin.mediation.hybridAds.MaxHybridNativeAdActivity");
        maxSet.add("com.applovin.adview.AppLovinFullscreenActivity");
        maxSet.add("com.applovin.sdk.AppLovinWebViewActivity");
        maxSet.add("com.applovin.mediation.hybridAds.MaxHybridMRecAdActivity");
        maxSet.add("com.applovin.mediation.hybridAds.MaxHybridNativeAdActivity");
        //all iron
        tempSet.add("com.ironsource.sdk.controller.ControllerActivity");
        tempSet.add("com.ironsource.sdk.controller.InterstitialActivity");
        tempSet.add("com.ironsource.sdk.controller.OpenUrlActivity");
        //all amazon
        tempSet.add("com.amazon.device.ads.DTBAdActivity");
        tempSet.add("com.amazon.aps.ads.activity.ApsInterstitialActivity"); // amazon
        tempSet.add("com.amazon.device.ads.DTBInterstitialActivity");

        //all bidmachine
        tempSet.add("io.bidmachine.nativead.view.VideoPlayerActivity");
        tempSet.add("io.bidmachine.rendering.ad.fullscreen.FullScreenActivity");

        //all bigo
        tempSet.add("sg.bigo.ads.ad.splash.AdSplashActivity");
        tempSet.add("sg.bigo.ads.ad.splash.LandscapeAdSplashActivity");
        tempSet.add("sg.bigo.ads.controller.form.AdFormActivity");
        tempSet.add("sg.bigo.ads.api.AdActivity");
        tempSet.add("sg.bigo.ads.api.PopupAdActivity");
        tempSet.add("sg.bigo.ads.api.LandscapeAdActivity");
        tempSet.add("sg.bigo.ads.api.CompanionAdActivity");
        tempSet.add("sg.bigo.ads.core.mraid.MraidVideoActivity");

        // digital turbine
        tempSet.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
        tempSet.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
        tempSet.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
        tempSet.add("com.fyber.inneractive.sdk.activities.InternalStoreWebpageActivity");

        //all meta
        tempSet.add("com.facebook.ads.AudienceNetworkActivity");
        tempSet.add("com.facebook.ads.internal.ipc.AudienceNetworkExportedActivity");
        //meta activityset
        metaSet.add("com.facebook.ads.AudienceNetworkActivity");
        metaSet.add("com.facebook.ads.internal.ipc.AudienceNetworkExportedActivity");
        //all inmobi
        tempSet.add("com.inmobi.ads.rendering.InMobiAdActivity");
        //all vungle
        tempSet.add("com.vungle.ads.internal.ui.VungleActivity");

        //all five
        tempSet.add("com.five_corp.ad.AdActivity");

        //all mbridge
        tempSet.add("com.mbridge.msdk.reward.player.MBRewardVideoActivity");

        //all moloco
        tempSet.add("com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen" +
                ".FullscreenWebviewActivity");
        tempSet.add("com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity");
        tempSet.add("com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity");
        tempSet.add("com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity");
        //pangle  穿山甲
        tempSet.add("com.bytedance.sdk.openadsdk.activity.single.TTPlayableLandingPageActivity");
        tempSet.add("com.bytedance.sdk.openadsdk.activity.single.TTVideoLandingPageLink2Activity");
        tempSet.add("com.bytedance.sdk.openadsdk.activity.single.TTAppOpenAdActivity");
        tempSet.add("com.bytedance.sdk.openadsdk.activity.single.TTRewardVideoActivity");
        tempSet.add("com.bytedance.sdk.openadsdk.activity.single.TTRewardExpressVideoActivity");
        tempSet.add("com.bytedance.sdk.openadsdk.activity.single.TTFullScreenVideoActivity");
        tempSet.add("com.bytedance.sdk.openadsdk.activity.single.TTFullScreenExpressVideoActivity");
        tempSet.add("com.bytedance.sdk.openadsdk.activity.single.TTAdActivity");
        tempSet.add("com.bytedance.sdk.openadsdk.activity.single.TTLandingPageActivity");
        tempSet.add("com.bytedance.sdk.openadsdk.activity.TTRewardWebActivity");
//        all pub matic
        tempSet.add("com.pubmatic.sdk.webrendering.mraid.POBVideoPlayerActivity");
        tempSet.add("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity");
        //tradplus
        tempSet.add("com.tradplus.ads.mgr.interstitial.views.InterNativeActivity");
        tempSet.add("com.tradplus.ads.mgr.interstitial.views.InterNativeAPI26Activity");
        tempSet.add("com.tradplus.crosspro.ui.CPAdActivity");
        tempSet.add("com.tp.adx.sdk.ui.InnerActivity");
        // unity
        tempSet.add("com.unity3d.ads.adplayer.FullScreenWebViewDisplay");
        // pubnative
        tempSet.add("net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity");
        tempSet.add("net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity");
        tempSet.add("net.pubnative.lite.sdk.rewarded.activity.MraidRewardedActivity");
        tempSet.add("net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity");
        // yandex
        tempSet.add("com.yandex.mobile.ads.common.AdActivity");
        // vallania
        tempSet.add("com.vallania.sdk.flow.components.AdActivity");

        // bluex
        tempSet.add("com.alsatro.sdk.ads.ui.RewardVideoPlayActivity"); // bx视频界面
        tempSet.add("com.alsatro.sdk.ads.ui.RewardImgPlayActivity");  // bx 图片界面
        tempSet.add("com.alsatro.sdk.ads.ui.WebViewActivity"); // bx html
        // Filling the copy-on-write sets in one bulk call per set avoids copying the backing array
        // once for each name.
        adsActivitySet.addAll(tempSet);
        admobActivitySet.addAll(admobSet);
        metaActivitySet.addAll(metaSet);
        maxActivitySet.addAll(maxSet);
    }

    /**
     * 注册游戏特有的Activity
     */
    private void registerAppActivity() {
        // Classes listed here are never blocked, and they are left out of show reports and
        // unknown-activity reports. More entries can be added at runtime through
        // addAppAdsActivity.
        appActivitySet.add("com.common.common.act.v2.BaseAgentAct");
        appActivitySet.add("com.android.billingclient.api.ProxyBillingActivity");
        appActivitySet.add("com.cocos.lib.CocosEditBoxActivity");
        appActivitySet.add("com.pairip.licensecheck.LicenseActivity");
        appActivitySet.add("com.common.activity.FeedbackActivity");
        appActivitySet.add("com.google.android.play.core.common.PlayCoreDialogWrapperActivity");
    }

    /**
     * 上报点击测试事件
     */
    private void reportClickTestEvent(HashMap<String, Object> map) {
        // The values are copied out of the map before scheduling, so later changes to the caller's
        // map cannot alter the report. The click time is captured now, but the activity name is
        // read only when the task runs.
        final long clickTime = System.currentTimeMillis();
        final Object platId = map.get("platformId");
        final Object pplatid = map.get("pPlatId");
        final Object adztype = map.get("adzType");
        final Object rotaId = map.get("rotaId");
        log(" reportClickTestEvent lastClickMessageBean " + map);
        // The log line above runs even when test reporting is off; only the scheduled report is
        // skipped.
        if (!isReportAdsTestEvent()){
            return;
        }
        // The delay gives the activity opened by the click time to reach onActivityCreated first,
        // so lastOnCreateActivityName names it when the task runs. is_ad_activity is computed
        // against the general ad set at that later moment.
        activityManagerThreadUtil.schedule(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> tempMap = new HashMap<>();
                tempMap.put("name", "click_event");
                String activityName = lastOnCreateActivityName;
                boolean adsActivity = isAdsActivity(activityName);
                tempMap.put("ad_class_name", activityName);
                tempMap.put("is_ad_activity", adsActivity);
                tempMap.put("trigger_time", clickTime);
                tempMap.put("platid", platId);
                tempMap.put("pplatid", pplatid);
                tempMap.put("adztype", adztype);
                tempMap.put("rotaid", rotaId);
                AnalyticsEvents.logEventWithParams("ads_sdk_test", tempMap, 1, 4);
            }
        }, clickReportActivityTime * 1000, TimeUnit.MILLISECONDS);//延迟 clickReportActivityTime 秒
    }

    /**
     * 上报被销毁的 activity
     *
     * @param activityName             被销毁的 activity
     * @param isActivityNonInterceptShow 是否不拦截
     */
    private void reportDestroyActivityName(String activityName, boolean isActivityNonInterceptShow,
                                           HashMap<String, Object> extraMessage) {
        // Destroy reports share the test-event switch with show and click reports.
        if (!isReportAdsTestEvent()){
            return;
        }
        activityManagerThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("name", "destroy_activity");
                eventMap.put("ad_class_name", activityName);
                // "1" means the ad manager reported a non-intercepted show at the time of the
                // callback, "0" otherwise. Show reports use the same encoding.
                eventMap.put("action", isActivityNonInterceptShow ? "1" : "0");
                if (extraMessage != null) {
                    eventMap.putAll(extraMessage);
                }
                AnalyticsEvents.logEventWithParams("ads_sdk_test", eventMap, 1, 4);
            }
        });
    }

    /**
     * 上报错误状态
     *
     * @param name   阶段
     * @param status 详情
     */
    private void reportException(String name, String status) {
        // Not gated by isReportAdsTestEvent. Reflection failures, proxy detection and finish
        // errors are always sent as ads_sdk_test events carrying the given name and status.
        activityManagerThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("name", name);
                eventMap.put("status", status);
                AnalyticsEvents.logEventWithParams("ads_sdk_test", eventMap, 1, 4);
            }
        });
    }

    /**
     * 上报展示的 activity
     *
     * @param activityName 展示的 activity
     */
    private void reportShowActivityName(String activityName, boolean isActivityNonInterceptShow,
                                        HashMap<String, Object> extraMessage) {
        if (!isReportAdsTestEvent()){
            return;
        }
        activityManagerThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("name", "record_activity");
                eventMap.put("ad_class_name", activityName);
                eventMap.put("action", (isActivityNonInterceptShow ? "1" : "0"));
                // The string is built when the task runs, so it reflects the show and failure
                // state at that moment rather than when the report was queued.
                eventMap.put("intercept_message",
                        lastShowFailurePlat + "_" + lastShowFailureTime + "_" + lastShowTime +
                                "_" + (lastShowFailureTime - lastShowTime));
                // Extra entries are merged after the fixed keys, so a key of the same name in
                // extraMessage would replace them. Maps from getExtraMessage do not use those
                // keys.
                if (extraMessage != null) {
                    eventMap.putAll(extraMessage);
                }
                AnalyticsEvents.logEventWithParams("ads_sdk_test", eventMap, 1, 4);
            }
        });
    }

    /**
     * 点击事件：记录点击时间并上报
     */
    private void triggerClickMessage(@NonNull HashMap<String, Object> map) {
        // Only upType 4 events from non-mediated sources count as clicks. A missing mediationType
        // defaults to 0 and passes; a missing upType defaults to -1 and is dropped. Example:
        // {upType:4, mediationType:2} returns early.
        final int upType = ValueConverter.toIntOrDefault(map.get("upType"), -1);
        final int mediationType = ValueConverter.toIntOrDefault(map.get("mediationType"), 0);
        if (upType != 4 || mediationType > 0) {
            return;
        }
        // A click clears the recorded show failure, so an intercept_message built after a click
        // starts with "-1_0_".
        lastShowFailureTime = 0;//normal数据
        lastShowFailurePlat = -1;//normal数据
        last_click_time = System.currentTimeMillis();
        //上报点击事件
        reportClickTestEvent(map);
    }

    /**
     * 记录展示失败、展示成功的时间和平台
     */
    private void triggerShowFailureEvent(@NonNull HashMap<String, Object> map) {
        // Only adzType 1, 2 or 4 from non-mediated sources is considered. Any other value,
        // including a missing key read as -1, returns without touching state.
        int adzType = ValueConverter.toIntOrDefault(map.get("adzType"), -1);
        if (adzType != 1 && adzType != 4 && adzType != 2) {
            return;
        }
        final int mediationType = ValueConverter.toIntOrDefault(map.get("mediationType"), 0);
        if (mediationType > 0) {
            return;
        }
        int upType = ValueConverter.toIntOrDefault(map.get("upType"), -1);
        // upType 5 is handled as a successful show: it clears the failure and stamps lastShowTime.
        // upType 26 is handled as a failure: it stamps the time and the platformId, which defaults
        // to -1. Any other upType leaves all three fields alone, and a failure never changes
        // lastShowTime.
        if (upType == 5) {
            lastShowFailureTime = 0;//展示失败时间
            lastShowFailurePlat = -1;//展示失败平台
            lastShowTime = System.currentTimeMillis();//最后一次展示时间
        } else if (upType == 26) {
            lastShowFailureTime = System.currentTimeMillis();//展示失败时间
            lastShowFailurePlat = ValueConverter.toIntOrDefault(map.get("platformId"), -1);//展示失败平台
        }
    }

    /**
     * The read outside the lock avoids locking after the first call. The second check inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static ActivityManagerUtil getInstance() {
        if (instance == null) {
            synchronized (ActivityManagerUtil.class) {
                if (instance == null) {
                    instance = new ActivityManagerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 注册游戏特有的 activity，逗号分隔
     */
    public void addAppAdsActivity(String activityName) {
        // Splits on commas and skips empty pieces, so "a,,b" adds a and b. Pieces are not trimmed,
        // so " b" is stored with its leading space and will not match "b". Duplicates are ignored
        // by the set.
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        String[] agentsActivity = activityName.split(",");
        for (String adzToggle : agentsActivity) {
            if (!TextUtils.isEmpty(adzToggle)) {
                appActivitySet.add(adzToggle);
            }
        }
        log(" addAppAdsActivity activityName " + activityName);
    }

    /**
     * 对后加的广告 sdk，单独注册，逗号分隔
     */
    public void addRegisterAdsActivity(String activityName) {
        // Uses the same parsing as addAppAdsActivity. Names go only into the general ad set, so
        // getAdsActivityType reports them as COMMON_AD_ACTIVITY, while detection and blocking
        // treat them like the built-in names.
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        String[] agentsActivity = activityName.split(",");
        for (String adzToggle : agentsActivity) {
            if (!TextUtils.isEmpty(adzToggle)) {
                adsActivitySet.add(adzToggle);
            }
        }
        log(" addRegisterAdsActivity activityName " + activityName);
    }

    public enum AdsActivityType {
        ADMOB_AD_ACTIVITY, META_AD_ACTIVITY, COMMON_AD_ACTIVITY,MAX_AD_ACTIVITY,NOT_AD_ACTIVITY;
        /**
         * This overloads Object.equals rather than overriding it, so it is chosen only when the
         * argument's static type is AdsActivityType. Comparing ordinals gives the same result as
         * ==, and a null argument throws NullPointerException.
         */
        public boolean equals(AdsActivityType type) {
            return ordinal() == type.ordinal();
        }
    }

    /**
     * Checks the sets in a fixed order (meta, admob, max, then the general set) and returns the
     * first hit. Vendor names are also in the general set, so this order is what keeps
     * com.google.android.gms.ads.AdActivity from being reported as COMMON. Null or empty names
     * give NOT_AD_ACTIVITY.
     */
    public AdsActivityType getAdsActivityType(String activityName) {
        if(TextUtils.isEmpty(activityName)){
            return AdsActivityType.NOT_AD_ACTIVITY;
        }
        if(metaActivitySet.contains(activityName)){
            return AdsActivityType.META_AD_ACTIVITY;
        }
        if(admobActivitySet.contains(activityName)){
            return AdsActivityType.ADMOB_AD_ACTIVITY;
        }
        if(maxActivitySet.contains(activityName)){
            return AdsActivityType.MAX_AD_ACTIVITY;
        }
        if(adsActivitySet.contains(activityName)){
            return AdsActivityType.COMMON_AD_ACTIVITY;
        }
        return AdsActivityType.NOT_AD_ACTIVITY;
    }

    /**
     * Reads the persisted flag startCompulsoryDestroyActivity, which is false when it has never
     * been written.
     */
    public boolean getCompulsoryDestroyActivity() {
        return SharedPreferencesUtil.getInstance().getBoolean("startCompulsoryDestroyActivity", false);
    }

    /**
     * Builds a new map on each call, so callers may hand the same result to several queued tasks.
     * trigger_time is when the map was built, not when a report is sent. click_location and
     * click_time are read from DauAdzManager at the moment of the call.
     */
    public HashMap<String, Object> getExtraMessage(String planName, boolean isAdsActivity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("trigger_time", System.currentTimeMillis());//触发时间
        map.put("last_report_click_time", last_click_time);//最后一次点击上报时间
        map.put("hook_plan", planName);//拦截方案，hook 和生命周期方案
        map.put("is_ad_activity", isAdsActivity);//当前拦截是否为广告
        map.put("click_location", DauAdzManager.getInstance().getClickValuesToString());
        map.put("click_time", DauAdzManager.getInstance().getLastNatGameOrBanner1ClickTime());
        return map;
    }

    public boolean isAdsActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        return adsActivitySet.contains(activityName);
    }

    /**
     * Null or empty names give false. Matching is on exact class names only, with no prefix
     * matching.
     */
    public boolean isAppActivitySet(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        return appActivitySet.contains(activityName);
    }

    /**
     * 游戏特有 activity 不拦截
     */
    public boolean isBlockPopUpAd(String activityName) {
        // App-owned classes are exempt even when blocking is on. Every other name, including one
        // found in no set, gets the global switch, so callers combine the result with
        // isAdsActivity before acting.
        if (appActivitySet.contains(activityName)) {
            return false;
        }
        return this.isBlockPopUpAd;
    }

    public boolean isReportAdsTestEvent() {
        return isReportAdsTestEvent;
    }

    /**
     * 动态代理 hook am 服务
     */
    public void registerHookAmPlan() {
        // The flag is set before any reflection, so one failed attempt is final and later calls
        // return at once.
        if (registerHookAmPlan) {
            return;
        }
        registerHookAmPlan = true;
        int sdk = Build.VERSION.SDK_INT;
        log(" hookAm SDK " + sdk);
        try {
            Field singletonField;
            Class<?> iamClass;

            // Each Android range keeps the service holder in a different static field:
            // ActivityTaskManager.IActivityTaskManagerSingleton from API 29,
            // ActivityManager.IActivityManagerSingleton from API 26, and
            // ActivityManagerNative.gDefault below that. Every one is read below as an
            // android.util.Singleton.
            if (sdk >= 29) {
                // Android 10+
                Class<?> atmClass = Class.forName("android.app.ActivityTaskManager");
                singletonField = atmClass.getDeclaredField("IActivityTaskManagerSingleton");
                iamClass = Class.forName("android.app.IActivityTaskManager");

            } else if (sdk >= 26) {
                // Android 8.0 - Android 9
                Class<?> amClass = Class.forName("android.app.ActivityManager");
                singletonField = amClass.getDeclaredField("IActivityManagerSingleton");
                iamClass = Class.forName("android.app.IActivityManager");

            } else {
                // Android 7.1 及以下
                Class<?> amNativeClass = Class.forName("android.app.ActivityManagerNative");
                singletonField = amNativeClass.getDeclaredField("gDefault");
                iamClass = Class.forName("android.app.IActivityManager");
            }
            singletonField.setAccessible(true);
            // The field is static, so it is read with a null receiver.
            Object singleton = singletonField.get(null);
            Class<?> singletonClass = Class.forName("android.util.Singleton");
            Field instanceField = singletonClass.getDeclaredField("mInstance");
            instanceField.setAccessible(true);
            // This local named instance is the framework service object held inside the Singleton,
            // and it shadows this class's static field of the same name.
            Object instance = instanceField.get(singleton);
            log(" hookAm singleton " + singleton + "  instance " + instance);
            // mInstance stays null until the framework first fetches the service. In that case
            // nothing is replaced and "instance null" is reported.
            if (instance == null) {
                log(" hookAm fail instance " + instance);
                reportException("hook_failed", "instance null");
                return;
            }
            // 防重复 hook
            if (Proxy.isProxyClass(instance.getClass())) {
                // 已经被代理过了，不重复
                reportException("hook_failed", "isProxyClass");
                // Reaching here means mInstance is already a java.lang.reflect.Proxy. Wrapping it
                // again would stack a second handler, so the hook stops and reports isProxyClass.
                log(" hookAm: instance already proxy ");
                return;
            }

            // 创建代理
            Object proxy = Proxy.newProxyInstance(
                    iamClass.getClassLoader(),
                    new Class[]{iamClass},
                    new ActivityStartHandler(instance)
            );

            // 替换
            instanceField.set(singleton, proxy);
            // From here on, every call routed through this Singleton passes through
            // ActivityStartHandler.invoke, which forwards to the saved original object unless it
            // blocks a start.
            log(" hookAm: success, proxy = " + proxy.getClass().getName());
        } catch (Exception e) {
            // Missing classes or fields and denied access all land here, and the exception's
            // toString is reported as the status.
            log(" hookAm failed " + e.getMessage());
            reportException("hook_failed", e.toString());
        }
    }

    /**
     * Only creation and destruction are handled; the other callbacks do nothing.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            // When the ad manager reports a non-intercepted show, the activity is still
            // show-reported but is never finished, and lastOnCreateActivityName is left unchanged.
            boolean isActivityNonInterceptShow = DauAdzManager.getInstance().isActivityNonInterceptShow();
            // 获取当前使用  activity，并检查是否广告 activity，并上传统计
            Class<? extends Activity> aClass = activity.getClass();
            String className = aClass.getName();
            boolean isAdsActivity = isAdsActivity(className);
            HashMap<String, Object> extraMessage = getExtraMessage(ROUTINE_PLAN_NAME, isAdsActivity);
            // Despite its name, this boolean says whether the class is app-owned. App-owned
            // classes skip both the show report and the unknown-activity report.
            boolean activityName = isAppActivitySet(className);
            if (!activityName) {
                reportShowActivityName(className, isActivityNonInterceptShow, extraMessage);
            }

            log(" onActivityCreated activity " + activity + " isActivityNonInterceptShow" +
                    " " + isActivityNonInterceptShow);
            //判断当前展示 activity 是否要销毁
            if (!isActivityNonInterceptShow) {
                // Recorded before any finish(), so the delayed click report names even an ad
                // activity that is closed here.
                lastOnCreateActivityName = className;
                boolean isBlockPopUpAd = isBlockPopUpAd(className);
                if (isAdsActivity) {
                    reportInterceptMessage(className, extraMessage, isBlockPopUpAd, ROUTINE_PLAN_NAME);
                } else {
                    //上报异常
                    if (!activityName) {
                        reportExceptionVcActivity(className, extraMessage, ROUTINE_PLAN_NAME);
                    }
                }
                // Both conditions are needed: blocking applies only to classes in the general ad
                // set, and isBlockPopUpAd is false for app-owned classes. Calling finish() from
                // the creation callback closes the ad right after it is created. If finish()
                // throws, the error is reported as finish_error, prefixed with the class name.
                if (isBlockPopUpAd && isAdsActivity) {
                    try {
                        LogUtil.LogE(" ActivityManagerUtil 方案3 执行强制销毁 className " + className);
                        activity.finish();
                    } catch (Exception e) {
                        String s = lastOnCreateActivityName + e.getMessage();
                        reportException("finish_error", s);
                    }
                }
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Unlike creation, destruction is reported for app-owned activities too, subject only
            // to the test-event switch.
            log(" onActivityDestroyed activity " + activity);
            boolean isActivityNonInterceptShow = DauAdzManager.getInstance().isActivityNonInterceptShow();
            Class<? extends Activity> aClass = activity.getClass();
            String className = aClass.getName();
            boolean isAdsActivity = isAdsActivity(className);
            HashMap<String, Object> extraMessage = getExtraMessage(ROUTINE_PLAN_NAME, isAdsActivity);
            // The action flag is read at destroy time, so it can differ from the value the same
            // activity had at creation.
            reportDestroyActivityName(className, isActivityNonInterceptShow, extraMessage);
        }
    };

    /**
     * activity 生命周期回调拦截
     */
    public void registerLifecyclePlan() {
        // The flag is set before the application check, so a call made while AppHelper has no
        // application is not repeated by later calls.
        if (registerLifecyclePlan) {
            return;
        }
        registerLifecyclePlan = true;
        Application application = AppHelper.getApplication();
        if (application == null) {
            return;
        }
        // 防重复注册
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // Unregistering first means the same callback object cannot be registered twice on the
        // application; removing a callback that is not registered has no effect.
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 上报未知的类型的 activity
     *
     * @param activityName 未知类型的 activity
     * @param planName     拦截方案名称
     */
    public void reportExceptionVcActivity(String activityName, HashMap<String, Object> extraMessage,
                                          String planName) {
        // Sends two reports and is not gated by the test-event switch. The first is a server event
        // with upType 27, error_code "4" and the plan name as error_msg. The second is an
        // analytics event report_exception_vc_activity whose name field is block_auto_popup_ad.
        activityManagerThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                // The server event has the same shape as in reportInterceptMessage; only
                // error_code separates an unknown activity ("4") from an ad activity ("2").
                map.put("upType", 27);
                map.put("adzId", "1");
                map.put("error_code", "4");
                map.put("error_msg", planName);
                map.put("ad_class_name", activityName);
                AdEventReporter.getInstance().reportEventSever(map);

                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("name", "block_auto_popup_ad");
                eventMap.put("ad_class_name", activityName);
                if (extraMessage != null) {
                    eventMap.putAll(extraMessage);
                }
                AnalyticsEvents.logEventWithParams("report_exception_vc_activity", eventMap, 1, 4);
            }
        });
    }

    /**
     * 上报拦截消息
     *
     * @param activityName          中断的 activity
     * @param isBlockPopUpAd        是否拦截
     * @param planName              拦截方案名称
     */
    public void reportInterceptMessage(String activityName, HashMap<String, Object> extraMessage,
                                       boolean isBlockPopUpAd, String planName) {
        // Worked cases: routine plan without blocking sends one upType 27 server event and one
        // analytics event with status "start". Hook plan without blocking sends only the analytics
        // "start" event. Either plan with blocking sends upType 27 and 28 server events
        // (error_code "2") and two analytics events, with status "start" and then "action".
        activityManagerThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(planName, ROUTINE_PLAN_NAME)
                        || (TextUtils.equals(planName, HOOK_PLAN_NAME) && isBlockPopUpAd)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("upType", 27);
                    map.put("adzId", "1");
                    map.put("error_code", "2");
                    map.put("error_msg", planName);
                    map.put("ad_class_name", activityName);
                    AdEventReporter.getInstance().reportEventSever(map);
                }

                if (isBlockPopUpAd) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("upType", 28);
                    map.put("adzId", "1");
                    map.put("error_code", "2");
                    map.put("error_msg", planName);
                    map.put("ad_class_name", activityName);
                    AdEventReporter.getInstance().reportEventSever(map);
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("ad_class_name", activityName);
                    eventMap.put("status", "start");
                    if (extraMessage != null) {
                        eventMap.putAll(extraMessage);
                    }
                    // Both analytics events compute intercept_message when the task runs, so each
                    // reflects the click and show state at that moment.
                    eventMap.put("intercept_message",
                            lastShowFailurePlat + "_" + lastShowFailureTime + "_" + lastShowTime +
                                    "_" + (lastShowFailureTime - lastShowTime));
                    AnalyticsEvents.logEventWithParams("block_auto_popup_ad", eventMap, 1, 4);
                }
                // This event is sent in every case; its status tells a blocked activity ("action")
                // from one that was only seen ("start").
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("ad_class_name", activityName);
                eventMap.put("status", isBlockPopUpAd ? "action" : "start");
                if (extraMessage != null) {
                    eventMap.putAll(extraMessage);
                }
                eventMap.put("intercept_message",
                        lastShowFailurePlat + "_" + lastShowFailureTime + "_" + lastShowTime +
                                "_" + (lastShowFailureTime - lastShowTime));
                AnalyticsEvents.logEventWithParams("block_auto_popup_ad", eventMap, 1, 4);
            }
        });
    }

    /**
     * 是否拦截自动弹窗
     */
    public void setBlockPopUpAd(boolean blockPopUpAd) {
        // Read on every start and every creation, so a change applies to the next launch without
        // registering again.
        this.isBlockPopUpAd = blockPopUpAd;
    }

    /**
     * 点击事件，上报间隔时间（秒）
     */
    public void setClickReportActivityTime(long clickReportActivityTime) {
        // Applies only to clicks reported after the change; a value of 0 schedules the report with
        // no delay.
        this.clickReportActivityTime = clickReportActivityTime;
    }

    /**
     * 是否上报测试事件
     */
    public void setReportAdsTestEvent(boolean reportTestEvent) {
        // Also gates triggerReportAdsEvent, so while it is false the click and show timestamps
        // stop being updated.
        this.isReportAdsTestEvent = reportTestEvent;
    }

    /**
     * 是否上报额外信息（跳转详情和调用位置）
     */
    private boolean isReportExtraMessage = true;

    /**
     * 是否上报额外信息
     */
    public boolean isReportExtraMessage() {
        // The proxy handler reads this on each start to decide whether to walk the stack for the
        // caller and attach other_message.
        return isReportExtraMessage;
    }

    /**
     * 设置是否上报额外信息
     */
    public void setReportExtraMessage(boolean reportExtraMessage) {
        isReportExtraMessage = reportExtraMessage;
    }

    /**
     * 触发广告上报事件
     */
    public void triggerReportAdsEvent(@NonNull HashMap<String, Object> map) {
        // Runs both handlers on the same map, the show/failure handler first and then the click
        // handler. Each handler filters the map on its own keys, so one map may update either,
        // both or neither.
        if (!isReportAdsTestEvent()) {
            return;
        }
        // 展示失败，展示成功统计
        triggerShowFailureEvent(map);
        // 点击上报统计
        triggerClickMessage(map);
    }

    /**
     * 反注册相关广告的 activity，逗号分隔
     */
    public void unRegisterAdsActivity(String activityName) {
        // Removes each comma-separated name from all four ad sets, so a built-in admob, meta or
        // max class stops being detected at all, not just typed. The app-owned set is left
        // untouched.
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        String[] agentsActivity = activityName.split(",");
        for (String adzToggle : agentsActivity) {
            if (!TextUtils.isEmpty(adzToggle)) {
                adsActivitySet.remove(adzToggle);
                metaActivitySet.remove(adzToggle);
                admobActivitySet.remove(adzToggle);
                maxActivitySet.remove(adzToggle);
            }
        }
        log(" unRegisterAdsActivity activityName " + activityName);
    }

    // 日志输出，当前为空实现
    private void log(String temp) {
    }

    /**
     * Wraps the framework activity service object, and every proxied call lands in invoke. Start
     * calls that carry an Intent are classified, reported and possibly swallowed; every other call
     * is forwarded to base unchanged.
     */
    private static class ActivityStartHandler implements InvocationHandler {

        private final Object base;
        /**
         * Holds the class names declared in this package's manifest. They are loaded once, in the
         * constructor, and never refreshed.
         */
        private Set<String> myActivities;

        public ActivityStartHandler(Object base) {
            this.base = base;
            this.myActivities = loadMyActivities();
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();
            // This flag is read on every proxied call, not only on starts.
            boolean isActivityNonInterceptShow = DauAdzManager.getInstance().isActivityNonInterceptShow();
            log(" ActivityManagerHandler invoke " + method + " name " + methodName + " " +
                    "isActivityNonInterceptShow " + isActivityNonInterceptShow);

            // Any method whose name contains startActivity and that has arguments qualifies, and
            // only the first Intent argument is examined.
            if (!TextUtils.isEmpty(methodName) && methodName.contains("startActivity") && args != null) {
                int index = findFirstIntentIndex(args);
                if (index >= 0) {
                    Intent intent = (Intent) args[index];
                    ResolvedTarget target = resolveTarget(intent);
                    String activityName = target.className;
                    // The handler is a static class with no reference to the util, so it reaches
                    // the shared sets and reporters through getInstance().
                    boolean isAdsActivity = getInstance().isAdsActivity(activityName);
                    HashMap<String, Object> extraMessage = getInstance().getExtraMessage(HOOK_PLAN_NAME,
                            isAdsActivity);
                    boolean isAppActivitySet = getInstance().isAppActivitySet(activityName);
                    if (!isAppActivitySet) {
                        // A copy, so redirect_type, message_summary and other_message reach only
                        // the show report, while the intercept and unknown-activity reports get
                        // the plain extra map.
                        HashMap<String, Object> mapMessage = new HashMap<>(extraMessage);
                        mapMessage.put("redirect_type", target.isInternal ? "0" : "1");
                        mapMessage.put("message_summary", target.summary());
                        if (getInstance().isReportExtraMessage()) {
                            // The stack walk runs on every qualifying start, so it is done only
                            // while extra-message reporting is on.
                            target.caller = extractCaller();
                            mapMessage.put("other_message", target.toString());
                        }
                        getInstance().reportShowActivityName(activityName, isActivityNonInterceptShow,
                                mapMessage);
                    }
                    if (!isActivityNonInterceptShow) {
                        // Only internal targets (this package, or a class declared in the
                        // manifest) can be intercept-reported or blocked. External targets such as
                        // browsers are only show-reported.
                        if (target.isInternal) {
                            boolean isBlockPopUpAd = getInstance().isBlockPopUpAd(activityName);// 是否自动中断
                            if (isAdsActivity) {
                                getInstance().reportInterceptMessage(activityName, extraMessage,
                                        isBlockPopUpAd, HOOK_PLAN_NAME);
                            } else {
                                // 上报异常
                                if (!isAppActivitySet) {
                                    getInstance().reportExceptionVcActivity(activityName,
                                            extraMessage, HOOK_PLAN_NAME);
                                }
                            }
                            // Blocking returns before method.invoke, so the real service never
                            // sees the start. The caller gets 0 from an int-returning method and
                            // null otherwise.
                            if (isAdsActivity) {
                                if (isBlockPopUpAd) {
                                    // 返回类型
                                    Class<?> returnType = method.getReturnType();
                                    // 根据返回类型进行适配
                                    if (returnType == int.class || returnType == Integer.class) {
                                        LogUtil.LogE(" ActivityManagerUtil 方案2 拦截活动跳转 " + intent);
                                        return 0; // 对于 int 返回类型，返回 0
                                    } else {
                                        LogUtil.LogE(" ActivityManagerUtil 方案2 拦截活动跳转 " + intent);
                                        return null; // 对于其他返回类型（如 void），返回 null
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every other call, and every start that is not blocked, reaches the original object.
            // Unwrapping InvocationTargetException rethrows the service's own exception instead of
            // the reflection wrapper.
            try {
                return method.invoke(base, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        /**
         * Every field defaults to an empty string, so summary and toString never print null.
         * caller is filled only when extra messages are on.
         */
        public static class ResolvedTarget {
            public String className = "";
            public String packageName = "";
            public boolean isInternal = false;
            public String source = "";
            public String action = "";
            public String categories = "";
            public String flags = "";
            public String type = "";
            public String scheme = "";
            public String host = "";
            public String path = "";
            public String query = "";
            public String dataUri = "";
            public String extraKeys = "";
            public String error = "";
            public String caller = "";

            public boolean hasClassName() {
                return !TextUtils.isEmpty(className);
            }

            /**
             * Examples: an internal className "a.B" gives "[内部] a.B". With no class, package "p",
             * scheme "https" and host "h" give "[外部] pkg=p scheme=https host=h". Data alone gives
             * "[外部] " plus the URI, and nothing at all gives "[未知]". A target known only by
             * package is labelled external even when isInternal is true.
             */
            public String summary() {
                if (hasClassName()) {
                    return (isInternal ? "[内部] " : "[外部] ") + className;
                }
                if (!TextUtils.isEmpty(packageName)) {
                    return "[外部] pkg=" + packageName + " scheme=" + scheme + " host=" + host;
                }
                if (!TextUtils.isEmpty(dataUri)) {
                    return "[外部] " + dataUri;
                }
                return "[未知]";
            }

            @NonNull
            @Override
            public String toString() {
                // The four fixed fields always appear; the optional ones appear only when
                // non-empty, which keeps the reported other_message short.
                StringBuilder sb = new StringBuilder("ResolvedTarget{");
                sb.append("className='").append(className).append('\'');
                sb.append(", packageName='").append(packageName).append('\'');
                sb.append(", isInternal=").append(isInternal);
                sb.append(", source='").append(source).append('\'');
                if (!TextUtils.isEmpty(action)) sb.append(", action='").append(action).append('\'');
                if (!TextUtils.isEmpty(categories)) sb.append(", categories='").append(categories).append('\'');
                if (!TextUtils.isEmpty(flags)) sb.append(", flags='").append(flags).append('\'');
                if (!TextUtils.isEmpty(type)) sb.append(", type='").append(type).append('\'');
                if (!TextUtils.isEmpty(scheme)) sb.append(", scheme='").append(scheme).append('\'');
                if (!TextUtils.isEmpty(host)) sb.append(", host='").append(host).append('\'');
                if (!TextUtils.isEmpty(path)) sb.append(", path='").append(path).append('\'');
                if (!TextUtils.isEmpty(query)) sb.append(", query='").append(query).append('\'');
                if (!TextUtils.isEmpty(dataUri)) sb.append(", dataUri='").append(dataUri).append('\'');
                if (!TextUtils.isEmpty(extraKeys)) sb.append(", extraKeys='").append(extraKeys).append('\'');
                if (!TextUtils.isEmpty(error)) sb.append(", error='").append(error).append('\'');
                if (!TextUtils.isEmpty(caller)) sb.append(", caller='").append(caller).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }

        /**
         * Returns -1 when no argument is an Intent, and invoke then forwards the call without
         * inspecting it.
         */
        private int findFirstIntentIndex(Object[] args) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Intent) return i;
            }
            return -1;
        }

        /**
         * Tries, in order, the explicit component, PackageManager resolution of the unwrapped
         * intent, the intent's package and finally its data scheme; the first two return as soon
         * as they match. An exception keeps whatever was filled so far and records its message,
         * cut to 50 characters.
         */
        private ResolvedTarget resolveTarget(Intent intent) {
            ResolvedTarget target = new ResolvedTarget();

            if (intent == null) {
                return target;
            }

            try {
                Context context = AppHelper.getApplication();
                if (context == null) {
                    return target;
                }

                PackageManager pm = context.getPackageManager();
                String myPackage = context.getPackageName();

                // Filled before the branches, so every target, even one resolved by component,
                // carries action, data and extras details for the report.
                fillIntentInfo(intent, target);

                // 1️⃣ 显式 Intent
                ComponentName component = intent.getComponent();
                if (component != null) {
                    target.className = component.getClassName();
                    target.packageName = component.getPackageName();
                    target.source = "component";
                    // Example: with myPackage "x.app" and component "y.sdk/y.sdk.Ad", the target
                    // is external unless y.sdk.Ad is declared in this app's manifest. If it is
                    // declared, the target is internal and therefore eligible for blocking.
                    target.isInternal = TextUtils.equals(myPackage, target.packageName)
                            || isActivityInMyApp(target.className);
                    return target;
                }

                // 2️⃣ 隐式 Intent 解析
                Intent queryIntent = unwrapIntent(intent);
                // MATCH_DEFAULT_ONLY limits resolution to activities that accept CATEGORY_DEFAULT,
                // which are the ones an implicit start can reach.
                ResolveInfo resolveInfo = pm.resolveActivity(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);

                if (resolveInfo != null
                        && resolveInfo.activityInfo != null
                        && !isChooser(resolveInfo)) {
                    target.className = resolveInfo.activityInfo.name;
                    target.packageName = resolveInfo.activityInfo.packageName;
                    target.source = "resolve";
                    target.isInternal = TextUtils.equals(myPackage, target.packageName)
                            || isActivityInMyApp(target.className);
                    return target;
                }
                // chooser
                if (resolveInfo != null
                        && resolveInfo.activityInfo != null
                        && isChooser(resolveInfo)) {
                    target.source = "chooser";
                    // chooser 不强行标记为 internal
                }

                // 3️⃣ 只知道 package
                if (intent.getPackage() != null) {
                    // isInternal here depends only on the package name, because no class was
                    // resolved to check against the manifest.
                    target.packageName = intent.getPackage();
                    target.isInternal = TextUtils.equals(myPackage, target.packageName);
                    if (TextUtils.isEmpty(target.source)) {
                        target.source = "package";
                    }
                }

                // 4️⃣ 只有 scheme
                if (TextUtils.isEmpty(target.packageName) && !TextUtils.isEmpty(target.scheme)) {
                    // 可能是内部，也可能是外部，但跳转本质一般是外部 app/browser
                    target.isInternal = false;
                    // Reached only when no package name was found; any data scheme then forces the
                    // target to count as external.
                    if (TextUtils.isEmpty(target.source)) {
                        target.source = "scheme";
                    }
                }

            } catch (Exception e) {
                target.error = truncate(e.getMessage(), 50);
            }

            return target;
        }

        private static void fillIntentInfo(Intent intent, ResolvedTarget target) {
            String action = intent.getAction();
            // A null action becomes "", so the emptiness check in toString leaves it out.
            target.action = action != null ? intent.getAction() : "";

            Set<String> categories = intent.getCategories();
            if (categories != null && !categories.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String category : categories) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    // Example: "android.intent.category.DEFAULT" and
                    // "android.intent.category.BROWSABLE" become "DEFAULT,BROWSABLE", and the
                    // joined string is then cut to 60 characters.
                    sb.append(category.replace("android.intent.category.", ""));
                }
                target.categories = truncate(sb.toString(), 60);
            }

            int flags = intent.getFlags();
            if (flags != 0) {
                // Example: FLAG_ACTIVITY_NEW_TASK, 268435456, becomes "0x10000000". Zero flags
                // leave the field empty.
                target.flags = "0x" + Integer.toHexString(flags);
            }

            target.type = intent.getType() != null ? intent.getType() : "";

            Uri data = intent.getData();
            if (data != null) {
                target.scheme = data.getScheme() != null ? data.getScheme() : "";
                target.host = data.getHost() != null ? data.getHost() : "";
                target.path = data.getPath() != null ? truncate(data.getPath(), 40) : "";
                target.query = data.getQuery() != null ? truncate(data.getQuery(), 30) : "";
                // Each URI part is cut separately: the path to 40 characters, the query to 30 and
                // the whole URI to 100.
                target.dataUri = truncate(data.toString(), 100);
            }

            try {
                Bundle extras = intent.getExtras();
                // Only key names are collected, never values, joined and cut to 30 characters. Any
                // exception while reading the extras leaves extraKeys empty and does not abort the
                // resolution.
                if (extras != null && !extras.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String key : extras.keySet()) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(key);
                    }
                    target.extraKeys = truncate(sb.toString(), 30);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * For an ACTION_CHOOSER intent, the wrapped EXTRA_INTENT is resolved instead of the
         * chooser itself. A selector intent, when present, is resolved in place of the main
         * intent, the same way the platform uses a selector to find the target.
         */
        private Intent unwrapIntent(Intent intent) {
            // chooser 解包
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                Intent inner;
                // The typed getParcelableExtra exists from API 33; older devices use the untyped
                // form.
                if (Build.VERSION.SDK_INT >= 33) {
                    inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
                } else {
                    inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                }
                if (inner != null) {
                    intent = inner;
                }
            }

            // The selector check runs after chooser unwrapping, so a selector on the wrapped inner
            // intent is honoured as well.
            Intent selector = intent.getSelector();
            return selector != null ? selector : intent;
        }

        // 系统包或 ResolverActivity 视为选择器
        private boolean isChooser(ResolveInfo info) {
            // Treats any activity from package "android", or any activity whose name contains
            // ResolverActivity, as a chooser, because resolveActivity returns the system resolver
            // when several apps match.
            ActivityInfo activityInfo = info.activityInfo;
            return TextUtils.equals("android", activityInfo.packageName)
                    || (!TextUtils.isEmpty(activityInfo.name)
                    && activityInfo.name.contains("ResolverActivity"));
        }

        private boolean isActivityInMyApp(String className) {
            if (TextUtils.isEmpty(className) || myActivities == null) {
                return false;
            }
            return myActivities.contains(className);
        }

        /**
         * Runs in the constructor, so the manifest is read once per hook, at the time
         * registerHookAmPlan succeeds.
         */
        private Set<String> loadMyActivities() {
            Set<String> set = new HashSet<>();
            try {
                Context context = AppHelper.getApplication();
                if (context == null) {
                    return set;
                }
                // GET_ACTIVITIES fills pi.activities with the declared activities. Any failure
                // yields an empty set, and then only package equality can mark a target internal.
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        PackageManager.GET_ACTIVITIES
                );
                ActivityInfo[] list = pi.activities;
                if (list != null) {
                    for (ActivityInfo info : list) {
                        set.add(info.name);
                    }
                }
            } catch (Exception ignored) {
            }
            return set;
        }

        /**
         * Null becomes ""; otherwise the first max characters are kept, so truncate("abcdef", 4)
         * gives "abcd".
         */
        private static String truncate(String str, int max) {
            if (str == null) {
                return "";
            }
            if (str.length() > max) {
                return str.substring(0, max);
            }
            return str;
        }

        private static String extractCaller() {
            try {
                // Scans frames from the top of the stack (getStackTrace itself, then framework and
                // proxy frames) and takes the first one that no rule filters out. This handler's
                // class name contains ActivityManagerUtil, so its own frames are skipped by that
                // rule.
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                for (StackTraceElement element : stackTrace) {
                    String clazz = element.getClassName();
                    if (clazz.startsWith("java.")) {
                        continue;
                    }
                    if (clazz.startsWith("android.")) {
                        continue;
                    }
                    if (clazz.startsWith("com.android.")) {
                        continue;
                    }
                    if (clazz.startsWith("dalvik.")) {
                        continue;
                    }
                    if (clazz.contains("Proxy")) {
                        continue;
                    }
                    if (clazz.contains("ActivityManagerUtil")) {
                        continue;
                    }
                    if (clazz.contains("ActivityManagerHandler")) {
                        continue;
                    }
                    // Example: a frame for com.game.Main.openAd yields "com.game.Main.openAd", cut
                    // to 80 characters. If every frame is filtered out, the result is "".
                    return truncate(clazz + "." + element.getMethodName(), 80);
                }
            } catch (Exception ignored) {
            }
            return "";
        }


        // 日志输出，当前为空实现
        private void log(String temp) {
        }

        /**
         * Dumps action, data, type, package, component, flags, categories and every extra with its
         * value, one log call each. Unlike fillIntentInfo, it includes extra values rather than
         * only their keys.
         */
        public void printIntent(Intent intent) {
            if (intent == null) {
                log("Intent is null");
                return;
            }
            log("===== Intent Info =====");
            // Action
            log("Action: " + intent.getAction());
            // Data
            log("Data: " + intent.getData());
            // Type
            log("Type: " + intent.getType());
            // Package
            log("Package: " + intent.getPackage());
            // Component
            log("Component: " + intent.getComponent());
            // Flags
            log("Flags: " + intent.getFlags());
            // Categories
            if (intent.getCategories() != null) {
                for (String category : intent.getCategories()) {
                    log("Category: " + category);
                }
            }
            // Extras
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    log("Extra [" + key + "] = " + value);
                }
            } else {
                log("Extras: null");
            }

            log("=======================");
        }

    }
}
