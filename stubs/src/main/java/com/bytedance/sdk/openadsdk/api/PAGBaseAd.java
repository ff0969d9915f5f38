/* Stand-in for the Pangle SDK (PAG API): a plain ad service, see standin.ads.PlainAd. */
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import java.util.HashMap;
import java.util.Map;

import standin.ads.PlainAd;

/**
 * What the stand-in's ads share (no class of the SDK): the load rule, the plain ad's price and revenue, and the
 * full-screen show. Each ad maps the events onto the listener or callback generation that its caller set.
 */
public abstract class PAGBaseAd {
    protected static final String NETWORK = "Pangle";

    protected final String placementId;
    private final String format;
    private boolean ready = true;
    private Boolean won;

    protected PAGBaseAd(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    /** Why a load fails, or null when it answers with a plain ad. */
    protected static PAGErrorModel loadError(String placementId) {
        if (!PAGSdk.isInitSuccess()) {
            return new PAGErrorModel(4000, "SDK not initialized");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new PAGErrorModel(40006, "no placement id");
        }
        return null;
    }

    public boolean isReady() {
        return ready;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("price", 1000.0);
        return map;
    }

    public PAGRevenueInfo getPAGRevenueInfo() {
        return new PAGRevenueInfo(ecpm());
    }

    protected PAGAdEcpmInfo ecpm() {
        return new PAGAdEcpmInfo(placementId, format);
    }

    public void win(Double price) {
        won = true;
    }

    public void loss(Double price, String reason, String winner) {
        won = false;
    }

    protected abstract void shown();

    protected abstract void clicked();

    protected abstract void showFailed(PAGErrorModel error);

    /** The page was closed; a rewarded ad's video ran to its end. */
    protected abstract void closed();

    public void show(Activity activity) {
        PlainAd.post(() -> {
            if (!ready) {
                showFailed(new PAGErrorModel(20001, "already shown"));
                return;
            }
            ready = false;
            boolean shown = PlainAd.showFullScreen(activity, NETWORK, () -> {
                clicked();
            }, () -> {
                closed();
            });
            if (shown) {
                shown();
            } else {
                showFailed(new PAGErrorModel(20002, "no activity"));
            }
        });
    }
}
