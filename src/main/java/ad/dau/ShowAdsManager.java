/*
 * Routes full-screen ad show requests through DauAdzManager and relays each ad callback to the
 * listener registered for the slot the game asked for, even when a different slot from a shared
 * cache pool actually displayed. show() clears the remembered requested code and picks the slot to
 * show. A successful try-show stores the requested code in showShareAdzCode. Every later callback
 * passes through getCurrentShowAdsCode before reaching getOriginBaseListener, and onCloseAd clears
 * the stored code again. A main-thread Handler runs a rewarded-video countdown that starts on
 * show, pauses and resumes with app background and foreground changes, and stops on reward or
 * close.
 */
package ad.dau;

import app.ads.config.AdzBaseConfig;
import ad.listeners.FullScreenAdListener;
import app.config.AppHelper;
import app.config.AppLifecycleListener;
import app.util3.ActivityLifecycleTracker;
import app.util3.ValueConverter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

import com.jh.utils.AdPlayMonitor;



import ads.AdResourceMonitor;
import ads.AppUtils;
import ads.LogUtil;
import ads.VideoRewardUtil;

/**
 * Acts as the single FullScreenAdListener handed out by getDAUInterstitialVideoListener. It fans
 * each callback out to one of the three slot listeners set through the setters.
 */
public class ShowAdsManager implements FullScreenAdListener {

    private final String TAG = "DAUShowAdsManager ";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ShowAdsManager instance;
    /**
     * Bound to the main looper, so the countdown runnable and every posted task run on the main
     * thread.
     */
    private final Handler handler;
    /**
     * An empty value means callbacks keep their own code. It holds the requested code only between
     * a successful try-show whose real slot differed and the matching onCloseAd.
     */
    private String showShareAdzCode = ""; // 缓存缓存池实际需要展示的代码位
    /**
     * Set true at the end of onTryShowSuccess when the real code is non-empty; reset to false in
     * onCloseAd.
     */
    private volatile boolean isIntVideoShow = false;  //是否已成功展示广告

    /**
     * True while a countdown is armed. It gates pause and resume, and decides in onVideoRewarded
     * whether a reward is recorded there.
     */
    private volatile boolean isUserVideoTimer = false;  //玩家当前时间是否是在玩激励视频的时候
    /**
     * getOriginBaseListener maps INTERSTITAL, INTERSTITAL4 and INTERSTITAL5 here, VIDEO to
     * dauVideoListener and VIDEO3 to dauCustomVideoListener.
     */
    private FullScreenAdListener dauInterstitialListener;
    private FullScreenAdListener dauVideoListener;
    private FullScreenAdListener dauCustomVideoListener;



    /**
     * Runs once because of the singleton, so the lifecycle listener below is registered a single
     * time.
     */
    private ShowAdsManager() {
        this.handler = new Handler(Looper.getMainLooper());
        /**
         * 添加监听器监听进入前后台状态
         */
        ActivityLifecycleTracker.getInstance(AppHelper.getApplication()).addListener(new AppLifecycleListener() {
            @Override
            public void onAppEnterForeground() {
                // Re-arms a countdown only if one was paused with time left.
                resumeVideoPlayTimer();
            }

            @Override
            public void onAppEnterBackground() {
                pauseVideoPlayTimer();
            }
        });
    }

