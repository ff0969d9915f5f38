/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.open;

import android.app.Activity;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import standin.ads.PlainAd;

/**
 * What the stand-in's full-screen ads share (no class of the SDK): a load answers with a plain ad once the SDK is
 * up; show puts up its page, whose video runs to its end as it closes.
 */
public abstract class TPFullScreenAd {
    protected final String unitId;
    private final String format;
    private boolean ready;

    protected TPFullScreenAd(String unitId, String format) {
        this.unitId = unitId;
        this.format = format;
    }

    protected abstract void loaded(TPAdInfo info);

    protected abstract void failed(TPAdError error);

    protected abstract void shown(TPAdInfo info);

    protected abstract void clicked(TPAdInfo info);

    protected abstract void closed(TPAdInfo info);

    protected abstract void showFailed(TPAdInfo info, TPAdError error);

    public void loadAd() {
        PlainAd.post(() -> {
            if (!TradPlusSdk.getIsInit()) {
                failed(new TPAdError(1, "SDK not initialized"));
            } else if (TextUtils.isEmpty(unitId)) {
                failed(new TPAdError(2, "no ad unit id"));
            } else {
                ready = true;
                loaded(new TPAdInfo(unitId, format));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity, String sceneId) {
        TPAdInfo info = new TPAdInfo(unitId, format);
        if (!ready) {
            showFailed(info, new TPAdError(3, "not ready"));
            return;
        }
        ready = false;
        boolean up = PlainAd.showFullScreen(activity, "TradPlus ad", () -> clicked(info), () -> closed(info));
        if (up) {
            shown(info);
        } else {
            showFailed(info, new TPAdError(4, "no activity"));
        }
    }

    public void onDestroy() {
        ready = false;
    }
}
