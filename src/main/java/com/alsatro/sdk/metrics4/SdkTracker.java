package com.alsatro.sdk.metrics4;

import android.content.Context;

import com.alsatro.sdk.callback.AdRequestCallback;
import com.alsatro.sdk.metrics3.MetricsManager;
import com.alsatro.sdk.metrics5.MetricsDataProvider;
import com.alsatro.sdk.track.AdChainEvents;
import com.alsatro.sdk.track.EventNames;
import com.alsatro.sdk.tracking.AdChainTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the SDK's own start on the init chain: start, success and failure.
 */
public class SdkTracker implements AdRequestCallback {
    public final MetricsDataProvider paramsProvider;
    public final AdChainTracker tracker;

    public SdkTracker(Context context) {
        paramsProvider = MetricsDataProvider.getInstance(context);
        tracker = MetricsManager.getInstance().createMetricsChain(AdChainEvents.chainInit);
    }

    public void track(String eventKey, Map<String, Object> data) {
        MetricsManager.getInstance().trackEvent(tracker, eventKey, paramsProvider.mergeData(data));
    }

    @Override
    public void onPreload() {
        track(EventNames.INIT_START, new HashMap<>());
    }

    @Override
    public void onDismiss() {
        Map<String, Object> data = new HashMap<>();
        data.put("duration", tracker.getDuration(EventNames.INIT_START));
        track(EventNames.INIT_SUCCESS, data);
    }

    @Override
    public void onLoadFail(int errorCode, String errorMessage) {
        Map<String, Object> data = new HashMap<>();
        data.put("errorCode", errorCode);
        data.put("errorMsg", String.valueOf(errorMessage));
        track(EventNames.INIT_FAIL, data);
    }

    @Override
    public void onLoaded(String requestId) {
        tracker.setRid(requestId);
    }

    @Override
    public void onNotify(String message) {
    }
}