    public static ShowAdsManager getInstance() {
        if (instance == null) {
            synchronized (ShowAdsManager.class) {
                if (instance == null) {
                    instance = new ShowAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 后台时暂停激励视频完成奖励
     */
    private long videoLastStartTime;
    /**
     * Milliseconds still to run. Together with videoLastStartTime (elapsedRealtime at the last
     * start or resume), it lets a pause keep the unused remainder.
     */
    private long videoPlayTimeLeft;
    /**
     * Fires on the main thread when the countdown runs out. It clears the flag first, so a later
     * onVideoRewarded does not record the same reward a second time.
     */
    private Runnable videoFinishRunnable = new Runnable() {
        @Override
        public void run() {
            isUserVideoTimer = false;
            videoPlayTimeLeft = 0;
            VideoRewardUtil.recordVideoAdReward();
            LogUtil.LogDByDebug("ShowAds  VideoPlayTimerTask CountDown Over");
        }
    };

    /**
     * 计算剩余未播放时长
     */
    private void calculateLeftPlayTime() {
        // elapsedRealtime is monotonic, so clock changes do not skew the result. Example: 45000
        // left, resumed at 100000, paused at 130000 gives curPlayTime 30000 and 15000 left.
        long curPlayTime = SystemClock.elapsedRealtime() - videoLastStartTime;
        videoPlayTimeLeft = videoPlayTimeLeft - curPlayTime;
        // Clamped so resume never posts a negative delay; a remainder of 0 makes resume do
        // nothing.
        videoPlayTimeLeft = videoPlayTimeLeft < 0 ? 0 : videoPlayTimeLeft;
    }

    /**
     * 后台时暂停激励视频计时，奖励
     */
    private void pauseVideoPlayTimer() {
        // Removing the pending runnable keeps a reward from being granted while the app is in the
        // background. isUserVideoTimer stays true so that resume can re-arm.
        if (isUserVideoTimer && handler != null) {
            calculateLeftPlayTime();
            handler.removeCallbacks(videoFinishRunnable);
            LogUtil.LogDByDebug("ShowAds  pauseVideoPlayTimer");
        }
    }

    /**
     * 前台时恢复激励视频计时，奖励
     */
    private void resumeVideoPlayTimer() {
        // Resetting the start time makes the next pause measure only the time spent in the
        // foreground since this resume.
        if (isUserVideoTimer && videoPlayTimeLeft > 0 && handler != null) {
            videoLastStartTime = SystemClock.elapsedRealtime();
            handler.postDelayed(videoFinishRunnable, videoPlayTimeLeft);
            LogUtil.LogDByDebug("ShowAds  resumeVideoPlayTimer videoPlayTimeLeft " + videoPlayTimeLeft);
        }
    }

    /**
     * 开始激励视频播放计时
     */
    private void startVideoPlayTimerTask() {
        if (handler != null) {
            // The online value is in seconds, with 45 passed as the fallback for the conversion. A
            // zero or negative result also falls back to 45. Example: "30" gives 30000 ms.
            long delayTime = ValueConverter.toLongOrDefault(AppUtils.getOnlineParamsFormLaunch("online_ad_game_reward"), 45L);
            videoPlayTimeLeft = (delayTime > 0 ? delayTime : 45) * 1000;
            isUserVideoTimer = true;
            videoLastStartTime = SystemClock.elapsedRealtime();
            LogUtil.LogDByDebug("ShowAds  startVideoPlayTimerTask videoPlayTimeLeft " + videoPlayTimeLeft);
            handler.postDelayed(videoFinishRunnable, videoPlayTimeLeft);
        }
    }

    /**
     * 停止激励视频播放计时
     */
    private void stopVideoPlayTimerTask() {
        if (isUserVideoTimer && handler != null) {
            handler.removeCallbacks(videoFinishRunnable);
            LogUtil.LogDByDebug("ShowAds  stopVideoPlayTimerTask");
        }
        // Reset even when nothing was armed, so a later foreground event cannot restart an old
        // countdown.
        isUserVideoTimer = false;
        videoPlayTimeLeft = 0;
    }

    /**
     * 返回最终该展示的代码位
     */
    public String getCurrentShowAdsCode(String adzCode) {
        // Example: with showShareAdzCode "VIDEO", "INTERSTITAL" or "INTERSTITAL4" returns "VIDEO",
        // because matching is by substring. "INTERSTITAL8" or "VIDEO8" comes back unchanged, as
        // does any code when nothing is stored.
        String result = adzCode;
        if (!TextUtils.isEmpty(showShareAdzCode)) {
            if (!TextUtils.isEmpty(adzCode) && (adzCode.contains(
                    "INTERSTITAL") || adzCode.contains(
                    "VIDEO")) && !adzCode.contains(
                    "INTERSTITAL8") && !adzCode.contains(
                    "VIDEO8")) {
                result = showShareAdzCode;
            }
        }
        return result;
    }

    /**
     * 设置需要显示的代码位，防止缓存池代码位错乱
     */
    private void setShowShareAdzCode(String showShareAdzCode) {
        this.showShareAdzCode = showShareAdzCode;
    }

    public void setDauInterstitialListener(FullScreenAdListener baseListener) {
        this.dauInterstitialListener = baseListener;
    }

    public void setDauVideoListener(FullScreenAdListener baseListener) {
        this.dauVideoListener = baseListener;
    }

    public void setDauCustomVideoListener(FullScreenAdListener baseListener) {
        this.dauCustomVideoListener = baseListener;
    }

    /**
     * 直接获取对应代码位素的广告控制器，不进行连接
     */
    private FullScreenAdListener getOriginBaseListener(String adzCode) {
        // Empty or null yields null, and so does any code not listed, such as VIDEO8 or
        // INTERSTITAL8. Callbacks for those slots therefore reach no registered listener.
        if (TextUtils.isEmpty(adzCode)) {
            return null;
        }
        FullScreenAdListener adListener = null;
        switch (adzCode) {
            case "VIDEO":
                adListener =  dauVideoListener;
                break;
            case "INTERSTITAL":
            case "INTERSTITAL4":
            case "INTERSTITAL5":
                adListener =  dauInterstitialListener;
                break;
            case "VIDEO3":
                adListener =  dauCustomVideoListener;
                break;
        }
        return adListener;
    }

    /**
     * 实际代码位和目标代码位是否都包含指定代码
     */
    public boolean isTargetAd(String realAdzCod, String targetAdzcode, String expectContainCode) {
        // Substring test on both codes. For example, real "VIDEO3" with target "VIDEO" and
        // expected "VIDEO" is true.
        return !TextUtils.isEmpty(targetAdzcode)
                && !TextUtils.isEmpty(realAdzCod)
                && targetAdzcode.contains(expectContainCode)
                && realAdzCod.contains(expectContainCode);
    }


    /**
     * 判断是否是插屏或者视频转化的功能
     */
    public boolean isIntToVideo(String realAdzCod, String targetAdzcode) {
        // True when the codes differ, neither is an 8 variant, the real code is in the
        // interstitial family and the target is in the video family. Example: real "INTERSTITAL4",
        // target "VIDEO3" gives true.
        if (!TextUtils.isEmpty(realAdzCod) && !TextUtils.isEmpty(targetAdzcode) && !TextUtils.equals(realAdzCod, targetAdzcode)) {
            if (!realAdzCod.contains("INTERSTITAL8") &&
                    !targetAdzcode.contains("INTERSTITAL8") &&
                    !realAdzCod.contains("VIDEO8") &&
                    !targetAdzcode.contains("VIDEO8") &&
                    realAdzCod.contains("INTERSTITAL") &&
                    targetAdzcode.contains("VIDEO")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是插屏或者视频转化的功能
     */
    public boolean isIntToVideo(String adzCod) {
        // Resolves the target through the stored requested code, so it can only return true
        // between a successful show and the close.
        String targetAdzcode = getCurrentShowAdsCode(adzCod);
        return this.isIntToVideo(adzCod,targetAdzcode);
    }



    /**
     * Mirror of isIntToVideo: the real code is in the video family and the target is in the
     * interstitial family.
     */
    public boolean isVideoToInt(String realAdzCod, String targetAdzcode) {
        if (!TextUtils.isEmpty(realAdzCod) && !TextUtils.isEmpty(targetAdzcode) && !TextUtils.equals(realAdzCod, targetAdzcode)) {
            if (!realAdzCod.contains("INTERSTITAL8") &&
                    !targetAdzcode.contains("INTERSTITAL8") &&
                    !realAdzCod.contains("VIDEO8") &&
                    !targetAdzcode.contains("VIDEO8") &&
                    realAdzCod.contains("VIDEO") &&
                    targetAdzcode.contains("INTERSTITAL")) {
                return true;
            }
        }
        return false;
    }

    public boolean isVideoToInt(String adzCod) {
        String targetAdzcode = getCurrentShowAdsCode(adzCod);
        return this.isVideoToInt(adzCod,targetAdzcode);
    }


    @Override
    public void onShowAd(String adzCod) {
        // When the requested slot is an interstitial, the display is reported back against that
        // requested code.
        String targetAdzcode = getCurrentShowAdsCode(adzCod);
        if (!TextUtils.isEmpty(targetAdzcode) && targetAdzcode.contains("INTERSTITAL")) {
            DauAdzManager.getInstance().reportGameAdsBack(targetAdzcode);
        }

        // An interstitial shown in place of a requested video records a reward with false at once.
        // Refreshing the ad parameters is posted to run after this callback returns.
        if (isIntToVideo(adzCod,targetAdzcode)) {
            /**
             * ============================================
             * 插转视奖励逻辑
             * ============================================
             */
            VideoRewardUtil.recordVideoAdReward(false);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    VideoRewardUtil.refreshAdParamsIfVideoRewardRecorded();
                }
            });
        }

        // The countdown starts only when both codes contain VIDEO. An interstitial standing in for
        // a video gets no countdown and is rewarded at close instead.
        if (isTargetAd(adzCod,targetAdzcode, "VIDEO")) {
            /**
             * ============================================
             * 激励视频显示回调，开启倒计时
             * ============================================
             */
            startVideoPlayTimerTask();
        }

        // 缓存池需要显示实际广告位
        FullScreenAdListener tempListener = getOriginBaseListener(targetAdzcode);
        // Forwarded with the translated code, so the requested slot's listener sees its own code.
        if (tempListener != null) {
            tempListener.onShowAd(targetAdzcode);
        }
        log( " onShowAd adzCode " + adzCod + " expectAdzCode " + targetAdzcode);
    }

    @Override
    public void onClickAd(String adzCode) {
        // Each click increments the AdPlayMonitor counter before the click is forwarded.
        AdPlayMonitor.getInstance().increaseCount();

        String expectAdzCode = getCurrentShowAdsCode(adzCode);
        // 缓存池需要显示实际广告位
        FullScreenAdListener tempListener = getOriginBaseListener(expectAdzCode);
        if (tempListener != null) {
            tempListener.onClickAd(expectAdzCode);
        }
        log( " onClickAd adzCode " + adzCode + " expectAdzCode " + expectAdzCode);
    }

    @Override
    public void onCloseAd(String adzCode) {
        // 关闭广告，结束资源监听和播放监听
        AdResourceMonitor.getInstance().stopMonitor();
        // Stops the monitors that onTryShowSuccess started.
        AdPlayMonitor.getInstance().stopMonitor();

        String expectAdzCode = getCurrentShowAdsCode(adzCode);

        // 插为视 的完成功能回调
        if (isIntToVideo(adzCode,expectAdzCode)) {
            // These synthetic calls resolve through showShareAdzCode again, which is why it is
            // cleared only at the end of this method. The requested video listener thus receives
            // completion and reward. In onVideoRewarded, isTargetAd is false here, so the
            // countdown is untouched.
            this.onVideoCompleted(adzCode);
            this.onVideoRewarded(adzCode,"");
            VideoRewardUtil.recordVideoAdClose();
        }



        // 激励视频关闭回调功能，停止奖励判断
        if (isTargetAd(adzCode,expectAdzCode,"VIDEO")) {
            // A real video closing ends the countdown. If no reward arrived and the timer had not
            // expired, the remaining time is discarded.
            VideoRewardUtil.recordVideoAdClose();
            stopVideoPlayTimerTask();
        }

        // 缓存池需要显示实际广告位
        FullScreenAdListener tempListener = getOriginBaseListener(expectAdzCode);
        if (tempListener != null) {
            tempListener.onCloseAd(expectAdzCode);
        }

        // When another slot stood in, except a video standing in for an interstitial, a new
        // request is issued for the requested slot. It runs directly on the main thread, otherwise
        // it is posted there.
        if (!TextUtils.isEmpty(adzCode)
                && !TextUtils.isEmpty(expectAdzCode)
                && !TextUtils.equals(adzCode, expectAdzCode)
                && !isVideoToInt(adzCode, expectAdzCode)){
            log( " 共用缓冲池，额外发起一次探价 realAdzCode " + adzCode + " expectAdzCode " + expectAdzCode);
            if(Looper.getMainLooper() == Looper.myLooper()){
                DauAdzManager.getInstance().onAdCloseRequest(expectAdzCode);
            }else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DauAdzManager.getInstance().onAdCloseRequest(expectAdzCode);
                    }
                });
            }
        }

        // 关闭后重置显示的广告
        setShowShareAdzCode("");
        // Placed after all translated callbacks above, which still depend on the stored code.
        isIntVideoShow = false;
        log( " onCloseAd realAdzCode " + adzCode + " expectAdzCode " + expectAdzCode);
    }


