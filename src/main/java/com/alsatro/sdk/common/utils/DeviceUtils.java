/*
 * Collects device identifiers and environment details into static fields and packs them into a
 * BXDevice.Device message. initialize stores the context and synchronously reads brand, model, OS
 * version and the advertising and app-set IDs from PlatformUtils. It then hands the IP and
 * location lookups, the boot and update marks, and the network and VPN state to the SDK executor,
 * and separately starts the installed-app scan. getDeviceInfo copies whatever the fields hold at
 * call time, so values filled by background work can still be empty on early calls. IP and country
 * come from a JSON lookup, with plain-text IP services and the default locale as fallbacks.
 */
package com.alsatro.sdk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.system.Os;
import android.system.StructStat;
import android.text.TextUtils;

import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.BXDevice;
import com.alsatro.sdk.config.AppState;
import com.alsatro.sdk.config.ConfigManager;
import com.alsatro.sdk.config.InstalledAppConfig;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.network.HttpClient;
import com.alsatro.sdk.util.DeviceEnvironmentDetector;
import com.alsatro.sdk.util.DeviceRequest;
import com.alsatro.sdk.util.AdStorage;
import com.alsatro.sdk.util.GaidFetcher;
import com.alsatro.sdk.util.Md5Utils;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.AppInfoUtils;
import com.alsatro.sdk.util.AppUtils;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DeviceUtils {

    /**
     * Read by every static and instance method; only initialize sets it, so it stays null until
     * initialize runs.
     */
    public static Context appContext = null;

    /**
     * adId holds the raw advertising ID, gaid its MD5 hash and vendorId the app-set ID; an empty
     * string means not yet known.
     */
    public static String vendorId = "",adId = "",gaid = "";

    /**
     * bootMark and updateMark are filled later on the executor by getBootId and getUpdateTime, so
     * they are empty until that task has run.
     */
    public static String brand = "",
            model = "",
            osVersion = "",
            bootMark = "",
            updateMark = "";

    /**
     * Set from the lookup's lon and lat keys; optDouble gives NaN for a missing key, and both stay
     * 0.0 before any response arrives.
     */
    public static double longitude,latitude;

    /**
     * regionCode joins country and region, for example "US" and "CA" give "US-CA"; networkType and
     * carrierType keep "0" until the background task replaces them.
     */
    public static String regionCode = "",cityName = "",isoCountryCode = "",networkType = "0",carrierType = "0";

    public static String ipAddress = "";
    public static String ipv6Address = "";
    /**
     * Comma-separated codes of installed packages, rebuilt as a whole by loadInstalledApps and
     * written under its own lock.
     */
    public static StringBuilder installedApps = new StringBuilder();

    public static DeviceUtils getInstance() {
        return DeviceUtils.InstanceHolder.getInstance();
    }


    public static Context getContext() {
        return appContext;
    }

    /**
     * Builds the message from the current static values, with os fixed at 1. Any throwable is
     * logged and the fields set before it remain, so callers always get a message back.
     */
    public BXDevice.Device
    getDeviceInfo() {
        BXDevice.Device.Builder builder = BXDevice.Device.newBuilder();
        try {
            // With no stored context, one is fetched from ConfigManager and initialize runs again,
            // which restarts all background lookups.
            if (appContext == null) {
                Context context = ConfigManager.getInstance().getContext();
                AdsLogger.error("getDeviceInfo()->Context为空,已重新获取: " + (context == null));
                if (context != null) {
                    AdsLogger.error("getDeviceInfo()->Context重新获取后不为空,开始重新初始化");
                    initialize(context);
                }
            }
            builder.setIfa(adId)
                    .setIfv(vendorId)
                    .setBrand(brand)
                    .setModel(model)
                    .setOs(1)
                    .setOsv(osVersion)
                    .setBootMark(bootMark)
                    .setUpdateMark(updateMark)
                    .setUserAgent(AppInfoUtils.getUserAgent(appContext));
        }catch (Throwable e) {
            ErrorLogger.logError("获取的设备信息异常 : ",e);
        }
        return builder.build();
    }

    /**
     * The synchronous assignments come before the task is submitted, so the task can test adId and
     * vendorId for emptiness to decide whether a fetch is needed.
     */
    public void initialize(Context context) {
        try {
            appContext = context;
            brand = AppInfoUtils.getBrand();
            model = AppInfoUtils.getModel();
            osVersion = "Android " + Build.VERSION.RELEASE;
            adId = PlatformUtils.getGaid(appContext);
            vendorId = PlatformUtils.getAppSetId(appContext);
            // Runs once per initialize on the SDK executor; a throwable at any step skips the
            // remaining steps and is only logged.
            PlatformSdk.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        requestCityInfo();
                        // A known advertising ID is only hashed. Otherwise a fetch starts only if
                        // the config allows it, and gaid is not computed here in that case.
                        if (!TextUtils.isEmpty(adId)) {
                            gaid = Md5Utils.md5(adId);
                        } else if (ConfigManager.getInstance().isCanGetGAID()) {
                            GaidFetcher.fetchGaid(appContext);
                        }else {
                            AdsLogger.error("DeviceUtils 开发者禁止获取GAID");
                        }
                        // The asynchronous app-set fetch starts only when PlatformUtils returned
                        // nothing; its result lands in vendorId through handleAppSetId.
                        if (TextUtils.isEmpty(vendorId))
                            fetchAppSetId();
                        DeviceRequest.getInstance().init(appContext);
                        ipv6Address = getIpv6Address();
                        bootMark = getBootId();
                        updateMark = getUpdateTime();
                        networkType = DeviceEnvironmentDetector.getDeviceMode(appContext);
                        carrierType = DeviceEnvironmentDetector.getVpnState(appContext);
                        AppState.ComponentInitializer.getInstance().init();
                        AdStorage.clearVideoCache(appContext);
                    }catch (Throwable e) {
                        ErrorLogger.logError("DeviceUtils 初始化子线程获取设备信息异常: ", e);
                    }
                }
            });
            // Runs on the calling thread and may run before the background task calls
            // ComponentInitializer.init(). If the installed-app config is still null then, the
            // scan is skipped and an error is logged.
            loadInstalledApps("设备信息初始化");
        }catch (Throwable e) {
            ErrorLogger.logError("DeviceUtils 初始化异常 : ",e);
        }
    }


    /**
     * Returns at once, because the Play services task reports later: success goes to
     * handleAppSetId, and failure is only logged, leaving vendorId unchanged.
     */
    public final void fetchAppSetId() {
        try{
            Context context = appContext;
            if (context != null) {
                AppSetIdClient client = AppSet.getClient(context);
                if (client != null)
                    client.getAppSetIdInfo()
                            .addOnSuccessListener(DeviceUtils::handleAppSetId)
                            .addOnFailureListener(e -> AdsLogger.error("AppSetId获取失败"));
            }
        }catch (Throwable e) {
            ErrorLogger.logError("获取AppSetId异常: ", e);
        }
    }

    /**
     * Overwrites vendorId and also stores the ID with AppUtils under a fixed key. A null info or
     * an empty ID leaves vendorId as it was.
     */
    public static void handleAppSetId(AppSetIdInfo appSetIdInfo) {
        try {
            if (appSetIdInfo != null) {
                String appSetId = appSetIdInfo.getId();
                if (!TextUtils.isEmpty(appSetId)) {
                    vendorId = appSetId;
                    AppUtils.putString(appContext, "BLUE_X_ADS_APP_SET_ID", appSetId);
                    AdsLogger.info("获取到的AppSetId: " + appSetId);
                } else {
                    AdsLogger.error("获取到的AppSetId为空");
                }
            }
        }catch (Throwable e) {
            ErrorLogger.logError("处理AppSetId异常: ",e);
        }

    }


    /**
     * The JVM creates INSTANCE when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static final DeviceUtils INSTANCE = new DeviceUtils();

        public static DeviceUtils getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Takes the region from the device's default locale, not from the IP; for example, a locale of
     * en_GB gives "GB", which becomes "GBR".
     */
    public final void detectCountryCode() {
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String countryCode = locale.getCountry();
            AdsLogger.info("DeviceUtils 获取的两位国家代码 : " + countryCode);
            resolveIso3CountryCode(countryCode);
        }
    }

    public final void resolveIso3CountryCode(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            // getISO3Country throws MissingResourceException for a code with no three-letter form;
            // the callers' catch blocks absorb it and isoCountryCode keeps its old value.
            isoCountryCode = new Locale("",countryCode).getISO3Country();
            AdsLogger.info("DeviceUtils 获取的三位国家代码 : " + isoCountryCode);
        }
    }

    public static void resolveCity() {
        resolveCityFromCoordinates();
    }

    public static void resolveCityFromCoordinates() {
        try {
            // Locale.US asks the geocoder for English place names. It uses the latitude and
            // longitude currently stored, which may still be 0.0 or NaN, and requests at most one
            // result.
            Geocoder geocoder = new Geocoder(appContext, Locale.US);
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                cityName = address.getLocality();
                AdsLogger.info("根据经纬度获取到的city = " + cityName);
            }
        }catch (Throwable e) {
            ErrorLogger.logError("根据经纬度获取city信息异常 : ",e);

        }
    }

    public final void requestCityInfo() {
        // Replaces the User-Agent header with the app's own string, the same one getDeviceInfo
        // reports.
        Request request = new Request.Builder()
                                                    .url("https://ip2city.example/json")
                                                    .removeHeader("User-Agent")
                                                    .header("User-Agent",AppInfoUtils.getUserAgent(appContext))
                                                    .get()
                                                    .build();
        // enqueue returns immediately, and the callback runs later on an OkHttp thread, so the
        // fields below are filled asynchronously.
        HttpClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mCall, IOException mException) {
                // A transport failure goes to the fallback, which fills only the IP and country
                // still missing.
                fallbackLegacyIpInfo();
            }

            @Override
            public void onResponse(Call mCall, Response mResponse) {
                try {
                    if (mResponse != null && mResponse.isSuccessful()) {
                        ResponseBody mResponseBody = mResponse.body();
                        if (mResponseBody != null) {
                            String cityInfo = PlatformUtils.readString(mResponseBody.byteStream());
                            AdsLogger.info("请求示例ip信息成功 : " + cityInfo);
                            JSONObject jsonObject = new JSONObject(cityInfo);
                            ipAddress = jsonObject.optString("ip");
                            // An empty ip starts the plain-text lookup chain on the executor,
                            // while parsing of the other fields continues.
                            if (TextUtils.isEmpty(ipAddress))
                                requestIpAddress();
                            String country = jsonObject.optString("country_code");
                            // Without country_code the default locale supplies the country.
                            // Otherwise an empty region leaves regionCode as it was, and the ISO3
                            // code is derived from the response.
                            if (TextUtils.isEmpty(country)) {
                                detectCountryCode();
                            }else {
                                String area = jsonObject.optString("region");
                                if (!TextUtils.isEmpty(area)){
                                    regionCode = country + "-" + area;
                                }
                                resolveIso3CountryCode(country);
                            }
                            // cityName is overwritten even when the key is absent, and only then
                            // is reverse geocoding of lon and lat used to fill it.
                            cityName = jsonObject.optString("city");
                            longitude = jsonObject.optDouble("lon");
                            latitude = jsonObject.optDouble("lat");
                            if (TextUtils.isEmpty(cityName)) {
                                resolveCityFromCoordinates();
                            }
                        }
                    } else {
                        fallbackLegacyIpInfo();
                    }
                }catch (Throwable e) {
                    ErrorLogger.logError("请求示例ip信息成功,但解析异常 : ",e);
                    // Parse errors also fall back. Fields set before the exception are kept,
                    // because the fallback fills only empty ones.
                    fallbackLegacyIpInfo();
                } finally {
                    // Closing the response releases the connection whether or not parsing
                    // succeeded.
                    if (mResponse != null && mResponse.body() != null) {
                        mResponse.close();
                    }
                }
            }
        });
    }

    /**
     * Acts only on fields that are still empty, so repeated calls do not overwrite results that
     * are already known.
     */
    public final void fallbackLegacyIpInfo() {
        try {
            AdsLogger.error("DeviceUtils 新的ip地址请求失败,使用旧版获取");
            if (TextUtils.isEmpty(ipAddress)) {
                requestIpAddress();
            }
            if (TextUtils.isEmpty(isoCountryCode)) {
                detectCountryCode();
            }
        }catch (Throwable t) {
            ErrorLogger.logError("DeviceUtils 旧版本获取ip信息异常: ", t);
        }
    }


    /**
     * Returns the first non-loopback, non-link-local address that contains a colon, in the order
     * the interfaces are enumerated. It returns "" when none exists or enumeration throws, for
     * example when getNetworkInterfaces yields null.
     */
    public final String getIpv6Address() {
        String ipv6 = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv6 = sAddr.split(":").length > 1;
                        // skip link-local addresses
                        if (isIPv6 && !sAddr.startsWith("fe80:")) {
                            AdsLogger.debug("获取到的ipv6地址: " + sAddr);
                            if ("::1".equals(sAddr))  return  ipv6;
                            return sAddr;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return ipv6;
    }

    /**
     * The config maps package names to integer codes, and the result lists codes, not names. For
     * example, with {a→3, b→7} and only b launchable, the result is "7". tag is used only in log
     * messages.
     */
    public void loadInstalledApps(final String tag) {
        try {
            final InstalledAppConfig config  = AppState.ComponentInitializer.getInstance().getInstalledAppConfig();
            if (appContext != null && config != null) {
                final Map<String,Integer> apps = config.getAppMap();
                final PackageManager packageManager = appContext.getPackageManager();
                if (packageManager != null && apps != null && apps.size() > 0) {
                    PlatformSdk.getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder sb = new StringBuilder();
                            for (Map.Entry<String,Integer> app : apps.entrySet()) {
                                String packageName = app.getKey();
                                try {
                                    if (!TextUtils.isEmpty(packageName)) {
                                        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                                        // Counts a package only when it has a launch intent that
                                        // resolves to an activity; an installed package with no
                                        // launcher entry is not counted.
                                        if (intent != null && (intent.resolveActivity(packageManager) != null)) {
                                            if (sb.length() > 0) sb.append(",");
                                            sb.append(app.getValue());
                                        }
                                    }
                                }catch (Throwable e) {
                                    AdsLogger.error(tag + "->查询 " + packageName + " 是否安装时,存在异常 :" + e);
                                }
                            }
                            // The list is built in a local builder first and its contents are
                            // swapped under the lock, so readers who lock installedApps never see
                            // a partial list.
                            if (installedApps == null)
                                installedApps = new StringBuilder();
                            synchronized (installedApps) {
                                installedApps.setLength(0);
                                installedApps.append(sb);
                            }
                            AdsLogger.debug(tag + "->安装列表获取成功 : " + installedApps);
                        }
                    });
                }else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(tag);
                    sb.append("->").append("安装列表白名单为空,PackageManager对象是否为空: ");
                    sb.append(packageManager == null);
                    AdsLogger.debug(sb.toString());
                }
            }else {
                StringBuilder sb = new StringBuilder();
                sb.append(tag).append("->").append("配置信息为空,暂不获取安装列表,Context是否为null: ");
                sb.append(appContext == null);
                AdsLogger.error(sb.toString());
            }
        }catch (Throwable e) {
            AdsLogger.error(tag + "->获取安装列表异常 : " + e);
        }
    }

    /**
     * Reads the kernel's per-boot random UUID, trimming the first line and cutting it to 36
     * characters, the length of a canonical UUID. On a read error it returns what was read so far,
     * or "".
     */
    public final String getBootId() {
        String bootId = "";
        try {
            File bootIdFile = new File("/proc/sys/kernel/random/boot_id");
            if (bootIdFile.exists()) {
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(bootIdFile);
                    BufferedReader br = new BufferedReader(new InputStreamReader(fin));
                    bootId = br.readLine().trim();
                    bootId = bootId.substring(0, 36);
                } catch (Throwable e) {
                    // keep whatever was read so far
                    if (fin != null) {
                        fin.close();
                    }
                    return bootId;
                }
                fin.close();
            }
        }catch (Throwable e) {
            ErrorLogger.logError("获取系统启动标识异常 : ",e);
        }
        return bootId;
    }

    // access time of /data/data, used as the update mark
    public final String getUpdateTime() {
        // Joins seconds and nanoseconds with a dot, and nanoseconds are not zero-padded: tv_sec
        // 1234 and tv_nsec 5 give "1234.5". Any failure returns "".
        try {
            StructStat st = Os.stat("/data/data");
            // The st_atim fields exist on StructStat only from API 27; older versions report whole
            // seconds followed by ".0".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                return st.st_atim.tv_sec + "." + st.st_atim.tv_nsec;
            } else {
                return (st.st_atime) + ".0";
            }
        } catch (Throwable e) {
            ErrorLogger.logError("获取系统启动更新标识异常 : ",e);
        }
        return "";
    }

    /**
     * Blocking, so it runs on the caller's thread, which is the executor when called from
     * requestIpAddress. An empty first line leaves ipAddress unchanged.
     */
    public final void requestIpFromIpify() {
        try {
            URL ipifyUrl = new URL("https://api.ipify.org");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(ipifyUrl.openStream()))) {
                String ipAddr = in.readLine();
                if (!TextUtils.isEmpty(ipAddr)) {
                    AdsLogger.debug("请求链路二得到的ip地址: " + ipAddr);
                    ipAddress = ipAddr;
                } else {
                    AdsLogger.error("请求ip链路二获取失败");
                }
            } catch (Throwable throwable) {
                AdsLogger.error("读取ip链路二异常: " + throwable);
            }
        } catch (Throwable th) {
            ErrorLogger.logError("请求ip链路二异常: ",th);
        }
    }

    /**
     * Only an empty response or a malformed URL leads to the second service; exceptions while
     * opening or reading the stream are only logged.
     */
    public final void requestIpAddress() {
        PlatformSdk.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    URL awsUrl = new URL("https://checkip.amazonaws.com");
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(awsUrl.openStream()))) {
                        // readLine returns null for an empty body, and TextUtils.isEmpty treats
                        // that null as empty.
                        ipAddress = in.readLine();
                        if (TextUtils.isEmpty(ipAddress)) {
                            requestIpFromIpify();
                        }else {
                            AdsLogger.debug("请求到的ip地址: " + ipAddress);
                        }
                    }catch (Throwable t) {
                        AdsLogger.error("请求ip链路一读取异常: " + t);
                    }
                }catch (Throwable e) {
                    requestIpFromIpify();
                }
            }
        });

    }

}
