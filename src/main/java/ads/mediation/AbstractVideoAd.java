package ads.mediation;

import bidding.BidRequest;
import ad.listeners.VideoAdEventListener;
import app.ads.config.AdPlatConfig;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;


import app.ads.config.RewardVideoAdConfig;
import app.util3.ValueConverter;
import ads.AdsAdapterHelper;
import ads.AdsShowManager;
import ads.FullScreenHelper;
import ads.LogUtil;
import ads.ShowCountUtil;

public abstract class AbstractVideoAd extends BaseAdAdapter {
    public VideoAdEventListener coreListener;
    private long mFirstRequestTime;
    private int mFailTime = 0;
    private double mMaxReqFailTimes = 9_999_999;
    private Handler mHandler;

    private boolean mStopLoad = false;
    private long videoShowTime = 0;
    public boolean isTimeOutSuccess;

    public boolean isVideoClose;

    private FullScreenHelper fullScreenViewUtil = null;
    private Runnable TimeDownRunnable = new Runnable() {

        @Override
        public void run() {
            //广告超时记录总请求次数
            if (!AbstractVideoAd.this.isBidding()) {
                recordAdReqInterReceiveMessage(false);
            }

            // For a bidding C2S or S2S adapter that is not a preload bid, a timeout still reports
            // price 0 so the bid round gets an answer, even if a load result already arrived.
            if (AbstractVideoAd.this.isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(.0);
                if (AbstractVideoAd.this.coreListener != null) {
                    AbstractVideoAd.this.coreListener.onBidPrice(AbstractVideoAd.this);
                }
            }
            // Only a request still pending is failed; a load that already succeeded or failed is
            // left alone.
            if (AbstractVideoAd.this.mState != STATE_REQUEST) {
                return;
            }
            AbstractVideoAd.this.setLoadFail("time out");

            // A C2S bid that times out is closed through requestC2STimeOut instead of a load
            // failure, so the listener sees no onVideoAdFailedToLoad here.
            if (AbstractVideoAd.this.getBiddingType() == AdsBidType.C2S && !AbstractVideoAd.this.isPreLoadBid()) {
                recordAdReqInterReceiveMessage(false);
                requestC2STimeOut();
                return;
            } else {
                reportTimeOutFail();
                if (AbstractVideoAd.this.coreListener != null)
                    AbstractVideoAd.this.coreListener.onVideoAdFailedToLoad(AbstractVideoAd.this, "time out");
            }
            // An S2S adapter that timed out is torn down, which drops coreListener and ends all
            // later callbacks.
            if (getBiddingType() == AdsBidType.S2S) {
                AbstractVideoAd.this.finish();
            }

        }
    };
    /**
     * Started only from handleBidder for preload C2S bids; it closes the bid at price 0 when no
     * price came in time.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {

        @Override
        public void run() {
            // 到了预算时间，没有返回bid结果，提前结束，将bid价格设置为0
            isBidTimeOut = true;
            setBidAdPrice(.0);
            if (AbstractVideoAd.this.coreListener != null) {
                AbstractVideoAd.this.coreListener.onBidPrice(AbstractVideoAd.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };

    /**
     * Runs on the main handler after notifyRequestAdFail's delay; a request already settled by
     * timeout or success is ignored, so each request reports at most one failure.
     */
    private void delayFail(int code, String message) {
        if (mState != STATE_REQUEST) {
            return;
        }

        // Cancels the timeout so the same request is not failed twice.
        mHandler.removeCallbacks(TimeDownRunnable);
        setLoadFail("fail");
        // A C2S auction learns of the failure as a zero bid, not as a load failure.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(.0);
            if (AbstractVideoAd.this.coreListener != null) {
                AbstractVideoAd.this.coreListener.onBidPrice(AbstractVideoAd.this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(code, message);
            if (AbstractVideoAd.this.coreListener != null) {
                AbstractVideoAd.this.coreListener.onVideoAdFailedToLoad(AbstractVideoAd.this, message);
            }
        }
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
    }

    /**
     * Bidding adapters pass even when the state left STATE_REQUEST, so a late bid load still
     * reports success.
     */
    private void delaySuccess() {

        if (mState != STATE_REQUEST && !isBidding()) {
            return;
        }
        notifyAdSuccess();
    }

    // 状态是失败 通知成功
    private void delaySuccessWithStateFail() {
        isTimeOutSuccess = true;
        notifyAdSuccess();
    }

    /**
     * 获取延时通知成功的时间
     * 1. 请求开始0.5s内的回调延迟0.5s通知
     * 2. 如果是api的广告商 使用配置的展示延迟
     *
     * @return 延时通知成功的时间
     */
    private long getDelayNotifySuccessTime() {
        // Example: a callback 200 ms after the request waits 500 ms, one at 800 ms waits 0.
        // Outside API platforms the delay is never more than 500 ms.
        long nowTime = System.currentTimeMillis() - mFirstRequestTime;
        long delayTime = nowTime >= 500 ? 0 : 500;
        if (AdsShowManager.getInstance().isApiAdsPlat(getAdPlatId())) {
            // api_show_delay is in seconds; a missing value gives -1.0 and so a negative delay,
            // which loses to the 0/500 base.
            double apiDelay = ValueConverter.toDoubleOrDefault(adzConfig.customParams.get("api_show_delay"), -1.0);
            long apiApiDelay = ValueConverter.toLongOrDefault(apiDelay * 1000, -1);
            // Outside the new group, time passed since the last video click counts toward the
            // delay. Example: 3 s configured, clicked 1 s ago gives 2000 ms.
            long apiDelayTime = apiApiDelay - (isNewGroup() ? 0 : (System.currentTimeMillis() - lastClickVideoTime));
            delayTime = apiDelayTime > delayTime ? apiDelayTime : delayTime;
        }
        LogUtil.LogDByDebug(" getDelayNotifySuccessTime time " + delayTime);
        return delayTime;
    }

    /**
     * Every success path ends here: it resets the fail counter, sets the state and cancels the
     * timeout before telling the listener.
     */
    private void notifyAdSuccess() {
        //广告请求成功重置计数
        mFailTime = 0;
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        reportRequestAdScucess();
        // Only WTF counts toward show counts and the success total; bidding adapters are counted
        // elsewhere.
        if (AbstractVideoAd.this.getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            //广告加载成功记录成功总请求
            recordAdReqInterReceiveMessage(true);
        }

        if (AbstractVideoAd.this.coreListener != null)
            AbstractVideoAd.this.coreListener.onVideoAdLoaded(AbstractVideoAd.this);
    }

    private volatile boolean needOnHiddenReLoad = false;

    /**
     * 设置后台是否进行reload
     */
    public void setNeedOnHiddenReLoad(boolean needReload) {
        needOnHiddenReLoad = needReload;
    }

    public AbstractVideoAd(Context ctx, RewardVideoAdConfig adzConfig,
                           AdPlatConfig adPlatConfig, VideoAdEventListener listener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        coreListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
        // Zero or negative config keeps the default, which in practice never limits retries.
        if (adPlatConfig.maxReqFailTimes > 0) {
            this.mMaxReqFailTimes = adPlatConfig.maxReqFailTimes;
        }
        mStopLoad = false;

    }

    public void reSetConfig(RewardVideoAdConfig adzConfig, AdPlatConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    @Override
    public void notifyRequestAdSuccess() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, getDelayNotifySuccessTime());
    }