    @Override
    public void onAdLoad(String adzCode) {
        // 本身的代码位监听
        FullScreenAdListener tempListener = getOriginBaseListener(adzCode);
        if (tempListener != null) {
            tempListener.onAdLoad(adzCode);
        }

        HashSet<String> hashSet = DauAdzManager.getInstance().getIntVideoShareCachePools(adzCode);
        log( " onAdLoad realAdzCode " + adzCode + " hashSet " + hashSet);
        if (hashSet != null) {
            Iterator<String> iterator = hashSet.iterator();
            while (iterator.hasNext()) {
                // 去获取缓存池中的其余代码位信息,便于对应开启
                String tempAdz = iterator.next();
                // 监听信息，必须不等于之前的哪个本身
                if (!TextUtils.isEmpty(tempAdz) && !TextUtils.equals(tempAdz, adzCode)) {
                    tempListener = getOriginBaseListener(tempAdz);
                    // 插屏与视频互转需当前场景允许
                    if (TextUtils.equals(tempAdz, "INTERSTITAL") && adzCode.contains("VIDEO")) {
                        if (DauAdzManager.getInstance().currentSceneCanVideoAllToIn1(0) && tempListener != null) {
                            // 通知能展示的代码位，已经加载转化完成可以发起展示
                            tempListener.onAdLoad(tempAdz);
                        }
                    } else if (TextUtils.equals(tempAdz, "VIDEO") && adzCode.contains("INTERSTITAL")) {
                        if (DauAdzManager.getInstance().currentSceneCanVideoAllToIn1(0) && tempListener != null) {
                            // 通知能展示的代码位，已经加载转化完成可以发起展示
                            tempListener.onAdLoad(tempAdz);
                        }
                    } else if (tempListener != null) {
                        tempListener.onAdLoad(tempAdz);
                    }
                }
            }
        }
    }

