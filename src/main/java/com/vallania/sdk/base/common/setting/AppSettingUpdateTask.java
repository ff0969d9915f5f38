package com.vallania.sdk.base.common.setting;

/**
 * Fetches the app settings off the main thread.
 */
public final class AppSettingUpdateTask implements Runnable {
    public final AppSettingManager manager;
    public final boolean force;
    public final String caller;

    public AppSettingUpdateTask(AppSettingManager manager, boolean force, String caller) {
        this.manager = manager;
        this.force = force;
        this.caller = caller;
    }

    @Override
    public void run() {
        manager.fetchSettings(caller);
    }
}
