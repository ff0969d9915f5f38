/*
 * Turns an ad click's parameter map into a store launch. On the Amazon channel it opens the given
 * URL in the Amazon store app, reports an install-referrer event and, if the package is still
 * absent, schedules one retry after a delay. Otherwise it builds a Play Store details URI carrying
 * referrer data and uses the inline-install overlay when the device can resolve it. A single
 * lazily created instance owns a main-looper Handler and one reusable retry Runnable, so a new
 * Amazon click cancels any pending retry before rescheduling. Launches end in the private
 * goToMarket(Context, Intent), which strips the overlay extras, or in an activity-for-result
 * launch that falls back to it when it throws.
 */
package api;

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

import ad.dau.DauAdzManager;
import ads.AppUtils;
import ads.LogUtil;
import analytics.BuglyFacade;
import app.route.InstallReferrerBridge;
import app.util3.AnalyticsEvents;
import app.util3.AppHelper;
import app.util3.VersionTracker;

/**
 * 通用 广告 辅助类
 */
public class ApiAdsHelper {

    private final String TAG = "ApiAdsHelper ";
    private volatile static ApiAdsHelper mInstance;
    private Handler handler = null;
    /**
     * Delay before the Amazon retry, in milliseconds: 60 * 1000 = 60000, which is 60 s.
     */
    private long delayGoToAmazonTime = 60 * 1000;

    /**
     * One shared Runnable whose setJumpData overwrites the stored context, intent and package, so
     * only the latest click's retry can run.
     */
    private final ApiAdsHelper.AmazonRetryTask amazonSecondaryDropDonTask;

    private ApiAdsHelper() {
        // Bound to the main looper, so the delayed retry runs on the UI thread whatever thread
        // posted it.
        handler = new Handler(Looper.getMainLooper());
        amazonSecondaryDropDonTask = new ApiAdsHelper.AmazonRetryTask();
    }

    /**
     * 统计
     *
     * @param status              统计状态值
     * @param canOnlineInstallVal 是否内嵌安装
     */
    private void adsOnNewEvent(String status, boolean canOnlineInstallVal) {
        if (!AppUtils.isAmazonChannel()) {
            if (!TextUtils.isEmpty(status)) {
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("status", status);

                String autoInstallFlag = canOnlineInstallVal ? "1" : "0";
                stringObjectHashMap.put("utm_source_inline_install", autoInstallFlag);

                AnalyticsEvents.logEventWithParams("ads_sdk_test", stringObjectHashMap, 1, 4);

                log(" adsOnNewEvent uri " + status + " canOnlineInstall " + canOnlineInstallVal);
            }
        }
    }