    @Override
    public void onAdLoadFailed(String adzCode, String message) {
        // Same fan-out as onAdLoad, with identical scene gating, but forwarding the failure
        // message.
        FullScreenAdListener tempListener = getOriginBaseListener(adzCode);
        if (tempListener != null) {
            tempListener.onAdLoadFailed(adzCode, message);
        }
        HashSet<String> hashSet = DauAdzManager.getInstance().getIntVideoShareCachePools(adzCode);
        log( " onAdLoadFailed realAdzCode " + adzCode + " hashSet " + hashSet);
        if (hashSet != null) {
            Iterator<String> iterator = hashSet.iterator();
            while (iterator.hasNext()) {
                String tempAdz = iterator.next();
                if (!TextUtils.isEmpty(tempAdz) && !TextUtils.equals(tempAdz, adzCode)) {
                    tempListener = getOriginBaseListener(tempAdz);
                    if (TextUtils.equals(tempAdz, "INTERSTITAL") && adzCode.contains("VIDEO")) {
                        if (DauAdzManager.getInstance().currentSceneCanVideoAllToIn1(0) && tempListener != null) {
                            tempListener.onAdLoadFailed(tempAdz, message);
                        }
                    } else if (TextUtils.equals(tempAdz, "VIDEO") && adzCode.contains("INTERSTITAL")) {
                        if (DauAdzManager.getInstance().currentSceneCanVideoAllToIn1(0) && tempListener != null) {
                            tempListener.onAdLoadFailed(tempAdz, message);
                        }
                    } else if (tempListener != null) {
                        tempListener.onAdLoadFailed(tempAdz, message);
                    }
                }
            }
        }
    }


