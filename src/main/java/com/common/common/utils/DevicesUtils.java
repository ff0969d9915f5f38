/*
 * Collects device, locale, hardware and telephony details for the rest of the SDK through static
 * methods. Most values come from DeviceInfoBridge, Build, Android system services, getprop child
 * processes or files under /sys. Many getters keep their first result in static fields, some only
 * once it is non-empty, so later calls skip the lookup for the rest of the process.
 * getOrCreateDeviceId builds an identifier from the memory field, a saved preference, the Android
 * ID, the IMEI or a random UUID, then writes it back to memory and preferences. Other methods
 * build fingerprint strings from Build fields, check for emulators and root, and fetch a country
 * code from a location service, storing it in preferences.
 */
package com.common.common.utils;

import app.config.AppHelper;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Debug;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.common.common.Channel;
import com.common.common.CommonConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.route.DeviceInfoBridge;
import app.route.MiitBridge;
import app.util3.ChannelUtil;
import app.util3.DeviceIdProvider;
import app.util3.SdkLog;

public class DevicesUtils {
    /**
     * Preferences key for the saved device id, decoded once at class load by XorCodec.
     * getOrCreateDeviceId reads and writes the id under this key.
     */
    private static final String deviceIdPrefKey = XorCodec.xorDecode(new byte[]{-6, -4, -22, -31, -6, -5, -24, -9, -3, -5, -9, -6}, new byte[]{-66});

    /**
     * Null until getAndroidId first runs. After that it holds the result, which may be an empty
     * string, and the bridge is not asked again.
     */
    private static String  androidId ;
    /**
     * Zero means not yet read. getTotalMemory fills it with the total RAM in bytes.
     */
    private static long totalMemoryCache = 0;
    /**
     * Zero means not yet computed. getCpuCount stores at least 1 here once it gets past the
     * old-SDK check.
     */
    private static int cpuCoreCount = 0;
    private static String customParam = "";
    private static String cachedCountryCode = "";
    /**
     * imei, imsi, osName and hardwareId are fetched again on every call while they are empty, and
     * kept once a non-empty value arrives.
     */
    private static String imei;
    private static String imsi;
    private static String  osName;
    /**
     * appId, cachedRegionName and appSecret start as empty strings and are only assigned through
     * setAppInfo.
     */
    private static String  appId = "";
    private static String  cachedRegionName = "";
    private static String  appSecret = "";
    private static String hardwareId;
    private static String carrierName;
    /**
     * Null until getMacAddress first runs. After that it is never null, at worst an empty string.
     */
    private static String macAddress;


    /**
     * Caches the first answer, even an empty one. A failing or null bridge call yields "", and
     * later calls return that without trying again.
     */
    public static String getAndroidId() {
        if(androidId == null) {
            String androidIdValue = "";
            try {
                androidIdValue = DeviceInfoBridge.getAndroidId();
            } catch (Exception e) {
            }
            androidId = androidIdValue != null ? androidIdValue : "";
        }

        return androidId;
    }

    @Deprecated
    public static Locale getLocale(Context context) {
        Locale locale;
        // From API 24 the first entry of the user's preferred locale list is used. Earlier
        // versions fall back to the JVM default locale. The context argument is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        return locale;
    }

    public static String getCustomParam() {
        return customParam;
    }

    public static String getImei() {
        if (TextUtils.isEmpty(imei)) {
            // Only a non-empty IMEI is cached, so a null or empty answer makes the next call ask
            // DeviceInfoBridge again.
            imei = DeviceInfoBridge.getDeviceId();
        }

        return imei;
    }

    public static String getLocaleCode(Context ctx) {
        // Maps the numeric language type from LocaleUtils to a region code. Type 2 gives zh_TW,
        // type 1 gives zh_CN, and every other value gives an empty string.
        int lang = LocaleUtils.getInstance().getLanguageType(ctx);
        if(lang== 2) {
            return "zh_TW";
        }

        if(lang== 1) {
            return "zh_CN";
        }

        return "";
    }

    public static String getCachedCountryCode() {
        return cachedCountryCode;
    }