    /**
     * A priced success is handled only as a bid; it does not run the load-success path.
     */
    public void notifyRequestAdSuccess(double price) {
        notifyBidPrice(price);
    }

    /**
     * 广告自带的预加载
     */
    public BidRequest preLoadBid() {
        return null;
    }

    /**
     * 超时后 session业务逻辑清理
     */
    @Override
    public void requestTimeOut() {
    }

    @Override
    public void checkReceiveBidResult(boolean win, double price, String cur, Map<String, Object> extra) {
        if (!isReceiveBidResult) {
            receiveBidResult(win, price, cur, extra);
        }
    }

    @Override
    public void receiveBidResult(boolean win, double price, String cur, Map<String, Object> extra) {
        isReceiveBidResult = true;
        super.receiveBidResult(win, price, cur, extra);
    }

    /**
     * 通知bid价格
     */
    public void notifyBidPrice(double price) {

        // A price arriving after either timeout is ignored because price 0 was already reported.
        if (!isBidding() || isBidTimeOut || isTimeOut) {
            return;
        }

        // C2S 收到价格后取消超时计时
        if (getBiddingType() == AdsBidType.C2S) {
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }

        setBidAdPrice(price);
        if (price > 0) {
            notifyBidPriceRequestSuccess();
            // Below the floor the bid is reported lost at the floor plus under 0.01, and the price
            // counted by the auction drops to 0.
            if (price < floorPrice) {
                receiveBidResult(false, floorPrice + (Math.random() / 100), "wtf", new HashMap<String, Object>());
                setBidAdPrice(.0);
            }
        } else {
            notifyReportBidPriceRequestFail("price 0");
            setBidAdPrice(.0);
        }

        if (AbstractVideoAd.this.coreListener != null) {
            AbstractVideoAd.this.coreListener.onBidPrice(AbstractVideoAd.this);
        }
    }