    @Override
    public void onVideoRewarded(String adzCod, String rewardItem) {
        // The listener is forwarded first. For a real video, a reward is recorded only while the
        // countdown is still armed. If it already expired, the runnable has recorded the reward
        // and cleared the flag.
        String targetAdzcode = getCurrentShowAdsCode(adzCod);

        // 缓存池需要显示实际广告位
        FullScreenAdListener tempListener = getOriginBaseListener(targetAdzcode);
        if (tempListener != null) {
            tempListener.onVideoRewarded(targetAdzcode, rewardItem);
        }

        if (isTargetAd(adzCod,targetAdzcode, "VIDEO")) {
            // 停止激励视频时长判断！

            if (isUserVideoTimer) {
                // 奖励视频条件已到，正常奖励
                VideoRewardUtil.recordVideoAdReward();
            }

            // 停止用户激励视频计时，重置
            stopVideoPlayTimerTask();
        }
        log( " onVideoRewarded realAdzCode " + adzCod + " expectAdzCode " + targetAdzcode);
    }

    @Override
    public void onVideoCompleted(String adzCode) {
        // Forwards completion with the translated code only; no timer or reward state changes.
        String expectAdzCode = getCurrentShowAdsCode(adzCode);

        // 缓存池需要显示实际广告位
        FullScreenAdListener tempListener = getOriginBaseListener(expectAdzCode);
        if (tempListener != null) {
            tempListener.onVideoCompleted(expectAdzCode);
        }
        log( " onVideoCompleted realAdzCode " + adzCode + " expectAdzCode " + expectAdzCode);
    }

