/* Stand-in for the Mintegral (MBridge) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/**
 * What the stand-in's full-screen handlers share (no class of the SDK): load answers with a plain ad when the SDK
 * is initialized and the unit id is set; show puts up its page. Each handler maps the events onto its listener.
 */
public abstract class FullScreenHandler {
    protected final Context context;
    protected final MBridgeIds ids;
    private boolean ready;
    private int requests;

    protected FullScreenHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId, null);
    }

    protected abstract void loaded();

    protected abstract void loadFailed(String message);

    protected abstract void shown();

    protected abstract void showFailed(String message);

    protected abstract void clicked();

    /** The page was closed after the video ran to its end. */
    protected abstract void closed(RewardInfo rewardInfo);

    protected void loadAd() {
        PlainAd.post(() -> {
            if (!MBridgeSDK.isInitialized() || TextUtils.isEmpty(ids.getUnitId())) {
                loadFailed("SDK not initialized or no unit id");
                return;
            }
            ready = true;
            requests++;
            loaded();
        });
    }

    protected boolean ready() {
        return ready;
    }

    protected void showAd() {
        PlainAd.post(() -> {
            if (!ready) {
                showFailed("not ready");
                return;
            }
            ready = false;
            boolean shown = PlainAd.showFullScreen(NetworkAds.activityOf(context), "Mintegral", () -> {
                clicked();
            }, () -> {
                closed(new RewardInfo(true));
            });
            if (shown) {
                shown();
            } else {
                showFailed("no activity");
            }
        });
    }

    public String getRequestId() {
        return ready ? "request-" + requests : null;
    }

    public String getCreativeIdWithUnitId() {
        return ready ? "plain-" + ids.getUnitId() : null;
    }
}
