/*
 * Collects device, network and SIM identifiers for the DeviceInfoProvider interface. It reads them
 * from Android system services, network interfaces, a system property and shell command output.
 * Each getter catches most of its own failures and reports them as an empty string rather than
 * throwing, and several return "" until PrivacyHelper reports privacy as ready. getDeviceId,
 * getSimSerialNumber and getSubscriberId keep their first result in static fields, so later calls
 * in the same process skip the telephony lookup. getMac picks a strategy by SDK level; on SDK 23 a
 * background task fills a stored preference, so the first call there returns "" and later calls
 * can return the stored value.
 */
package app.provider;

import app.config.AppHelper;

import Oies.ErrorLogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.pay.R;
import com.common.route.deviceinfo.DeviceInfoProvider;

import app.consent.PrivacyHelper;
import app.util3.SdkLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * DeviceInfoImpl - 设备信息提供者实现类
 * 实现 {@link DeviceInfoProvider} 接口，提供设备唯一标识和硬件信息的获取能力。
 *
 * <h3>主要功能模块：</h3>
 * <ul>
 *   <li>设备标识：{@link #getDeviceId()}, {@link #getAndroidId()}, {@link #getMac()}</li>
 *   <li>网络信息：{@link #getIpAddress()}, {@link #getServiceSetID()}, {@link #getBasicServiceSetID()}</li>
 *   <li>运营商信息：{@link #getSimOperator()}, {@link #getLine1Number()}, {@link #getSimSerialNumber()}</li>
 *   <li>地区信息：{@link #getOsCountryCode()}, {@link #isNetworkRoaming()}</li>
 * </ul>
 *
 * <h3>Android版本适配：</h3>
 * <ul>
 *   <li>不同Android版本MAC地址获取方式不同（6.0以下通过WiFi info，6.0-7.0通过系统文件，7.0以上通过网络接口等）</li>
 *   <li>Android 10+ 部分设备标识（如IMSI）不再获取</li>
 *   <li>MAC地址长度超过17位时的截断处理</li>
 * </ul>
 *
 * <h3>缓存机制：</h3>
 * <ul>
 *   <li>IMEI、IMSI和卡序列号采用静态缓存，避免重复获取</li>
 * </ul>
 *
 * @see DeviceInfoProvider 设备信息提供者框架接口
 */
public class DeviceInfoImpl implements DeviceInfoProvider {

    /** SIM卡IMSI缓存（用于优化重复获取） */
    private static String subscriberIdCache;
    /** 设备IMEI缓存 */
    private static String deviceIdCache;
    /** SIM卡序列号缓存 */
    private static String simSerialCache;

    /**
     * 获取WiFi连接MAC地址
     * <p>
     * 通过WiFi Info获取（Android 6.0以下方式）。
     *
     * @return WiFi MAC地址字符串
     */
    private static String getWifiMacAddress() {
        // Any failure, such as a missing Wi-Fi service or connection info, is logged and turned
        // into "" rather than null.
        try {
            WifiManager wifi = (WifiManager) AppHelper.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info.getMacAddress();
        } catch (Exception io) {
            AppHelper.logDebug("----->NetInfoManager", "getLocalMacAddressFromWifiInfo:" + io.toString());
        }
        return "";
    }

    /**
     * 从网络接口获取MAC地址
     * <p>
     * 通过查找非回环的IPv4地址来获取对应网络接口的MAC地址。
     *
     * @return MAC地址字符串，失败返回null
     */
    private static String getInterfaceMacAddress() {
        // Looks up the interface that owns the first non-loopback IPv4 address and formats its
        // hardware address as colon-separated upper-case hex pairs. If any step fails, for
        // instance because no such address exists or the interface has no hardware address, the
        // exception is swallowed and null is returned, so resolveMacAddress moves on to its next
        // strategy.
        try {
            byte[] mac;
            NetworkInterface ne = NetworkInterface.getByInetAddress(findNonLoopbackInetAddress());
            mac = ne.getHardwareAddress();
            StringBuffer sb = new StringBuffer();
            String hex;
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                // Masking with 0xFF turns the signed byte into 0..255 before hex conversion. A
                // byte of 0x0A gives "a", which is padded to "0a" and upper-cased later to "0A".
                hex = Integer.toHexString(mac[i] & 0xFF);
                sb.append(hex.length() == 1 ? "0" + hex : hex);
            }
            return sb.toString().toUpperCase();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 读取文件内容
     *
     * @param filePath 文件路径
     * @return 文件内容字符串
     */
    public static String readFileAsString(String filePath) throws Exception {
        // Delegates to readFileText; any error opening or reading the file reaches the caller as
        // an exception.
        return readFileText(filePath);
    }

    /**
     * 读取文件文本
     *
     * @param pathName 文件路径
     * @return 文件内容
     * @throws Exception 读取异常
     */
    private static String readFileText(String pathName) throws Exception {
        FileReader reader = new FileReader(pathName);
        String s = readAll(reader);
        reader.close();
        return s;
    }

    /**
     * 遍历网络接口获取MAC地址
     * <p>
     * 遍历所有网络接口，返回第一个非空的硬件地址。
     *
     * @return MAC地址字符串，未找到返回null
     */
    private static String getMacFromInterfaces() {
        // Unlike getInterfaceMacAddress, this does not filter by address or interface type. It
        // takes the first interface, in enumeration order, whose hardware address is non-empty.
        String mac_s = null;
        Enumeration<NetworkInterface> netInterfaces = null;
        try {
            netInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // Enumeration failed with a SocketException, so there is nothing to scan.
        if (netInterfaces == null) {
            return null;
        }

        while (netInterfaces.hasMoreElements()) {
            NetworkInterface netInterface = netInterfaces.nextElement();
            byte[] mac;
            try {
                mac = netInterface.getHardwareAddress();
                mac_s = formatMacBytes(mac);
                // formatMacBytes gives null when an interface reports no hardware address, so the
                // loop continues to the next interface.
                if (mac_s != null) {
                    break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }

        }
        return mac_s;
    }

    /**
     * 格式化MAC地址字节数组
     *
     * @param bytes MAC地址字节数组
     * @return 格式化的MAC地址字符串（XX:XX:XX:XX:XX:XX），失败返回null
     */
    private static String formatMacBytes(byte[] bytes) {
        // A null or empty array yields null, which getMacFromInterfaces treats as "keep looking".
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two upper-case hex digits plus a colon. The bytes {0x1A, 0x2B}
            // give "1A:2B:", and the trailing colon is removed below to give "1A:2B".
            buf.append(String.format(Locale.ENGLISH, "%02X:", b));
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

    /**
     * 查找第一个非回环的IPv4地址
     * <p>
     * 用于通过IP反向查找MAC地址。
     *
     * @return 第一个可用的非回环IPv4地址
     */
    private static InetAddress findNonLoopbackInetAddress() {
        // Scans every interface's addresses and keeps the first one that is not loopback and whose
        // text contains no colon, which means IPv4. Each rejected address resets inetAddress to
        // null, so an interface with no match leaves null behind and the outer loop moves on.
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            Enumeration<InetAddress> ias;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    inetAddress = ias.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostName = inetAddress.getHostAddress();
                        // IPv6 text forms contain ':' and are rejected. An IPv4 match breaks the
                        // inner loop while inetAddress still holds that address.
                        if ((hostName.indexOf(":")) < 0) {
                            break;
                        } else {
                            inetAddress = null;
                        }
                    } else {
                        inetAddress = null;
                    }
                }
                // A non-null value here can only be an accepted address, because every rejection
                // was reset to null.
                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Returns null when no interface has a non-loopback IPv4 address or when a SocketException
        // stops the scan.
        return inetAddress;
    }

    /**
     * 获取本地主机IP地址
     * <p>
     * 遍历所有网络接口，获取第一个非回环、非链路本地的地址。
     *
     * @return 本地IP地址字符串
     */
    private static String getLocalHostAddress() {
        // Unlike findNonLoopbackInetAddress, this accepts IPv6 addresses too. It returns the text
        // of the first address on any interface that is neither loopback nor link-local, and "" if
        // none qualifies or enumeration throws SocketException.
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 格式化IPv4地址
     * <p>
     * 将整型IP地址转换为点分十进制字符串格式。
     *
     * @param ip 整型IP地址
     * @return 格式化的IP地址字符串（xxx.xxx.xxx.xxx）
     */
    private static String formatIpv4(int ip) {
        // Treats the lowest byte as the first octet: 0x0101A8C0 gives 192.168.1.1. Masking after
        // each arithmetic shift drops sign-extended bits, so a negative int whose top byte is 0xC0
        // still yields 192 for the last octet.
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * 读取流中所有字符
     *
     * @param reader 字符输入流
     * @return 所有字符串内容
     */
    private static String readAll(Reader reader) throws Exception {
        // Reads in 4096-character chunks until read returns -1. The reader is not closed here; the
        // caller owns it.
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int r = reader.read(buf);
        while (r >= 0) {
            sb.append(buf, 0, r);
            r = reader.read(buf);
        }
        return sb.toString();
    }

    /**
     * 获取Android ID
     *
     * @return Android ID，获取失败返回空字符串
     */
    @Override
    public String getAndroidId() {
        // Starts as "" so that a thrown exception still yields an empty string; a null from
        // Settings is mapped to "" as well.
        String androidID = "";
        try {
            androidID = Settings.Secure.getString(AppHelper.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        return androidID == null ? "" : androidID;
    }

    /**
     * 获取基础服务集标识（BSSID）
     * <p>
     * 获取当前连接的WiFi热点MAC地址。
     *
     * @return BSSID字符串
     */
    @Override
    public String getBasicServiceSetID() {
        // A missing service or connection info raises an exception that becomes "". Whatever
        // getBSSID returns, including null, is returned unchanged.
        String bsid;
        try {
            WifiManager wifi = (WifiManager) AppHelper.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            bsid = info.getBSSID();
        } catch (Exception io) {
            ErrorLogger.logException(io);
            bsid = "";
        }
        return bsid;
    }

    /**
     * 获取设备IMEI号
     * <p>
     * Android 10+ 和隐私合规环境下不获取。
     * 使用缓存优化，避免重复获取。
     *
     * @return 设备IMEI号
     */
    @Override
    public String getDeviceId() {
        // The SDK and consent checks run on every call, before the cache is read, so they apply
        // even after a value was cached.
        if (Build.VERSION.SDK_INT >= 29 || !PrivacyHelper.isPrivacyReady()) { // Android 10+
            return "";
        }
        // The cache is filled once per process. When privacy is optional the telephony call is
        // skipped and "" is cached, so later calls keep returning "" even if that setting changes.
        if (deviceIdCache == null) {
            String devid = "";
            if(!PrivacyHelper.isPrivacyOptional()) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) AppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                    devid = telephonyManager.getDeviceId();
                } catch (Exception io) {
                    ErrorLogger.logException(io);
                }
                // A failed or null lookup is cached as "", not null, so the lookup is not
                // attempted again.
                if (devid == null)
                    devid = "";
            }
            deviceIdCache = devid;
        }
        return deviceIdCache;
    }

    /**
     * 获取硬件序列号
     *
     * @return 硬件序列号
     */
    @Override
    public String getHardwareSerialNumber() {
        // Not cached; the serial is read on each call. A null value, or "unknown" in any letter
        // case, is reported as "".
        if (!PrivacyHelper.isPrivacyReady()) {
            return "";
        }
        String mSN = "";
        try {
            mSN = Build.SERIAL;
        } catch (Exception io) {
        }
        if (mSN != null && !mSN.equalsIgnoreCase("unknown")) {
            return mSN;
        } else {
            return "";
        }
    }

    /**
     * 获取IP地址
     * <p>
     * 根据当前网络连接类型获取相应的IP地址。
     *
     * @return IP地址字符串
     */
    @Override
    public String getIpAddress() {
        // Wi-Fi takes its address from WifiInfo, and mobile data walks the network interfaces
        // through getLocalHostAddress. Any other connection type, or no active network, yields "".
        // Unlike most getters here, this method has no try block, so exceptions from the system
        // services reach the caller.
        ConnectivityManager cm = (ConnectivityManager) AppHelper.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String ip = "";
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) AppHelper.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipVal = wifiInfo.getIpAddress();

                ip = formatIpv4(ipVal);
                SdkLog.debug("wifi_ip地址为------" + ip);
                return ip;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                ip = getLocalHostAddress();
                SdkLog.debug("本地ip-----" + ip);
                return ip;
            }
        }
        return ip;
    }

    /**
     * 获取SIM卡线路号码
     *
     * @return SIM卡号码
     */
    @Override
    public String getLine1Number() {
        // Not gated on privacy. An exception becomes "", but a null number from the telephony
        // service is returned as null.
        String simNu;
        try {
            TelephonyManager telManager = (TelephonyManager) AppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            simNu = telManager.getLine1Number();
        } catch (Exception io) {
            ErrorLogger.logException(io);
            simNu = "";
        }
        return simNu;
    }

    /**
     * 获取MAC地址
     * <p>
     * 根据Android版本使用不同的MAC获取策略：
     * <ul>
     *   <li>Android 6.0以下：通过WiFi Info获取</li>
     *   <li>Android 6.0-7.0：通过系统文件获取</li>
     *   <li>Android 7.0+：尝试多种方式（网络接口、busybox等）</li>
     * </ul>
     *
     * @return MAC地址字符串
     */
    @Override
    public String getMac() {
        // resolveMacAddress can return "" (on the first SDK 23 call) or the fixed fallback string.
        // Both are at most 17 characters and pass the length check unchanged.
        String result = resolveMacAddress();
        // A result longer than 17 characters is cut to its first 17 characters.
        if (result != null && result.length() > 17) {
            result = result.substring(0, 17);
        }
        return result;
    }

    /**
     * get运营商
     */
    @Override
    public String getNetworkOperatorName() {
        // Not gated on PrivacyHelper, unlike getSimOperatorName. Failures give "", and the value
        // is read fresh on each call.
        String networkOperationName;

        try {
            TelephonyManager telManager = (TelephonyManager) AppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            networkOperationName = telManager.getNetworkOperatorName();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            networkOperationName = "";
        }
        return networkOperationName;
    }

    /**
     * 获取系统国家码（两位小写字母）
     * <p>
     * 尝试多种方式获取国家码：
     * <ol>
     *   <li>SIM卡国家码</li>
     *   <li>运营商国家码</li>
     *   <li>系统语言设置</li>
     * </ol>
     *
     * @return 国家代码（小写字母）
     */
    @Override
    public String getOsCountryCode() {
        // Country sources are tried in order: SIM country, then network country, then the first
        // configured locale. A SIM or network value counts only when it has exactly two
        // characters; it is lower-cased, so "US" becomes "us".
        if (!PrivacyHelper.isPrivacyReady()) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) AppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String sim_country_iso = tm.getSimCountryIso(); // 2 characters ISO 3166-1 country
                if (sim_country_iso != null && sim_country_iso.length() == 2) { // SIM card
                    return sim_country_iso.toLowerCase();
                } else {
                    String networkIso; // 2 characters ISO 3166-1 country
                    // On CDMA phones the network country comes from the home operator property
                    // instead of TelephonyManager.getNetworkCountryIso.
                    if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        networkIso = getCountryFromSystemProperty();
                    } else {
                        networkIso = tm.getNetworkCountryIso();
                    }
                    // A null from getCountryFromSystemProperty fails this check, so the code falls
                    // through to the locale.
                    if (networkIso != null && networkIso.length() == 2) { // network
                        return networkIso.toLowerCase();
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        String country;
        // From API 24 the first entry of the locale list is used; older versions read the single
        // locale field.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            country = AppHelper.getApplication().getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            country = AppHelper.getApplication().getResources().getConfiguration().locale.getCountry();
        }
        // Whatever its length, the locale's country is returned lower-cased, so a locale without a
        // country returns "".
        if (country.length() == 2) { // default
            return country.toLowerCase();
        } else {
            return country.toLowerCase();
        }
    }

    /**
     * 获取接收信号强度指示
     * <p>
     * 从WiFi连接信息获取当前信号强度。
     *
     * @return 信号强度值字符串
     */
    @Override
    public String getReceivedSignalStrengthIndicator() {
        // The RSSI int becomes its decimal text, for example -55 becomes "-55". Failures leave "".
        String rssi = "";
        try {
            WifiManager wifi = (WifiManager) AppHelper.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            rssi = info.getRssi() + "";
        } catch (Exception io) {
            ErrorLogger.logException(io);
        }
        return rssi;
    }

    /**
     * 获取服务集标识（SSID）
     * <p>
     * 获取当前连接的WiFi热点名称。
     *
     * @return SSID字符串
     */
    @Override
    public String getServiceSetID() {
        // The SSID text is returned exactly as WifiInfo gives it, without further processing.
        // Failures give "".
        String ssid;
        try {
            WifiManager wifi = (WifiManager) AppHelper.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            ssid = info.getSSID();
        } catch (Exception io) {
            ErrorLogger.logException(io);
            ssid = "";
        }
        return ssid;
    }

    /**
     * 获取SIM卡运营商代码（MCC+MNC）
     *
     * @return 运营商代码字符串
     */
    @Override
    public String getSimOperator() {
        // Gated on privacy readiness and read fresh on each call. An exception leaves "", while a
        // null from the service is passed on.
        if (!PrivacyHelper.isPrivacyReady()) {
            return "";
        }
        String operator = "";
        try {
            TelephonyManager telManager = (TelephonyManager) AppHelper.getApplication().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            operator = telManager.getSimOperator();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return operator;
    }

    /**
     * 获取SIM卡运营商名称
     *
     * @return 运营商名称字符串
     */
    @Override
    public String getSimOperatorName() {
        // Same gating and failure handling as getSimOperator, but for the operator's display name.
        if (!PrivacyHelper.isPrivacyReady()) {
            return "";
        }
        String operatorName = "";
        try {
            TelephonyManager telManager = (TelephonyManager) AppHelper.getApplication().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            operatorName = telManager.getSimOperatorName();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return operatorName;
    }

    /**
     * 获取SIM卡序列号
     * <p>
     * Android 10+ 和隐私合规环境下不获取。
     * 使用缓存优化，避免重复获取。
     *
     * @return SIM卡序列号
     */
    @Override
    public String getSimSerialNumber() {
        // Uses the same gating and one-time caching as getDeviceId.
        if (Build.VERSION.SDK_INT >= 29 || !PrivacyHelper.isPrivacyReady()) { // Android 10+
            return "";
        }
        if (simSerialCache == null) {
            String simno = "";
            if(!PrivacyHelper.isPrivacyOptional()) {
                try {
                    TelephonyManager telManager = (TelephonyManager) AppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                    simno = telManager.getSimSerialNumber();
                    // Serials longer than 20 characters are cut to their first 20; a 22-character
                    // value keeps characters 0 to 19.
                    if (simno != null && simno.length() > 20) {
                        simno = simno.substring(0, 20);
                    }
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
            // Unlike getDeviceId, a null serial is stored as it is. The cache then stays null, so
            // the next call queries again.
            simSerialCache = simno;
        }
        return simSerialCache;
    }

    /**
     * 获取IMSI号（国际移动用户识别码）
     * <p>
     * Android 10+ 和隐私合规环境下不获取。
     * 使用缓存优化，避免重复获取。
     *
     * @return IMSI号
     */
    @Override
    public String getSubscriberId() {
        // Works like getDeviceId: the gates are checked on every call, the IMSI is fetched once
        // and cached, and null is mapped to "" so the lookup is not repeated.
        if (Build.VERSION.SDK_INT >= 29 || !PrivacyHelper.isPrivacyReady()) { // Android 10+
            return "";
        }
        if (subscriberIdCache == null) {
            String imsi = "";
            if(!PrivacyHelper.isPrivacyOptional()) {
                try {
                    TelephonyManager telManager = (TelephonyManager) AppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                    imsi = telManager.getSubscriberId();
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
                if (imsi == null)
                    imsi = "";
            }
            subscriberIdCache = imsi;
        }
        return subscriberIdCache;
    }

    /**
     * 根据系统属性中的CDMA运营商代码（MCC）推断国家码
     *
     * @return 国家码，无法识别时返回null
     */
    @SuppressLint("PrivateApi")
    private static String getCountryFromSystemProperty() {
        // Calls SystemProperties.get through reflection. The Class object is passed as the invoke
        // target, which works because get is static. The first three digits of the property are
        // parsed and matched in the switch, so "460" followed by further digits gives "CN".
        // Unknown prefixes, values shorter than three characters, non-numeric text and reflection
        // failures all return null.
        String countryCode = null;
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method m = sp.getMethod("get", new Class[]{String.class});
            String numeric = (String) m.invoke(sp, new Object[]{"ro.cdma.home.operator.numeric"});
            switch (Integer.parseInt(numeric.substring(0, 3))) {
                case 310:
                case 311:
                case 312:
                case 316:
                    countryCode = "US";
                    break;
                case 460:
                    countryCode = "CN";
                    break;
                case 330:
                    countryCode = "PR";
                    break;
                case 450:
                    countryCode = "KR";
                    break;
                case 455:
                    countryCode = "MO";
                    break;
                case 247:
                    countryCode = "LV";
                    break;
                case 255:
                    countryCode = "UA";
                    break;
                case 283:
                    countryCode = "AM";
                    break;
                case 414:
                    countryCode = "MM";
                    break;
                case 232:
                    countryCode = "AT";
                    break;
                case 204:
                    countryCode = "NL";
                    break;
                case 262:
                    countryCode = "DE";
                    break;
                case 619:
                    countryCode = "SL";
                    break;
                case 634:
                    countryCode = "SD";
                    break;
                case 434:
                    countryCode = "UZ";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return countryCode;
    }

    /**
     * whether roaming
     */
    @Override
    public boolean isNetworkRoaming() {
        // Any failure, including a missing telephony service, is logged and reported as not
        // roaming.
        boolean isRoaming;
        try {
            TelephonyManager tm = (TelephonyManager) AppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            isRoaming = tm.isNetworkRoaming();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            isRoaming = false;
        }
        return isRoaming;
    }

    /**
     * Picks a strategy by SDK_INT. Below 23 it uses the Wi-Fi connection info, and at exactly 23
     * it uses the stored or background-read sysfs value. From 24 to 29 it tries three
     * interface-based methods in order and returns the first non-empty result. Above 29, or when
     * all three methods fail, it returns the fixed fallback string.
     */
    private static String resolveMacAddress() {
        int version = Build.VERSION.SDK_INT;

        //6.0以下
        if (version < 23) {
            AppHelper.logDebug("MacAddress", "6.0以下");
            return getWifiMacAddress();
        }

        //6.0以上7.0以下
        if (version >= 23 && version < 24) {
            AppHelper.logDebug("MacAddress", "6.0以上7.0以下");
            return readMacFromSysFile();
        }

        //7.0以上，依次尝试三种方式
        if (version > 23 && version <= 29) {
            AppHelper.logDebug("MacAddress", "7.0以上");
            String macAdress;
            macAdress = getInterfaceMacAddress();
            if (!TextUtils.isEmpty(macAdress)) {
                AppHelper.logDebug("MacAddress", "7.0以上1");
                return macAdress;
            }
            macAdress = getMacFromInterfaces();
            if (!TextUtils.isEmpty(macAdress)) {
                AppHelper.logDebug("MacAddress", "7.0以上2");
                return macAdress;
            }
            macAdress = getMacFromBusybox();
            if (!TextUtils.isEmpty(macAdress)) {
                AppHelper.logDebug("MacAddress", "7.0以上3");
                return macAdress;
            }
        }
        return "02:00:00:00:00:00";
    }

    // 返回已缓存的MAC地址；没有缓存时异步读取系统文件并存储，本次返回空字符串
    private static String readMacFromSysFile() {
        String sysMac = AppHelper.getStoredString("MacAddress", "");
        if (!TextUtils.isEmpty(sysMac)) {
            return sysMac;
        }
        // Each call made while nothing is stored schedules another background read, so several
        // early calls can queue several tasks that write the same key.
        Executor executorService = AppHelper.getExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                InputStreamReader inputStreamReader = null;
                LineNumberReader lnr = null;
                String strMac = "";
                try {
                    // Runs cat on the wlan0 address file and keeps only the first output line,
                    // trimmed.
                    Process pp = Runtime.getRuntime().exec("cat /sys/class/net/" + "wlan0" +
                            "/address");

                    String line = "";
                    inputStreamReader = new InputStreamReader(pp.getInputStream());
                    lnr = new LineNumberReader(inputStreamReader);
                    // The loop ends at the first non-null line or at the end of output.
                    while (line != null) {
                        line = lnr.readLine();
                        if (line != null) {
                            strMac = line.trim();
                            break;
                        }
                    }
                    // If wlan0 gave nothing, the eth0 address file is read directly, upper-cased
                    // and cut to 17 characters. A file shorter than 17 characters throws here, and
                    // nothing is stored.
                    if (TextUtils.isEmpty(strMac)) {
                        strMac = readFileAsString("/sys/class/net/" + "eth0" + "/address");
                        strMac = strMac.toUpperCase().substring(0, 17);
                    }
                    // Only a run that reaches this line stores a value. The wlan0 text is stored
                    // as read, without the upper-casing applied to eth0.
                    AppHelper.putString("MacAddress", strMac);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (lnr != null) {
                        try {
                            lnr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStreamReader != null) {
                        try {
                            inputStreamReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        return "";
    }

    private static String getMacFromBusybox() {
        // A null result means the output ended with no HWaddr line. It is replaced with "",
        // so resolveMacAddress falls back to the placeholder.
        String ret = execAndFindLine("busybox ifconfig", "HWaddr");
        if (ret == null) {
            ret = "";
        } else if (ret.length() > 0 && ret.contains("HWaddr")) {
            // This takes the text after "HWaddr", with surrounding spaces removed.
            ret = ret.substring(ret.indexOf("HWaddr") + 6).trim();
        }
        // For a line such as "eth0 Link encap:Ethernet HWaddr AA:BB:CC:DD:EE:FF", the result is
        // "AA:BB:CC:DD:EE:FF". When the command throws, the text gathered so far contains no
        // HWaddr and is returned unchanged.
        return ret;
    }

    // 执行命令并返回第一行包含find的输出；输出结束未找到时返回null，出错时返回已读取的内容
    private static String execAndFindLine(String cmd, String find) {
        String ret = "";
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            // Only the process's standard output is read.
            Process proc = Runtime.getRuntime().exec(cmd);
            reader = new InputStreamReader(proc.getInputStream());
            bufferedReader = new BufferedReader(reader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    ret = null;
                    break;
                }
                if (line.contains(find)) {
                    ret = line;
                    break;
                }
                // Lines that do not match are joined without separators. This text survives only
                // when an exception ends the loop, because reaching the end of output sets ret to
                // null.
                ret = ret + line;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