    /**
     * 展示广告接口
     */
    public void show(String showAdzCode) {
        // 每次开始重置上传显示的代码位，为真实代码
        setShowShareAdzCode("");

        // 探测用户不进行广告转化
        if (TextUtils.equals(showAdzCode, "INTERSTITAL") && DauAdzManager.getInstance().isBeginIntExploratory()) {
            // Exploratory users go straight to the 8 variant with a null try-show listener. No
            // request is reported, showShareAdzCode stays empty, monitors are not started, and
            // callbacks with the 8 code reach no slot listener.
            realShowAds("INTERSTITAL8", null);
            return;
        }

        // 探测用户不进行广告转化
        if (TextUtils.equals(showAdzCode, "VIDEO") && DauAdzManager.getInstance().isBeginVideoExploratory()) {
            realShowAds("VIDEO8", null);
            return;
        }

        // getShowComparePriceAdzCode may pick a different slot from the shared pool. The try-show
        // listener below learns which slot really displayed.
        DauAdzManager.getInstance().reportGameAdsRequest(showAdzCode);
        // 对于共用缓冲池进行广告焕出
        realShowAds(DauAdzManager.getInstance().getShowComparePriceAdzCode(showAdzCode), new FullScreenAdListener.TryShowListener() {
            @Override
            public void onTryShowSuccess(String realAdzCode, double price, int admobShowState, String showApp) {
                /**
                 * 开始资源监听
                 */
                AdResourceMonitor.getInstance().startMonitor(AppHelper.getApplication(), admobShowState, realAdzCode, showApp);
                log( " onTryShowSuccess realAdzCode " + realAdzCode + " expectShowAdzCode " + showAdzCode + " price " + price);

                // AdPlayMonitor starts only when a config exists for the real slot. Its onReward
                // goes straight to the translated slot listener, bypassing the countdown.
                AdzBaseConfig adsConfig = DauAdzManager.getInstance().getAdsConfig(realAdzCode);
                if (adsConfig != null) {
                    AdPlayMonitor.getInstance().startMonitor(adsConfig.customParams, realAdzCode, showAdzCode, new AdPlayMonitor.OnRewardListener() {
                        @Override
                        public void onReward(String adzCode) {
                            String expectAdzCode = getCurrentShowAdsCode(adzCode);
                            FullScreenAdListener tempListener = getOriginBaseListener(expectAdzCode);
                            if (tempListener != null) {
                                tempListener.onVideoRewarded(expectAdzCode, "");
                            }
                        }
                    });
                }

                // Nothing to translate without a real code; isIntVideoShow also stays false in
                // this case.
                if (TextUtils.isEmpty(realAdzCode)) {
                    setShowShareAdzCode("");
                    return;
                }
                // 实际展示的代码位与期望的不同时记录期望代码位
                boolean isShareAdz = !TextUtils.equals(realAdzCode, showAdzCode);
                // Example: requested "VIDEO", real "INTERSTITAL" stores "VIDEO", so the
                // interstitial's callbacks reach the video listener.
                setShowShareAdzCode(isShareAdz ? showAdzCode : "");
                if (isShareAdz && !isVideoToInt(realAdzCode, showAdzCode)) {
                    log( " 共用缓冲池 更新探价价格：price " + price + " realAdzCode " + realAdzCode + " expectShowAdzCode " + showAdzCode);
                    DauAdzManager.getInstance().upDateIntVideoExploratoryPrice(showAdzCode, price);
                }
                isIntVideoShow = true;
            }

            @Override
            public void onTryShowFailed(String realAdzCode, String message) {
                // onCloseAd runs with the requested code to stop the monitors and reset state.
                // showShareAdzCode was cleared at the start of show, so no translation happens
                // there.
                log( " onTryShowFailed realAdzCode " + realAdzCode + " errorReason " + message + " expectShowAdzCode " + showAdzCode);

                // 刷新视频按钮状态
                DauAdzManager.getInstance().checkVideoButtonStatus();
                // 去重置上传该代码位的数据，便于下次循环
                onCloseAd(showAdzCode);
            }
        });
    }

