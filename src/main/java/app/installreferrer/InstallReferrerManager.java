/*
 * Fetches the Google Play install referrer once per install, parses its query-style string into
 * key/value pairs, and reports them as an analytics event and a user property while saving an ad
 * media-source id. initInstallReferrer runs on a background task and connects the client held in a
 * field. On success it moves to the main thread, where readReferrerDetails reads, parses, saves
 * and reports the data; the work is then marked done in shared preferences and the client is
 * closed. That saved flag stops later calls from repeating the work, and getAdsUtmSource reads the
 * saved id back through an in-memory cache.
 */
package app.installreferrer;

import app.config.AppHelper;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.installreferrer.InstallReferrerProvider;

import java.util.HashMap;
import java.util.Map;

import analytics.StatisticHelper;
import analytics.NDStatisticHelper;

import app.util3.AppInstallInfo;
import app.util3.MainThreadRunner;
import app.util3.SdkLog;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

public class InstallReferrerManager implements InstallReferrerProvider {
    /**
     * Set when initInstallReferrer gets past its checks, and read later by the connection
     * callbacks, readReferrerDetails and closeClient; it stays null if no connection was
     * attempted.
     */
    private InstallReferrerClient client;
    /**
     * In-memory copy of the saved media-source id: null until it is loaded from preferences or set
     * by saveMediaSource, and an empty string when nothing was saved.
     */
    private String adsMediaSourceId;