    private String getGoogleJumpUrl(boolean embeddedDownload, String params) {
        String eventUrl;
        if (embeddedDownload) {
            eventUrl = "https://play.google.com/d" + params;
        } else {
            eventUrl = "market://details" + params;
        }
        return eventUrl;
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static ApiAdsHelper getInstance() {
        if (mInstance == null) {
            synchronized (ApiAdsHelper.class) {
                if (mInstance == null) {
                    mInstance = new ApiAdsHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 跳转市场内嵌下载界面
     *
     * @param context 上下文
     * @param intent  跳转的intent
     * @param params  跳转后续参数拼装字段
     */
    private void goToMarketEmbeddedDownload(Context context, Intent intent, String params) {
        if (intent == null || context == null) {
            return;
        }

        if (context instanceof Activity) {
            try {
                log("goToMarketEmbeddedDownload（内嵌入方式） ");
                // Request code 0; no result handling exists in this class.
                startActivityForResultSafe((Activity) context, intent, 0);
            } catch (Exception ex) {
                log("goToMarketEmbeddedDownload 跳转失败 fail 更改至默认跳转方式 ");

                // params is the referrer string ending in "utm_source_inline_install%3D", so
                // appending "0" marks the fallback launch as non-inline in the referrer.
                intent.setData(Uri.parse(getGoogleJumpUrl(false, params + "0")));
                goToMarket(context, intent);
            }
        } else {

            log("goToMarketEmbeddedDownload 跳转失败 fail not activity 更改至默认跳转方式 ");

            intent.setData(Uri.parse(getGoogleJumpUrl(false, params + "0")));
            goToMarket(context, intent);
        }
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * 跳转到市场
     *
     * @param context context
     * @param params  跳转参数
     */
    public void goToMarket(Context context, HashMap<String, String> params) {
        // params must not be null; missing keys give null values, and an empty or null "url" skips
        // every launch, even on the Play path, which rebuilds its URI without using that value.
        String downPackageName = params.get("downPackageName");
        String materialId = params.get("videoMaterialId");
        String targetUrl = params.get("url");

        String embeddedDownloadParams = params.get("embeddedDownload");

        // Only the exact string "1" enables inline install; null or any other value means false.
        boolean embeddedDownload = TextUtils.equals(embeddedDownloadParams, "1");

        // ens defaults to "1" when absent or empty.
        String ens = TextUtils.isEmpty(params.get("ens")) ? "1" : params.get("ens");

        log(" embeddedDownload " + embeddedDownload + " downPackageName " + downPackageName +
                " videoMaterialId " + materialId + " url：" + targetUrl
        );

        if (!TextUtils.isEmpty(targetUrl)) {
            try {
                // Joins material id and app id with "|"; a missing material id becomes the text
                // "null".
                String aid = materialId + "|" + DauAdzManager.getInstance().appId;
                Intent googleIntent = new Intent(Intent.ACTION_VIEW);

                // 如果是amazon渠道跳转到amazon，并携带对应数据
                if (AppUtils.isAmazonChannel()) {
                    googleIntent.setPackage("com.amazon.venezia");
                    googleIntent.setData(Uri.parse(targetUrl));

                    // amazon渠道打点
                    HashMap<String, Object> valueMap = new HashMap<>();
                    valueMap.put("pid", "amazon_int");
                    valueMap.put("aid", aid);
                    valueMap.put("pkg", downPackageName);
                    valueMap.put("ens", ens);
                    valueMap.put("click_device_id", DevicesUtils.getDeviceId());

                    InstallReferrerBridge.getInstance().onEvent(context, 1, valueMap);
                    goToMarket(context, googleIntent);

                    // 未安装应用：60s后再次尝试跳转
                    if (!AppHelper.isPackageInstalled(downPackageName)) {
                        log("未下载应用：60s后再次尝试下拉");
                        // Removing before posting keeps at most one retry pending.
                        handler.removeCallbacks(amazonSecondaryDropDonTask);
                        amazonSecondaryDropDonTask.setJumpData(context, googleIntent, downPackageName);
                        handler.postDelayed(amazonSecondaryDropDonTask, delayGoToAmazonTime);
                    } else {
                        log("应用程序已经安装");
                    }

                } else {
                    // 如果是Google渠道跳转到Google，并携带对应数据
                    googleIntent.setPackage("com.android.vending");

                    // The inner parameters are pre-encoded (%3D for "=", %26 for "&") so the whole
                    // set stays a single value of the outer referrer parameter; the inline flag is
                    // left open for "0" or "1".
                    String referrerString =
                            "?id=" + downPackageName
                                    + "&referrer=" + "utm_source%3D" + aid
                                    + "%26utm_source_package%3D" + AppHelper.getPackageName(context)
                                    + "%26utm_source_package_version%3D" + VersionTracker.getInstance().getVersionNameOrg(context)
                                    + "%26utm_source_device_id%3D" + DevicesUtils.getDeviceId()
                                    + "%26ens%3D" + ens
                                    + "%26utm_source_inline_install%3D";

                    // Starts with flag "0"; it becomes "1" only after the overlay target resolves.
                    targetUrl = referrerString + "0";
                    googleIntent.setData(Uri.parse(getGoogleJumpUrl(embeddedDownload, targetUrl)));

                    // 用户采用内嵌入方式下载的时候
                    if (embeddedDownload) {
                        googleIntent.putExtra("overlay", true);
                        googleIntent.putExtra("callerId", AppHelper.getPackageName(context));

                        // 当前设备环境不支持内嵌入式跳转，更改跳转方式为默认跳转方式
                        if (googleIntent.resolveActivity(context.getPackageManager()) == null) {
                            googleIntent.setData(Uri.parse(getGoogleJumpUrl(false, targetUrl)));
                            embeddedDownload = false;
                            log(" 当前设备环境不支持内嵌入式跳转，更改跳转方式为默认跳转方式 ");
                        } else {
                            // Only here does the referrer report inline install as "1".
                            targetUrl = referrerString + "1";
                            googleIntent.setData(Uri.parse(getGoogleJumpUrl(embeddedDownload, targetUrl)));
                        }
                    }

                    if (embeddedDownload) {
                        // Passes the referrer without its flag so a fallback can append "0"
                        // itself.
                        goToMarketEmbeddedDownload(context, googleIntent, referrerString);
                    } else {
                        goToMarket(context, googleIntent);
                    }
                }

                // On the Play path targetUrl now holds the flagged query string, not the incoming
                // url.
                log("api ads go to market url：" + targetUrl + " embeddedDownload " + embeddedDownload);
            } catch (Exception e) {
                // Errors are reported to crash reporting and logged; the caller sees no exception.
                BuglyFacade.postCatchedException(new Throwable("goToMarket error " + e));
                log(" goToMarket error " + e);
            }
        }

    }

    private void goToMarket(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        try {
            // 清除内嵌下载参数，按默认方式跳转
            intent.removeExtra("overlay");
            intent.removeExtra("callerId");

            startActivitySafe(context, intent);

        } catch (Exception e) {
            // Covers launch failures such as ActivityNotFoundException when no installed app
            // matches the package set on the intent.
            log("goToMarket e " + "跳转失败 " + e.getMessage());
        }
    }

    /**
     * Delayed Amazon retry; setJumpData must run before it is posted, since run reads the stored
     * fields.
     */
    public class AmazonRetryTask implements Runnable {

        private Context context;
        private Intent intent;
        private String downPackageName;


        @Override
        public void run() {
            // The retry reopens the store only while the package is still not installed; otherwise
            // it just logs.
            if (!AppHelper.isPackageInstalled(downPackageName)) {
                goToMarket(context, intent);
            } else {
                log("应用程序已经安装");
            }
            // Releases the Context after the run; the intent and package stay until the next
            // setJumpData.
            context = null;
        }

        public void setJumpData(Context context, Intent intent, String packageName) {
            this.context = context;
            this.intent = intent;
            this.downPackageName = packageName;
        }
    }

    /**
     * A null intent is a silent no-op; the Logger line only records the call.
     */
    public static void startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same null-intent behaviour as startActivityForResultSafe.
     */
    public static void startActivitySafe(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
