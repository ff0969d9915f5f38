/*
 * Records SDK-level metric events: an init start on a fresh "ad_chain_init" chain, then init
 * success or failure on that same chain. It also records standalone ANR and crash reports, each on
 * a new chain of its own. onPreload creates initTrace, and onDismiss and onLoadFail read their
 * durations from the "bx_init_start" event it tracks, so onPreload has to run first. Each payload
 * comes from MetricsDataProvider, either as base data alone or merged with the handler's own
 * fields, and is sent through MetricsManager.trackEvent. Any Exception inside a handler is caught
 * and logged through ExceptionLogger.
 */
package com.alsatro.sdk.metrics4;

import android.content.Context;

import com.alsatro.sdk.tracking.AdChainTracker;
import com.alsatro.sdk.metrics2.MetricsLogger;
import com.alsatro.sdk.callback.AdRequestCallback;
import com.alsatro.sdk.metrics5.MetricsDataProvider;
import com.alsatro.sdk.metrics3.ExceptionLogger;
import com.alsatro.sdk.metrics3.MetricsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK核心回调实现
 */
public class SdkCoreMetricsImpl implements AdRequestCallback {

    public static final String TAG = "SdkCoreMetricsImpl";
    
    // 上下文对象
    public Context context;
    
    // 当前广告链路追踪器
    public AdChainTracker initTrace;
    /**
     * Replaced by a new chain on every onLoaded call, as anrTrace is on every onNotify call, so
     * neither keeps the chain of an earlier report.
     */
    public AdChainTracker crashTrace;
    public AdChainTracker anrTrace;

    // 公共参数提供者
    public MetricsDataProvider commonParams;

    /**
     * context is kept so that onPreload can skip recording when it is null; the provider comes
     * from MetricsDataProvider.getInstance.
     */
    public SdkCoreMetricsImpl(Context context) {
        this.context = context;
        this.commonParams = MetricsDataProvider.getInstance(context);
    }

    @Override
    public void onPreload() {
        try {
            // Each call that passes this check creates a new init chain. A repeated onPreload
            // therefore replaces initTrace, and later success or failure events go to the newest
            // chain.
            if (context == null) {
                MetricsLogger.logWarning(TAG + " Context为空，跳过SDK初始化开始埋点");
                return;
            }

            // 创建新的广告链路追踪器
            initTrace = MetricsManager.getInstance().createMetricsChain("ad_chain_init");

            if (initTrace == null) {
                MetricsLogger.logWarning(TAG + " 初始化链路创建失败，跳过SDK初始化开始埋点");
                return;
            }

            // 设置广告属性
            initTrace.setAdProperties(
                    "INIT",
                    "",
                    "bluex"
            );

            // SDK初始化开始不需要额外参数，只使用公共参数
            Map<String, Object> commonData = commonParams.collectBaseData();

            // 记录SDK初始化开始
            MetricsManager.getInstance().trackEvent(initTrace,
                    "bx_init_start", commonData);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录SDK初始化开始失败: "));
        }
    }

    @Override
    public void onDismiss() {
        try {
            Map<String, Object> extraParams = new HashMap<>();
            // Success carries only the duration; onLoadFail sends the same duration plus the error
            // code and message.
            extraParams.put("duration", initTrace.getDuration("bx_init_start"));

            Map<String, Object> commonData = commonParams.mergeData(extraParams);

            MetricsManager.getInstance().trackEvent(initTrace,
                    "bx_init_success", commonData);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录SDK初始化成功失败: "));
        }
    }

    @Override
    public void onLoadFail(int errorCode, String errorMsg) {
        try {
            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("errorCode", errorCode);
            extraParams.put("errorMsg", errorMsg);
            extraParams.put("duration", initTrace.getDuration("bx_init_start"));

            Map<String, Object> commonData = commonParams.mergeData(extraParams);

            MetricsManager.getInstance().trackEvent(initTrace,
                    "bx_init_fail", commonData);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录SDK初始化失败失败: "));
        }
    }

    @Override
    public void onNotify(String crashInfo) {
        try {
            // Each ANR report opens its own chain, and the properties are set only when creation
            // returned a chain.
            anrTrace = MetricsManager.getInstance().createMetricsChain("ad_chain_anr");

            if (anrTrace != null) {
                // 设置广告属性
                anrTrace.setAdProperties(
                        "SYSTEM",
                        "",
                        "bluex"
                );
            }

            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("anrInfo", crashInfo);
            // The id recorded is that of the thread calling this method.
            extraParams.put("threadId", Thread.currentThread().getId());
            extraParams.put("priority", "lowest");

            Map<String, Object> commonData = commonParams.mergeData(extraParams);

            MetricsManager.getInstance().trackEvent(anrTrace, "anr", commonData);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录ANR检测失败: "));
        }
    }

    @Override
    public void onLoaded(String crashInfo) {
        try {
            crashTrace = MetricsManager.getInstance().createMetricsChain("ad_chain_crash");

            if (crashTrace != null) {
                // 设置广告属性
                crashTrace.setAdProperties(
                        "SYSTEM",
                        "",
                        "bluex"
                );
            }

            Map<String, Object> extraParams = new HashMap<>();
            // The argument is stored under crashInfo; onNotify stores its argument under anrInfo
            // instead, with the same threadId and priority fields.
            extraParams.put("crashInfo", crashInfo);
            extraParams.put("threadId", Thread.currentThread().getId());
            extraParams.put("priority", "lowest");

            Map<String, Object> commonData = commonParams.mergeData(extraParams);

            MetricsManager.getInstance().trackEvent(crashTrace, "crash", commonData);

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder(TAG + " 记录崩溃检测失败: "));
        }
    }
}
