/*
 * Offers one process-wide entry point to the online configuration: a lazily created singleton that
 * owns the cache, a listener state object and a ConfigSyncer wired to both. Reads go straight to
 * OnlineConfigCache, while sync, reset and report calls go to the syncer. getParam also tells the
 * syncer which parameter was read.
 */
package app.sync;

import app.config.AppHelper;

import app.config2.ConfigSuccessListener;

import app.util3.SdkLog;

import java.util.HashMap;

public class OnlineConfigManager {
    /**
     * The volatile field, together with the double-checked lock in getInstance, makes other
     * threads see a fully constructed manager.
     */
    private static volatile OnlineConfigManager instance;
    private final OnlineConfigCache onlineConfig = new OnlineConfigCache();
    private final OnlineConfigState listenerManager = new OnlineConfigState();
    private final ConfigSyncer syncer;

    private OnlineConfigManager() {
        // The saved request hash is loaded before the syncer is built around the same cache.
        this.onlineConfig.loadRequestHash();
        this.syncer = new ConfigSyncer(AppHelper.getApplication(), this.onlineConfig, this.listenerManager);
    }

    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            synchronized (OnlineConfigManager.class) {
                if (instance == null) {
                    instance = new OnlineConfigManager();
                }
            }
        }
        return instance;
    }

    public HashMap<String, String> getAllParams() {
        HashMap<String, String> hashMap = this.onlineConfig.getAllParams();
        if (SdkLog.isDebugEnabled()) {
            ParamsUtils.log("Get merged all online config params = " + hashMap.toString().replace("\n", ""));
        }
        return hashMap;
    }

    public String getParam(String s) {
        String keyV = this.onlineConfig.getParam(s);
        // Each lookup is reported to the syncer by name, even when the value is empty.
        this.syncer.reportEventByName(s);
        if (SdkLog.isDebugEnabled()) {
            ParamsUtils.log("" + s + ", value:" + keyV);
        }
        return keyV;
    }

    public void onFirstSceneLoaded() {
        this.listenerManager.markReady();
    }

    public void startSync() {
        this.syncer.startSync();
    }

    public long getServerTime() {
        // Returns the projected current server time, or 0 when no usable time is stored.
        return this.onlineConfig.getCurrentServerTime();
    }


    public void addConfigSuccessListener(ConfigSuccessListener listener) {
        this.listenerManager.addConfigSuccessListener(listener);
    }

    public boolean resetSync(boolean force) {
        return this.syncer.resetSync(force);
    }

    public void reportAbTestEvents() {
        this.syncer.reportAllPending();
    }

    public boolean isReady() {
        // Reads the cache's ready flag, set by OnlineConfigCache.markReady, not the listener state
        // that onFirstSceneLoaded updates.
        return this.onlineConfig.isReady();
    }

    public String getRequestHash() {
        return this.onlineConfig.getRequestHash();
    }

    public String getServerTimeZone() {
        return this.onlineConfig.getServerTimeZone();
    }

    public void removeConfigSuccessListener(ConfigSuccessListener listener) {
        this.listenerManager.removeConfigSuccessListener(listener);
    }
}
