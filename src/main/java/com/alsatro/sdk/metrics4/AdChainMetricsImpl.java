/*
 * Turns ad lifecycle callbacks (load, show, click, close, video play, view appearance) into metric
 * events sent through MetricsManager against one AdChainTracker. Every callback is a no-op until
 * setAdInfo supplies a tracker. After that, each callback builds a small map of event fields,
 * passes it through MetricsDataProvider.mergeData and hands the result to trackEvent under a fixed
 * event name. Load and show outcomes read their duration from the tracker's entry for
 * "dev_load_start" or "dev_show_start", so the matching start should be recorded first or
 * getDuration reports 0. Exceptions are caught and logged per callback rather than thrown to the
 * ad code.
 */
package com.alsatro.sdk.metrics4;

import android.content.Context;

import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.metrics5.MetricsDataProvider;
import com.alsatro.sdk.metrics2.MetricsUtils;
import com.alsatro.sdk.metrics3.ExceptionLogger;
import com.alsatro.sdk.metrics3.MetricsManager;
import com.alsatro.sdk.tracking.AdChainTracker;

import java.util.HashMap;
import java.util.Map;

public class AdChainMetricsImpl implements AdEventCallback {

    public static final String TAG = "AdChainMetricsImpl";
    /**
     * Obtained once from MetricsDataProvider.getInstance with the constructor's context and used
     * to merge common fields into every event.
     */
    public MetricsDataProvider paramsProvider;
    /**
     * Starts null and is set only by setAdInfo; while null, every callback returns before building
     * anything.
     */
    public AdChainTracker tracker;

    public AdChainMetricsImpl(Context context) {
        this.paramsProvider = MetricsDataProvider.getInstance(context);
    }

