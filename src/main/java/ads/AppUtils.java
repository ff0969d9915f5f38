/*
 * Static helpers for the ads code. They check device and install conditions (store overlay
 * support, channel, network class, memory, first launch day), read and write ad settings in a
 * private preferences file, map platform ids, and wrap string encoding. Three values are worked
 * out lazily and kept in static fields for the life of the process: the channel string, the
 * launch-day count and online parameters per key. The channel feeds isAmazonChannel, which in turn
 * blocks canOnlineInstall, and getRealPlatId feeds both banner id checks. Several methods read the
 * application from AppHelper and return a default when it is missing.
 */
package ads;

import resource.util.ResourceHelper;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;

import app.config.AppHelper;
import app.route.InstallReferrerBridge;
import app.util3.ChannelUtil;
import app.util3.CryptoUtil;
import app.util3.LaunchDayTracker;

import java.net.URLEncoder;
import java.util.HashMap;

public class AppUtils {
    /**
     * Holds -1 until isNewUser first reads the launch-day count; after that the value is reused
     * for the rest of the process.
     */
    private static volatile int launcherDays = -1;
    /**
     * Keeps the first value fetched for each key, including a null one, because containsKey is
     * true once the key is put; later online config changes are not seen until the process
     * restarts.
     */
    private static volatile HashMap<String, String> onlineParamsCache = new HashMap<>();

    private static void log(String msg) {
    }

    /**
     * Returns true only for an Activity context, a non-empty package name and a channel other than
     * google_amazon, and only if the Play Store package can resolve the overlay view intent; it
     * checks resolution and never starts the intent.
     */
    public static boolean canOnlineInstall(Context context, String pname) {
        if (AppUtils.isAmazonChannel()) return false;
        if (!(context instanceof Activity)) return false;
        if (TextUtils.isEmpty(pname)) return false;
        boolean result = false;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setPackage("com.android.vending");
        i.putExtra("overlay", true);
        i.putExtra("callerId", app.util3.AppHelper.getPackageName(context));
        i.setData(Uri.parse("https://play.google.com/d?id=" + pname));
        // resolveActivity gives null when the store app is absent or cannot handle the URI, and
        // that yields false.
        ComponentName componentName = i.resolveActivity(context.getPackageManager());
        result = componentName != null;
        return result;
    }

