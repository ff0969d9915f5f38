/*
 * Base banner adapter that runs one load or bid cycle per call to handle or handleBidder, tracking
 * its outcome with volatile flags and timers posted on a main-looper Handler. A request monitor, a
 * 60-second deadline, a C2S bid timer and an explore monitor each end or flag the cycle when they
 * fire; success and failure callbacks cancel them. Subclasses start the network load in
 * startRequestAd and report back through notifyRequestAdSuccess, notifyBidPrice or
 * notifyRequestAdFail. These methods forward at most one success and one failure to coreListener,
 * and finish detaches that listener.
 */
package ads.mediation;

import app.ads.config.AdPlatConfig;
import ad.listeners.AdCallback;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.utils.AdsBidType;


import app.ads.config.BannerAdConfig;
import app.util3.AppHelper;
import app.util3.ValueConverter;
import ad.nativegame.ClickTracker;
import bidding.BidRequest;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public abstract class BannerAdBase extends BaseAdAdapter {

    public AdCallback coreListener;
    public ClickTracker rootView;
    public Handler mHandler;
    /**
     * Deadline in milliseconds after which the cycle is abandoned and finish runs, independent of
     * the shorter request monitor.
     */
    private final long FINAL_DEADLINE_TIMEOUT = 60000; // 最终展示超时时间
    private volatile boolean isDeadlineTimeout = false; // 最后展示时间是否超时
    private volatile boolean isBackRequestSuccess = false; // 是否从 controller 返回了成功请求
    private volatile boolean isBackRequestFail = false; // 是否从 controller 返回了失败请求
    private volatile boolean isPriceComparisonFailed = false; // 是否价格对比失败
    private volatile boolean isBannerExploreMonitor = false;

    public BannerAdBase(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback listener) {
        super();
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        // Cloned so that per-instance edits to the platform config stay local to this adapter.
        this.adPlatConfig = adPlatConfig.deepClone();
        // The root must be a ClickTracker or this cast throws ClassCastException;
        // getBannerClickPos reads the touch point from it.
        this.rootView = (ClickTracker) rootView;
        coreListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * Fires FINAL_DEADLINE_TIMEOUT after startLoadBanner unless a success, a non-timeout failure,
     * a failed start or finish removes it first.
     */
    private Runnable deadLineTimeOutCheckRunnable = new Runnable() {
        @Override
        public void run() {
            notifyOnReceiveAdFailDeadLineTimeOut();
        }
    };

    /**
     * Armed only for C2S bidding in handleBidder; notifyBidPrice cancels it, so it fires only when
     * no price arrives in time.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            recordAdReqInterReceiveMessage(false);
            notifyControllerAdFail("c2s bid time out");
        }
    };

    /**
     * Reports the timeout as a failure with the fixed text "requestTimeOut", which
     * notifyRequestAdFail recognises so the deadline timer keeps running.
     */
    private Runnable bannerRequestMonitorTask = new Runnable() {
        @Override
        public void run() {
            // 这里标记超时
            isTimeOut = true;
            reportTimeOutFail();
            notifyRequestAdFail(-999,"requestTimeOut");
            requestTimeOut();
        }
    };

    private Runnable BannerExploreMonitor = new Runnable() {
        @Override
        public void run() {
            setBannerExploreMonitor(true);
            if(coreListener != null) {
                coreListener.onExploreTimeOut(BannerAdBase.this);
            }
        }
    };

    public int getBannerFailTime() {
        // Seconds converted to milliseconds and truncated, e.g. banRefreshTime 1.5 gives 1500.
        return new Double(((BannerAdConfig)adzConfig).banRefreshTime * 1000).intValue();
    }

    public int getBannerRefreshTime() {
        int refreshTime = new Double(((BannerAdConfig)adzConfig).banRefreshTime * 1000).intValue();
        // A positive per-platform show time overrides the zone refresh time; the int cast is
        // applied before multiplying, so a value of 2.7 would give 2000, not 2700.
        if(adPlatConfig.banShowTime > 0) {
            refreshTime = (int)adPlatConfig.banShowTime * 1000;
        }
        return refreshTime;
    }

    @Override
    public String getBannerClickPos() {
        if(rootView == null) {
            return "";
        } else {
            // Touch point normalised to the view size, e.g. x 120 in a 360-wide view gives 0.333.
            float x = rootView.getBanner_X()/(float)rootView.getWidth();
            float y = rootView.getBanner_Y()/(float)rootView.getHeight();
            DecimalFormat fnum = new DecimalFormat("0.000");
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            // Forces '.' as the separator so locales that use ',' do not break the "x,y" format.
            decimalFormatSymbols.setDecimalSeparator('.');
            fnum.setDecimalFormatSymbols(decimalFormatSymbols);
            String posx = fnum.format(x);
            String posy = fnum.format(y);
            return posx+ "," + posy;
        }
    }

    @Override
    public boolean handle(int index) {
        // Flags must be cleared before any new timer or callback can run, or a previous cycle's
        // success or timeout would suppress this one.
        resetReuseBannerBaseParameter();
        boolean isReqAndLoad = isRequestAndLoad();
        // In request-and-load mode no new load starts here; the request and a success are reported
        // straight away.
        if(isReqAndLoad) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return true;
        } else {
            return startLoadBanner();
        }
    }

    @Override
    public BidRequest handleBidder() {
        setNewConfig();
        resetReuseBannerBaseParameter();
        // Reset here because a timed-out previous bid would otherwise make notifyBidPrice ignore
        // every new price.
        this.isBidTimeOut = false;
        setBidAdPrice(0);
        BidRequest bidRequest = null;

        bidRequest = preLoadBid();
        if(bidRequest != null) {
            notifyBidPriceRequest();
        }

        if(getBiddingType() == AdsBidType.C2S) {
            if(isPreLoadBid()) {
                // With no preloaded request the delay is 0, so the bid timer fires on the next
                // loop turn and reports "c2s bid time out".
                int delayTime = bidRequest != null ? reqOutTime : 0;
                this.mHandler.postDelayed(BidTimeDownRunnable, delayTime);
            } else {
                startLoadBanner();
            }
        }
        return bidRequest;
    }

    private void putDeadLineShowTimeOut() {
        mHandler.postDelayed(deadLineTimeOutCheckRunnable, FINAL_DEADLINE_TIMEOUT);
    }

    private void removeDeadlineShowTimeOut() {
        mHandler.removeCallbacks(deadLineTimeOutCheckRunnable);
    }

    /**
     * Arms both timers before startRequestAd so a synchronous callback from the subclass can
     * cancel them; when the start fails they are removed again.
     */
    public boolean startLoadBanner() {
        if(!isBidding()) {
            setNewConfig();
        }
        putBannerRequestMonitorTask();
        setSdkShowCallback(false);
        setSdkRevenueCallback(false);
        putDeadLineShowTimeOut();
        boolean isPreLoadOk = startRequestAd();
        boolean isCacheRequest;
        if(isPreLoadOk) {
            // C2S without a preloaded bid sends its bid request only now that the load has
            // started.
            if(getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                notifyBidPriceRequest();
            } else {
                isCacheRequest = isCacheRequest();
                if(isCacheRequest) {
                    reportRequestAd();
                }
            }
        } else {
            removeDeadlineShowTimeOut();
            removeBannerRequestMonitorTaks();
            if(isBidding()) {
                // Only bidding cycles get a failure callback for a refused start; otherwise the
                // false return value is the only signal.
                notifyRequestAdFail(-999,"request is no pre");
            }
        }
        return isPreLoadOk;
    }

    public abstract boolean startRequestAd();

    /** 写 {@link #removeBannerRequestMonitorTaks()} 方法的所有地方都需要进行超时和callback关闭的判断
     */
    private void putBannerRequestMonitorTask() {
        // Clears per-cycle reporting permissions before the new request is timed.
        canReportClick = false;
        canReportVideoCompleted = false;
        canReportRequestError = false;
        canReportShowError = false;
        // 竞价且非请求即加载时，用 skipOutTime 作为超时时间，默认 3000
        int out = isRequestAndLoad() || !isBidding() ? reqOutTime : ValueConverter.toIntOrDefault(adzConfig.skipOutTime * 1000.0, 3000);

        mHandler.postDelayed(bannerRequestMonitorTask, out);
    }

    private void removeBannerRequestMonitorTaks() {
        mHandler.removeCallbacks(bannerRequestMonitorTask);
    }

    private boolean isRequestClose() {
        // ctx must be an Activity, or the cast throws; once the deadline has fired or the Activity
        // is finishing, all later callbacks are dropped.
        return isDeadlineTimeout || ( ctx == null || ((Activity)ctx).isFinishing());
    }

    /**
     * Overload for price results; it only forwards to notifyBidPrice and never reports a load
     * success.
     */
    public void notifyRequestAdSuccess(double price) {
        notifyBidPrice(price);
    }

    @Override
    public void notifyRequestAdSuccess() {
        if(isRequestClose()) {
            return;
        }
        // Success cancels both the deadline and the request monitor, so neither timeout is
        // reported afterwards.
        removeDeadlineShowTimeOut();
        removeBannerRequestMonitorTaks();
        if(AdsBidType.WTF == getBiddingType()) {
            this.setNumCount(1);
            this.recordAdReqInterReceiveMessage(true);
        }
        reportRequestAdScucess();
        notifyControllerAdSuccess();
    }

    /**
     * Ignored outside bidding, after the C2S bid timer fired, or once the request is closed.
     */
    public void notifyBidPrice(double price) {
        if(!isBidding() || isBidTimeOut || isRequestClose()) {
            return;
        }
        // Negative prices are clamped to 0 and take the "price 0" path.
        price = price < 0.0 ? 0 : price;

        if (getBiddingType() == AdsBidType.C2S) {
            mHandler.removeCallbacks(BidTimeDownRunnable);
        }

        setBidAdPrice(price);
        boolean isRequestSuccess = false;
        if(price > 0) {
            notifyBidPriceRequestSuccess();
            // A positive price below the configured floor counts as a loss: the stored price is
            // reset and the loss is reported at the floor plus up to 0.01, e.g. floor 1.20 gives a
            // value between 1.20 and 1.21.
            isRequestSuccess = price >= getConfigAdPrice();
            if(!isRequestSuccess) { // 不服气回传
                setBidAdPrice(0);
                isPriceComparisonFailed = true;
                checkReceiveBidResult(false, getConfigAdPrice() + Math.random() / 100.0, "wtf", new HashMap<String, Object>());
            } else {
                if(!isBannerBiddingRetry()) {
                    checkReceiveBidResult(true, price, "", new HashMap<String, Object>());
                }
            }
        } else {
            notifyReportBidPriceRequestFail("price 0");
        }
        // For C2S the bid result ends the cycle: a loss or zero price becomes a request failure,
        // otherwise the listener receives the price.
        if(isC2SBidding()) {
            if(!isRequestSuccess) {
                notifyRequestAdFail(-999,"price 0");
            } else {
                if(coreListener != null) {
                    coreListener.onBidPrice(BannerAdBase.this);
                }
            }
        }
    }

    private void notifyControllerAdSuccess() {
        // One-shot per cycle; it is not blocked by an earlier failure, so a late success after
        // "requestTimeOut" still reaches the listener before the deadline.
        if(coreListener != null && !isBackRequestSuccess) {
            isBackRequestSuccess = true;
            setCacheBannerTime(System.currentTimeMillis());
            removeBannerExploreMonitor();
            // Listener calls are always delivered on the main thread, inline when already there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                coreListener.onReceiveAdSuccess(BannerAdBase.this);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        coreListener.onReceiveAdSuccess(BannerAdBase.this);
                    }
                });
            }
        }
    }

    private void notifyControllerAdFail(String failString) {
        // Suppressed after any success or failure has already been delivered in this cycle.
        if(coreListener != null && !isBackRequestFail && !isBackRequestSuccess) {
            isBackRequestFail = true;
            removeBannerExploreMonitor();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                coreListener.onReceiveAdFailed(BannerAdBase.this, failString);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        coreListener.onReceiveAdFailed(BannerAdBase.this, failString);
                    }
                });
            }
        }
    }

    private void notifyOnReceiveAdFailDeadLineTimeOut() {
        // Set first so isRequestClose blocks every later callback, including ones already queued.
        isDeadlineTimeout = true;
        if(Looper.getMainLooper() == Looper.myLooper()) {
            if(coreListener != null) {
                coreListener.onReceiveAdFailDeadLineTimeOut(BannerAdBase.this);
            }
            // finish also nulls coreListener, ending the cycle.
            finish();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(coreListener != null) {
                        coreListener.onReceiveAdFailDeadLineTimeOut(BannerAdBase.this);
                    }
                    finish();
                }
            });
        }
    }

    @Override
    public void notifyRequestAdFail(int failCode, String failString) {
        if(isRequestClose()) {
            return;
        }

        // 已超时后才到的失败回调，按最终超时处理
        if(isTimeOut() && !TextUtils.equals("requestTimeOut", failString)) {
            removeDeadlineShowTimeOut();
            notifyOnReceiveAdFailDeadLineTimeOut();
            return;
        }

        // The monitor's own timeout leaves the deadline running so a late success can still be
        // accepted.
        if(!TextUtils.equals("requestTimeOut", failString)) {
            removeDeadlineShowTimeOut();
        }
        removeBannerRequestMonitorTaks();
        // 不服气机制
        if(!isBidding() || (isRequestAndLoad() && !isPriceComparisonFailed)) {
            recordAdReqInterReceiveMessage(false);
        }
        if(!isPriceComparisonFailed) {
            // 平时的返回 fail 就结束了
            reportRequestAdFail(failCode, failString);
        }
        notifyControllerAdFail(failString);
    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public void notifyShowAd() {
        notifyShowAd(null, 0);
    }
    public void notifyShowAd(String traceId, int showType) {
        if(isRequestClose()) {
            return;
        }
        reportShowAd(traceId, showType);
        if (coreListener != null) {
            coreListener.onShowAd(BannerAdBase.this);
        }
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(BannerAdBase.this);
        }
    }

    @Override
    public void notifyCloseAd() {
        reportJhAdvPrice();
        if (coreListener != null) {
            coreListener.onCloseAd(BannerAdBase.this);
        }
    }

    /**
     * Default layout: full width, 50 dp tall, centred in the root.
     */
    public void addAdView(View adView) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(ctx, 50));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addAdView(adView,lp);
    }

    public void addAdView(View adView, RelativeLayout.LayoutParams lp) {
        if (adView == null) {
            return;
        }
        if (rootView == null) {
            return;
        }
        // Existing children are removed so only one ad view is shown; off the main thread the swap
        // is posted to the Activity and skipped if it is finishing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            rootView.removeAllViews();
            rootView.addView(adView, lp);
        } else {
            if (ctx != null && ! ((Activity)ctx).isFinishing()) {
                ((Activity)ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeAllViews();
                        rootView.addView(adView, lp);
                    }
                });
            }
        }
    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }

    public boolean isHighMemoryBanner() {
        return false;
    }

    @Override
    public void checkReceiveBidResult(boolean isSuccess, double price, String failedMgs, Map<String, Object> extraInfo) {
        // Only the first bid result of a cycle is forwarded; receiveBidResult sets the flag and
        // resetReuseBannerBaseParameter clears it.
        if(!isReceiveBidResult) {
            receiveBidResult(isSuccess, price, failedMgs, extraInfo);
        }
    }

    @Override
    public void finish() {
        // Timers are cancelled and the cache cleared on the UI thread; off that thread a finishing
        // Activity returns early and keeps the listener.
        if(!isCanFinishBanner()) {
            return;
        }
        removeDeadlineShowTimeOut();
        removeBannerRequestMonitorTaks();
        removeBannerExploreMonitor();
        if(Looper.myLooper() == Looper.getMainLooper()) {
            onFinishClearCache();
        } else {
            if(ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFinishClearCache();
                }
            });
        }
        // With the listener null every later notification is dropped by its null check.
        coreListener = null;
    }

    public abstract void onFinishClearCache();

    @Override
    public void switchRootView(View rootView) {
        this.rootView = (ClickTracker)rootView;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isBannerExploreMonitor() {
        return isBannerExploreMonitor;
    }

    @Override
    public void postBannerExploreMonitor() {
        setBannerExploreMonitor(false);
        removeBannerExploreMonitor();
        // The explore monitor is posted only when the request timeout exceeds 3000 ms and then
        // fires at 3000 ms, e.g. 5000 fires at 3 s, 3000 posts nothing.
        int out = getReqOutTime();
        if(out > 3000) {
            mHandler.postDelayed(BannerExploreMonitor, 3000);
        }
    }

    @Override
    public void removeBannerExploreMonitor() {
        mHandler.removeCallbacks(BannerExploreMonitor);
    }

    public void setBannerExploreMonitor(boolean bannerExploreMonitor) {
        isBannerExploreMonitor = bannerExploreMonitor;
    }

    /**
     * Called at the start of each cycle so one instance can be reused for repeated loads.
     */
    public void resetReuseBannerBaseParameter() {
        isTimeOut = false;
        isDeadlineTimeout = false;
        isBackRequestSuccess = false; // 是否从 controller 返回了成功请求
        isBackRequestFail = false; // 是否从 controller 返回了失败请求
        isReceiveBidResult = false;
        isPriceComparisonFailed = false;
    }

    /**
     * Returns null by default, meaning no preloaded bid request; subclasses may override it.
     */
    public BidRequest preLoadBid() {
        return null;
    }

    @Override
    public void receiveBidResult(boolean isSuccess, double price, String failedMgs, Map<String, Object> extraInfo) {
        // Flag set before delegating so a re-entrant checkReceiveBidResult call is ignored.
        isReceiveBidResult = true;
        super.receiveBidResult(isSuccess, price, failedMgs, extraInfo);
    }

    @Override
    public abstract void startShowAd();
}
