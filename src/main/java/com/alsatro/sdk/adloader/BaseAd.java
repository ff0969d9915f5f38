/*
 * Abstract base for ad loaders. It sends one protobuf bid request off the main thread and turns
 * the reply into either a bid list for the listener or a failure. requestAd stores the listener
 * and submits a BidRequestTask to the SDK executor. The task builds the request, picks an endpoint
 * from the configured mode and posts the bytes. Its callback passes the reply to handleResponse,
 * which parses it and hands over the first SeatBid's bids. The listener, the reporters, the
 * tracker and timeout are shared by every step.
 */
package com.alsatro.sdk.adloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alsatro.sdk.callback.AdDisplayCallback;
import com.alsatro.sdk.callback.AdEventCallback;
import com.alsatro.sdk.callback.AdRenderCallback;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.bid.AdRequestBuilder;
import com.alsatro.sdk.common.code.Mode;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.config.ConfigManager;
import com.alsatro.sdk.constants.AdConstants;
import com.alsatro.sdk.listener.BidLoadListener;
import com.alsatro.sdk.network.ComponentHub;
import com.alsatro.sdk.network.ResponseCallback;
import com.alsatro.sdk.tracking.AdChainTracker;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.PlatformUtils;
import com.alsatro.sdk.util.SdkLock;
import com.alsatro.sdk.metrics4.AdChainMetricsImpl;
import com.alsatro.sdk.metrics4.NetworkMetricsImpl;
import com.alsatro.sdk.metrics4.RenderReporterImpl;

import java.util.List;

/**
 * 广告请求与响应处理的基类
 */
public abstract class BaseAd {
    /**
     * Passed unchanged as the last argument to each statsReporter call on the request path:
     * setFlag, setEnabled and reportEvent.
     */
    public boolean biddingFlag;
    public AdDisplayCallback statsReporter;
    public AdEventCallback eventReporter;
    public AdRenderCallback renderReporter;
    public BidLoadListener listener;
    public AdChainTracker eventListener;
    /**
     * Validity window in milliseconds used by isExposureValid; it starts at
     * AdConstants.cacheTtlMillis and subclasses may overwrite it per response.
     */
    public long timeout;

    public static String officialUrl = "https://ads.example/";
    public final String testUrl = "https://sdk-test.example/sdkva";
    public final String devUrl = "https://ssp-dev.example/sdk";
    public final String overseaUrl = "https://sdk-oversea.example/sdk";

    /**
     * 当前时间戳的获取
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 绑定上报组件和事件跟踪
     *
     * @param eventReporter 事件上报的处理
     * @param statsReporter 请求上报的处理
     * @param tracker       广告信息跟踪
     */
    public void setReporters(AdEventCallback eventReporter, AdDisplayCallback statsReporter, AdChainTracker tracker) {
        // Both reporters are replaced before setAdInfo runs, so the tracker is bound to the new
        // reporters; renderReporter keeps the instance made by the constructor.
        this.eventListener = tracker;
        this.statsReporter = statsReporter;
        this.eventReporter = eventReporter;
        setAdInfo(tracker);
    }

    /**
     * 重置广告信息
     *
     * @param tracker 事件监听
     */
    public void setAdInfo(AdChainTracker tracker) {
        this.eventListener = tracker;
        // Each reporter that is null is skipped, so a tracker can be bound before or after
        // reporters are replaced.
        if (null != eventReporter) {
            eventReporter.setAdInfo(tracker);
        }
        if (null != statsReporter) {
            statsReporter.bindAdInfo(tracker);
        }
        if (null != renderReporter) {
            renderReporter.onAdBound(tracker);
        }
    }

    /**
     * 判断广告是否有效
     *
     * @return true or false 获取是否失效
     */
    public boolean isExposureValid(long requestTime, String tag) {
        // 返回上次请求广告的时间是否在有效期内
        return PlatformUtils.isExposureValid(requestTime, timeout, tag);
    }

    /**
     * No-op hook; subclasses override it to drop per-ad state.
     */
    public void release() {
    }

    /**
     * 广告失败回调处理
     *
     * @param error 错误信息的传递
     */
    public final void fail(String error) {
        AdsLogger.error(getTag() + error);
        // Every failure routed through here reaches the listener with the fixed code -6001; with
        // no listener set, the error is only logged.
        if (listener != null) {
            listener.onFailed(-6001, error);
        }
    }

    /**
     * 初始化全局上下文与上报组件
     *
     * @param context
     */
    public BaseAd(Context context) {
        timeout = AdConstants.cacheTtlMillis;
        // The given context and ComponentHub are installed only when no global context exists yet;
        // otherwise the existing global setup is kept.
        if (null == PlatformSdk.getConfigManager().getContext()) {
            AdsLogger.error("=========全局上下文为空,重新设定上下文========");
            PlatformSdk.getConfigManager().setContext(context);
            PlatformSdk.getComponentHub().init(context);
        }
        // Each instance gets its own fresh reporters, which setReporters may replace later.
        eventReporter = new AdChainMetricsImpl(context);
        statsReporter = new NetworkMetricsImpl(context);
        renderReporter = new RenderReporterImpl(context);
    }

