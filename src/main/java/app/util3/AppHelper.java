/*
 * Static helpers for package and signing queries, clipboard copy, unit and screen-size conversion,
 * starting other activities, date formatting, and reading manifest and online config values.
 * Several getters keep results in static fields: metaCache per meta-data key, backupUrlCache per
 * url from the BackupUrls online parameter, and appKey and appVersionType once per process. None
 * of these caches is synchronised, so concurrent first calls may each compute and store a value.
 * logEnabled and specialMode are process-wide flags changed through their setters, and launchApp
 * also clears logEnabled. Most methods catch their own exceptions and fall back to an empty
 * string, null, false or 0.
 */
package app.util3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.common.common.R;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import ad.config.storage.AdzConfigFileManager;
import Oies.AppInfoCache;
import Oies.DateFormatUtil;
import Oies.GsonUtil;
import app.config.ConstantsLookup;
import app.config2.OnlineConfig;
import app.crypto.XorCodec;
import app.route.DeviceInfoBridge;
import app.route.QrCodeBridge;
import threadpool.NamedTask;
import threadpool.TaskExecutor;

public class AppHelper {

    /**
     * Maps a 4-bit value 0..15 to its lowercase hex character; digestHex indexes it once per
     * nibble.
     */
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Read through isLogEnabled; starts true, and setLog or launchApp can turn it off.
     */
    private static boolean logEnabled = true;

    private static boolean specialMode = false;

    /**
     * Stays null until the first getBackupUrl call. It maps an original url to its backup url, and
     * an empty value records that the url has no backup.
     */
    private static Map<String, String> backupUrlCache = null;

    /**
     * Filled lazily by getAppKey and kept once it is non-empty.
     */
    private static String appKey = null;

    /**
     * Only null triggers the lookup in getAppVersionType, so an empty string is also cached.
     */
    private static String appVersionType = null;

    /**
     * Maps a meta-data key to the string getMetaData resolved for it, including empty results.
     * Keys whose lookup threw are not stored, so they are looked up again on the next call.
     */
    public static HashMap<String,String> metaCache = new HashMap<String,String>();
    private static final String decodedConstant = XorCodec.xorDecode(new byte[]{}, new byte[]{});

