/*
 * Picks one waterfall implementation per request and forwards every call to it. Load mode 3 gets a
 * SequentialWaterfall, and any other mode gets a SimpleWaterfall. Each forwarder tolerates a null
 * delegate, and isDone then reports false.
 */
package com.bytedance.sdk.openadsdk.mediation.waterfall;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.mediation.core.load.adloader.AdLoader;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.AdnUpdateInfo;

public class WaterfallController implements Waterfall {
    Waterfall delegate = null;

    public WaterfallController(AdRequestInfo requestInfo, AdLoader<?> adLoader, WaterfallCallback callback, AdnUpdateInfo info, MediationLoader.Config config, MediationLoader outer) {
        // The delegate is chosen once here, so a later change to the load mode does not switch it.
        if (info.getLoadMode() == 3) {
            this.delegate = new SequentialWaterfall(requestInfo, adLoader, callback, info, config, outer);
        } else {
            this.delegate = new SimpleWaterfall(requestInfo, adLoader, callback, info, config, outer);
        }
    }

    @Override
    public void start() {
        Waterfall waterfall = this.delegate;
        if (waterfall == null) {
            return;
        }
        waterfall.start();
    }

    @Override
    public void cancel() {
        Waterfall waterfall = this.delegate;
        if (waterfall == null) {
            return;
        }
        waterfall.cancel();
    }

    /**
     * Errors thrown synchronously by the delegate are logged instead of propagated; work the
     * delegate posts to another thread is outside this catch.
     */
    @Override
    public void setMinPrice(String minPrice) {
        try {
            Waterfall waterfall = this.delegate;
            if (waterfall == null) {
                return;
            }
            waterfall.setMinPrice(minPrice);
        } catch (Throwable th) {
            Logger.error("PAGMediationSDK", "setMinPrice error:" + th.getMessage());
        }
    }

    @Override
    public boolean isDone() {
        Waterfall waterfall = this.delegate;
        if (waterfall == null) {
            return false;
        }
        return waterfall.isDone();
    }
}
