/*
 * Sends the user from an ad click to an app store page for the advertised package. The public
 * goToMarket(Context, HashMap) reads the click parameters and builds a view intent. When
 * AppUtils.isAmazonChannel is true, it opens that channel's store with the given url, reports an
 * attribution event and schedules one delayed retry if the package is not installed. Otherwise it
 * opens com.android.vending with a referrer query, tries the embedded overlay flow first and falls
 * back to a plain market link. Plain launches go through the private goToMarket(Context, Intent);
 * one lazily created singleton holds the main-thread Handler and the shared retry task.
 */
package com.renralin.advanta.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.utils.DevicesUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

import analytics.BuglyFacade;

import app.util3.AppHelper;
import app.util3.VersionTracker;
import app.util3.AnalyticsEvents;

import ad.dau.DauAdzManager;

import ads.AppUtils;
import ads.LogUtil;

import app.route.InstallReferrerBridge;

public class AdvantaAdsHelper {

    private final String TAG = "AdvantaAdsHelper ";

    private static volatile AdvantaAdsHelper mInstance;

    private AdvantaAdsHelper() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 上报广告跳转状态事件
     */
    private void adsOnNewEvent(String status, boolean embeddedDownload) {
        // Returns early on the store channel or when the status is empty; otherwise it logs
        // ads_sdk_test with the status and an inline-install flag of "1" or "0".
        if (AppUtils.isAmazonChannel() || TextUtils.isEmpty(status)) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("status", status);
        hashMap.put("utm_source_inline_install", embeddedDownload ? "1" : "0");
        AnalyticsEvents.logEventWithParams("ads_sdk_test", hashMap, 1, 4);
        log(" adsOnNewEvent uri " + status + " canOnlineInstall " + embeddedDownload);
    }

    private String getGoogleJumpUrl(boolean embeddedDownload, String params) {
        String prefix = embeddedDownload ? "https://play.google.com/d" : "market://details";
        return prefix + params;
    }

    public static AdvantaAdsHelper getInstance() {
        // Double-checked locking; the volatile field makes the new instance visible to other
        // threads once it is assigned.
        if (mInstance == null) {
            synchronized (AdvantaAdsHelper.class) {
                if (mInstance == null) {
                    mInstance = new AdvantaAdsHelper();
                }
            }
        }
        return mInstance;
    }


    /**
     * 60 * 1000L = 60000 ms before the second store launch.
     */
    private long delayGoToAmazonTime = 60 * 1000L;

    /**
     * One shared task for all clicks: each new click cancels any pending run before setting new
     * data, so only the latest click is retried.
     */
    private final AmazonJumpTask amazonSecondaryDropDonTask = new AmazonJumpTask();

    private Handler handler;

    public class AmazonJumpTask implements Runnable {

        private Context context;

        private Intent intent;

        private String downPackageName;

        @Override
        public void run() {
            // The second jump only happens if the package is still not installed when the task runs.
            if (!AppHelper.isPackageInstalled(downPackageName)) {
                goToMarket(context, intent);
            } else {
                log("应用程序已经安装");
            }
            // The context is dropped after each run so the task no longer holds it; the intent and
            // package name stay until the next setJumpData.
            context = null;
        }

        public void setJumpData(Context context, Intent intent, String downPackageName) {
            this.context = context;
            this.intent = intent;
            this.downPackageName = downPackageName;
        }
    }