    @Override
    public void notifyRequestAdFail(int code, String message) {
        // Same 500 ms minimum as success, so a quick failure is not delivered within half a second
        // of the request.
        long nowTime = System.currentTimeMillis() - mFirstRequestTime;
        long delayTime = nowTime >= 500 ? 0 : 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(code, message);
            }
        }, delayTime);

    }

    /**
     * 展示失败时上报
     */
    @Override
    public void notifyShowAdError(int code, String message) {
        reportShowAdError(code, message);
    }

    /**
     * 通知广告被展示给用户了
     */
    @Override
    public void notifyShowAd() {
    }

    public void notifyVideoStarted() {
        notifyVideoStarted(null, 0);
    }

    public void notifyVideoStarted(String show, int isCache) {
        videoShowTime = System.currentTimeMillis() / 1000;
        reportShowAd(show, isCache);
        if (AbstractVideoAd.this.coreListener != null)
            AbstractVideoAd.this.coreListener.onVideoStarted(AbstractVideoAd.this);
    }

    public void notifyCloseVideoAd() {
        notifyCloseVideoAd(false);
    }

    /**
     * A second close for one show only triggers the optional reload; reporting and listener calls
     * happen once per addFullScreenView.
     */
    public void notifyCloseVideoAd(boolean isAutoRewarded) {
        if (isVideoClose) {
            if (needOnHiddenReLoad && !isBidding() && !isNewGroup()) {
                reLoad(0);
            }
            return;
        }
        isVideoClose = true;

        // A close from the touch cover counts as a click on the cover and grants reward and
        // completion before the close.
        if (isAutoRewarded) {
            reportClickAdCoverView();
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }

        // Show time in seconds, capped at 3600; videoShowTime 0 means no start was recorded, so no
        // close is reported.
        int time = ValueConverter.toIntOrDefault(System.currentTimeMillis() / 1000 - videoShowTime, 0);
        if (time > 3600) {
            time = 3600;
        }

        //保证每次展示 只执行一次
        if (videoShowTime != 0 && time >= 0) {
            videoShowTime = 0;
            reportIntersClose(time);
        }

        if (isVideoToInt()) {
            adsOnInsertCloseNewEvent();

        }
        // Back to STATE_START so the adapter can load again.
        mState = STATE_START;
        if (AbstractVideoAd.this.coreListener != null)
            AbstractVideoAd.this.coreListener.onVideoAdClosed(AbstractVideoAd.this);
        //视频关闭了  开始reload
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        if (!isBidding() && !isNewGroup() && canReloadApiVideo()) {
            reLoad(0);
        }
    }

    public void notifyVideoCompleted() {
        if (isVideoToInt()) {
            return;
        }
        reportVideoCompletedAd();
        if (AbstractVideoAd.this.coreListener != null)
            AbstractVideoAd.this.coreListener.onVideoCompleted(AbstractVideoAd.this);
    }

    public void notifyVideoRewarded(String rewardType) {
        if (isVideoToInt()) {
            return;
        }
        if (AbstractVideoAd.this.coreListener != null)
            AbstractVideoAd.this.coreListener.onVideoRewarded(AbstractVideoAd.this,
                    rewardType);

    }

    @Override
    public void notifyClickAd() {
        reportClickAd();

        if (AbstractVideoAd.this.coreListener != null)
            AbstractVideoAd.this.coreListener.onVideoAdClicked(AbstractVideoAd.this);

    }

    public void notifyWFRequestAdSuccessWithTimeOut() {
        // 用于WTF超时后的成功通知
        long nowTime = System.currentTimeMillis() - mFirstRequestTime;
        // Still inside the timeout: take the normal delayed success path.
        if (nowTime < getReqOutTime()) {
            notifyRequestAdSuccess();
            return;
        }
        // Runs on the main thread, either at once or posted to it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            delaySuccessWithStateFail();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    delaySuccessWithStateFail();
                }
            });
        }

    }


    /**
     * The 300 ms delay keeps this failure from reaching the listener in the same call that started
     * the load.
     */
    private void notifyOnVideoAdFailedToLoad(final String reason) {
        // 延迟300ms通知加载失败
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (AbstractVideoAd.this.coreListener != null)
                    AbstractVideoAd.this.coreListener.onVideoAdFailedToLoad(AbstractVideoAd.this,
                            reason);
            }
        }, 300);

    }

    /**
     * 退出时的数据清理
     */
    public abstract void onFinishClearCache();


    @Override
    public void finish() {
        onFinishClearCache();
        coreListener = null;
    }

    /**
     * Each failure adds to mFailTime; startloadVideo stops once it goes above mMaxReqFailTimes.
     */
    public void setLoadFail(String reason) {
        AbstractVideoAd.this.mState = STATE_FAIL;
        mFailTime++;
    }

    public abstract boolean startRequestAd();

    @Override
    public abstract void startShowAd();

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }


    @Override
    public abstract boolean isLoaded();

    /**
     * Each early return leaves STATE_FAIL without a timer; only the two limit checks tell the
     * listener.
     */
    public void startloadVideo() {
        mState = STATE_START;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            mState = STATE_FAIL;
            return;
        }
        if (mFailTime > mMaxReqFailTimes) {
            mState = STATE_FAIL;
            return;
        }
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }

        if (!isBidding() && !canReqInterAd()) {
            notifyOnVideoAdFailedToLoad("canReqInterAd false");
            return;
        }

        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnVideoAdFailedToLoad("show four limit");
            return;
        }

        // Request time is set before the timer so the delay math in the notify methods is based on
        // this request.
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        // 开始计时
        mHandler.removeCallbacks(TimeDownRunnable);
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        // startRequestAd runs off the main thread; results come back through the notify methods,
        // which post to the handler.
        AdsAdapterHelper.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                if (startRequestAd()) {
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                    } else if (isCacheRequest()) {
                        reportRequestAd();
                    }
                    if (getBiddingType() == AdsBidType.WTF) {
                        setNumCount(0);
                    }
                } else {
                    // 请求未发起，C2S 需要通知bid结果
                    if (AbstractVideoAd.this.getBiddingType() == AdsBidType.C2S) {
                        if (coreListener != null) {
                            coreListener.onBidPrice(AbstractVideoAd.this);
                        }
                    }
                    mHandler.removeCallbacks(TimeDownRunnable);
                    AbstractVideoAd.this.mState = STATE_FAIL;
                    if (getBiddingType() != AdsBidType.C2S) {
                        notifyOnVideoAdFailedToLoad("startRequestAd false");
                    }
                }
            }
        });

    }
    @Override
    public void addFullScreenView() {
        isVideoClose = false;
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenHelper(ctx);
        }
        fullScreenViewUtil.addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
                AbstractVideoAd.this.notifyCloseVideoAd(true);
            }
        });
    }

    /**
     * Cancels every posted timer and delayed notice; from then on startloadVideo always fails.
     */
    @Override
    public void stopLoad() {
        mStopLoad = true;
        reloading = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 统计视频展示比例
     */
    @Override
    public Double getShowNumPercent() {
        String key = adzConfig.adzId + "_" + adPlatConfig.platId + "_2";
        // Show count divided by the configured share; percent 0 gives infinity or NaN.
        return ShowCountUtil.getInstance().getNumCount(key) / adPlatConfig.percent;

    }

    /**
     * 定时刷新
     */
    public Runnable reloadRunnable = new Runnable() {

        @Override
        public void run() {
            ((Activity) ctx).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    reloading = false;
                    if (!AbstractVideoAd.this.getStateSuccess()) {
                        AbstractVideoAd.this.setNewConfig();
                        startloadVideo();
                    }
                }
            });
        }
    };

    @Override
    public void stopReload() {
        mHandler.removeCallbacks(reloadRunnable);
        reloading = false;
    }

    @Override
    public void reLoad(long time) {
        if (mHandler != null) {
            reloading = true;
            mHandler.removeCallbacks(reloadRunnable);
            mHandler.postDelayed(reloadRunnable, time);
        }
    }

    @Override
    public double getAdPriorityPercent() {
        // Example: priority 1 and percent 0.5 with platId 700 gives 150.0007; platId only breaks
        // ties.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100.0 + adPlatConfig.platId / 1E06;
    }

    @Override
    public boolean handle(int index) {
        setNewConfig();
        // An ad still loaded is reported as a new request and success without loading.
        if (isRequestAndLoad()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return false;
        }
        startloadVideo();
        return false;
    }

    @Override
    public BidRequest handleBidder() {
        isBidTimeOut = false;
        isTimeOut = false;
        setBidAdPrice(.0);
        BidRequest adBidResult = preLoadBid();

        if (null != adBidResult) {
            notifyBidPriceRequest();
        }

        if (getBiddingType() != AdsBidType.C2S) {
            return adBidResult;
        }

        if (isPreLoadBid()) {
            // No preload result closes the bid at once with a 0 delay; a result gets the full
            // request timeout.
            mHandler.postDelayed(BidTimeDownRunnable, adBidResult != null ? getReqOutTime() : 0);
        } else {
            startloadVideo();
        }
        return adBidResult;

    }

    /**
     * 是否是新组
     */
    public boolean isNewGroup() {
        return adzConfig.reqOpzRule == 777
                || adzConfig.adzCode.contains("VIDEO8")
                || adzConfig.reqOpzRule == 168
                || adzConfig.reqOpzRule == 832;

    }

}
