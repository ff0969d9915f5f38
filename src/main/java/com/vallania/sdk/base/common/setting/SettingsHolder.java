package com.vallania.sdk.base.common.setting;

/**
 * The process-wide app settings manager.
 */
public abstract class SettingsHolder {
    public static final AppSettingManager instance = new AppSettingManager();
    public static final AppSettingManager INSTANCE = instance;
    public static final AppSettingManager manager = instance;
}
