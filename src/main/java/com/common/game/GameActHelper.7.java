package com.common.game;

import app.config.AppHelper;
import app.config.ConstantsLookup;

import lifecycle.GameActivityHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.redeem.RedeemCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;

import analytics.AppsFlyerFacade;
import analytics.BuglyFacade;
import analytics.FirebaseHelper;
import bridge.AdEventTracker;
import bridge.SoundEffectPlayer;
import app.cloud.CloudArchiveClient;
import app.listener2.ResultListener;
import ranklist.RanklistApi;
import redeem.RedeemApi;
import app.route.FeedNativeBridge;
import app.route.PrivacyRecallBridge;
import app.route.WatchHelper;
import app.util2.SqliteUtil;
import util.NativeLibLoader;
import app.util3.SdkLog;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import org.json.JSONObject;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends CommonConfig {
    public static SoundEffectPlayer sC2dSound;//通用音效
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    /**
     * Loads the game's native library named in the application meta-data. It does nothing when the
     * context is null.
     */
    public static void onLoadNativeLibraries(Context context) {
        UserApp.LogD(TAG, "onLoadNativeLibraries");
        if (null == context) {
            return;
        }
        // If the package lookup fails, the method shows a toast and returns before any library
        // load. The meta-data bundle can be null when the manifest declares none, and then the
        // getString call below throws.
        Bundle bundle = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.showToast(context, "加载游戏so失败");
            return;
        }
        // The library name comes from the "android.app.lib_name" meta-data entry, so the native
        // library to load is set in the manifest, not in code.
        String libName = bundle.getString("android.app.lib_name");
        NativeLibLoader.loadLibrary(context, libName);
    }

    public static void onNewEvent(final String event_id) {
        if (SdkLog.debugEnabled) {
            SdkLog.debugWithTag(TAG, "onNewEvent event_id = " + event_id);
        }
        CommonConfig.onNewEvent(event_id);
    }

    public static void onNewEventDurationStart(final String eventId) {
        SdkLog.debugWithTag(TAG, "onNewEventDurationStart eventId = " + eventId);
        CommonConfig.onNewEventDurationStart(eventId);
    }

    public static void onNewEventOnlyOnce(final String event_id) {
        SdkLog.debugWithTag(TAG, "onNewEventOnlyOnce event_id = " + event_id);
        CommonConfig.onNewEventOnlyOnce(event_id);
    }

    /**
     * Turns a flat JSON object string into a map and reports it as one AppsFlyer event. Invalid
     * JSON, a null string or any failure in reporting is caught and only printed, so the game gets
     * no error signal. Nested objects go in as JSONObject values and are not flattened.
     */
    public static void onNewEventToAppsFlyer(final String eventId, final String jsonProperties) {
        SdkLog.debugWithTag(TAG, "onNewEventToAppsFlyer event_id = " + eventId + ",jsonProperties = " + jsonProperties);
        try {
            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            JSONObject jsonObj = new JSONObject(jsonProperties);
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                eventValue.put(key, jsonObj.get(key));
            }
            AppsFlyerFacade.reportEventWithParams(eventId, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the same JSON-to-map conversion as the AppsFlyer variant, but it goes to Firebase. A
     * failure is logged with the event id and raw properties, and no stack trace is printed.
     */
    public static void onNewEventToFirebase(final String eventId, final String jsonProperties) {
        SdkLog.debugWithTag(TAG, "onNewEventToFirebase event_id = " + eventId + ",jsonProperties = " + jsonProperties);
        try {
            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            JSONObject jsonObj = new JSONObject(jsonProperties);
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                eventValue.put(key, jsonObj.get(key));
            }
            FirebaseHelper.logEventMap(eventId, eventValue);
        } catch (Exception e) {
            SdkLog.error(TAG, "onNewEventToFirebase exception: event_id = " + eventId + ",jsonProperties = " + jsonProperties);
        }
    }

    public static void onPageEnd(final String page_id) {
        SdkLog.debugWithTag(TAG, "onPageEnd page_id = " + page_id);
        CommonConfig.onPageEnd(page_id);
    }

    public static void onPageStart(final String page_id) {
        SdkLog.debugWithTag(TAG, "onPageStart page_id = " + page_id);
        CommonConfig.onPageStart(page_id);
    }

    public static boolean onlineResStatic() {
        SdkLog.debugWithTag(TAG, "onlineResStatic");
        boolean onlineRes = ConstantsLookup.getAdsBoolean("onlineRes", false);
        UserApp.LogD(TAG, "游戏调用，判断是否需要下载资源：" + onlineRes);
        return onlineRes;
    }

    public static void openApp(final int index) {
        SdkLog.debugWithTag(TAG, "openApp");
        String package_name = getAppPackage(index);
        UserApp.curApp().openApp(package_name);
    }

    /**
     * Returns false when the target package is not installed or is disabled. Otherwise it fires an
     * ACTION_VIEW intent for the scheme URL and returns true. The return value only reflects the
     * package check, not whether any activity handled the URI.
     */
    public static boolean openAppScheme(String packageName, String schemeUrl) {
        SdkLog.debugWithTag(TAG, "openAppScheme");
        Context context = AppHelper.getInstance().getAppContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            // A disabled app is still reported as installed by getApplicationInfo, so it needs
            // this separate check to avoid launching into a disabled package.
            if (!applicationInfo.enabled) {
                return false;
            }
            Uri uri = Uri.parse(schemeUrl);
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "通过Scheme打开App失败,包名:%s, scheme url:%s", packageName, schemeUrl));
            return false;
        }
    }

    /**
     * Interstitials are turned off before the jump to the game center. Nothing in this method
     * turns them back on, so that has to happen elsewhere when the user comes back.
     */
    public static void openOppoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Oppo超休闲游戏中心");


        // The cast assumes the app context holder returns the current Activity. Any other Context
        // type throws ClassCastException here, before the null check runs.
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return;
        }

        //打开超休闲期间禁用插屏频控
        UserApp.setAllowShowInter(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpLeisureSubject();
            }
        });
    }


    public static void openPrivacyRecallActStatic() {
        SdkLog.debugWithTag(TAG, "openPrivacyRecallActStatic");
        PrivacyRecallBridge.openPrivacyRecall();
    }

    @Deprecated
    public static void openUrl(String url, boolean open_other) {
        openUrl(url);
    }

    /**
     * This works the same way as the Oppo variant, but it calls jumpGameCenter instead of
     * jumpLeisureSubject. It also turns off interstitials first and does the same Activity cast.
     */
    public static void openVivoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Vivo超休闲游戏中心");


        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return;
        }

        //打开超休闲期间禁用插屏频控
        UserApp.setAllowShowInter(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpGameCenter();
            }
        });
    }

    /**
     * pause all playing sounds
     */
    public static void pauseAllEffects() {
        SdkLog.debugWithTag(TAG, "pauseAllEffects");
        // sC2dSound is a static field that this class never assigns. Every sound method throws
        // NullPointerException if it is called before the field is set.
        sC2dSound.pauseAll();
    }

    public static void pauseEffect(final int soundId) {
        SdkLog.debugWithTag(TAG, "pauseEffect");
        sC2dSound.pause(soundId);
    }

    public static void payClickEventStatic(String sku) {
        SdkLog.debugWithTag(TAG, "payClickEventStatic---sku:" + sku);
        PayManagerTemplate.payClickEventStatic(sku);
    }

    public static void payFailEventStatic(String sku) {
        SdkLog.debugWithTag(TAG, "payFailEventStatic---sku:" + sku);
        PayManagerTemplate.payFailEventStatic(sku);
    }

    public static void payShowEventStatic(String sku) {
        SdkLog.debugWithTag(TAG, "payShowEventStatic---sku:" + sku);
        PayManagerTemplate.payShowEventStatic(sku);
    }

    /**
     * @param filePath sound file path
     * @param isLoop   if true, sound will be loop play
     */
    public static int playEffect(final String filePath, final boolean isLoop) {
        SdkLog.debugWithTag(TAG, "playEffect");
        // The defaults are pitch 1, pan 0 and gain 1, meaning normal speed, centered and full
        // volume, using the same argument order as the five-argument overload.
        return playEffect(filePath, isLoop, 1f, 0f, 1f);
    }

    public static boolean playVideoStatic(boolean showInterstitial, String gameName) {
        SdkLog.debugWithTag(TAG, "playVideoStatic showInterstital = " + showInterstitial + ", game = " + gameName);
        boolean result = AdsManagerHelper.getInstance().playVideoStatic(showInterstitial, gameName);
        return result;
    }

    /**
     * The input may hold one path or a comma-separated list. Empty items are skipped, so
     * "a.mp3,,b.mp3" preloads two files. A lone path with no comma is passed through as it is.
     */
    public static void preloadEffect(String pathName) {
        SdkLog.debugWithTag(TAG, "preloadEffect");
        if (TextUtils.isEmpty(pathName)) {
            return;
        }
        if (pathName.contains(",")) {
            String[] pathNames = pathName.split(",");
            for (int index = 0; index < pathNames.length; index++) {
                if (TextUtils.isEmpty(pathNames[index])) {
                    continue;
                }
                sC2dSound.preload(pathNames[index]);
            }
        } else {
            sC2dSound.preload(pathName);
        }
    }


    /**
     * The log text says "upload" but this downloads. The result code, key, data and scheme are
     * forwarded to the game side without changes.
     */
    public static void pullCloudArchive(String key) {
        SdkLog.debugWithTag(TAG, "uploadCloudArchive---key :" + key);

        //调用云存档下载
        CloudArchiveClient.getCloudArchive(key, new CloudArchiveClient.DownloadCallback() {
            @Override
            public void onResult(int code, String key, String saveData, String scheme) {
                //通知游戏侧下载结果
                AdEventTracker.reportArchiveResult(code, key, saveData, scheme);

            }
        });
    }

    public static boolean quaryUnFinishOrderFromServerStatic() {
        SdkLog.debug("quaryUnFinishOrderFromServerStatic");
        return PayManagerTemplate.quaryUnFinishOrderFromServerStatic();
    }

    public static void queryOrderfromServerStatic(String orderID, int status) {
        SdkLog.debugWithTag(TAG, "queryOrderfromServerStatic orderID = " + orderID + ", status = " + status);
        PayManagerTemplate.queryOrderfromServerStatic(orderID, status);
    }

    /**
     * The progress value returned here is pushed to the game through AdEventTracker rather than
     * returned to the caller.
     */
    public static void querySendFileToWatchProgress(String path) {
        int iResult = WatchHelper.getInstance().querySendFileToWatchProgress(path);
        AdEventTracker.setFileProgress(iResult);
    }

    /**
     * Returns null for a null or empty key without touching the database. Otherwise the value
     * comes from SqliteUtil in the application context and can also be null.
     */
    public static String querySqliteDataByKey(String dataKey) {
        if (TextUtils.isEmpty(dataKey)) {
            SdkLog.debugWithTag(TAG, "getItemValue，无效的key，key = " + dataKey);
            return null;
        }
        String value = SqliteUtil.getItemValue(AppHelper.getApplication(), dataKey);
        SdkLog.debugWithTag(TAG, "querySqliteDataByKey,key = " + dataKey + ",value = " + value);


        return value;
    }

    /**
     * A null or empty key array returns null. Otherwise all values come back as one string built
     * by SqliteUtil.
     */
    public static String querySqliteDataByKeys(String[] dataKeyArray) {
        if (dataKeyArray == null || dataKeyArray.length == 0) {
            SdkLog.debugWithTag(TAG, "getItemValueArray，传参有误，keyArray为空");
            return null;
        }
        String value = SqliteUtil.getItemValueArray(AppHelper.getApplication(), dataKeyArray);
        SdkLog.debugWithTag(TAG, "querySqliteDataByKeys,key = " + Arrays.toString(dataKeyArray) + ",value = " + value);


        return value;
    }


    /**
     * 上传排行信息
     */
    public static void ranklistAddRankData(final String rankProp, final String userId, final String rankPropertyName,
                                           final String rankPropertyIcon, final int score) {
        // Some labels in this log line do not match the variables next to them. For example,
        // "timeSection" prints score, so read the log by position.
        SdkLog.debugWithTag(TAG, "ranklistAddRankData---rankProp:" + rankProp + ",userId:" + userId + ",rankPropertyName:" + rankPropertyName + ",customName:" + rankPropertyIcon + ",timeSection:" + score);

        // The game id and country code are read on the calling thread before the hop to the UI
        // thread. The request therefore uses the values from the time of the call.
        final String gameId = UserApp.getGameId();
        final String countryCode = getOsCountryCode();

        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        // If there is no live Activity, the method returns without calling any callback, so the
        // game never receives a result for this request.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistApi.addRankData(gameId, rankProp, userId, countryCode, rankPropertyName, rankPropertyIcon, score, new IRanklistCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "ranklistAddRankData-onFail code:" + errCode + ",msg:" + errMsg);
                        // A failure code that is not numeric, including null, is reported as -1.
                        // Success is always reported as 0, so the game must treat 0 as success and
                        // every other value as failure.
                        int result = -1;
                        try {
                            result = Integer.valueOf(errCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdEventTracker.reportRankAddResult(result, errMsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "ranklistAddRankData---onSuccess:" + data);
                        AdEventTracker.reportRankAddResult(0, data);
                    }
                });
            }
        });
    }

    /**
     * 查询当前用户排行信息
     */
    public static void ranklistQueryRank() {
        SdkLog.debugWithTag(TAG, "ranklistQueryRank");
        final String gameId = UserApp.getGameId();
        final String countryCode = getOsCountryCode();

        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistApi.queryRank(gameId, countryCode, new IRanklistCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryRank-onFail code:" + errCode + ",msg:" + errMsg);
                        int result = -1;
                        try {
                            result = Integer.valueOf(errCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdEventTracker.reportRankQueryResult(result, errMsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryRank---onSuccess:" + data);
                        AdEventTracker.reportRankQueryResult(0, data);

                    }
                });
            }
        });
    }

    /**
     * 查询排行榜
     */
    public static void ranklistQueryRankList(String userId, String sortProp, int direction, int pageNum, int pageSize, String sortType) {
        // The log labels here are shifted relative to the arguments. Rely on the order of the
        // parameters, not on the labels.
        SdkLog.debugWithTag(TAG, "ranklistQueryRankList---userId:" + userId + ",customName:" + sortProp + ",rank:" + direction + ",size:" + pageNum + ",timeSection:" + pageSize + ",rankPropertyName:" + sortType);

        final String gameId = UserApp.getGameId();
        final String countryCode = getOsCountryCode();

        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistApi.queryRankList(gameId, userId, sortProp, direction, pageNum, pageSize, sortType, countryCode, new IRanklistCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryRankList-onFail code:" + errCode + ",msg:" + errMsg);
                        int result = -1;
                        try {
                            result = Integer.valueOf(errCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdEventTracker.reportRankListResult(result, errMsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryRankList---onSuccess:" + data);
                        AdEventTracker.reportRankListResult(0, data);

                    }
                });
            }
        });
    }

    /**
     * 查询用户排行榜数据
     */
    public static void ranklistQueryUserRankList(String userId, String sortProp, int userRankLength, String rankPropertyKey) {
        SdkLog.debugWithTag(TAG, "ranklistQueryUserRankList---userId:" + userId + ",customName:" + sortProp + ",timeSection:" + userRankLength + ",rankPropertyName:" + rankPropertyKey);

        final String gameId = UserApp.getGameId();
        final String countryCode = getOsCountryCode();

        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistApi.queryUserRankList(gameId, userId, sortProp, userRankLength, rankPropertyKey, countryCode, new IRanklistCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryUserRankList-onFail code:" + errCode + ",msg:" + errMsg);
                        int result = -1;
                        try {
                            result = Integer.valueOf(errCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdEventTracker.reportUserRankListResult(result, errMsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "ranklistQueryUserRankList---onSuccess:" + data);
                        AdEventTracker.reportUserRankListResult(0, data);

                    }
                });
            }
        });
    }

    /**
     * 获取信息流大图广告是否需要实时请求、实时展示
     */
    public static boolean realTimeShowBigAds() {
        SdkLog.debugWithTag(TAG, "realTimeShowBigAds");
        boolean isHWPPS = isHWPPS();
        boolean RealTimeShowBigAds = ConstantsLookup.getAdsBoolean("RealTimeShowBigAds", false);
        if (isHWPPS && RealTimeShowBigAds) {
            UserApp.LogD(TAG, "规则判断，当前信息流大图需要：实时请求，实时展示");
            return true;
        }
        return false;
    }

    /**
     * Registers one callback that forwards connection state, messages and file URLs from the watch
     * to the game. The state value is passed through without being interpreted.
     */
    public static void receiveMessageFromWatch() {
        WatchHelper.getInstance().receiveMessageFromWatch(new ReceiveDataFromWatchCallBack() {
            @Override
            public void onConnect(int state) {
                AdEventTracker.onWatchConnect(state);
            }

            @Override
            public void onMessage(String message) {
                AdEventTracker.onWatchMessage(message);
            }

            @Override
            public void onFile(String fileUrl) {
                AdEventTracker.onWatchFile(fileUrl);
            }
        });
    }

    /**
     * Unlike the rank list methods, the redeem methods cast the host view to MainGameAct without a
     * null or finishing check. A missing or different host view throws on the calling thread.
     */
    public static void redeemGetAllInfoStatic() {
        SdkLog.debugWithTag(TAG, "redeemGetAllInfoStatic");
        ((MainGameAct) GameActivityHelper.getInstance().getHostView()).getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemApi.getAllInfo(new RedeemCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "redeemGetAllInfoStatic---onFail---code:" + errCode + ",msg:" + errMsg);
                        // Redeem failures forward the server's error code as a string. Success
                        // always sends "1", so a server failure code of "1" would look like
                        // success to the game.
                        AdEventTracker.reportRedeemAllInfo(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "redeemGetAllInfoStatic---onSuccess---data:" + data);
                        AdEventTracker.reportRedeemAllInfo("1", data);
                    }
                });
            }
        });
    }

    /**
     * The gameId argument is passed in by the caller. The rank list methods instead read it from
     * UserApp.
     */
    public static void redeemGetCodeStatic(String gameId) {
        SdkLog.debugWithTag(TAG, "redeemGetCodeStatic");
        ((MainGameAct) GameActivityHelper.getInstance().getHostView()).getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemApi.getCode(gameId, new RedeemCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "redeemGetCodeStatic---onFail---code:" + errCode + ",msg:" + errMsg);
                        AdEventTracker.reportRedeemCode(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "redeemGetCodeStatic---onSuccess---data:" + data);
                        AdEventTracker.reportRedeemCode("1", data);

                    }
                });
            }
        });
    }

    /**
     * The result is reported through reportRedeemOffCode, with "1" on success.
     */
    public static void redeemOffCodeStatic(String gameId, String code) {
        SdkLog.debugWithTag(TAG, "redeemOffCodeStatic---code:" + code);
        ((MainGameAct) GameActivityHelper.getInstance().getHostView()).getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemApi.offCode(gameId, code, new RedeemCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "redeemOffCodeStatic---onFail---code:" + errCode + ",msg:" + errMsg);
                        AdEventTracker.reportRedeemOffCode(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "redeemOffCodeStatic---onSuccess---data:" + data);
                        AdEventTracker.reportRedeemOffCode("1", data);
                    }
                });
            }
        });
    }

    /**
     * This checks a code without a game id. The result goes to reportRedeemVerifyCode, with "1" on
     * success.
     */
    public static void redeemVerifyCodeStatic(String code) {
        SdkLog.debugWithTag(TAG, "redeemVerifyCodeStatic---code:" + code);
        ((MainGameAct) GameActivityHelper.getInstance().getHostView()).getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemApi.verifyCode(code, new RedeemCallback() {
                    @Override
                    public void onFail(String errCode, String errMsg) {
                        SdkLog.debugWithTag(TAG, "redeemVerifyCodeStatic---onFail---code:" + errCode + ",msg:" + errMsg);
                        AdEventTracker.reportRedeemVerifyCode(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(String data) {
                        SdkLog.debugWithTag(TAG, "redeemVerifyCodeStatic---onSuccess---data:" + data);
                        AdEventTracker.reportRedeemVerifyCode("1", data);
                    }
                });
            }
        });
    }

    public static void refundProductFinishStatic(final String orderNo) {
        SdkLog.debugWithTag(TAG, "refundProductFinishStatic---orderNO:" + orderNo);
        PayManagerTemplate.refundProductFinishStatic(orderNo);
    }

    /**
     * The log text says "showAds" even though this removes a widget, so search logs by the index
     * rather than by the text.
     */
    public static void removeAdsWidget(int nIndex) {
        UserApp.LogD(TAG, "showAds index = " + nIndex);
        C2dxAdsViewHelper.removeAdsWidget(nIndex);
    }

    public static void removeAdsWidgetStatic(int nIndex) {
        SdkLog.debugWithTag(TAG, "removeAdsWidgetStatic index = " + nIndex);
        C2dxAdsViewHelper.removeAdsWidgetStatic(nIndex);
    }

    public static void removeNewIconAndStreamerAdsStatic(String scene, int viewType) {
        UserApp.LogD(TAG, "removeNewIconAndStreamerAdsStatic,移除广告 adKey:" + scene + " index：" + viewType);
        FeedNativeBridge.getInstance().removeNewIconAndStreamerAds(scene, viewType);
    }

    public static void reportException(int exceptionType, String lowPart, String highPart, String line, boolean forceCrash) {
        SdkLog.debugWithTag(TAG, "reportException---call");
        BuglyFacade.reportException(exceptionType, lowPart, highPart, line, forceCrash);
    }

    /**
     * The permission check runs on the UI thread of the MainGameAct host. The boolean result is
     * returned to the game asynchronously through reportAlbumPermission, not returned from this
     * method. The cast throws if the host view is not a MainGameAct.
     */
    public static void requestAlbumPermissionStatic() {
        SdkLog.debugWithTag(TAG, "requestAlbumPermissionStatic");

        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
        mainAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainAct.checkCameraAlbumPermission(new ResultListener() {
                    @Override
                    public void onResult(boolean success) {
                        UserApp.LogD(TAG, "相册权限检查:" + success);
                        AdEventTracker.reportAlbumPermission(success);
                    }
                });
            }

        });

    }
}
