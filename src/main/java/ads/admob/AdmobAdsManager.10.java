package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import adsource.AdConstants;
import androidx.annotation.NonNull;
import analytics.StatisticFilter;
import app.ads.config.AdzBaseConfig;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;
import app.crypto.XorCodec;
import app.util3.AnalyticsEvents;
import ad.dau.AdEventReporter;
import ads.FullScreenHelper;
import ads.LogUtil;
import ads.NetworkNames;
import ads.ShowCountUtil;
import ads.mediation.AdmobAppOpenAdManager;
import ads.mediation.AdmobInitManager;
import ads.report.AdsPublicReportUtil;
import ads.report.ReportManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import java.util.HashMap;

import ads.listener.AdListener2;
import ads.listener.CollaspBannerShowListener;

public class AdmobAdsManager extends AdsAdapter {

    private static int mAdPos;


    private Context mContext;


    private AdView mBanner = null;

    private AdView mCollaspBanner =null;

    private AdView mBanner3 = null;

    private InterstitialAd mInterstitialAd = null;

    private InterstitialAd mInterstitialAdGamePlay = null;

    private AppOpenAd mAppOpenAd;

    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    private boolean isCustomVideoClose = false;

    private boolean mBannerLoaded = false;
    private boolean mCollaspBannerLoaded = false;
    private boolean mBanner3Loaded = false;
    private boolean mGameShowBanner = false;
    private boolean isBannerCustomRefresh;


    private RewardedAd mVideoAd = null;

    private boolean mVideoLoaded = false;

    public boolean canReportVideoCompleted = false;

    private boolean mCustomVideoLoaded = false;

    private RewardedAd mCustomVideoAd = null;

    private BannerAdConfig mDAUBannerConfig;

    private BannerAdConfig mDAUCollaspBannerConfig;
    private BannerAdConfig mDAUBanner3Config;

    private InterstitialAdConfig mDAUInterstitialConfig;
    private InterstitialAdConfig mDAUInterstitialGamePlayConfig;

    private RewardVideoAdConfig mDAUVideoConfig;
    private RewardVideoAdConfig mDAUCustomVideoConfig;

    private AdListener2 mDAUVideoListener;
    private AdListener2 mDAUCustomVideoListener;

    private SplashAdConfig mDAUSplashconfig;




    private boolean isInterWaitLoad = false;
    private boolean isInterGamePlayWaitLoad = false;

    private Runnable InterTimeDownRunnable;
    private Runnable InterTimeDownRunnableGamePlay;



    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;

    private long mIntersCloseTime;

    private Handler mHandler;
    private ShowTimeoutHandler mShowTimeoutHandler;




    private String mIntersLoadName;
    private String mVideoLoadName;
    private String mCustomVideoLoadName;
    private String mGamePlayIntersLoadName;

