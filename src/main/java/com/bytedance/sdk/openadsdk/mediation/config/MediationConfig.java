/*
 * Lazily creates one shared instance that reads the "use_new_sdk_init" setting once and picks
 * either a new-SDK or a legacy config delegate. Every other lookup goes through that delegate via
 * getSdk(). getEventConfig reads event limits from the store that matches the same flag and falls
 * back to defaults. findAdapter maps an eCPM result to its network's config through the delegate.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.openadsdk.mediation.common.adn.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.common.settings.ConfigFactory;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnItemInfo;
import com.bytedance.sdk.openadsdk.mediation.core.pricing.EcpmInfo;
import com.safedk.android.internal.partials.PangleNetworkBridge;

import org.json.JSONObject;

public class MediationConfig {

    private static volatile MediationConfig instance;
    private MediationConfig2 sdkDelegate;
    /**
     * Read only in the constructor, and any nonzero value selects the new-SDK path. A later change
     * to the setting does not switch the delegate of an instance that already exists.
     */
    private final int newSdkInitFlag;

    private MediationConfig() {
        int newSdkInitFlag = ConfigFactory.getSdkSettings().getInt("use_new_sdk_init", 0);
        this.newSdkInitFlag = newSdkInitFlag;
        // The delegate is chosen once here, so store reads, saves and ADN lookups all follow the
        // same mode.
        sdkDelegate = isUseNewSdk()
                ? new com.bytedance.sdk.openadsdk.mediation.core.config.newsdk.NewSdkConfigDelegate()
                : new com.bytedance.sdk.openadsdk.mediation.core.config.legacy.LegacySdkConfigDelegate();
    }

    public static MediationConfig getInstance() {
        if (instance == null) {
            synchronized (MediationConfig.class) {
                if (instance == null) {
                    instance = new MediationConfig();
                }
            }
        }
        return instance;
    }

    public boolean isUseNewSdk() {
        return newSdkInitFlag != 0;
    }

    public MediationConfig2 getSdk() {
        return sdkDelegate;
    }

    // first: event batch size, second: event cache size
    public Pair<Integer, Integer> getEventConfig() {
        try {
            // The store is picked by the same flag as the delegate. Any failure, such as a missing
            // key or bad JSON, is swallowed and falls through to the default pair (100, 1). The
            // pair holds the batch size first, so {"event_cache_size":5} gives (100, 5).
            String config = isUseNewSdk() ? ConfigFactory.getNewSdkStore().getString("tt_app_common_config") : ConfigFactory.getLegacyStore().getString("tt_app_common_config");
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonObject = PangleNetworkBridge.jsonObjectInit(config);
                int cacheSize = jsonObject.optInt("event_cache_size", 1);
                int batchSize = jsonObject.optInt("event_batch_size", 100);
                return new Pair<>(batchSize, cacheSize);
            }
        } catch (Throwable ignored) {

        }
        return new Pair<>(100, 1);
    }

    public static AdnConfig findAdapter(EcpmInfo eCPMInfo) {
        if (eCPMInfo != null) {
            AdnItemInfo itemInfo = eCPMInfo.getItemInfo();
            String adnName = itemInfo != null ? itemInfo.getAdnName() : null;
            // A null eCPM, null item info or empty network name returns null instead of calling
            // the delegate.
            if (!TextUtils.isEmpty(adnName)) {
                return MediationConfig.getInstance().getSdk().getAdnConfig(adnName);
            }
        }
        return null;
    }
}
