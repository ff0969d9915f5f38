package com.vallania.sdk.base.common.setting;

/**
 * The process-wide ad unit settings manager.
 */
public abstract class AdSettingsResolver {
    public static final AdUnitSettingManager INSTANCE = new AdUnitSettingManager();
    public static final AdUnitSettingManager instance = INSTANCE;
    public static final AdUnitSettingManager unitSettingManager = INSTANCE;
    public static final AdUnitSettingManager adUnitSettingManager = INSTANCE;
}