    @Override
    public String getAdsUtmSource() {
        // Without an application context nothing can be read, so an empty string is returned and
        // the cache stays unloaded for a later call.
        if (AppHelper.getApplication() == null) {
            return "";
        }
        if (adsMediaSourceId == null) {
            adsMediaSourceId = SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(),"ADS_MEDIA_SOURCE_ID","");
        }
        return adsMediaSourceId;
    }
    /**
     * Splits a query-style string on '&' and each piece on '=', keeping only pieces with exactly
     * one '='; values are not URL-decoded. For example
     * "utm_source=a|b|c&utm_medium=cpc&flag&k=v=w" gives utm_source=a|b|c and utm_medium=cpc, and
     * drops flag and k=v=w. Empty or null input gives an empty map, and a later duplicate key
     * overwrites an earlier one.
     */
    private Map<String, String> parseReferrer(String adRrefer) {
        Map<String, String> referData = new HashMap<>();
        if (!TextUtils.isEmpty(adRrefer)) {
            try {
                String[] kvArray = adRrefer.split("&");
                for (String kw : kvArray) {
                    String[] kArray = kw.split("=");
                    if (kArray.length == 2) {
                        referData.put(kArray[0], kArray[1]);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return referData;
    }
    private void saveMediaSource(Map<String, String> referData) {
        String utm_source = referData.get("utm_source");
        String utm_source_package = referData.get("utm_source_package");
        // The id is saved only when both utm_source and utm_source_package are non-empty;
        // otherwise any earlier value is left as it is.
        if (!TextUtils.isEmpty(utm_source) && !TextUtils.isEmpty(utm_source_package)) {
            if (AppHelper.getApplication() != null) {
                // Only utm_source is kept, with a trailing '|', so "abc" is stored as "abc|". The
                // field is updated as well, so getAdsUtmSource sees the new value without
                // reloading.
                String mediaSourceId = utm_source + "|";
                adsMediaSourceId = mediaSourceId;
                SharedPreferencesUtil.getInstance().setString(AppHelper.getApplication(),"ADS_MEDIA_SOURCE_ID", mediaSourceId);
            }
        }
    }
    /**
     * Builds the event parameters: known referrer keys are copied under prefixed names only when
     * they are present, while the raw URL, the timestamps, the install version and the instant
     * flag are always added.
     */
    private void reportReferrer(String referrerUrl, long referrerClickTime, long appInstallTime, long referrerClickServerTime, long installBeginServerTime, String installVersion, boolean instantExperienceLaunched, Map<String, String> referData) {
        HashMap<String, Object> params = new HashMap<>();
        // utm_source
        if (referData.containsKey("utm_source")) {
            params.put("google_utm_source", referData.get("utm_source"));
        }
        String utmSource = referData.get("utm_source");
        if (!TextUtils.isEmpty(utmSource)) {
            // The pipe is escaped because split takes a regex, and a bare '|' would split between
            // every character. "a|b|c" gives three parts and marks the campaign type; "a|b" does
            // not.
            String[] split = utmSource.split("\\|");
            if (split.length >= 3) {
                params.put("utm_source_type", "advanta_ad_campaign");
            }
        }
        // utm_medium
        if (referData.containsKey("utm_medium")) {
            params.put("google_utm_medium", referData.get("utm_medium"));
        }
        // utm_term
        if (referData.containsKey("utm_term")) {
            params.put("google_utm_term", referData.get("utm_term"));
        }
        // utm_content
        if (referData.containsKey("utm_content")) {
            params.put("google_utm_content", referData.get("utm_content"));
        }
        // utm_campaign
        if (referData.containsKey("utm_campaign")) {
            params.put("google_utm_campaign", referData.get("utm_campaign"));
        }
        // gclid
        if (referData.containsKey("gclid")) {
            params.put("google_gclid", referData.get("gclid"));
        }
        // utm_source_package
        if (referData.containsKey("utm_source_package")) {
            params.put("google_utm_source_package", referData.get("utm_source_package"));
        }
        // utm_source_package_version
        if (referData.containsKey("utm_source_package_version")) {
            params.put("google_utm_source_package_version", referData.get("utm_source_package_version"));
        }
        // utm_source_device_id
        if (referData.containsKey("utm_source_device_id")) {
            // A key that is present but has a null or empty value is sent as an empty string.
            params.put("utm_source_device_id", TextUtils.isEmpty(referData.get("utm_source_device_id")) ? "" : referData.get("utm_source_device_id"));
        }
        // utm_source_inline_install
        if (referData.containsKey("utm_source_inline_install")) {
            params.put("utm_source_inline_install", TextUtils.isEmpty(referData.get("utm_source_inline_install")) ? "" : referData.get("utm_source_inline_install"));
        }

        // ens
        if (referData.containsKey("ens")) {
            String ens = referData.get("ens");
            // Unlike the other keys, ens is dropped when its value is empty.
            if (!TextUtils.isEmpty(ens)) {
                params.put("ens", ens);
            }
        }

        params.put("google_referrer_url", referrerUrl);
        params.put("google_app_install_time", appInstallTime);
        params.put("google_install_version", installVersion);
        params.put("google_referrer_click_time", referrerClickTime);
        params.put("google_referrer_click_server_time", referrerClickServerTime);
        params.put("google_install_begin_server_time", installBeginServerTime);
        params.put("google_instant_experience_launched", instantExperienceLaunched);
        StatisticHelper.trackEventSync("google_install_referrer", params,1);
    }

    @Override
    public void onEvent(Context context, int event,HashMap<String, Object> params) {

    }

    @Override
    public void initInstallReferrer() {
        TaskExecutor.executeRequest(new NamedTask("google_install_referrer") {
            @Override
            public void execute() {
                boolean hasInstallSource = SharedPreferencesUtil.getInstance().getBoolean("install_referrer_result", false);
                if (hasInstallSource) {
                    SdkLog.debugWithTag("GoogleInstallReferrerManager", "已获取安装来源！");
                    return;
                }
                if(!AppInstallInfo.getInstance().isInstallIdMatched(UserApp.curApp())){
                    SdkLog.debugWithTag("GoogleInstallReferrerManager", "非安装版本，不统计归因来源！");
                    return;
                }
                SdkLog.debugWithTag("GoogleInstallReferrerManager", "开始连接InstallReferrer");
                client = InstallReferrerClient.newBuilder(UserApp.curApp()).build();
                client.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        SdkLog.debugWithTag("GoogleInstallReferrerManager", "Connect result：" + responseCode);
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // On OK, the read, the done flag and the close run in that order
                                // on the main thread; the close must come last because
                                // getInstallReferrer needs a live connection.
                                MainThreadRunner.runOnMainThread(new NamedTask("initInstallReferrer") {
                                    @Override
                                    public void execute() {
                                        readReferrerDetails();
                                        // readReferrerDetails catches its own exceptions, so this
                                        // flag is set after any OK connection even if reading or
                                        // reporting failed, and no retry follows.
                                        SharedPreferencesUtil.getInstance().setBoolean("install_referrer_result", true);
                                        closeClient();
                                    }
                                });

                                break;
                            // Non-OK responses log and close the client, and the done
                            // flag stays unset.
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                SdkLog.debugWithTag("GoogleInstallReferrerManager", "Connect result：" + " API not available");
                                closeClient();
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                SdkLog.debugWithTag("GoogleInstallReferrerManager", "Connect result：" + " Connection couldn't be established");
                                closeClient();
                                break;
                            default:
                                closeClient();
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        // Only logs; no reconnect is attempted.
                        SdkLog.debugWithTag("GoogleInstallReferrerManager", "referrer_service_disconnected");
                    }
                });
                SdkLog.debugWithTag("GoogleInstallReferrerManager", "连接InstallReferrer结束");
            }
        });
    }

    /**
     * Copies utm_source into an analytics user property when that key is present.
     */
    private void reportUtmSource(Map<String, String> referrer_data) {
        if (referrer_data.containsKey("utm_source")) {
            NDStatisticHelper.setUserProperty("google_utm_source", referrer_data.get("utm_source"));
        }
    }

    /**
     * Must run while the client is connected. Saving the media source, setting the user property
     * and sending the event run in that order, so an exception in any step is caught and logged
     * and the steps after it are skipped.
     */
    private void readReferrerDetails() {
        try {
            ReferrerDetails response = client.getInstallReferrer();
            String referrerUrl = response.getInstallReferrer();
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            // The install-begin timestamp is the value reported as google_app_install_time.
            long appInstallTime = response.getInstallBeginTimestampSeconds();
            long referrerClickServerTime = response.getReferrerClickTimestampServerSeconds();
            long installBeginServerTime = response.getInstallBeginTimestampServerSeconds();
            String installVersion = response.getInstallVersion();
            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
            Map<String, String> referrer_data = parseReferrer(referrerUrl);
            SdkLog.debugWithTag("GoogleInstallReferrerManager", "referrerUrl = " + referrerUrl);
            SdkLog.debugWithTag("GoogleInstallReferrerManager", "referrerData = " + referrer_data);
            SdkLog.debugWithTag("GoogleInstallReferrerManager", "installVersion = " + installVersion);
            SdkLog.debugWithTag("GoogleInstallReferrerManager", "appInstallTime = " + appInstallTime);
            SdkLog.debugWithTag("GoogleInstallReferrerManager", "referrerClickTime = " + referrerClickTime);
            SdkLog.debugWithTag("GoogleInstallReferrerManager", "referrerClickServerTime = " + referrerClickServerTime);
            SdkLog.debugWithTag("GoogleInstallReferrerManager", "installBeginServerTime = " + installBeginServerTime);
            SdkLog.debugWithTag("GoogleInstallReferrerManager", "instantExperienceLaunched = " + instantExperienceLaunched);
            saveMediaSource(referrer_data);
            reportUtmSource(referrer_data);
            reportReferrer(referrerUrl, referrerClickTime, appInstallTime, referrerClickServerTime, installBeginServerTime, installVersion, instantExperienceLaunched, referrer_data);

        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.error("GoogleInstallReferrerManager", "getInstallReferrerInfo exception " + e.getMessage());
        }
    }

    /**
     * Does nothing when no client was ever built.
     */
    private void closeClient() {
        if (client != null) {
            client.endConnection();
        }
    }
}
