/* Stand-in for the Mintegral (MBridge) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.MBridgeSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.ads.PlainAd;

/** Native ads: load answers with one plain campaign; registering a view counts its impression and clicks. */
public class MBNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;
    private Campaign campaign;
    private View registered;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        PlainAd.post(() -> {
            if (listener == null) {
                return;
            }
            String unitId = (String) properties.get("unit_id");
            if (!MBridgeSDK.isInitialized() || TextUtils.isEmpty(unitId)) {
                listener.onAdLoadError("SDK not initialized or no unit id");
                return;
            }
            campaign = new Campaign("plain-" + unitId);
            listener.onAdLoaded(Collections.singletonList(campaign), 2);
        });
    }

    public void registerView(View view, Campaign campaign) {
        registered = view;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(campaign);
            }
        });
        if (listener != null) {
            listener.onLoggingImpression(1);
        }
    }

    public void unregisterView(View view, Campaign campaign) {
        view.setOnClickListener(null);
    }

    public String getRequestId() {
        return campaign == null ? null : campaign.getId();
    }

    public String getCreativeIdWithUnitId() {
        return campaign == null ? null : campaign.getId();
    }

    public void release() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
        listener = null;
        campaign = null;
    }
}