    /**
     * 处理广告数据的请求，将数据下发到默认具体的逻辑处理
     *
     * @param context 上下文
     * @param res     请求的响应结果
     */
    public final void handleResponse(Context context, byte[] res) {
        try {
            if (res == null) {
                fail("请求失败，未请求到广告数据");
                return;
            }
            // 使用 Google Protobuf 解析对象
            AdData.BidResponse bidResponse = AdData.BidResponse.parseFrom(res);
            AdsLogger.info(getTag() + "请求完成：" + bidResponse.toString());
            if (null != eventListener) {
                eventListener.setBidId(bidResponse.getBidid());
            }
            // 返回有效数据
            List<AdData.BidResponse.SeatBid> seatBidList = bidResponse.getSeatbidList();
            // Only the first SeatBid is used; with two SeatBids, the bids of the second are never
            // delivered.
            if (seatBidList != null && seatBidList.size() > 0) {
                // 取第一个SeatBid
                AdData.BidResponse.SeatBid seatBid = seatBidList.get(0);
                if (null != seatBid) {
                    List<AdData.BidResponse.SeatBid.Bid> bidList = seatBid.getBidList();
                    if (bidList != null && bidList.size() > 0) {
                        synchronized (SdkLock.class) {}
                        if (null != listener) {
                            // The whole bid list of that SeatBid is handed over; the return keeps
                            // the fail calls below from also running.
                            listener.onBidLoaded(bidList);
                        }
                        return;
                    }
                    fail("未请求到有效的广告资源位，请稍后再试");
                    return;
                }
                fail("数据返回SeatBid为空");
                return;
            }
            fail("未请求到有效的广告，请稍后再试");
        } catch (Throwable throwable) {
            fail("数据解析异常: " + throwable);
        }
    }

    /**
     * Holder class, so the main-thread Handler is created on first use and then shared by every
     * instance.
     */
    public static class MainHandlerHolder {
        public static final Handler mainHandler = new Handler(Looper.getMainLooper());

        public static Handler getMainHandler() {
            return mainHandler;
        }
    }

    public Handler getHandler() {
        return MainHandlerHolder.getMainHandler();
    }

    /**
     * 统一的请求处理组件
     *
     * @param context  上下文
     * @param impParam 请求的参数
     * @param listener 竞价回调
     */
    public void requestAd(Context context, AdData.BidRequest.Imp impParam, BidLoadListener listener) {
        try {
            // The listener is stored before submit, so fail can still reach it if submit itself
            // throws.
            this.listener = listener;
            PlatformSdk.getExecutor().submit(new BidRequestTask(this, context, impParam));
        } catch (Throwable throwable) {
            fail("请求广告异常 : " + throwable);
        }
    }

    /**
     * 请求的组件，实现Runnable
     */
    public class BidRequestTask implements Runnable {
        private final BaseAd owner;
        private final Context context;
        private final AdData.BidRequest.Imp imp;

        public BidRequestTask(BaseAd owner, Context context, AdData.BidRequest.Imp imp) {
            this.owner = owner;
            this.context = context;
            this.imp = imp;
        }

        @Override
        public void run() {
            try {
                synchronized (SdkLock.class) {}
                AdData.BidRequest bidRequest = AdRequestBuilder.SingletonHolder.getInstance().buildBidRequest(context, imp);
                if (null != eventListener) {
                    // The request id goes to the tracker before sending, so later events can be
                    // matched to this request.
                    eventListener.setRid(bidRequest.getId());
                }
                AdsLogger.debug(getTag() + "请求数据 : " + bidRequest.toString());
                // overseaUrl is the default; mode DEBUG switches to testUrl, PRE_RELEASE to
                // devUrl, and any other mode code keeps overseaUrl.
                String url = overseaUrl;
                int type = ConfigManager.getInstance().getModeCode();
                if (type == Mode.DEBUG.getCode()) {
                    url = testUrl;
                } else if (type == Mode.PRE_RELEASE.getCode()) {
                    url = devUrl;
                }
                if (null != statsReporter) {
                    statsReporter.setFlag(url, "normal", biddingFlag);
                }
                ComponentHub.getInstance().postBytes(url, bidRequest.toByteArray(), new BidRequestCallback(this));
            } catch (Throwable e) {
                // Failures while building or posting the request reach the listener through fail
                // with -6001.
                reportError(owner, "广告请求异常 : " + e);
            }
        }


        /**
         * <p> 请求的回调处理</p>
         */
        public class BidRequestCallback implements ResponseCallback {
            private final BidRequestTask task;

            public BidRequestCallback(BidRequestTask task) {
                this.task = task;
            }

            @Override
            public void onSuccess(byte[] response) {
                if (null != statsReporter) {
                    statsReporter.setEnabled("normal", biddingFlag);
                }
                // A successful transport call can still end in fail if parsing finds no usable
                // bids.
                processResponse(task.owner, task.context, response);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (null != statsReporter) {
                    statsReporter.reportEvent("normal", errorCode, errorMsg, biddingFlag);
                }
                // 监听请求结果
                task.owner.listener.onFailed(errorCode, errorMsg);
            }
        }
    }

    // 供内部类调用的静态方法
    public static void processResponse(BaseAd baseAd, Context context, byte[] response) {
        baseAd.handleResponse(context, response);
    }

    public static BidLoadListener getListener(BaseAd baseAd) {
        return baseAd.listener;
    }

    public static void reportError(BaseAd baseAd, String errorMsg) {
        baseAd.fail(errorMsg);
    }

    /**
     * Log prefix; subclasses may override it to tag their own output.
     */
    public String getTag() {
        return "BX_SDK_ADS";
    }

    public void reportWithConfig(String type, BXAdConfig adConfig) {
        // Nothing is reported without a tracker; with a null config, codeId stays empty and
        // sdkName keeps its default.
        if (null != eventListener) {
            String codeId = "";
            String sdkName = "bluex";
            if (null != adConfig) {
                codeId = adConfig.getCodeId();
                sdkName = adConfig.getSdkName();
            }
            eventListener.setAdProperties(type, codeId, sdkName);
        }
    }
}