    /**
     * Runs at most once per arming: the flag is cleared before reporting, so a repeated reward
     * callback adds no second upType 16 event. The caller has to set canReportVideoCompleted back
     * to true before each show.
     */
    public void reportVideoCompleted(AdzBaseConfig mDAUVideoConfig) {
        if(!canReportVideoCompleted){
            return;
        }
        canReportVideoCompleted = false;
        HashMap<String, Object> reportMap = getReportMap(mDAUVideoConfig);
        reportMap.putAll(AdEventReporter.getInstance().getGameParam());
        reportMap.put("upType", 16);
        AdEventReporter.getInstance().reportEventSever(reportMap);
        // adzType 4, or an interstitial slot switched to video, also counts toward the video click
        // level.
        if(mDAUVideoConfig.adzType==4||isIntToVideo(mDAUVideoConfig)){
            AdsPublicReportUtil.handleAdsLevel("video_click_level");
        }
        adsOnNewEvent(5,mDAUVideoConfig);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void stop(Context context) {

    }

    @Override
    public void resume(Context context) {
        isBannerPausedOrDestroy = false;
        if(mGameShowBanner){
            if(mBanner!=null){
                // A custom-refresh banner also needs its own refresh cycle restarted;
                // AdView.resume() alone doesn't do that.
                if(isBannerCustomRefresh){
                    bannerResume();
                }
                mBanner.resume();
            }
        }

    }

    @Override
    public void setCollaspBannerShowListener(CollaspBannerShowListener collaspBannerShowListener) {
        this.collaspBannerShowListener = collaspBannerShowListener;
    }

    @Override
    public void showBanner(int pos, boolean useCache, int onceTimer) {
        // The paused flag is cleared and other banner views are reset before the normal banner is
        // laid out. showBanner(pos) only records the request if the ad hasn't loaded yet.
        isBannerPausedOrDestroy= false;
        resetBannerAdView();
        showBanner(pos);
    }

    private boolean isBannerPausedOrDestroy;
    private CollaspBannerShowListener collaspBannerShowListener;
    public void showBanner(int pos) {
        AdmobAdsManager.mAdPos = pos;
        // Records that the game wants a banner even when it can't be shown yet. resume() reads
        // this flag to decide whether to resume mBanner.
        mGameShowBanner = true;
        if (!mBannerLoaded) {
            LogUtil.LogDByDebug("Admob banner没有loaded，延迟显示");
            return;
        }
        if (mBanner == null) {
            LogUtil.LogE("No init Banner");
            return;
        }
        if(!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(mDAUBannerConfig)){
            return;
        }
        showNormalBannerLayout();
    }


    private volatile boolean isCollaspBannerShow;
    @Override
    public void showCollaspBanner(int pos, boolean useCache, int onceTimer) {
        AdmobAdsManager.mAdPos = pos;
        // The collapsible banner replaces the normal one, so resume() will no longer touch
        // mBanner.
        mGameShowBanner = false;
        if (!mCollaspBannerLoaded) {
            LogUtil.LogDByDebug("Admob Collasp banner没有loaded，展示banner");
            // Each early exit tells the listener, so the caller can fall back to a regular banner.
            if(collaspBannerShowListener!=null)
                collaspBannerShowListener.onCollaspBannerResult();
            return;
        }
        if (mCollaspBanner == null) {
            LogUtil.LogE("No init CollaspBanner");
            if(collaspBannerShowListener!=null)
                collaspBannerShowListener.onCollaspBannerResult();
            return;
        }
        if(!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(mDAUCollaspBannerConfig)){
            if(collaspBannerShowListener!=null)
                collaspBannerShowListener.onCollaspBannerResult();
            return;
        }
        // Set before resetting the views, so the reset can tell that a collapsible banner is the
        // one about to show.
        isCollaspBannerShow = true;
        resetBannerAdView();
        showCollaspBannerLayout();

    }

    private volatile boolean isBanner3Show;
    @Override
    public void showBanner3(int pos, boolean useCache, int mFrequencyTimer) {
        AdmobAdsManager.mAdPos = pos;
        // Banner3 also replaces the normal banner, so mGameShowBanner is cleared. Unlike the
        // collapsible banner, its early exits notify no listener.
        mGameShowBanner = false;
        if (!mBanner3Loaded) {
            LogUtil.LogDByDebug("Admob Collasp banner没有loaded，展示banner");
            return;
        }
        if (mBanner3 == null) {
            LogUtil.LogE("No init Banner3");
            return;
        }
        if(!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(mDAUBanner3Config)){
            return;
        }
        isBanner3Show = true;

        resetBannerAdView();
        showBanner3Layout();
    }


    @Override
    public boolean showHotSplash() {
        reportPlatformRequest(mDAUSplashconfig);
        boolean result= AdmobAppOpenAdManager.getInstance().showHotSplash();
        if(!result){
           return false;
        }
        // Message code 14 ties this timeout to mDAUSplashconfig in ShowTimeoutHandler. This relies
        // on mAppOpenAd being set whenever the app-open manager reports a successful show.
        postShowTimeout(14, "com.google.ads.mediation.admob.AdMobAdapter",mDAUSplashconfig,mAppOpenAd.getResponseInfo());
        return true;
    }


    @Override
    public void showVideo(AdListener2.TryShowListener dauTryShowListener) {
        if (mDAUVideoConfig == null) {
            notifyTryShowResult(dauTryShowListener, "VIDEO",false, " showVideo false ");
            return;
        }
        if (mVideoAd != null && mVideoLoaded) {
            // An Activity context is required because the ad is shown through runOnUiThread and
            // show(Activity). If the context is null or the Activity is finishing, this returns
            // without notifying the listener.
            if(mContext == null || ((Activity) mContext).isFinishing()){
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyTryShowResult(dauTryShowListener, "VIDEO",true, "");
                    AdmobAdsManager.this.getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            AdmobAdsManager.this.closeVideo(true);
                        }
                    });
                    isVideoClose =false;
                    // Code 1 maps to mDAUVideoConfig in ShowTimeoutHandler. Each show must post
                    // the code that belongs to its own config, or the timeout gets reported
                    // against the wrong ad slot.
                    postShowTimeout(1 ,mVideoLoadName,mDAUVideoConfig,mVideoAd.getResponseInfo());
                    mVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            LogUtil.LogDByDebug("admob onUserEarnedReward" );
                            // If the slot was switched from video to interstitial, no reward or
                            // completion is reported.
                            if(isVideoToInt(mDAUVideoConfig)){
                                return;
                            }
                            mDAUVideoListener.onVideoCompleted(mDAUVideoConfig.adzCode);

                            // Completion is reported to the server only when the AdMob main
                            // adapter served the ad. If the response came from a different AdMob
                            // unit, it is sent under that unit together with the configured one;
                            // otherwise it goes through reportVideoCompleted.
                            if(NetworkNames.isAdmobMainClassName(mVideoLoadName)){
                                String realAdUnit = AdmobInitManager.getInstance().getSubAdmobPid(mVideoAd.getResponseInfo());
                                if(!TextUtils.isEmpty(realAdUnit)&&!realAdUnit.equals(mDAUVideoConfig.adzUnionIdVals)){
                                    ReportManager.getInstance().reportVideoCompleted(realAdUnit,mDAUVideoConfig.adzUnionIdVals);
                                }else{
                                    reportVideoCompleted(mDAUVideoConfig);
                                }
                            }
                            mDAUVideoListener.onVideoRewarded("VIDEO",rewardItem.getType());
                        }
                    });
                    // Runs on the UI thread right after show() has been called, not after the ad
                    // closes. The same RewardedAd can't be shown twice.
                    mVideoLoaded = false;
                }
            });
        } else {
            notifyTryShowResult(dauTryShowListener, "VIDEO",false, " showVideo isReady false ");
        }
    }




    @Override
    public void showCustomVideo(AdListener2.TryShowListener  tryShowListener) {
        if (mDAUCustomVideoConfig == null) {
            notifyTryShowResult(tryShowListener, "VIDEO3",false, " showCustomVideo mDAUCustomVideoConfig null ");
            return;
        }
        if (mCustomVideoAd != null && mCustomVideoLoaded) {
            // Unlike showVideo, success is reported to the listener before the Activity check. So
            // a finishing Activity still gets a true result even though nothing is shown.
            notifyTryShowResult(tryShowListener, "VIDEO3",true, "");
            if(mContext == null || ((Activity) mContext).isFinishing())
                return;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdmobAdsManager.this.getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            AdmobAdsManager.this.closeCustomVideo(true);
                        }
                    });
                    isCustomVideoClose =false;
                    postShowTimeout(3,mCustomVideoLoadName,mDAUCustomVideoConfig,mCustomVideoAd.getResponseInfo());
                    mCustomVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            LogUtil.LogDByDebug("admob customVideo onUserEarnedReward");
                            if(isVideoToInt(mDAUCustomVideoConfig)){
                                LogUtil.LogDByDebug(" admob customVideo isVideoToInt true，不上报播放完成");
                                return;
                            }
                            mDAUCustomVideoListener.onVideoCompleted(mDAUCustomVideoConfig.adzCode);

                            if(NetworkNames.isAdmobMainClassName(mCustomVideoLoadName)){
                                String realAdUnit = AdmobInitManager.getInstance().getSubAdmobPid(mCustomVideoAd.getResponseInfo());
                                if(!TextUtils.isEmpty(realAdUnit)&&!realAdUnit.equals(mDAUCustomVideoConfig.adzUnionIdVals)){
                                    ReportManager.getInstance().reportVideoCompleted(realAdUnit,mDAUCustomVideoConfig.adzUnionIdVals);
                                }else{
                                    reportVideoCompleted(mDAUCustomVideoConfig);
                                }
                            }
                            mDAUCustomVideoListener.onVideoRewarded(mDAUCustomVideoConfig.adzCode,rewardItem.getType());
                        }
                    });
                    // Cleared as soon as show() is called so this single-use ad isn't shown again.
                    mCustomVideoLoaded = false;
                }
            });

        } else {
            notifyTryShowResult(tryShowListener, "VIDEO3",false, " showCustomVideo isReady false ");
        }
    }


    @Override
    public void showInterstitial(AdListener2.TryShowListener  dauTryShowListener) {


        // Interstitials share one cooldown: for 2000 ms after mIntersCloseTime, showing is
        // refused, so a new ad can't open while the last one is still closing. Both
        // showInterstitial and showGamePlayInterstitial check this same timestamp.
        if((System.currentTimeMillis() - mIntersCloseTime<2000)){
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL",false, " showInterstitial false ");
            return;
        }
        if(mDAUInterstitialConfig==null){
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL",false, " mDAUInterstitialConfig null ");
            return;
        }
        if (mInterload && mInterstitialAd != null) {
            LogUtil.LogDByDebug("mInterstitialAd show");
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL",true, "");
            getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    AdmobAdsManager.this.closeInter(true);
                }
            });
            isInterClose =false;
            postShowTimeout(6, mIntersLoadName,mDAUInterstitialConfig,mInterstitialAd.getResponseInfo());
            mInterstitialAd.show((Activity) mContext);
            // The loaded flag is cleared right after show() because an AdMob interstitial can be
            // shown only once. A new load is needed before the next show.
            mInterload = false;
        } else {
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL",false, " admob The interstitial wasn't loaded yet ");
            LogUtil.LogDByDebug("admob The interstitial wasn't loaded yet. isInterWaitLoad : "+isInterWaitLoad);
            // When a wait-for-load is pending, the timeout runnable is moved up to run now instead
            // of waiting out its delay. Removing it first keeps two copies from being queued.
            if(isInterWaitLoad){
                mHandler.removeCallbacks(InterTimeDownRunnable);
                mHandler.postDelayed(InterTimeDownRunnable,0);
            }
        }
    }

    @Override
    public void showGamePlayInterstitial(AdListener2.TryShowListener  dauTryShowListener) {

        // Same 2000 ms cooldown as showInterstitial, read from the same mIntersCloseTime, so
        // closing either interstitial blocks both kinds.
        if((System.currentTimeMillis() - mIntersCloseTime<2000)){
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL5",false, " showGamePlayInterstitial false ");
            return;
        }
        if(mDAUInterstitialGamePlayConfig==null){
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL5",false, " mDAUInterstitialGamePlayConfig false ");
            return;
        }
        if (mInterGamePlayload && mInterstitialAdGamePlay != null) {
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL5",true, "");
            LogUtil.LogDByDebug("mGamePlayInterstitialAd show");
            getFullScreenView().addFullScreenView(new FullScreenHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    AdmobAdsManager.this.closeGamePlayInter(true);
                }
            });
            isGamePlayInterClose =false;
            postShowTimeout(10, mGamePlayIntersLoadName,mDAUInterstitialGamePlayConfig,mInterstitialAdGamePlay.getResponseInfo());
            mInterstitialAdGamePlay.show((Activity) mContext);
            // The game-play interstitial is single-use too, so its loaded flag is cleared right
            // after show().
            mInterGamePlayload = false;
        } else {
            notifyTryShowResult(dauTryShowListener,"INTERSTITAL5",false, " isReady false ");
            LogUtil.LogDByDebug("admob The Game Play interstitial wasn't loaded yet. isInterWaitLoad : "+isInterGamePlayWaitLoad);
            // Reschedules the pending game-play wait runnable to run at once. Removing it first
            // means only one copy is ever queued.
            if(isInterGamePlayWaitLoad){
                mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                mHandler.postDelayed(InterTimeDownRunnableGamePlay,0);
            }
        }
    }

    @Override
    public void startRquestAds(Context context) {
        LogUtil.LogDByDebug("DAUAdsManagerAdmob startRquestAds");
        mContext = context;
        // Both handlers run on the main looper, so timeout messages and the wait-load runnables
        // execute on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        mShowTimeoutHandler = new ShowTimeoutHandler();
    }
    @Override
    public double getCacheBestPrice(String adPlacementId) {
        // Always returns 0; this adapter reports no cached price.
        return 0;
    }

    public void reportRequestAd(AdzBaseConfig adzBaseConfig, double admobECPM) {
            setAdmobNumCount(adzBaseConfig.adzId,1);
            HashMap<String, Object> reportMap = getReportMap(adzBaseConfig);
            reportMap.put("upType", 1);
            AdEventReporter.getInstance().reportEventSever(reportMap);
    }

    public void adsOnNewEvent(int adEventType,AdzBaseConfig adzBaseConfig,int click){
        HashMap<String, Object> reportMap = createBaseNewEvent(adzBaseConfig);
        reportMap.put("jhsdk","admob");
        // Event type 3 adds the click count, the creative id and the game value parameters for
        // this slot. All other types get the general game info instead. adEventType must be a
        // valid index into AdConstants.stringList.
        if(adEventType== 3){
            reportMap.put("reClick",click);
            reportMap.put("creative_id_sdk",getCreative(adzBaseConfig));
            LogUtil.LogDByDebug(XorCodec.xorDecode(new byte[]{-120, -115, -103, -115, -88, -65, -127, -83, -94, -83, -85,-87, -66, -115, -88, -95, -93, -82, -20, -88, -82, -72, -109, -83, -88, -109, -81, -96, -91, -81, -89, -20, -81, -66, -87, -83, -72, -91, -70, -87, -123, -88, -10,-20},new byte[]{-52}) +getCreative(adzBaseConfig));
            reportMap.putAll(AdEventReporter.getInstance().getGameValueParam(adzBaseConfig.adzCode));
        }else{
            reportMap.putAll(StatisticFilter.getInstance().buildGameInfo());
        }
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[adEventType], reportMap, 1, 4);
    }

    public void adsOnNewEventError(int adEventType,AdzBaseConfig adzBaseConfig,int errorCode,String errorMsg,boolean isPlatform){
        HashMap<String, Object> reportMap = createBaseNewEvent(adzBaseConfig);
        reportMap.put("jhsdk","admob");
        reportMap.put("adzErrorCode",errorCode);
        reportMap.put("adzErrorMsg",errorMsg);
        // Platform errors are always marked is_pplat = true. Generic errors take the caller's
        // flag, and every other type leaves the key out.
        if(adEventType== AdConstants.platformErrorType){
            reportMap.put("is_pplat",Boolean.TRUE);
        }else if(adEventType== AdConstants.errorType){
            reportMap.put("is_pplat",isPlatform);
        }
        reportMap.putAll(StatisticFilter.getInstance().buildGameInfo());
        AnalyticsEvents.logEventWithParams(AdConstants.stringList[adEventType], reportMap, 1, 4);
    }



    /**
     * Bound to the main looper. msg.what uses the same codes as postShowTimeout: 1 video, 3 custom
     * video, 6 interstitial, 10 game-play interstitial, 14 splash. Any other code is ignored.
     */
    class ShowTimeoutHandler extends Handler {

        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    notifyShowTimeout(mDAUVideoConfig);
                    break;
                case 3:
                    notifyShowTimeout(mDAUCustomVideoConfig);
                    break;
                case 6:
                    notifyShowTimeout(mDAUInterstitialConfig);
                    break;
                case 14:
                    notifyShowTimeout(mDAUSplashconfig);
                    break;
                case 10:
                    notifyShowTimeout(mDAUInterstitialGamePlayConfig);
                    break;
            }
        }

        /**
         * A null config means the slot was never set up, so nothing is reported.
         */
        private void notifyShowTimeout(AdzBaseConfig baseConfig) {
            if (baseConfig != null) {
                adsOnNewEvent(AdConstants.bannerType,baseConfig);
                reportShowTimeOut(baseConfig);
            }
        }
    }











}
