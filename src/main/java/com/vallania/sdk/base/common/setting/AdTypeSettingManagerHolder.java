/*
 * Holds the process-wide AdTypeSettingManager, created when this class is first loaded.
 */
package com.vallania.sdk.base.common.setting;

public abstract class AdTypeSettingManagerHolder {
    public static final AdTypeSettingManager manager = new AdTypeSettingManager();
}
