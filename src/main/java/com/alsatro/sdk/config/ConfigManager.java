package com.alsatro.sdk.config;

import android.content.Context;

import com.alsatro.sdk.common.code.Mode;
import com.alsatro.sdk.common.interfaces.ConfigInterface;
import com.alsatro.sdk.constants.BuildInfo;

/**
 * The SDK's settings: the application context, the run mode and the privacy switches that BXConfig
 * sets.
 */
public class ConfigManager implements ConfigInterface {
    public static final ConfigManager INSTANCE = new ConfigManager();

    public Context context;
    public int modeCode = Mode.RELEASE.getCode();
    public boolean ccpaConsent;
    public boolean gdprConsent = true;
    public boolean isAdult = true;
    public boolean canGetGAID = true;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        setContext(context);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public String getSdkVersion() {
        return BuildInfo.versionName;
    }

    @Override
    public int getModeCode() {
        return modeCode;
    }

    public boolean isDebugMode() {
        return modeCode == Mode.DEBUG.getCode();
    }

    public void setCCPAConsent(boolean ccpaConsent) {
        this.ccpaConsent = ccpaConsent;
    }

    public void setGDPRConsent(boolean gdprConsent) {
        this.gdprConsent = gdprConsent;
    }

    public void setIsAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public void setCanGetGAID(boolean canGetGAID) {
        this.canGetGAID = canGetGAID;
    }

    public boolean isCanGetGAID() {
        return canGetGAID;
    }

    /**
     * Ad tracking is allowed when the user consented and is an adult.
     */
    public boolean isTrackingEnabled() {
        return gdprConsent && isAdult;
    }
}
