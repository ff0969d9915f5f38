/*
 * Turns render callbacks for one ad into metric events on that ad's AdChainTracker. onAdBound
 * supplies the chain and must come first; until then every handler returns without recording. Each
 * handler puts its own fields in a map, runs the map through MetricsDataProvider.mergeData and
 * sends it to MetricsManager.trackEvent under a fixed event name. The start events mark the points
 * that the later fail and success events read their durations from, so a download start should
 * come before its fail or success, and a render start before its fail or success. Any Exception is
 * caught and logged, so a metric failure never reaches the caller.
 */
package com.alsatro.sdk.metrics4;

import android.content.Context;

import com.alsatro.sdk.tracking.AdChainTracker;
import com.alsatro.sdk.metrics2.MetricsLogger;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.metrics5.MetricsDataProvider;
import com.alsatro.sdk.metrics3.ExceptionLogger;
import com.alsatro.sdk.metrics3.MetricsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 素材渲染回调实现
 */
public class RenderReporterImpl implements AdRenderCallback {

    public static final String TAG = "ResourceMetricsImpl";
    
    // 当前广告链路追踪器
    public AdChainTracker chain;

    // 公共参数提供者
    public MetricsDataProvider commonParams;
    
    // 防止渲染成功被重复记录
    public boolean renderRecorded = false;

    /**
     * The provider comes from MetricsDataProvider.getInstance with the given context; no chain is
     * set yet.
     */
    public RenderReporterImpl(Context context) {
        this.commonParams = MetricsDataProvider.getInstance(context);
    }

    @Override
    public void onAdBound(AdChainTracker chain) {
        // Resetting the flag here lets each newly bound chain record one render success, even if
        // this reporter already recorded one for an earlier chain.
        this.chain = chain;
        this.renderRecorded = false;
    }

    @Override
    public void onDownloadStart(String resType, String materialUrl) {
        try {
            // The same guard opens every handler, so events are dropped while no chain is bound.
            if (chain == null) return;

            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("resType", resType);
            // HashMap accepts null values, so a null resType or materialUrl is stored as is rather
            // than failing.
            extraParams.put("materialUrl", materialUrl);

            Map<String, Object> commonData = commonParams.mergeData(extraParams);
            MetricsManager.getInstance().trackEvent(chain,
                    "bx_res_down_start", commonData);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录素材下载开始失败: "));
        }
    }

    @Override
    public void onRenderFail(int errorCode, String errorMsg) {
        try {
            if (chain == null) return;

            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("errorCode", errorCode);
            extraParams.put("errorMsg", errorMsg);
            extraParams.put("duration", chain.getDuration("bx_res_render_start"));

            Map<String, Object> commonData = commonParams.mergeData(extraParams);
            MetricsManager.getInstance().trackEvent(chain,
                    "bx_res_render_fail", commonData);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录素材渲染失败失败: "));
        }
    }

    @Override
    public void onDownloadFail(String resType, String materialUrl, int errorCode, String errorMsg) {
        try {
            if (chain == null) return;

            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("resType", resType);
            extraParams.put("materialUrl", materialUrl);
            extraParams.put("errorCode", errorCode);
            extraParams.put("errorMsg", errorMsg);
            // The download failure and success durations both count from "bx_res_down_start",
            // which onDownloadStart records.
            extraParams.put("duration", chain.getDuration("bx_res_down_start"));

            Map<String, Object> commonData = commonParams.mergeData(extraParams);
            MetricsManager.getInstance().trackEvent(chain,
                    "bx_res_down_fail", commonData);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录素材下载失败失败: "));
        }
    }

    /**
     * Records "bx_res_render_start", the base that the render fail and render success durations
     * are measured from.
     */
    @Override
    public void onRenderStart() {
        try {
            if (chain == null) return;

            // The map stays empty, so the event carries only what mergeData adds to it.
            Map<String, Object> extraParams = new HashMap<>();

            Map<String, Object> commonData = commonParams.mergeData(extraParams);
            MetricsManager.getInstance().trackEvent(chain,
                    "bx_res_render_start", commonData);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录素材渲染开始失败: "));
        }
    }

    @Override
    public void onDownloadSuccess(String resType, String materialUrl) {
        try {
            if (chain == null) return;

            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("resType", resType);
            extraParams.put("materialUrl", materialUrl);
            extraParams.put("duration", chain.getDuration("bx_res_down_start"));

            Map<String, Object> commonData = commonParams.mergeData(extraParams);
            MetricsManager.getInstance().trackEvent(chain,
                    "bx_res_down_success", commonData);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录素材下载成功失败: "));
        }
    }

    @Override
    public void onRenderSuccess() {
        try {
            if (chain == null) return;

            // Only the first success after onAdBound is tracked. Later calls log a debug line and
            // return, so duplicate success callbacks do not inflate the count.
            if (renderRecorded) {
                MetricsLogger.logDebug(TAG + " 渲染成功已记录，跳过重复埋点");
                return;
            }
            // The flag is set before the event is built. If building or tracking then throws,
            // later calls still treat the success as recorded and skip it.
            renderRecorded = true;

            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("duration", chain.getDuration("bx_res_render_start"));
            extraParams.put("success", Boolean.TRUE);

            Map<String, Object> commonData = commonParams.mergeData(extraParams);
            MetricsManager.getInstance().trackEvent(chain,
                    "bx_res_render_success", commonData);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录素材渲染成功失败: "));
        }
    }
}