    /**
     * The stored key must equal the last 32 characters of the lowercased CryptoUtils.md5Utf8
     * result for the package name. Any exception, such as a null str or a digest shorter than 32
     * characters, gives false.
     */
    public static boolean checkAppKey(Context context, String str) {
        try {
            String lowerCase = CryptoUtils.md5Utf8(getAppPackageName(context)).toLowerCase();
            SdkLog.debugSdk("realAppkey:" + lowerCase);
            return str.equals(lowerCase.substring(lowerCase.length() - 32, lowerCase.length()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns "" when the package manager does not know this package.
     */
    public static String getAppLabel(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(context), 0);
        } catch (PackageManager.NameNotFoundException unused) {
            SdkLog.debugWithTag("COM-CommonUtil", "");
        }
        if (applicationInfo == null) {
            return "";
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * Hex text of a digest of the first signing certificate. It is "" when the package is not
     * found, and null when digestHex fails.
     */
    public static String getSignatureDigest(Context context) {
        String str;
        try {
            str = digestHex(context.getPackageManager().getPackageInfo(getPackageName(context), PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Null or empty text shows the copy_empty toast on the top activity immediately. Any other
     * text is copied on the pooled task "CopyMsgThread", so the caller is not blocked.
     */
    public static void copyTextAsync(final String text) {
        final Activity topActivity = app.config.AppHelper.getTopActivity();
        if (text == null || text.length() == 0) {
            app.config.AppHelper.showToastOnUiThread(topActivity,
                    topActivity.getResources().getString(R.string.copy_empty), false);
        } else {
            TaskExecutor.run(new NamedTask("CopyMsgThread") {
                @Override
                public void execute() {
                    // the clipboard call needs a looper on this worker thread; a pooled thread may have
                    // one already. It is quit once the messages due are done, so the worker is free again.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    AppHelper.copyToClipboard(topActivity, text);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            });
        }
    }

    /**
     * Below API 11 this uses the text-only ClipboardManager. Newer versions set a plain-text clip
     * labelled "copytxt". Success and failure are both reported with an application-context toast.
     */
    public static void copyToClipboard(Context context, String text) {
        if (text == null || text.length() == 0) {
            ToastHelper.getInstance().showShort(context, context.getResources().getString(R.string.copy_empty));
            return;
        }
        try {
            if (Build.VERSION.SDK_INT < 11) {
                ((ClipboardManager) context.getSystemService("clipboard")).setText(text);
            } else {
                ((android.content.ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("copytxt", text));
            }
            app.config.AppHelper.showShortToastWithAppContext(context.getResources().getString(R.string.copy_success));
        } catch (Exception e) {
            app.config.AppHelper.showShortToastWithAppContext(context.getResources().getString(R.string.copy_fail));
            e.printStackTrace();
        }
    }

    public static void setLog(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results half up. For example, px 31 at
     * density 2.0 gives 15.5 + 0.5 = 16.
     */
    public static int pxToDp(Context context, float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Same rounding as pxToDp, but divides by scaledDensity, which includes the user's font scale.
     */
    public static int pxToSp(Context context, float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public static String reverse(String text) {
        return new StringBuilder(text).reverse().toString();
    }

    /**
     * Below API 19 getSize reports the app's usable area without system decorations; from API 19
     * getRealSize reports the full display. The width follows the current rotation.
     */
    @TargetApi(17)
    public static int getScreenWidth(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT < 19) {
            defaultDisplay.getSize(point);
        } else {
            defaultDisplay.getRealSize(point);
        }
        return point.x;
    }

    /**
     * Uses the same API split as getScreenWidth and returns the height of that size.
     */
    @TargetApi(17)
    public static int getScreenHeight(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT < 19) {
            defaultDisplay.getSize(point);
        } else {
            defaultDisplay.getRealSize(point);
        }
        return point.y;
    }

    /**
     * Walks channelNames in order. The first name contained in the channel id selects
     * adMarketPackages at the same index, so the two arrays must stay parallel. For example,
     * channelNames ["x1","x2"] and channel id "abc_x2" give adMarketPackages[1]. Returns null for
     * an empty channel id or when no name matches.
     */
    public static String getChannelMarketPackage() {
        String str;
        String channelId = app.config.AppHelper.getChannelIdText();
        if (channelId == null || channelId.isEmpty()) {
            return null;
        }
        int i = 0;
        while (true) {
            String[] strArr = app.config.AppConstants.channelNames;
            if (i >= strArr.length) {
                return null;
            }
            if (channelId.contains(strArr[i])) {
                str = app.config.AppConstants.adMarketPackages[i];
                if (MarketPackages.isOppoMarketPackage(str)) {
                    str = MarketPackages.resolveMarketPackage(str);
                }
                return str;
            }
            i++;
        }
    }

    /**
     * Non-empty input must be a JSON object; missing address, title or content keys become "".
     * Empty input opens the email app's main screen instead. Malformed JSON or a start failure is
     * caught and returns false.
     */
    public static boolean linkToMessageInfo(Context context, String mailInfo) {
        SdkLog.debugWithTag("COM-CommonUtil", "linkToMailMessageInfo");
        try {
            if (!TextUtils.isEmpty(mailInfo)) {
                JSONObject mailJson = new JSONObject(mailInfo);
                String address = mailJson.optString("address", "");
                String title = mailJson.optString("title", "");
                String content = mailJson.optString("content", "");
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{address});
                intent.putExtra("android.intent.extra.SUBJECT", title);
                intent.putExtra("android.intent.extra.TEXT", content);
                AppHelper.jumpIntent(context, intent);
            } else {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.APP_EMAIL");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppHelper.jumpIntent(context, intent);
            }
            return true;
        } catch (Exception e) {
            SdkLog.debugWithTag("COM-CommonUtil", "linkToMailMessageInfo e " + e.getMessage());
            return false;
        }
    }

    public static void jumpToAppSetting() {
        SdkLog.debugWithTag("COM-CommonUtil", "jumpToAppSetting");
        Activity topActivity = app.config.AppHelper.getTopActivity();
        Intent intent = new Intent();
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", topActivity.getPackageName(), null));
        AppHelper.jumpActivityIntent(topActivity, intent);
    }

    /**
     * This sets the time zone on the caller's formatter, so the change persists after the call.
     * Formatting errors return "".
     */
    public static String format(long j, SimpleDateFormat simpleDateFormat, TimeZone timeZone) {
        try {
            Date date = new Date(j);
            simpleDateFormat.setTimeZone(timeZone);
            return String.valueOf(simpleDateFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Both ends are inclusive. For example, min 3 and max 5 give random*3 in [0,3), plus 3 gives
     * [3,6), and truncation yields 3, 4 or 5.
     */
    public static int randomInt(int min, int max) {
        return (int) (((double) min) + (Math.random() * ((double) ((max - min) + 1))));
    }

    public static Bitmap loadBitmap(String content, int size) {
        return QrCodeBridge.create2DCode(content, size);
    }

    /**
     * Returns DateFormatUtil.daysBetween unchanged; it is not a comparator sign.
     */
    public static int compareValues(long time1, long time2) {
        return DateFormatUtil.daysBetween(time1, time2);
    }

    public static long getTimestamp() {
        return OnlineConfig.getServerTime();
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            app.config.AppHelper.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * A cache hit returns at once. Otherwise the bundle is tried as a String, then as an int above
     * 0, then as a long above 0. A key that is absent or holds 0 or a negative number ends as ""
     * and is cached that way. A missing metaData bundle throws, so nothing is cached and "" is
     * returned.
     */
    public static String getMetaData(String key) {
        String value = "";
        if (metaCache.containsKey(key)) {
            return metaCache.get(key);
        }
        try {
            ApplicationInfo appInfo = AppInfoCache.getAppInfo(app.config.AppHelper.getApplication());
            if (appInfo.metaData.getString(key) != null) {
                value = appInfo.metaData.getString(key);
            } else if (appInfo.metaData.getInt(key) > 0) {
                value = String.format(Locale.ENGLISH, "", Integer.valueOf(appInfo.metaData.getInt(key)));
            } else if (appInfo.metaData.getLong(key) > 0) {
                value = ValueConverter.toStringOrNull(appInfo.metaData.getLong(key));
            }
            metaCache.put(key, value);
        } catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The first call creates an empty map and then parses BackupUrls. Later, a cached key returns
     * its backup, or the url itself when the entry is empty. A key not in the cache triggers a
     * fresh parse that replaces the whole map. For example, BackupUrls {"a":"b"} makes "a" return
     * "b", while "c" is stored as "" and returned unchanged. When BackupUrls is empty nothing is
     * recorded, so every call reads the config again.
     */
    public static String getBackupUrl(String url) {
        app.config.AppHelper.logInfo("\u8c03\u7528\u83b7\u53d6\u5907\u7528\u57df\u540dgetBackupUrlStatic \u5165\u53c2url:" + url);
        Map<String, String> cache = backupUrlCache;
        if (cache == null) {
            backupUrlCache = new HashMap<>();
        } else if (cache.containsKey(url)) {
            // an empty cached entry means no backup url is configured
            String cached = backupUrlCache.get(url);
            if (!TextUtils.isEmpty(cached)) {
                app.config.AppHelper.logInfo("\u8c03\u7528\u83b7\u53d6\u5907\u7528\u57df\u540dgetBackupUrlStatic \u6709\u6210\u529f\u7f13\u5b58\u8fd4\u56deurl:"
                        + cached);
                return cached;
            }
            app.config.AppHelper.logInfo("\u8c03\u7528\u83b7\u53d6\u5907\u7528\u57df\u540dgetBackupUrlStatic \u6709\u7a7a\u7f13\u5b58\u8fd4\u56deurl:"
                    + url);
            return url;
        }
        try {
            String backupUrls = OnlineConfig.getString("BackupUrls");
            app.config.AppHelper.logInfo("\u8c03\u7528\u83b7\u53d6\u5907\u7528\u57df\u540dgetBackupUrlStatic BackupUrls\uff1a" + backupUrls);
            if (!TextUtils.isEmpty(backupUrls)) {
                Type type = new TypeToken<HashMap<String, String>>() {}.getType();
                backupUrlCache = GsonUtil.gson.fromJson(backupUrls, type);
                if (backupUrlCache.containsKey(url)
                        && !TextUtils.isEmpty(backupUrlCache.get(url))) {
                    String backupUrl = backupUrlCache.get(url);
                    app.config.AppHelper.logInfo("\u8c03\u7528\u83b7\u53d6\u5907\u7528\u57df\u540dgetBackupUrlStatic \u89e3\u6790\u5728\u7ebf\u53c2\u6570\u6210\u529f\u8fd4\u56deurl:"
                            + backupUrl);
                    return backupUrl;
                }
                backupUrlCache.put(url, "");
            }
        } catch (Exception e) {
            app.config.AppHelper.logInfo("\u6e38\u620f\u8c03\u7528\u83b7\u53d6\u5907\u7528\u57df\u540dgetBackupUrlStatic \u83b7\u53d6\u5728\u7ebf\u53c2\u6570\u89e3\u6790\u62a5\u9519\uff1a"
                    + e.getMessage());
            e.printStackTrace();
        }
        app.config.AppHelper.logInfo("\u8c03\u7528\u83b7\u53d6\u5907\u7528\u57df\u540dgetBackupUrlStatic \u8fd4\u56deurl:" + url);
        return url;
    }

    /**
     * Tries three sources in order: manifest DAU_APPID, then a stored string, then
     * AdzConfigFileManager.getAdzConfigAppId(Context) invoked by reflection. Each later source is
     * used only while the app id is still empty.
     */
    public static String getDauAppId() {
        String appId = getMetaData("DAU_APPID");
        if (TextUtils.isEmpty(appId)) {
            SdkLog.debug("");
            SdkLog.debug("");
            SdkLog.debug("");
            appId = app.config.AppHelper.getStoredString(XorCodec.xorDecode(new byte[]{}, new byte[]{}), "");
            if (TextUtils.isEmpty(appId)) {
                try {
                    String configFile = AdzConfigFileManager.ADZ_CONFIG_FILE;
                    appId = (String) AdzConfigFileManager.class.getMethod("getAdzConfigAppId", Context.class)
                            .invoke(null, app.config.AppHelper.getApplication());
                } catch (Exception e) {
                    // lookup failures leave the app id empty
                }
            }
        }
        return appId;
    }


    /**
     * Null or empty text returns false without applying the pattern.
     */
    public static boolean checkRegex(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        return text.matches("");
    }

    /**
     * Returns 0 unless OpenMarketReview is enabled. In that case it returns the inreview online
     * value converted to int, with 1 as the default.
     */
    public static int getReviewState(Context context) {
        if (ConstantsLookup.getAdsBoolean("OpenMarketReview", false)) {
            return ValueConverter.toIntOrDefault(OnlineConfig.getString("inreview"), 1);
        }
        return 0;
    }


    /**
     * A null intent is ignored. Exceptions from startActivity, such as ActivityNotFoundException,
     * reach the caller.
     */
    public static void jumpIntent(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Same as jumpIntent, but starts the activity from an Activity.
     */
    public static void jumpActivityIntent(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static String getDeviceIdentifier() {
        return DeviceInfoBridge.getIpAddress();
    }

    /**
     * Turns logging off before doing anything else. An unknown package shows the no_app toast and
     * returns false. Otherwise the first launcher activity of that package is started in a new
     * task. An empty query result makes it.next() throw, and the catch shows exception_exist and
     * returns false.
     */
    public static boolean launchApp(Context context,String packageName){
        setLog(false);
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastHelper.getInstance().showShortWithAppContext(context.getString(R.string.no_app));
            e.printStackTrace();
            return false;
        }
        try {
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(pi.packageName);

            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
            Iterator<ResolveInfo> it = resolveInfoList.iterator();
            ResolveInfo resolveInfo = it.next();
            if (resolveInfo != null) {
                String launcherPackage = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(launcherPackage, className);
                launchIntent.setComponent(cn);
                AppHelper.jumpIntent(context, launchIntent);
                return true;
            }
        } catch (Exception e) {
            ToastHelper.getInstance().showOnUiThread(context, context.getString(R.string.exception_exist), false);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each digest byte becomes two characters, high nibble first; for example, 0x3c becomes "3c".
     * The mask with 15 removes the sign extension that >>> gives negative bytes. charIndex
     * advances by 2 per byte, so the array fills exactly. Any failure returns null.
     */
    private static String digestHex(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(data);
            byte[] digest = messageDigest.digest();
            int length = digest.length;
            char[] hexChars = new char[(length * 2)];
            int charIndex = 0;
            for (int byteIndex = 0; byteIndex < length; byteIndex++) {
                byte b = digest[byteIndex];
                int lowCharIndex = charIndex + 1;
                hexChars[charIndex] = hexDigits[(b >>> 4) & 15];
                charIndex = lowCharIndex + 1;
                hexChars[lowCharIndex] = hexDigits[b & 15];
            }
            return new String(hexChars);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Builds a new formatter in the default locale on each call. An invalid pattern throws inside
     * the try, so the method returns "".
     */
    public static String formatTime(long time, String pattern, TimeZone timeZone) {
        try {
            Date date = new Date(time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            simpleDateFormat.setTimeZone(timeZone);
            return String.valueOf(simpleDateFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static String getDefaultTimeZone() {
        return "+8";
    }
    /**
     * A null context falls back to the application. The context is used only for this null check.
     * UnsatisfiedLinkError is an Error rather than an Exception and is caught separately, so a
     * missing library returns false instead of crashing.
     */
    public static boolean loadNativeLibrary(Context context, String libName) {
        if (context == null) {
            context = app.config.AppHelper.getApplication();
        }
        if (context == null) {
            SdkLog.error("COM-CommonUtil", "loadArmV7Library Context\u4e3a\u7a7a");
            return false;
        } else if (libName == null || libName.isEmpty()) {
            SdkLog.error("COM-CommonUtil", "loadArmV7Library libName\u4e3a\u7a7a");
            return false;
        } else {
            try {
                SdkLog.debugWithTag("COM-CommonUtil", "" + libName);
                System.loadLibrary(libName);
                return true;
            } catch (Exception | UnsatisfiedLinkError e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * On screens above 240 dpi the asset is decoded as 160 dpi scaled to 320 dpi, which doubles
     * its pixel size; otherwise the defaults apply. A missing asset shows the no_share_img toast
     * with the file name and returns null.
     */
    public static Drawable loadAssetDrawable(Context context, String fileName) {
        BitmapDrawable bitmapDrawable = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inScaled=true;
            if (context.getResources().getDisplayMetrics().densityDpi > 240) {
                options.inTargetDensity = 320;
                options.inDensity = 160;
            }
            bitmapDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(context.getAssets().open(fileName), null, options));
        } catch (IOException e) {
            e.printStackTrace();
            app.config.AppHelper.showToastOnUiThread(context, app.config.AppHelper.getApplication().getString(R.string.no_share_img) + fileName, true);
        }

        return bitmapDrawable;
    }

    /**
     * Compares the current formatted version name with LAST_USE_VERSION, which
     * VersionTracker.saveLastUseVersion writes. Before anything is saved the stored value is "",
     * so this returns true.
     */
    public static boolean isVersionChanged(Context context) {
        return !VersionTracker.getInstance().getVersionName(context).equals(SharedPreferencesUtil.getInstance().getString(context, "LAST_USE_VERSION", ""));
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static String getAppVersionType(Context context) {
        if (appVersionType == null) {
            appVersionType = ConstantsLookup.getAdsString("APP_VER_TYPE", "");
        }
        return appVersionType;
    }

    /**
     * Reads assets PublicRes/pub/build.info. It returns 0 when the file is missing, has no
     * non-empty line, or that line does not convert to a long.
     */
    public static long readBuildTime(Context context) {
        long j = 0;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getAssets().open("PublicRes/pub/build.info");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // the first non-empty line holds the build time
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.length() > 0) {
                    j = ValueConverter.toLongOrDefault(readLine, 0L);
                    break;
                }
            }
        } catch (IOException e) {
            app.config.AppHelper.logInfo("" + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return j;
    }

    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    public static String getAppPackageName(Context context) {
        return getPackageName(context);
    }

    /**
     * Returns the stored GameID, or "" when none has been stored.
     */
    public static String getGameId(Context context) {
        String gameId = SharedPreferencesUtil.getInstance().getString(context, "GameID", "");
        SdkLog.debug("" + gameId);
        return gameId;
    }

    /**
     * The str and context arguments are not used. The result is kept only when it is non-empty, so
     * an empty encryption result is computed again on the next call.
     */
    public static String getAppKey(String str, Context context) {
        if (TextUtils.isEmpty(appKey)) {
            String adsString = ConstantsLookup.getAdsString("BUILD_APP_KEY", "");
            appKey = CryptoUtils.encryptDesEde(XorCodec.xorDecode(new byte[]{}, new byte[]{}), adsString);
        }
        return appKey;
    }

    public static boolean isSpecialMode() {
        return specialMode;
    }


    /**
     * Searches the running processes for pid i. Returns null when the list is null or no process
     * matches.
     */
    public static String getProcessName(Context context, int i) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
            if (next.pid == i) {
                return next.processName;
            }
        }
        return null;
    }

    public static void setSpecialMode(boolean enabled) {
        specialMode = enabled;
    }

}
