/*
 * Keeps one configuration object per application context and account key. It holds the report
 * endpoint, the reporting mode, the allowed-network mask, the time zone and the socket factory.
 * Callers get instances through getOrCreate or its two wrappers, which cache them in a static
 * two-level map under a lock, so repeated lookups return the same object. Building an instance
 * loads a preference store named from a fixed prefix plus the account, and attaches the
 * ReportSettings shared by the same application context. Reporting code then queries the mode, the
 * network check and the base URL.
 */
package com.common.newstatistic;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLSocketFactory;

import app.util4.ConfigParser;

class NDUserInfoConfig {
    /**
     * One loader shared by every instance; each constructor calls it with that instance's own
     * store name.
     */
    private static final PreferenceLoader sharedRegistry = new PreferenceLoader();
    /**
     * Store name prefix, produced from a literal through ConfigParser.reverseString and joined to
     * the account with an underscore in the constructor.
     */
    private static final String storeNamePrefix = ConfigParser.reverseString("gifnocofniresu.scitsitatsdn.tsebodew.moc");
    private static final Map<Context, Map<String, NDUserInfoConfig>> instances = new HashMap();
    final Context context;
    /**
     * Volatile, like mode, because shouldReport and the mode checks read these fields without
     * taking the instance lock.
     */
    private volatile boolean enabled;
    private final String baseUrl;
    final String token;
    private final ReportSettings settings;
    private volatile ModeEnum mode = ModeEnum.NORMAL;
    private SSLSocketFactory socketFactory;
    /**
     * Allowed-network bits: 30 is 2+4+8+16, so 3G, 4G, WIFI and 5G pass, while 2G (bit 1) does
     * not.
     */
    private int mask = 30;
    private TimeZone timeZone;
    private boolean active = false;

    private NDUserInfoConfig(Context context, String account, String url) {
        this.context = context.getApplicationContext();
        sharedRegistry.load(this.context, storeNamePrefix + '_' + account);
        this.settings = ReportSettings.getInstance(this.context);
        this.token = account;
        // A null or empty url falls back to the default endpoint.
        this.baseUrl = TextUtils.isEmpty(url) ? "https://www.test.com/" : url;
    }

    // Maps a network type name to its bit in the allowed-network mask.
    private int toNetworkMask(String netType) {
        // NULL and unrecognised types map to 0xFF, which overlaps any nonzero mask, so under the
        // default mask of 30 they are allowed.
        if ("NULL".equals(netType)) {
            return 0xFF;
        } else if ("WIFI".equals(netType)) {
            return 8;
        } else if ("2G".equals(netType)) {
            return 1;
        } else if ("3G".equals(netType)) {
            return 2;
        } else if ("4G".equals(netType)) {
            return 4;
        } else if ("5G".equals(netType)) {
            return 0x10;
        } else {
            return 0xFF;
        }
    }


    public static NDUserInfoConfig getDefaultInstance(Context context) {
        String key = "111111";
        try {
            return getOrCreate(context, key, "https://www.test.com/");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static NDUserInfoConfig getOrCreate(Context context, String key, String url) {
        Context appContext = context.getApplicationContext();
        Map map = instances;
        // The whole lookup holds the lock, so two threads asking for the same key cannot both
        // construct an instance.
        synchronized (map) {
            Map<String, NDUserInfoConfig> sameGloballyInstances = (Map) map.get(appContext);
            if (sameGloballyInstances == null) {
                sameGloballyInstances = new HashMap();
                map.put(appContext, sameGloballyInstances);
            }
            NDUserInfoConfig instance = sameGloballyInstances.get(key);
            // The url is used only on first creation; a later call with the same key returns the
            // cached instance and ignores a different url.
            if (instance == null) {
                instance = new NDUserInfoConfig(appContext, key, url);
                sameGloballyInstances.put(key, instance);
            }
            return instance;
        }
    }

    static NDUserInfoConfig getInstance(Context context, String key) {
        try {
            return getOrCreate(context, key, "https://www.test.com/");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }


    public synchronized TimeZone getTimeZone() {
        TimeZone timeZone = this.timeZone;
        // Falls back to the device default when no zone has been set, or when it was set to null.
        return timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    boolean shouldReport() {
        return this.enabled && (isDebugMode() || isDebugOnlyMode());
    }

    boolean isDebugMode() {
        return ModeEnum.DEBUG.equals(this.mode);
    }

    synchronized boolean isNetworkAllowed(String str) {
        // Example: "2G" gives 1 & 30 = 0 and is refused; "WIFI" gives 8 & 30 = 8 and is allowed.
        return (toNetworkMask(str) & this.mask) != 0;
    }

    boolean isNormalMode() {
        return ModeEnum.NORMAL.equals(this.mode);
    }

    public synchronized void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    boolean isDebugOnlyMode() {
        return ModeEnum.DEBUG_ONLY.equals(this.mode);
    }

    String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * 获取上报模式
     *
     * @return 上报模式
     */
    public ModeEnum getMode() {
        return mode;
    }

    public synchronized SSLSocketFactory getSocketFactory() {
        return this.socketFactory;
    }

    public enum ModeEnum {
        NORMAL,
        DEBUG,
        DEBUG_ONLY
    }


}