    /**
     * Sends "dev_show_start" with only the merged common fields; that name is the key
     * onShowSuccess and onShowFail look up for their duration.
     */
    @Override
    public void onShowStart() {
        try {
            if (tracker == null) return;
            Map<String, Object> params = paramsProvider.mergeData(new HashMap<>());
            MetricsManager.getInstance().trackEvent(tracker, "dev_show_start", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录show开始失败: "));
        }
    }

    /**
     * The raw URL is sent as clickUrl next to the category that MetricsUtils.classifyClickType
     * derives from it.
     */
    @Override
    public void onClickSuccess(String url) {
        try {
            if (tracker == null) return;
            
            // 使用MetricsUtils分类点击类型
            String clickType = MetricsUtils.classifyClickType(url);

            HashMap<String, Object> data = new HashMap<>();
            data.put("clickType", clickType);
            data.put("clickUrl", url);
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(tracker, "bx_click_success", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录点击成功失败: "));
        }
    }

    /**
     * The reason argument is sent under the clickType key, the same field onClickSuccess fills
     * with the classified type.
     */
    @Override
    public void onClickFail(String reason, int errorCode, String errorMessage) {
        try {
            if (tracker == null) return;

            HashMap<String, Object> data = new HashMap<>();
            data.put("clickType", reason);
            data.put("errorCode", errorCode);
            data.put("errorMsg", errorMessage);
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(tracker, "bx_click_fail", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录点击失败失败: "));
        }
    }

    /**
     * Duration runs from the tracker's "dev_load_start" entry; the source is fixed to "network"
     * and sent under the adSource key.
     */
    @Override
    public void onLoadFail(String phase, int errorCode, String errorMessage) {
        try {
            if (tracker == null) return;
            HashMap<String, Object> data = new HashMap<>();
            data.put("stage", phase);
            data.put("errorCode", errorCode);
            data.put("errorMsg", errorMessage);
            data.put("duration", tracker.getDuration("dev_load_start"));
            data.put("adSource", "network");
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(tracker, "dev_load_fail", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录load失败失败: "));
        }
    }

    /**
     * Records the error code and message with the time elapsed since the tracker's
     * "dev_show_start" entry, or 0 if that entry is absent.
     */
    @Override
    public void onShowFail(int errorCode, String errorMessage) {
        try {
            if (tracker == null) return;

            HashMap<String, Object> data = new HashMap<>();
            data.put("errorCode", errorCode);
            data.put("errorMsg", errorMessage);
            data.put("duration", tracker.getDuration("dev_show_start"));
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(tracker, "dev_show_fail", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录show失败失败: "));
        }
    }

    /**
     * Sends "bx_click_start" with only common fields; neither click result callback here computes
     * a duration from it.
     */
    @Override
    public void onClickStart() {
        try {
            if (tracker == null) return;
            HashMap<String, Object> data = new HashMap<>();
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(tracker, "bx_click_start", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录点击开始失败: "));
        }
    }

    @Override
    public void onLoadSuccess() {
        try {
            if (tracker == null) return;

            HashMap<String, Object> data = new HashMap<>();
            // Pairs with onLoadStart. The network source is marked here, while onCacheLoadSuccess sends
            // the same event with "cache".
            data.put("duration", tracker.getDuration("dev_load_start"));
            data.put("adSourceFrom", "network");
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(tracker, "dev_load_success", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录load成功失败: "));
        }
    }

    @Override
    public void onShowSuccess() {
        try {
            if (tracker == null) return;
            HashMap<String, Object> data = new HashMap<>();
            // Show success reuses the show start timestamp, just as onShowFail does.
            data.put("duration", tracker.getDuration("dev_show_start"));
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(tracker, "dev_show_success", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录show成功失败: "));
        }
    }

    /**
     * Sends "dev_load_start", the key onLoadSuccess, onCacheLoadSuccess and onLoadFail look up in
     * the tracker for their durations. Example: if the tracker holds a start at 1000 ms and
     * success fires at 1450 ms, the duration is 450.
     */
    @Override
    public void onLoadStart() {
        try {
            if (tracker == null) return;
            Map<String, Object> params = paramsProvider.mergeData(new HashMap<>());
            MetricsManager.getInstance().trackEvent(tracker, "dev_load_start", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录load开始失败: "));
        }
    }

    /**
     * skipTime is sent exactly as given under the skipTime key; no conversion happens here.
     */
    @Override
    public void onAdClose(long skipTime) {
        try {
            if (tracker == null) return;

            HashMap<String, Object> data = new HashMap<>();
            data.put("skipTime", skipTime);
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(tracker, "bx_ad_close", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录广告关闭失败: "));
        }
    }

    /**
     * Must run before any event is recorded; AdChainManager calls it right after construction.
     * Passing null turns every callback back into a no-op.
     */
    @Override
    public void setAdInfo(AdChainTracker adChainTracker) {
        this.tracker = adChainTracker;
    }

    /**
     * Called instead of onLoadSuccess when the ad came from cache, yet still measured from
     * "dev_load_start".
     */
    @Override
    public void onCacheLoadSuccess() {
        try {
            if (tracker == null) return;

            // 添加缓存使用标识
            HashMap<String, Object> data = new HashMap<>();
            // Same event name as onLoadSuccess. Only adSourceFrom tells the two apart.
            data.put("duration", tracker.getDuration("dev_load_start"));
            data.put("adSourceFrom", "cache"); // 标识来自缓存
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(tracker, "dev_load_success", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录缓存load成功失败: "));
        }
    }

    /**
     * Video start and completion events carry only the merged common fields, with no duration
     * computed between them.
     */
    @Override
    public void onVideoPlayComplete() {
        try {
            if (tracker == null) return;
            HashMap<String, Object> data = new HashMap<>();
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(tracker, "video_play_complete", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录视频播放完成失败: "));
        }
    }

    /**
     * Sends "ad_view_appear" with only the merged common fields.
     */
    @Override
    public void onViewAppear() {
        try {
            if (tracker == null) return;
            Map<String, Object> params = paramsProvider.mergeData(new HashMap<>());
            MetricsManager.getInstance().trackEvent(tracker, "ad_view_appear", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录AdView 出现失败 "));
        }
    }

    @Override
    public void onVideoPlayStart() {
        try {
            if (tracker == null) return;
            HashMap<String, Object> data = new HashMap<>();
            Map<String, Object> params = paramsProvider.mergeData(data);
            MetricsManager.getInstance().trackEvent(tracker, "video_play_start", params);
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录视频播放开始失败: "));
        }
    }
}