    /**
     * 点击 跳转 market
     */
    public void goToMarket(Context context, final HashMap<String, String> allParams) {
        String downPackageName = allParams.get("downPackageName");
        String advantaAdId = allParams.get("advantaAdId");
        String videoMaterialId = allParams.get("videoMaterialId");
        String url = allParams.get("url");
        // Only the exact string "1" turns on embedded download; a missing or other value means
        // false. ens defaults to "1" when it is missing or empty.
        boolean embeddedDownload = TextUtils.equals(allParams.get("embeddedDownload"), "1"); //是否嵌入下载 0 否 1 是
        String ens = TextUtils.isEmpty(allParams.get("ens")) ? "1" : allParams.get("ens");
        log(" embeddedDownload " + embeddedDownload + " downPackageName " + downPackageName + " videoMaterialId " + videoMaterialId + " url：" + url);
        // Without a url nothing is launched, even on the store branch, which rebuilds url from the
        // package name.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Format is videoMaterialId|appId|advantaAdId, e.g. "v1|app|a9"; a missing value is
            // concatenated as "null".
            String aid = videoMaterialId + "|" + DauAdzManager.getInstance().appId + "|" + advantaAdId;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (AppUtils.isAmazonChannel()) {
                intent.setPackage("com.amazon.venezia");
                intent.setData(Uri.parse(url));

                HashMap<String, Object> params = new HashMap<>();
                params.put("pid", "amazon_int");
                params.put("aid", aid);
                params.put("pkg", downPackageName);
                params.put("ens", ens);
                params.put("click_device_id", DevicesUtils.getDeviceId());
                // The attribution event is sent before the store is opened.
                InstallReferrerBridge.getInstance().onEvent(context, 1, params);

                goToMarket(context, intent);
                // Checked right after launching: if the package is not installed yet, the retry is
                // scheduled, replacing any pending one from an earlier click.
                if (!AppHelper.isPackageInstalled(downPackageName)) {
                    // 二级下拉
                    log("未下载应用：60s后再次尝试下拉");
                    handler.removeCallbacks(amazonSecondaryDropDonTask);
                    amazonSecondaryDropDonTask.setJumpData(context, intent, downPackageName);
                    handler.postDelayed(amazonSecondaryDropDonTask, delayGoToAmazonTime);
                } else {
                    log("应用程序已经安装");
                }
            } else {
                intent.setPackage("com.android.vending");
                // The referrer is URL-encoded (%3D for =, %26 for &) so it stays a single query
                // parameter; the trailing inline-install flag is appended below as "0" or "1".
                String parameterPrefix = "?id=" + downPackageName + "&referrer=utm_source%3D" + aid + "%26utm_source_package%3D" + AppHelper.getPackageName(context)
                        + "%26utm_source_package_version%3D" + VersionTracker.getInstance().getVersionNameOrg(context)
                        + "%26utm_source_device_id%3D" + DevicesUtils.getDeviceId()
                        + "%26ens%3D" + ens + "%26utm_source_inline_install%3D";
                url = parameterPrefix + "0";
                intent.setData(Uri.parse(getGoogleJumpUrl(embeddedDownload, url)));
                if (embeddedDownload) {
                    //  判断是否支持内嵌入引流
                    intent.putExtra("overlay", true);
                    intent.putExtra("callerId", AppHelper.getPackageName(context));
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        intent.setData(Uri.parse(getGoogleJumpUrl(false, url)));
                        embeddedDownload = false;
                        log(" 当前设备环境不支持嵌入式跳转，更改跳转方式为默认跳转方式 ");
                    } else {
                        //当前设备支持嵌入式引流
                        url = parameterPrefix + "1";
                        intent.setData(Uri.parse(getGoogleJumpUrl(embeddedDownload, url)));
                    }
                }
                if (embeddedDownload) {
                    goToMarketEmbeddedDownload(context, intent, parameterPrefix);
                } else {
                    goToMarket(context, intent);
                }
            }
            log("api ads go to market url：" + url + " embeddedDownload " + embeddedDownload);

        } catch (final Exception e) {
            // Any exception is reported and logged, and no launch happens after it.
            BuglyFacade.postCatchedException(new Throwable("goToMarket error " + e));
            log(" goToMarket error " + e);
        }
    }

    private void goToMarketEmbeddedDownload(Context context, Intent intent, String parameterPrefix) {
        if (intent == null || context == null) {
            return;
        }
        if (context instanceof Activity) {
            try {
                log("goToMarketEmbeddedDownload（内嵌入方式） ");
                safedkStartActivityForResult((Activity) context, intent, 0);
            } catch (Exception ex1) {
                log("goToMarketEmbeddedDownload 跳转失败 fail 更改至默认跳转方式 ");
                String url = parameterPrefix + "0";
                intent.setData(Uri.parse(getGoogleJumpUrl(false, url)));
                goToMarket(context, intent);
            }
        } else {
            log("goToMarketEmbeddedDownload 跳转失败 fail not activity 更改至默认跳转方式 ");
            String url = parameterPrefix + "0";
            intent.setData(Uri.parse(getGoogleJumpUrl(false, url)));
            goToMarket(context, intent);
        }
    }

    private void goToMarket(Context context, Intent intent) {
        if (context != null && intent != null) {
            try {
                // Removing the overlay extras keeps fallback launches from carrying embedded-flow
                // extras; a failed launch is only logged.
                intent.removeExtra("overlay");
                intent.removeExtra("callerId");
                safedkStartActivity(context, intent);
            } catch (Exception e) {
                log("goToMarket e 跳转失败 " + e.getMessage());
            }
        }
    }

    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // The log line is written before the null check, so a null intent is still logged but
        // launches nothing.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }
}