    /**
     * The drawable is found by name through ResourceHelper; a missing application, or a lookup or
     * load that throws, gives null.
     */
    public static Drawable getAdsCloseButton() {
        Context app = AppHelper.getApplication();
        if (app == null) {
            return null;
        }
        try {
            Drawable protectedDrawable = ResourcesCompat.getDrawable(app.getResources(), ResourceHelper.getIdByName("drawable", "ic_ad_close"), null);
            return protectedDrawable;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reverses getBase64Encode: the input goes through AppHelper.reverse, is base64-decoded and is
     * read as UTF-8; any step that throws gives null.
     */
    public static String getBase64Decode(String encoded) {
        try {
            byte[] result = CryptoUtil.base64Decode(app.util3.AppHelper.reverse(encoded));
            return new String(result, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Base64-encodes the UTF-8 bytes and then passes the result through AppHelper.reverse, so its
     * output is what getBase64Decode expects as input; a null text throws inside the try and gives
     * null.
     */
    public static String getBase64Encode(String text) {
        try {
            byte[] arr = text.getBytes("UTF-8");
            return app.util3.AppHelper.reverse(CryptoUtil.base64Encode(arr));
        } catch (Exception e) {
            return null;
        }
    }

    private static String channel = "";
    /**
     * The volatile flag is written after channel, so a thread that sees it true also sees the
     * stored channel.
     */
    private static volatile boolean isGetChannel = false;

    public static boolean isAmazonChannel() {
        // A substring match on the cached channel, so any channel containing google_amazon counts.
        if (!TextUtils.isEmpty(AppUtils.getChannel()) && AppUtils.getChannel().contains("google_amazon")) {
            return true;
        }
        return false;
    }

    public static boolean isVideoPromotionPosition(String position) {
        if (TextUtils.isEmpty(position)) {
            return false;
        }
        // Case-insensitive substring test, e.g. "reward_video_2" gives true and an empty or null
        // position gives false.
        return position.toUpperCase().contains("VIDEO");
    }

    /**
     * 获取渠道号
     */
    public static String getChannel() {
        if (!isGetChannel) {
            channel = ChannelUtil.getInstance().getUmengChannel();
            isGetChannel = true;
        }
        return channel;
    }

    // 0 = no network or unknown, 1 = wifi, 2..5 = mobile 2G..5G
    public static int getConnectionType() {
        int result = 0;
        // Throws if the application is not yet available, since there is no null check here.
        ConnectivityManager cm = (ConnectivityManager) AppHelper.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return result;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            result = 1;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            TelephonyManager telephonyManager = ((TelephonyManager) AppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
            // LTE and EVDO_0 count only when not roaming. A roaming LTE or EVDO_0 link matches no
            // later branch and stays 0, as do subtypes not listed here and non-wifi, non-mobile
            // networks.
            if (subType == TelephonyManager.NETWORK_TYPE_NR) {
                result = 5;
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                result = 4;
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
                result = 3;
            } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE
                    || (subType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming())) {

                result = 2;
            }
        }
        return result;

    }

    public static long getDevMemory() {
        // Integer division by 1048576 turns a byte total into whole mebibytes, e.g. 3221225472
        // gives 3072.
        long ram = DevicesUtils.getTotalMemory(UserApp.curApp()) / 1048576L;
        return ram;
    }

    public static String getOnlineParamsFormLaunch(String key) {
        if (onlineParamsCache.containsKey(key)) {
            return onlineParamsCache.get(key);
        } else {
            String value = CommonConfig.getOnlineConfigParams(key);
            onlineParamsCache.put(key, value);
            return value;
        }
    }

    /**
     * Ids above 10000 lose their last two digits through integer division, e.g. 10812 gives 108,
     * while 10000 itself and smaller ids are returned unchanged.
     */
    public static int getRealPlatId(int newPlatId) {
        int result = newPlatId;
        if (result > 10000) {
            result /= 100;
        }
        return result;
    }

    /**
     * Uses the same preferences file as setSpFloat, so values written there are read back here.
     */
    public static float getSpFloat(String key, float def) {
        if (AppHelper.getApplication() == null) {
            // Returns def when the application is not yet available.
            return def;
        }
        return AppHelper.getApplication().getSharedPreferences("AD_CONFIG_NEW_SP_FILE_NAME",
                Context.MODE_PRIVATE).getFloat(key, def);
    }

    /**
     * Reads the IAB TCF purpose consents string from the default preferences; an absent key gives
     * "", and a stored non-string value makes getString throw, which is caught and also gives "".
     */
    public static String getUmpResult() {
        String result = "";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppHelper.getApplication());
        try {
            result = sp.getString("IABTCF_PurposeConsents", "");
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isAdmobBannerRealPlatId(int newPlatId) {
        return getRealPlatId(newPlatId) == 108;
    }

    public static boolean isApiAdsPlatId(int newPlatId) {
        // Applies the same last-two-digits reduction as getRealPlatId before comparing with the
        // two accepted ids.
        int realPlatId = newPlatId;
        if (realPlatId > 10000) {
            realPlatId /= 100;
        }
        if (realPlatId == 528
                || realPlatId == 521) {
            return true;
        }
        return false;
    }

    public static boolean isMaxBannerRealPlatId(int newPlatId) {
        if (getRealPlatId(newPlatId) == 760
                || getRealPlatId(newPlatId) == 859) {
            return true;
        }
        return false;
    }

    /**
     * True only when the tracker reports exactly one launch day; the count is read once and cached
     * in launcherDays.
     */
    public static boolean isNewUser() {
        if (launcherDays == -1) {
            launcherDays = LaunchDayTracker.getInstance().getLaunchDays(UserApp.curApp());
        }
        boolean result = launcherDays == 1;
        return result;
    }

    /**
     * Adds the two utm entries to the caller's map only when the application exists and the
     * referrer utm source is non-empty; otherwise the map is left untouched.
     */
    public static void putApiSourceMessage(final HashMap<String, Object> map) {
        if (AppHelper.getApplication() == null) {
            return;
        }
        String utmSource = InstallReferrerBridge.getInstance().getUtmSource();
        if (TextUtils.isEmpty(utmSource)) {
            return;
        }
        String apiType = "api_ad_campaign";
        if (!TextUtils.isEmpty(utmSource)) {
            // Four or more pipe-separated fields select advanta_ad_campaign, e.g. "a|b|c|d".
            // String.split drops trailing empty fields, so "a|b|c|" gives three parts and stays
            // api_ad_campaign.
            final String[] split = utmSource.split("\\|");
            if (split.length >= 4) {
                apiType = "advanta_ad_campaign";
            }
        }
        map.put("apiUtmSource", utmSource);
        map.put("utmSourceType", apiType);
    }

    public static void setSpFloat(String key, float value) {
        if (AppHelper.getApplication() == null) {
            return;
        }
        AppHelper.getApplication().getSharedPreferences("AD_CONFIG_NEW_SP_FILE_NAME",
                Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    /**
     * Returns "" for null, empty text or any encoding failure; otherwise it applies form URL
     * encoding, e.g. "a b&c" becomes "a+b%26c".
     */
    public static String toURLEncoded(String text) {
        if (text == null || text.equals("")) {
            return "";
        }
        try {
            String utf8Text = new String(text.getBytes(), "UTF-8");
            return URLEncoder.encode(utf8Text, "UTF-8");
        } catch (Exception ignored) {
        }
        return "";
    }

}
