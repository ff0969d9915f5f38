/*
 * Collects SDK settings: device id, application context, debug flag, switches for each crash kind,
 * big-image reporting, data-extension and report callbacks, a logger, size limits and sampling
 * rates. Most setters return this for chaining, but the debug, sampling and size setters return
 * void, so a chain has to end before any of them. Values are stored as given, with no range checks
 * on limits or rates, and read back through plain getters.
 */
package com.common.apm.option;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.apm.interfaces.EventDataExtInterface;
import com.common.apm.interfaces.EventDataReportInterface;
import com.common.apm.interfaces.ILogger;

import java.util.UUID;

@Keep
public class OptionConfig {

    /**
     * Random by default; replaced only by setDeviceId.
     */
    private String mDeviceId = UUID.randomUUID().toString();

    /**
     * Always the application context, as set in setContext.
     */
    private Context mContext;
    /**
     * Off unless setDebugMode is called.
     */
    private boolean debugMode = false;

    /**
     * Java crash, native crash and ANR capture start enabled.
     */
    private boolean isEnableJavaCrash = true;
    private boolean isEnableNativeCrash = true;
    private boolean isEnableAnr = true;

    /**
     * Starts disabled, unlike the crash switches.
     */
    private boolean isBigImageReport = false;

    /**
     * Both callbacks stay null until their setters are called.
     */
    private EventDataExtInterface mDataExtInterface;
    private EventDataReportInterface mDataReportInterface;

    /**
     * SDK log debug print listener callback interface
     */
    private ILogger logger;
    /**
     * The maximum value to read logcat log stack
     */
    private int logcatMaxSize = 20 * 1024;
    /**
     * Restrict event logging to a maximum of N strips
     */
    private int eventLogMaxSize = 1000;

    /**
     * Java crash sampling rate
     */
    private int javaCrashSampling = 100;

    /**
     * Native crash sampling rate
     */
    private int nativeCrashSampling = 100;

    /**
     * Anr sampling rate
     */
    private int anrSampling = 100;

    /**
     * Error sampling rate
     */
    private int errorSampling = 100;

    /**
     * @param deviceId setting user unified ID
     */
    public OptionConfig setDeviceId(String deviceId) {
        // A null or empty id falls back to a new random UUID, so the stored id is never empty.
        mDeviceId = TextUtils.isEmpty(deviceId) ? UUID.randomUUID().toString() : deviceId;
        return this;
    }

    public int getAnrSampling() {
        return anrSampling;
    }

    public Context getContext() {
        return mContext;
    }

    public EventDataExtInterface getDataExtInterface() {
        return mDataExtInterface;
    }

    public EventDataReportInterface getDataReportInterface() {
        return mDataReportInterface;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public int getErrorSampling() {
        return errorSampling;
    }

    public int getEventLogMaxSize() {
        return eventLogMaxSize;
    }

    public int getJavaCrashSampling() {
        return javaCrashSampling;
    }

    public int getLogcatMaxSize() {
        return logcatMaxSize;
    }

    public ILogger getLogger() {
        return logger;
    }

    public int getNativeCrashSampling() {
        return nativeCrashSampling;
    }

    public String getSDKVersion() {
        // A fixed string, independent of any setting.
        return "1.2.4";
    }

    public boolean isBigImageReport() {
        return isBigImageReport;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isEnableAnr() {
        return isEnableAnr;
    }

    public boolean isEnableJavaCrash() {
        return isEnableJavaCrash;
    }

    public boolean isEnableNativeCrash() {
        return isEnableNativeCrash;
    }

    /**
     * Returns void, so it cannot be chained.
     */
    public void setAnrSampling(int anrSampling) {
        this.anrSampling = anrSampling;
    }

    /**
     * @param isBigImageReport Set whether to allow viewing large image information
     */
    public OptionConfig setBigImageReport(boolean isBigImageReport) {
        this.isBigImageReport = isBigImageReport;
        return this;
    }

    public OptionConfig setContext(Context context) {
        // Keeps the application context rather than the one passed, so an Activity given here is
        // not retained; a null context throws.
        this.mContext = context.getApplicationContext();
        return this;
    }

    /**
     * @param debugMode set sdk debug mode
     */
    public void setDebugMode(boolean debugMode) {
        // Returns void, unlike most setters here.
        this.debugMode = debugMode;
    }

    public OptionConfig setEnableAnr(boolean enableAnr) {
        isEnableAnr = enableAnr;
        return this;
    }

    public OptionConfig setEnableJavaCrash(boolean enableJavaCrash) {
        isEnableJavaCrash = enableJavaCrash;
        return this;
    }

    public OptionConfig setEnableNativeCrash(boolean enableNativeCrash) {
        isEnableNativeCrash = enableNativeCrash;
        return this;
    }

    /**
     * Returns void; setSampling sets this together with the other three rates.
     */
    public void setErrorSampling(int errorSampling) {
        this.errorSampling = errorSampling;
    }

    public OptionConfig setEventDataExtInterface(EventDataExtInterface dataExtInterface) {
        this.mDataExtInterface = dataExtInterface;
        return this;
    }

    public OptionConfig setEventDataReportListener(EventDataReportInterface dataReportInterface) {
        this.mDataReportInterface = dataReportInterface;
        return this;
    }

    /**
     * No bound is enforced; zero or negative values are stored as given.
     */
    public void setEventLogMaxSize(int eventLogMaxSize) {
        this.eventLogMaxSize = eventLogMaxSize;
    }

    public void setJavaCrashSampling(int javaCrashSampling) {
        this.javaCrashSampling = javaCrashSampling;
    }

    /**
     * Replaces the default of 20 * 1024 = 20480; stored without checks.
     */
    public void setLogcatMaxSize(int logcatMaxSize) {
        this.logcatMaxSize = logcatMaxSize;
    }

    public OptionConfig setLogger(ILogger logger) {
        this.logger = logger;
        return this;
    }

    public void setNativeCrashSampling(int nativeCrashSampling) {
        this.nativeCrashSampling = nativeCrashSampling;
    }

    /**
     * Sets all four rates at once, in the order Java crash, native crash, ANR, error, and returns
     * void.
     */
    public void setSampling(int javaCrashSampling, int nativeCrashSampling, int anrSampling, int errorSampling) {
        this.javaCrashSampling = javaCrashSampling;
        this.nativeCrashSampling = nativeCrashSampling;
        this.anrSampling = anrSampling;
        this.errorSampling = errorSampling;
    }
}