    public static String getSimCountry() {
        // Returns the bridge's SIM serial number as is, with no caching.
        return DeviceInfoBridge.getSimSerialNumber();
    }


    public static int getMediaVolume() {
        try {
            AudioManager audioManager = (AudioManager) AppHelper.getApplication().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Both readings are for the music stream, so the result is a truncated percentage
                // of its range. A volume of 7 out of 15 gives 700/15 = 46.67, returned as 46.
                int mediaVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int mediaMaxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                return (int) (mediaVol * 100f / mediaMaxVol);
            }
        } catch (Exception e) {
            SdkLog.debug("getMediaVolume exception:" + e.getMessage());
        }
        // -1 means the audio service was unavailable or threw.
        return -1;
    }


    public static String getOsName() {
        if(TextUtils.isEmpty(osName)) {
            // Holds the bridge's hardware serial number, cached once it is non-empty.
            osName = DeviceInfoBridge.getHardwareSerialNumber();
        }
        return osName;
    }

    public static String getDeviceId() {
        // Never throws for unsupported devices; the order of sources is described at
        // getOrCreateDeviceId.
        return getOrCreateDeviceId(false);
    }

    public static String getOsVersion() {
        // The result has the form "33,13": the API level and the release string joined by a comma.
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    public static void fetchOnlineCountryCode(CountryCodeCallback callback) {
        SdkLog.debugWithTag("COM-DevicesUtils", "getOnlineOsCountryCode");
        // The cached code lives in shared preferences, read with the top activity as context, so
        // it survives restarts. An empty string means no successful lookup has been stored yet.
        String countryCode = SharedPreferencesUtil.getInstance().getString(AppHelper.getTopActivity(), "online_iso_country_code", "");


        if(countryCode.equals("")) {
            fetchOnlineCountryCodeRemote(callback);
        }else{
            // With a cached code, the callback runs synchronously on the caller's thread before
            // this method returns.
            callback.onCountryCode(countryCode);
        }
    }

    /**
     * Receives a lower-cased ISO country code, or an empty string when the lookup failed.
     */
    public interface CountryCodeCallback {
        void onCountryCode(String countryCode);
    }

    @Deprecated
    public static String getLocaleLanguageTag(Context context) {
        Locale locale = getLocale(context);
        // Locale.toString gives forms like "he_IL". Only the first occurrence of the language part
        // is replaced, so "he_IL" becomes "iw_IL", the legacy code for Hebrew; Indonesian and
        // Yiddish are handled the same way.
        String languageTag = locale.toString();
        String language = locale.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            switch (language) {
                case "he":
                    languageTag = languageTag.replaceFirst("he", "iw");
                    break;
                case "id":
                    languageTag = languageTag.replaceFirst("id", "in");
                    break;
                case "yi":
                    languageTag = languageTag.replaceFirst("yi", "ji");
                    break;
            }
        }

        return languageTag;
    }

    @Deprecated
    public static String getCountryCode(Context context) {
        String language = LocaleUtils.getInstance().getLanguage(context);
        int languageType = LocaleUtils.getInstance().getLanguageType(context);

        String languageCode = language;
        // Chinese is split by the LocaleUtils language type: 2 yields "tw" and any other type
        // yields "cn". Spanish becomes "mx" only for type 7 and otherwise stays "es". All other
        // languages pass through unchanged.
        if(language.equals(Locale.CHINESE.getLanguage())) {
            if (languageType == 2) {
                languageCode = "tw";
            } else {
                languageCode = "cn";
            }
        }else if (language.equals("es")) {
            if (languageType == 7) {
                languageCode = "mx";
            }
        }

        return languageCode;
    }


    /**
     * Stores the three values in static fields. Until this is called, the matching getters return
     * empty strings.
     */
    public static void setAppInfo(String appId, String regionName, String appSecret){
        DevicesUtils.appId = appId;
        DevicesUtils.cachedRegionName = regionName;
        DevicesUtils.appSecret = appSecret;
    }


    public static boolean isMemoryBelowGb(Context context , int g){
        // The multiplication is done in long, so g = 4 compares against 4294967296 bytes without
        // int overflow. A total of 0 from getTotalMemory, as on pre-Jelly Bean devices, always
        // counts as below.
        return getTotalMemory(context)<= g*1024L*1024*1024;
    }

    public static long getAvailableMemory(Context context) {
        // Unlike getTotalMemory, this value is read fresh on every call.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }

    private static void fetchOnlineCountryCodeRemote(final DevicesUtils.CountryCodeCallback callback){
        SdkLog.debugWithTag("COM-DevicesUtils", "getOnlineOsCountryCodeResponse");

        // The location request replies asynchronously through one of the two callbacks below. Each
        // path calls the caller's callback once.
        LocationUtils.requestLocation(new LocationUtils.LocationCallback() {
            @Override
            public void onFail(String msg) {
                SdkLog.debugWithTag("COM-DevicesUtils", "下载报错了,报错信息："+msg);
                callback.onCountryCode("");
            }

            @Override
            public void onSuccess(String data) {
                SdkLog.debugWithTag("COM-DevicesUtils", "获取位置信息成功："+data);
                try {

                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when isoCode is missing. That lands in the
                    // catch, which reports an empty code.
                    String onlineCc  = jsonObject.getString("isoCode");
                    // Only a non-empty code is stored. An empty reply leaves the cache unset, so
                    // the next fetchOnlineCountryCode asks the service again.
                    if(!TextUtils.isEmpty(onlineCc)){
                        onlineCc = onlineCc.toLowerCase();
                        SharedPreferencesUtil.getInstance().setString(AppHelper.getTopActivity(), "online_iso_country_code", onlineCc);
                    }

                    callback.onCountryCode(onlineCc);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onCountryCode("");
                }
            }
        });
    }

    public static String getTimeZoneName(Context context) {
        String timeZoneName = null;
        try {
            TimeZone timeZone = TimeZone.getDefault();
            // The false argument asks for the standard-time name, and TimeZone.SHORT asks for the
            // abbreviated form.
            timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError e) {
            e.printStackTrace();
            // Fixed fallback, used only if the time zone lookup raises AssertionError. The context
            // argument is not used.
            timeZoneName = "GMT+08:00";
        }
        return timeZoneName;
    }


    public static String getDeviceInfo(){
        // Joins manufacturer, product, brand and model with commas, in that order.
        return Build.MANUFACTURER + ","
                + Build.PRODUCT + ","
                + Build.BRAND + ","
                + Build.MODEL;
    }

    public static long getTotalMemory(Context context) {
        // Zero doubles as "not cached", so a device reporting zero total memory would be queried
        // on every call.
        if (0L != totalMemoryCache) {
            return totalMemoryCache;
        }

        // totalMem exists only from API 16. Older versions log the still-zero cache and return 0
        // without caching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memoryInfo);
            totalMemoryCache = memoryInfo.totalMem;
            return totalMemoryCache;
        } else {
            SdkLog.debugWithTag("COM-DevicesUtils", "设备 total memory " + totalMemoryCache);
            return 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getBuildInfo() {
        String carrier = "";
        // The first five digits of the IMSI pick an English carrier label. Any other prefix, or no
        // IMSI, leaves SP empty.
        String phoneNo = getImsi();
        if (!TextUtils.isEmpty(phoneNo)) {
            if (phoneNo.startsWith("46000") || phoneNo.startsWith("46002")) {
                carrier = "China Mobile";
            } else if (phoneNo.startsWith("46001")) {
                carrier = "China Unicom";
            } else if (phoneNo.startsWith("46003")) {
                carrier = "China Telecom";
            }
        }
        String cpu_abi = getCpuAbiList();

        // Formatted with Locale.ENGLISH so numbers and booleans are not localised. The fields
        // appear in the fixed order of the format string. TABLET comes from isTablet on the
        // application context.
        String buildInfo = String.format(
                Locale.ENGLISH,
                "MANUFACTURER:%s," +
                        "BRAND:%s," +
                        "BOARD:%s," +
                        "MODEL:%s," +
                        "PRODUCT:%s," +
                        "DISPLAY:%s," +
                        "HARDWARE:%s," +
                        "CPU_ABI:%s," +
                        "DEVICE:%s," +
                        "FINGERPRINT:%s," +
                        "BOOTLOADER:%s," +
                        "HOST:%s," +
                        "RADIO:%s," +
                        "TAGS:%s," +
                        "TIME:%s," +
                        "TYPE:%s," +
                        "USER:%s," +
                        "SDK:%d," +
                        "RELEASE:%s," +
                        "INCREMENTAL:%s," +
                        "SP:%s," +
                        "LANG:%s," +
                        "TABLET:%b",
                Build.MANUFACTURER,
                Build.BRAND,
                Build.BOARD,
                Build.MODEL,
                Build.PRODUCT,
                Build.DISPLAY,
                Build.HARDWARE,
                cpu_abi,
                Build.DEVICE,
                Build.FINGERPRINT,
                Build.BOOTLOADER,
                Build.HOST,
                Build.getRadioVersion(),
                Build.TAGS,
                Build.TIME,
                Build.TYPE,
                Build.USER,
                Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE,
                Build.VERSION.INCREMENTAL,
                carrier,
                LocaleUtils.getInstance().getLangCode(AppHelper.getApplication()),
                isTablet(AppHelper.getApplication())
        );

        return buildInfo;
    }

    public static String getMacAddress(Context context) {
        // Computed once. The field is set to "" before the lookup, so a null context with no
        // application leaves it empty for the rest of the process.
        if(macAddress == null) {
            macAddress = "";
            if(context == null) {
                context = AppHelper.getApplication();
            }

            if(context != null) {
                SdkLog.debug("test, doInitAppInMainProcess getLocalMacAddress end");
                // The stored value is whatever DeviceIdProvider.getDeviceId returns for this
                // context.
                macAddress = DeviceIdProvider.getDeviceId(context);
            }

            if(macAddress == null) {
                macAddress = "";
            }
        }

        return macAddress;
    }

    /**
     * Sources are tried in order: the in-memory AppHelper.userId, then the id saved in
     * preferences, then one derived from the Android ID, the IMEI or a random UUID. A derived id
     * is written back to both the memory field and preferences, so later calls return at the first
     * step.
     */
    public static String getOrCreateDeviceId(boolean throwIfNotSupport) {
        String deviceId = AppHelper.userId;

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // Loading from preferences also refills AppHelper.userId, so the next call stops at the
        // first check.
        deviceId = SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(), deviceIdPrefKey, "");
        if (!TextUtils.isEmpty(deviceId)) {
            AppHelper.userId = deviceId;
            return deviceId;
        }

        String androidIdValue = getAndroidId();
        try {
            // This throw is inside the try, so it reaches the catch below when AppRuntimeException
            // is an Exception subtype. deviceId is then still empty, and the check after the catch
            // decides what happens.
            if (TextUtils.isEmpty(androidIdValue) && throwIfNotSupport) {
                throw new AppRuntimeException("错误：不支持的设备");
            }

            // 该 ANDROID_ID 值不可靠，改用其他来源
            if (TextUtils.isEmpty(androidIdValue) || "9774d56d682e549c".equals(androidIdValue)) {
                // Without READ_PHONE_STATE no IMEI is read, so a random UUID is used. It stays the
                // same across calls only because it is saved below.
                int permission = ContextCompat.checkSelfPermission(AppHelper.getApplication(), "android.permission.READ_PHONE_STATE");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    deviceId = UUID.randomUUID().toString();
                } else {
                    String phoneIMEI = getImei();
                    if (!TextUtils.isEmpty(phoneIMEI)) {
                        // An IMEI of "0", or one starting with "000", is hashed into a name-based
                        // UUID. Any other non-empty IMEI becomes the id as is.
                        if ("0".equals(phoneIMEI)
                                || phoneIMEI.startsWith("000")) {
                            UUID generatedUuid = UUID.nameUUIDFromBytes(phoneIMEI.getBytes("UTF-8"));
                            deviceId = generatedUuid.toString();
                        } else {
                            deviceId = phoneIMEI;
                        }
                    } else {
                        deviceId = UUID.randomUUID().toString();
                    }
                }
            } else {
                // nameUUIDFromBytes is deterministic: the same Android ID always gives the same
                // UUID string, so this id can be rebuilt if the preference is lost.
                UUID deviceUuid = UUID.nameUUIDFromBytes(androidIdValue.getBytes("UTF-8"));
                deviceId = deviceUuid.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With throwIfNotSupport, the caller gets a toast and an empty id, which is still stored
        // below. Otherwise a random UUID fills the gap.
        if (TextUtils.isEmpty(deviceId)) {
            if (throwIfNotSupport) {
                AppHelper.showShortToast(AppHelper.getApplication(), "错误：不支持的设备");
            } else {
                deviceId = UUID.randomUUID().toString();
            }
        }

        // An empty id stored here is not returned by later calls, because both earlier checks
        // require a non-empty value.
        AppHelper.userId = deviceId;
        SharedPreferencesUtil.getInstance().setString(AppHelper.getApplication(), deviceIdPrefKey, deviceId);
        return deviceId;
    }

    public static void resetCountryCode(Context ctx) {
        // Only clears the in-memory value. The preference used by fetchOnlineCountryCode is
        // untouched, and ctx is not used.
        cachedCountryCode = "";
    }

    public static String getCachedRegionName(){
        return cachedRegionName;
    }

    /**
     * 获取设备cpu的abi
     */
    public static String getCpuAbi() {
        String cpu_abi = "unKnow";
        Process process = null;
        BufferedReader reader = null;
        try {
            // Reads the primary ABI system property through a getprop child process. The first
            // output line is taken as the answer.
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            cpu_abi = reader.readLine();
            SdkLog.debugWithTag("COM-DevicesUtils", "cpu abi 为 " + cpu_abi);
        } catch (IOException e) {
            SdkLog.debugWithTag("COM-DevicesUtils", "获取 cpu abi 失败，返回 unKnow");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return cpu_abi;
    }

    public static boolean isRunningInQemu() {
        Process process = null;
        DataOutputStream os = null;
        boolean running = false;

        try {
            // Queries the kernel qemu property through getprop. Only a first output line that
            // parses to 1 marks the device as running under QEMU.
            process = Runtime.getRuntime().exec("getprop ro.kernel.qemu");
            os = new DataOutputStream(process.getOutputStream());
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream(), "GBK"));
            String line = null;
            // Writes exit to the child's stdin and waits for it to finish before reading its
            // output, which is decoded as GBK.
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            line = in.readLine();
            if (Integer.valueOf(line) == 1) {
                running = true;
            }
        } catch (IOException e) {
        } catch (NumberFormatException e) {
            // 属性为空或非数字时视为非模拟器
        } catch (InterruptedException e) {
            SdkLog.error("COM-DevicesUtils", "Interrupted!" + e);
            // Restores the interrupt flag so callers further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {

            } finally {
                // Runs after cleanup on every path, whether or not closing threw.
                AppHelper.logDebug("com.droider.checkqemu", "run finally");
            }
        }
        return running;
    }

    /**
     * Checks run in order. The first one that matches reports a numbered reason through
     * CommonConfig.reportError and returns true. An exception anywhere in the checks also returns
     * true.
     */
    public static boolean isRunningOnEmulator(Context context){
        try{
            String adID = "";
            try {
                adID = DeviceInfoBridge.getAndroidId();
            }  catch (Exception e) {
            }

            // The operator name is fetched before the first check. If this call throws, the outer
            // catch returns true even on a device with an Android ID.
            String operator = DeviceInfoBridge.getNetworkOperatorName();
            // An empty Android ID on its own, including one whose lookup threw, is treated as an
            // emulator.
            if (TextUtils.isEmpty(adID)){
                CommonConfig.reportError(context, "测试到模拟器了,原因:1");
                return true;
            }

                // Any one of these Build values matching a stock SDK image is enough.
                boolean emulator = "google_sdk".equals(Build.PRODUCT)
                        || "sdk".equals(Build.PRODUCT)
                        || "generic".equals(Build.BOARD)
                        || "goldfish".equals(Build.HARDWARE)
                        || "generic".equals(Build.VERSION.CODENAME)
                        || "sdk".equals(Build.MODEL)
                        || Build.MODEL.contains("Android SDK built for x86")
                        ;

                if(emulator) {
                    CommonConfig.reportError(context, String.format(Locale.ENGLISH, "测试到模拟器了,原因:2 %s,%s,%s,%s,%s,%s,%s", Build.PRODUCT, Build.BOARD, Build.BRAND, Build.DEVICE, Build.MODEL, Build.HARDWARE, Build.VERSION.CODENAME));
                    return true;
                }

                boolean debuggerConnected;
                // An attached debugger counts only when AppHelper.isDebug() is false, so debugging
                // a debug build does not trigger it.
                debuggerConnected = Debug.isDebuggerConnected() && !AppHelper.isDebug();

                if (debuggerConnected) {
                    CommonConfig.reportError(context, "测试到模拟器了,原因:3");
                    return true;
                }

                // Last check: a network operator named "Android", ignoring case, returns true
                // after reporting. Any other name returns false.
                boolean androidOperator = "Android".equalsIgnoreCase(operator);
                if (androidOperator) {
                    CommonConfig.reportError(context, "测试到模拟器了,原因:5");
                }
                return androidOperator;

        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    public static String getCpuAbiList() {
        String abi_list = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Whenever the 64-bit array is non-null, its entries are returned comma-joined;
                // the 32-bit array is read only when the 64-bit one is null. For example,
                // ["arm64-v8a"] yields "arm64-v8a" and an empty array yields "".
                if (Build.SUPPORTED_64_BIT_ABIS != null) {
                    for (int i = 0; i < Build.SUPPORTED_64_BIT_ABIS.length; i++) {
                        if (i == 0) {
                            abi_list = Build.SUPPORTED_64_BIT_ABIS[i];
                        } else {
                            abi_list += "," + Build.SUPPORTED_64_BIT_ABIS[i];
                        }
                    }
                    return abi_list;
                }
                if (Build.SUPPORTED_32_BIT_ABIS != null) {
                    for (int i = 0; i < Build.SUPPORTED_32_BIT_ABIS.length; i++) {
                        if (i == 0) {
                            abi_list = Build.SUPPORTED_32_BIT_ABIS[i];
                        } else {
                            abi_list += "," + Build.SUPPORTED_32_BIT_ABIS[i];
                        }
                    }
                    return abi_list;
                }
            } else {
                // Before API 21 the two legacy ABI fields are joined, as in "armeabi-v7a,armeabi".
                // Only CPU_ABI is used when the second field is empty.
                String abi2 = Build.CPU_ABI2;
                if (TextUtils.isEmpty(abi2)) {
                    abi_list = Build.CPU_ABI;
                } else {
                    abi_list = Build.CPU_ABI + "," + abi2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return abi_list;
    }


    public static String getCarrierName() {
        if(!TextUtils.isEmpty(carrierName)) {
            return carrierName;
        }
        // Keys are five-digit codes matched against DeviceInfoBridge.getSimOperator and mapped to
        // Chinese carrier names. The map is rebuilt on each call that misses the cache.
        final Map<String, String> NATIONAL_CARRIER_MCC = new HashMap<String, String>() {{
            //移动
            put("46000", "中国移动");
            put("46002", "中国移动");
            put("46007", "中国移动");
            put("46008", "中国移动");
            //联通
            put("46001", "中国联通");
            put("46006", "中国联通");
            put("46009", "中国联通");
            //电信
            put("46003", "中国电信");
            put("46005", "中国电信");
            put("46011", "中国电信");
            //卫通
            put("46004", "中国卫通");
            // 铁通
            put("46020", "中国铁通");
        }};

        try{
            String simOperator = DeviceInfoBridge.getSimOperator();
            if(!TextUtils.isEmpty(simOperator)) {
                if (NATIONAL_CARRIER_MCC.containsKey(simOperator)) {
                    carrierName = NATIONAL_CARRIER_MCC.get(simOperator);
                    return carrierName;
                }
            }


            // Codes outside the table fall back to the SIM's own operator name.
            String mCarrierName = DeviceInfoBridge.getSimOperatorName();
            if (!TextUtils.isEmpty(mCarrierName)) {
                carrierName = mCarrierName;
                return carrierName;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Reaching here means no name was found or a lookup threw. Nothing new is cached, and the
        // returned field may be null, its starting value.
        return carrierName;
    }


    public static void setCustomParam(String customParam) {
        DevicesUtils.customParam = customParam;
    }


    public static boolean isTablet(Context context) {
        // True for the large and xlarge size classes, whose masked values are at or above
        // SCREENLAYOUT_SIZE_LARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 判断设备是否root
     */
    public static boolean isRooted() {

        if(Channel.OPPO.equals(ChannelUtil.getInstance().getUmengChannel())) {
            //oppo全否
            return false;
        }

        String[] paths = {
                "/system/bin/",
                "/system/xbin/",
                "/system/sbin/",
                "/sbin/",
                "/vendor/bin/"};
        try {
            for (String path : paths) {
                // Only the presence of an su file in one of these directories is checked. An
                // exception during the checks reports not rooted.
                File file = new File(path + "su");
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 统计目录下 cpu0-cpu9 子目录的数量
     *
     * @return CPU 数量
     */
    private static int countCpuDirs(String path) {
        // Pattern.matches requires the whole name to match, so cpu0 to cpu9 are counted while
        // cpufreq, cpuidle and cpu10 and above are not.
        File[] files = new File(path).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        });

        // listFiles returns null when the path is missing or unreadable, which is counted as zero.
        return files == null ? 0 : files.length;
    }

    public static int getCpuCount() {
        if(0!=cpuCoreCount){
            return cpuCoreCount;
        }

        // Old API levels get 1 without caching, so this check repeats on each call.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }

        try {
            // Sources are tried in order, each only when the previous one gave 0: the possible
            // range, then the present range, then counting cpuN directories.
            int cpuNum = readCpuIndex("/sys/devices/system/cpu/possible");
            if (cpuNum == 0) {
                cpuNum = readCpuIndex("/sys/devices/system/cpu/present");
            }
            if (cpuNum == 0) {
                cpuNum = countCpuDirs("/sys/devices/system/cpu/");
            }
            cpuCoreCount = cpuNum;
        } catch (Exception e) {
            cpuCoreCount = 0;
        } finally {
            // A result of 0 is raised to 1 on every path. The cached count is therefore at least
            // 1, and the cache check above short-circuits later calls.
            if (0 == cpuCoreCount) {
                cpuCoreCount = 1;
            }
        }

        SdkLog.debugWithTag("COM-DevicesUtils", "设备 cpu num " + cpuCoreCount);
        return cpuCoreCount;
    }

    private static int readCpuIndex(String path) {
        InputStream inputStream = null;
        int cpuNum = 0;
        try {
            inputStream = new FileInputStream(path);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String cpu = bufferedReader.readLine();
            bufferedReader.close();
            // 内容形如 "0-7"，最大序号加一即为数量
            if (null != cpu && cpu.matches("0-[\\d]+$")) {
                // substring(2) skips the "0-" prefix, so "0-7" gives 7 + 1 = 8. A lone "0", or a
                // list like "0-3,6", does not match and returns 0.
                int end = Integer.parseInt(cpu.substring(2)) + 1;
                cpuNum = end;
            }
        } catch (IOException e) {
            // A missing or unreadable file yields 0, so the caller moves on to its next source.
            e.printStackTrace();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuNum;
    }

    public static String getImsi() {
        if(TextUtils.isEmpty(imsi)) {
            // Cached once non-empty. getBuildInfo and getDeviceInfoWithNumber read its prefix to
            // choose a carrier label.
            imsi = DeviceInfoBridge.getSubscriberId();
        }

        return imsi;
    }

    public static String getSerialNumber(Context ctx) {
       // Returns the bridge's OS country code. ctx is not used.
       return  DeviceInfoBridge.getOsCountryCode();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getDeviceInfoWithNumber() {
        String carrier = "";
        String phoneNo = getImsi();
        if (!TextUtils.isEmpty(phoneNo)) {
            if (phoneNo.startsWith("46000") || phoneNo.startsWith("46002")) {
                carrier = "China Mobile";
            } else if (phoneNo.startsWith("46001")) {
                carrier = "China Unicom";
            } else if (phoneNo.startsWith("46003")) {
                carrier = "China Telecom";
            }
        }

        String deviceId = getAndroidId();


        String cpu_abi = getCpuAbiList();

        // Starts with the Android ID and includes the raw IMSI; PhoneNo is always an empty string.
        // SDK uses %s here, which prints the int the same way %d would.
        String result = String.format(Locale.ENGLISH,
                "ANDROID:%s," +
                        "MANUFACTURER:%s," +
                        "BRAND:%s," +
                        "BOARD:%s," +
                        "MODEL:%s," +
                        "PRODUCT:%s," +
                        "DISPLAY:%s," +
                        "HARDWARE:%s," +
                        "CPU_ABI:%s," +
                        "DEVICE:%s," +
                        "FINGERPRINT:%s," +
                        "BOOTLOADER:%s," +
                        "HOST:%s," +
                        "RADIO:%s," +
                        "TAGS:%s," +
                        "TIME:%s," +
                        "TYPE:%s," +
                        "USER:%s," +
                        "SDK:%s," +
                        "RELEASE:%s," +
                        "INCREMENTAL:%s," +
                        "PhoneNo:%s," +
                        "IMSI:%s," +
                        "SP:%s," +
                        "TABLET:%b",
                deviceId,
                Build.MANUFACTURER,
                Build.BRAND,
                Build.BOARD,
                Build.MODEL,
                Build.PRODUCT,
                Build.DISPLAY,
                Build.HARDWARE,
                cpu_abi,
                Build.DEVICE,
                Build.FINGERPRINT,
                Build.BOOTLOADER,
                Build.HOST,
                Build.getRadioVersion(),
                Build.TAGS,
                Build.TIME,
                Build.TYPE,
                Build.USER,
                Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE,
                Build.VERSION.INCREMENTAL,
                "",
                phoneNo,
                carrier,
                isTablet(AppHelper.getApplication())
        );

        return result;
    }

    public static boolean isMemoryBelow3Gb(Context context) {
        // 3 * 1024 * 1024 is 3145728 as an int. Multiplying by 1024L promotes it to long, giving
        // 3221225472 bytes without overflow.
        long below = 3 * 1024 * 1024 * 1024L;

        return getTotalMemory(context) <= below;
    }


    public static int getRingerMode() {
        try {
            AudioManager audioManager = (AudioManager) AppHelper.getApplication().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int ringerMode = audioManager.getRingerMode();
                return ringerMode;
            }
        } catch (Exception e) {
            SdkLog.debug("getRingerMode exception:" + e.getMessage());
        }
        // -1 means no audio service or an exception. Otherwise the value is one of AudioManager's
        // ringer mode constants.
        return -1;
    }

    public static String md5Hex(byte[] b) {
        try {
            // Produces the 32-character lower-case hex MD5 of the input. Any exception from
            // hashing returns "".
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(b);
            byte[] messageDigest2 = messageDigest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest2) {
                int bb = aMessageDigest;
                // Bytes are signed, so negatives are moved into 0..255: -1 becomes 255 and prints
                // "ff". Values below 16 get a leading zero, so 10 prints "0a", keeping two digits
                // per byte.
                if (bb < 0) bb = 256 + bb;
                if (bb < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(bb));
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static byte[] getSignature(Context context) {
        byte[] sign = null;
        try {
            String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is returned. Any failure, including an empty
            // signatures array, returns null.
            sign = pkgInfo.signatures[0].toByteArray();
        } catch (Exception e) {
        }

        return sign;
    }

    //DO NOT USE
    @Deprecated
    public static String getDefaultValue(){
        return "";
    };

    public static String getAppId(){
        return appId;
    }

    public static String getAppSecret(){
        return appSecret;
    }

    public static String getHardwareId() {
        if(TextUtils.isEmpty(hardwareId)) {
            // The OAID from MiitBridge is cached once non-empty. An empty or null result is
            // retried on the next call.
            hardwareId = MiitBridge.getOaid();
        }

        return hardwareId;
    }
}