    /**
     * 实际调用广告焕出接口
     */
    private void realShowAds(String showAdzCode, FullScreenAdListener.TryShowListener tryShowListener) {
        // The 8 variants call the same DauAdzManager method as their base codes. An unknown code
        // is only logged, and the try-show listener is never invoked.
        log( " realShowAds show adzCode " + showAdzCode);
        switch (showAdzCode) {
            case "VIDEO8":
            case "VIDEO":
                DauAdzManager.getInstance().showVideo(tryShowListener);
                break;
            case "INTERSTITAL8":
            case "INTERSTITAL":
                DauAdzManager.getInstance().showInterstitial(tryShowListener);
                break;
            case "INTERSTITAL4":
                DauAdzManager.getInstance().showInterstitial4(tryShowListener);
                break;
            case "INTERSTITAL5":
                DauAdzManager.getInstance().showGamePlayInterstitial(tryShowListener);
                break;
            case "VIDEO3":
                DauAdzManager.getInstance().showCustomVideo(tryShowListener);
                break;
            default:
                log( " realShowAds no adzCode " + showAdzCode);
                break;
        }
    }

    /**
     * 当前是否有通过 show 成功展示的广告
     */
    public boolean isIntVideoShow() {
        return isIntVideoShow;
    }

    /**
     * Reports whether a rewarded-video countdown is currently armed or paused.
     */
    public boolean isUserVideoTimer() {
        return isUserVideoTimer;
    }


    /**
     * DAUInter 代码位监听，便于广告显示以及资源步骤监听
     */
    public FullScreenAdListener getDAUInterstitialVideoListener() {
        // Hands out this manager so ad callbacks pass through its translation and countdown logic.
        return this;
    }

    private void log(String log) {
        // Every message gets the TAG prefix and is written through LogUtil.LogDByDebug.
        LogUtil.LogDByDebug(TAG +log);
    }
}
