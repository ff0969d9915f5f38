/*
 * Keeps one reporting configuration per application context and instance name. Lookups go through
 * getInstance, which builds an instance on first use and returns the cached one after that. The
 * constructor starts loading a per-name preferences file and hands it to two stored values, which
 * feed the timeout and entry-limit getters. The other settings are flags held in memory, and reset
 * puts the main ones back to their starting values.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import prefs.CountedValue;
import prefs.ExpiringValue;
import app.util4.ConfigParser;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;

import javax.net.ssl.SSLSocketFactory;

public class NDConfig  {
    private static final PreferenceLoader prefsLoader = new PreferenceLoader();
    private static final String prefsPrefix = ConfigParser.reverseString("gifnoc.scitsitatsdn.tsebodew.moc");
    /**
     * Two-level cache, first by application context and then by instance name; every read or write
     * of it synchronizes on this map.
     */
    private static final Map<Context, Map<String, NDConfig>> instances = new HashMap<>();
    private final ReportSettings configStore;
    private final String baseUrl;
    private final ExpiringValue timeoutValue;
    private final CountedValue retryValue;
    final String token;
    final Context appContext;
    private SSLSocketFactory sslSocketFactory;
    /**
     * These three flags are volatile, so a value set on one thread is seen by readers on another
     * without taking a lock.
     */
    private volatile ModeEnum mode = ModeEnum.NORMAL;
    private volatile boolean reportEnabled = true;
    private volatile boolean loggable = false;
    private boolean dryRun = false;
    // Bit flags of the network types that are allowed, see toNetworkMask
    private int networkMask = 0x1e;
    private boolean collectEnabled = true;
    private boolean sendRaw = false;
    private boolean privacy = false;
    private TimeZone timeZone;

    private NDConfig(Context appContext, String instanceName, String baseUrl) {
        // Holding the application context keeps the config independent of whichever component
        // asked for it, and matches the key getInstance uses.
        this.appContext = appContext.getApplicationContext();
        // The file name is the prefix plus "_" plus the instance name, so each name reads its own
        // stored values; both values below share this pending load.
        Future<SharedPreferences> loader = prefsLoader.load(this.appContext, prefsPrefix + "_" + instanceName);
        this.configStore = ReportSettings.getInstance(this.appContext);
        this.token = instanceName;
        // A null or empty base URL falls back to the built-in default host.
        this.baseUrl = TextUtils.isEmpty(baseUrl) ? "https://www.test.com.cn/" : baseUrl;
        this.timeoutValue = new ExpiringValue(loader, 60000);
        this.retryValue = new CountedValue(loader, 20);
    }

    /**
     * Each known type maps to one bit; "NULL" and any unrecognised name give 255, which overlaps
     * every bit of the default mask and so counts as allowed.
     */
    private int toNetworkMask(String netType) {
        if ("NULL".equals(netType)) {
            return 255;
        } else if ("WIFI".equals(netType)) {
            return 8;
        } else if ("2G".equals(netType)) {
            return 1;
        } else if ("3G".equals(netType)) {
            return 2;
        } else if ("4G".equals(netType)) {
            return 4;
        } else {
            return "5G".equals(netType) ? 16 : 255;
        }
    }

    /**
     * The default URL only matters when no instance for this name exists yet; a cached instance
     * keeps the URL it was built with.
     */
    static NDConfig getInstanceOrNull(Context appContext, String siteIdentifier) {
        try {
            return getInstance(appContext, siteIdentifier, "https://www.test.com.cn/");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static NDConfig getInstance(Context appContext, String siteIdentifier, String baseUrl) {
        appContext = appContext.getApplicationContext();
        // Lookup and creation run under one lock, so two threads asking for the same name get the
        // same object.
        synchronized(instances) {
            Map<String, NDConfig> siteMap = instances.get(appContext);
            if (siteMap == null) {
                siteMap = new HashMap<>();
                instances.put(appContext, siteMap);
            }

            NDConfig instance = siteMap.get(siteIdentifier);
            if (instance == null) {
                instance = new NDConfig(appContext, siteIdentifier, baseUrl);
                siteMap.put(siteIdentifier, instance);
            }

            return instance;
        }
    }

    public static NDConfig getDefaultInstance(Context appContext) {
        try {
            return getInstance(appContext, "000000", "https://www.test.com.cn/");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    boolean isNormalMode() {
        return ModeEnum.NORMAL.equals(this.mode);
    }

    public boolean isLoggable() {
        return loggable;
    }

    void disableCollect() {
        this.collectEnabled = false;
    }

    boolean isCollectEnabled() {
        return this.collectEnabled;
    }

    /**
     * Example: "2G" gives 1 and 1 & 0x1e is 0, so false; "WIFI" gives 8 and 8 & 0x1e is 8, so
     * true.
     */
    synchronized boolean isNetworkTypeAllowed(String networkType) {
        int mask = this.toNetworkMask(networkType);
        return (mask & this.networkMask) != 0;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public synchronized SSLSocketFactory getSslSocketFactory() {
        return this.sslSocketFactory;
    }

    public ModeEnum getMode() {
        return mode;
    }

    void enableCollect() {
        this.collectEnabled = true;
    }

    public void setDryRun(boolean loggable) {
        dryRun = loggable;
    }

    public void setLoggable(boolean loggable) {
        this.loggable = loggable;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    String getBaseUrl() {
        return this.baseUrl;
    }

    boolean isDebugOnly() {
        return ModeEnum.DEBUG_ONLY.equals(mode);
    }

    boolean isReportEnabled() {
        return this.reportEnabled;
    }

    int getMaxEntries() {
        // The stored value is cast to Integer, so any other type here throws ClassCastException.
        return (Integer) retryValue.get();
    }

    public synchronized TimeZone getTimeZone() {
        // A null zone means the device default is read on each call, so later changes to it are
        // picked up.
        return this.timeZone == null ? TimeZone.getDefault() : this.timeZone;
    }

    public synchronized void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    boolean isDebug() {
        return ModeEnum.DEBUG.equals(mode);
    }

    public boolean isDryRun() {
        return dryRun;
    }

    boolean isLoggingActive() {
        // Logging needs both the loggable flag and a debug mode; in NORMAL mode it stays off even
        // when loggable is true.
        return loggable && (isDebug() || isDebugOnly());
    }

    int getTimeoutMillis() {
        return (Integer) this.timeoutValue.get();
    }

    public void setSendRaw(boolean sendRaw) {
        this.sendRaw = sendRaw;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    /** Back to the settings that a new instance has. */
    public synchronized void reset() {
        mode = ModeEnum.NORMAL;
        reportEnabled = true;
        loggable = false;
        dryRun = false;
        collectEnabled = true;
        sendRaw = false;
        privacy = false;
    }

    /** Drops this instance from the cache; the next lookup of its token builds a new one. */
    public void release() {
        synchronized (instances) {
            Map<String, NDConfig> siteMap = instances.get(appContext);
            // The identity check removes the entry only if it is still this object, so a newer
            // instance cached under the same token is kept; the inner map stays even when emptied.
            if (siteMap != null && siteMap.get(token) == this) {
                siteMap.remove(token);
            }
        }
    }

    /** In a dry run an event that cannot be queued is dropped rather than saved. */
    boolean isDiscardOnError() {
        return dryRun;
    }

    /** Unless events go out raw, an event's _app_ver is left out where the batch carries the same one. */
    boolean isStripAppVersion() {
        // With sendRaw at its default of false this returns true, so stripping is on unless raw
        // sending was turned on.
        return !sendRaw;
    }

    public enum ModeEnum {
        NORMAL,
        DEBUG,
        DEBUG_ONLY
    }
}
