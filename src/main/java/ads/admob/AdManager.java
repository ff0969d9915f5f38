package ads.admob;

import app.config.AppHelper;
import ad.listeners.SplashAdListener;
import ad.listeners.NativeOverCallback;
import ad.listeners.NatGameAdListener;
import ad.listeners.IconAdCallbackListener;
import ad.listeners.CollaspBannerShowListener;
import ad.listeners.BannerListener;
import ad.listeners.FullScreenAdListener;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.CommonConfig;

import com.jh.controllers.CollaspBannerController;
import com.jh.controllers.DAUNatGameAdController;
import com.jh.controllers.DAUNativeOverController;
import com.jh.controllers.DauIconController;
import com.jh.controllers.DauVideoController;
import com.jh.controllers.HotSplashController;
import com.jh.controllers.InterstitialController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.mediation.BaseAdAdapter;
import ads.mediation.DauAdsApp;

import app.ads.config.AdzBaseConfig;
import app.ads.config.BannerAdConfig;
import app.ads.config.FeedAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.NativeAdConfig;
import app.ads.config.RefreshAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;

import app.util3.NotchScreenHelper;

import app.bid.BaseAdController;
import app.bid.ClusterInterstitialController;
import app.bid.DAUBannerController;
import app.bid.DAUInterstitialController;
import app.bid.DAUMixClusterInterstitialController;
import app.bid.DauClusterVideoController;
import app.bid.DauInterstitialExploratoryController;
import app.bid.MixClusterVideoController;
import app.bid.RepeatVideoController;
import app.bid.VideoExploratoryManager;









import ad.dau.DauAdzManager;

import ads.AdsNetController;
import ads.LogUtil;

import ad.nativegame.NatGameAdContainer;

public  class AdManager extends AdsAdapter{
    /**
     * Offset that showBanner subtracts from its closeTime argument to get the bottom margin: a
     * closeTime above 10000 yields closeTime minus 10000 (10120 gives 120 pixels), and anything up
     * to 10000 yields a margin of 0.
     */
    private  final int bannerTopYLimit = 10000;
    /**
     * Single instance that getInstance creates on first use; volatile so a write made on one
     * thread is visible to reads on others.
     */
    private static volatile AdManager instance;
    /**
     * Non-cluster controller for the VIDEO3 type, used when getCustomVideoReqOpRule is not 777;
     * its cluster twin is mClusterCustomVideoController.
     */
    public DauVideoController mCustomVideoController;
    /**
     * Collapsible-banner controller for the BANNER3 type, created by initBanner3 and placed by
     * showBanner3 into the same container as the other banners.
     */
    public CollaspBannerController mBanner3Controller;
    /**
     * Plain rewarded-video controller, the last branch of the VIDEO chain when the video rule is
     * none of 777, 168 or 832.
     */
    public DauVideoController mVideoController;
    public DauClusterVideoController mClusterCustomVideoController;
    public DauClusterVideoController mClusterVideoController;
    public MixClusterVideoController mMixVideoController;
    /**
     * Interstitial controllers are kept per slot and per kind: no suffix for INTERSTITAL, 4 for
     * INTERSTITAL4 and 5 for INTERSTITAL5, each with cluster, repeat and plain variants; only the
     * INTERSTITAL slot also has a mix variant.
     */
    public ClusterInterstitialController mClusterInters5Controller;
    public ClusterInterstitialController mClusterInters4Controller;
    public ClusterInterstitialController mClusterIntersController;
    public DAUMixClusterInterstitialController mMixIntersController;
    public DAUNativeOverController mNativeOverController;
    public InterstitialController mIntersController;
    public DAUInterstitialController mRepeatIntersController;
    public DAUInterstitialController mRepeatIntersController5;
    public DAUInterstitialController mRepeatIntersController4;
    public RepeatVideoController mRepeatVideoController;
    public InterstitialController mIntersController4;
    public InterstitialController mIntersController5;
    /**
     * Exploratory interstitial controller built from a list of configs and requested under the
     * fixed code INTERSTITAL8.
     */
    public DauInterstitialExploratoryController mIntersController8;
    public HotSplashController mHotSplashController;
    public DAUNatGameAdController mNatGameAdController;
    public DAUBannerController mBannerController;
    /**
     * Exploratory video controller built from a list of configs and requested under the fixed code
     * VIDEO8.
     */
    public VideoExploratoryManager mVideoController8;
    public DauIconController mIconController;
    /**
     * Becomes true in loadAdsFirstinit and never goes back to false; reSetConfig reloads the plain
     * banner after a config change only once this is set.
     */
    private boolean isEnterGame =false;
    /**
     * Private so the only way to get an instance is getInstance.
     */
    private  AdManager(){

    }

    /**
     * Creates the instance on the first call and returns the same object on every later call;
     * callers see it through the AdsAdapter type.
     */
    public static AdsAdapter getInstance(){
        if (instance == null){
            instance = new AdManager();
        }
        return instance;
    }



    /**
     * Returns true whenever a hot-splash controller exists, whether or not show actually displays
     * anything, and false when initAndLoadHotSplash was never called.
     */
    @Override
    public boolean showHotSplash() {
        if (mHotSplashController != null){
            mHotSplashController.show();
            return true;
        }
        return false;
    }

    /**
     * Reports what the hot-splash controller says about a possible splash activity; false before
     * the controller exists.
     */
    @Override
    public boolean isHotSplashShow(){
        if (mHotSplashController != null){
           return mHotSplashController.isPossiblyShowActivity();
        }
        return false;
    }
    /**
     * A config counts as in-house only when it is not null and its adzUnionType is 0; reSetConfig
     * uses this to decide between the fetched config and a placeholder, so a null fetch always
     * leads to the placeholder or, for the plain banner, to close.
     */
    private boolean isInHouseConfig(AdzBaseConfig config){
        return config !=null && config.adzUnionType == 0;
    }
    //激励视频
    @Override
    public void initVideo(RewardVideoAdConfig mVideoConfig, Context context, FullScreenAdListener callback) {
        if (isVideoCluster()) {
            if (mClusterVideoController != null)
                return;

            mClusterVideoController = new DauClusterVideoController(mVideoConfig, context, callback);
            // Loads at once only when DauAdzManager allows requests for this ad code and the new
            // controller is not already requesting; otherwise the first load waits for a later
            // loadVideo call.
            if (DauAdzManager.getInstance().isRequestAds(mVideoConfig.adzCode) && !mClusterVideoController.isRequestAds()) {
                mClusterVideoController.load();
            }
        } else if (isVideoMixCluster()) {
            if (mMixVideoController != null)
                return;

            mMixVideoController = new MixClusterVideoController(mVideoConfig, context, callback);
            if (DauAdzManager.getInstance().isRequestAds(mVideoConfig.adzCode) && !mMixVideoController.isRequestAds()) {
                mMixVideoController.load();
            }
        } else if (isVideoRepeat()) {
            if (mRepeatVideoController != null)
                return;
            mRepeatVideoController = new RepeatVideoController(mVideoConfig, context, callback);
            if (DauAdzManager.getInstance().isRequestAds(mVideoConfig.adzCode) && !mRepeatVideoController.isRequestAds()) {
                mRepeatVideoController.load();
            }
        } else {
            if (mVideoController != null)
                return;
            mVideoController = new DauVideoController(mVideoConfig, context, callback);
            if (DauAdzManager.getInstance().isRequestAds(mVideoConfig.adzCode) && !mVideoController.isRequestAds()) {
                mVideoController.load();
            }
        }
    }
    /**
     * Stays 0 unless the first banner init ran on a notched device in portrait; showBanner,
     * showCollaspBanner and showBanner3 use it as the top margin when the banner goes at the top.
     */
    private int mStatusBarHeight;


    @Override
    public void initBanner(BannerAdConfig config, Context context, BannerListener callback, ViewGroup canitner) {
        initBannerRootViewIfNeed(canitner);
        if (mBannerController!=null){
            return;
        }
        mBannerController = new DAUBannerController(config, context, callback);

        //竖屏需要加上状态栏高度
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // The status-bar height is read once, when the controller is first created; a later
        // rotation does not change the stored value.
        if (NotchScreenHelper.getInstance(context).hasNotch && ori == Configuration.ORIENTATION_PORTRAIT) {
            mStatusBarHeight = CommonConfig.getStatusBarHeight(context);
        }
    }

    /**
     * One container shared by the plain banner, the collapsible banner and banner3; every banner
     * show first empties it, so at most one banner view from these show calls sits in it at a
     * time.
     */
    private ViewGroup mBannerCantiner;

    /**
     * The first call decides the container for good: a container passed in is used as is, and with
     * null a full-screen RelativeLayout is created and added to the app context, which must then
     * be an Activity or the cast throws ClassCastException. Containers passed in later calls are
     * ignored.
     */
    private void initBannerRootViewIfNeed(ViewGroup canitner) {
        if (mBannerCantiner!=null) return;
        if (canitner != null) {
            mBannerCantiner = canitner;
        } else {
            mBannerCantiner = new RelativeLayout(AppHelper.getInstance().getAppContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            ((Activity)AppHelper.getInstance().getAppContext()).addContentView(mBannerCantiner, layoutParams);
        }
    }

    //加载banner广告
    @Override
    public void loadBanner() {
        if (mBannerController != null) {
            mBannerController.load();
        }
    }

    @Override
    public void hiddenBanner() {
        if (mBannerController != null) {
            mBannerController.close();
        }
    }
    //加载banner广告
    @Override
    public void loadBanner3() {
        if (mBanner3Controller != null) {
            mBanner3Controller.load();
        }

    }



    /**
     * Removing every child lets a newly shown banner replace whatever banner was shown before, of
     * any kind.
     */
    private void clearBannerRootView() {
        if (mBannerCantiner!=null){
            mBannerCantiner.removeAllViews();
        }
    }
    /**
     * A view that still has a parent cannot be added to another ViewGroup; Android throws
     * IllegalStateException, so the ad view is detached from wherever it sits before it is added
     * again.
     */
    private void clearBannerAdView(View view) {
        if (view != null && view.getParent() != null) {
            ViewGroup mAdViewParentView = (ViewGroup) view.getParent();
            mAdViewParentView.removeView(view);
        }
    }

    @Override
    public void showBanner(int position, boolean isAutoClose, int closeTime) {
        if (closeTime>bannerTopYLimit){
            closeTime = closeTime-bannerTopYLimit;
        } else {
            closeTime = 0;
        }

        // The closeTime conversion above runs first but has no effect when no controller exists.
        if (mBannerController == null)
            return;
        clearBannerRootView();
        clearBannerAdView(mBannerController.getAdView());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only positions 1 and 2 get a margin; all other values keep the zero margins of new
        // layout params.
        if (position == 1) {
            layoutParams.setMargins(0, 0, 0, closeTime);
        } else if (position == 2) {
            layoutParams.setMargins(0, mStatusBarHeight, 0, 0);
        }
        int align = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (position==2){
            align = RelativeLayout.ALIGN_PARENT_TOP;
        }
        layoutParams.addRule(align, RelativeLayout.TRUE);
        // Together with the top or bottom rule this keeps the banner horizontally centred at that
        // edge.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // show runs before the view is added; the view is added only if the controller returns one
        // at that point, so a banner with no view yet shows nothing in the container.
        mBannerController.show(isAutoClose);
        if (mBannerCantiner!=null && mBannerController.getAdView()!=null) {
            mBannerCantiner.addView(mBannerController.getAdView(), layoutParams);
        }


    }

    @Override
    public boolean isBanner3Ready() {
        if (mBanner3Controller !=null){
            return mBanner3Controller.isLoaded();
        }
        return false;
    }


    @Override
    public void pause(Context context) {
        if (mBannerController != null) {
            mBannerController.pause();
        }

       if (mIntersController !=null){
           mIntersController.pause();
       }

        if (mClusterIntersController !=null){
            mClusterIntersController.pause();
        }

        if (mRepeatIntersController !=null){
            mRepeatIntersController.pause();
        }


        if (mMixIntersController !=null){
            mMixIntersController.pause();
        }
        if (mIntersController4 !=null){
            mIntersController4.pause();
        }
        if (mIntersController5 !=null){
            mIntersController5.pause();
        }

        if (mClusterInters4Controller !=null){
            mClusterInters4Controller.pause();
        }

        if (mRepeatIntersController4 !=null){
            mRepeatIntersController4.pause();
        }

        if (mClusterInters5Controller !=null){
            mClusterInters5Controller.pause();
        }

        if (mRepeatIntersController5 !=null){
            mRepeatIntersController5.pause();
        }
        if (mIntersController8 !=null){
            mIntersController8.pause();
        }


       if (mClusterVideoController !=null){
           mClusterVideoController.pause();
       }

        if (mRepeatVideoController !=null){
            mRepeatVideoController.pause();
        }

        if (mMixVideoController !=null){
            mMixVideoController.pause();
        }

        if (mVideoController !=null){
            mVideoController.pause();
        }
        if (mVideoController8 !=null){
            mVideoController8.pause();
        }
        if (mCustomVideoController !=null){
            mCustomVideoController.pause();
        }

        if (mClusterCustomVideoController !=null){
            mClusterCustomVideoController.pause();
        }

        if (mNativeOverController !=null){
            mNativeOverController.pause();
        }
        if (mNatGameAdController !=null){
            mNatGameAdController.pause();
        }
    }
    @Override
    public void resume(Context context) {
        if (mBannerController != null) {
            mBannerController.resume();
        }

        if (mIntersController !=null){
            mIntersController.resume();
        }

        if (mClusterIntersController !=null){
            mClusterIntersController.resume();
        }
        if (mRepeatIntersController !=null){
            mRepeatIntersController.resume();
        }


        if (mMixIntersController !=null){
            mMixIntersController.resume();
        }
        if (mIntersController5 !=null){
            mIntersController5.resume();
        }
        if (mIntersController4 !=null){
            mIntersController4.resume();
        }

        if (mIntersController8 !=null){
            mIntersController8.resume();
        }

        if (mClusterInters4Controller !=null){
            mClusterInters4Controller.resume();
        }

        if (mRepeatIntersController4 !=null){
            mRepeatIntersController4.resume();
        }

        if (mClusterInters5Controller !=null){
            mClusterInters5Controller.resume();
        }

        if (mRepeatIntersController5 !=null){
            mRepeatIntersController5.resume();
        }


        if (mClusterVideoController !=null){
            mClusterVideoController.resume();
        }

        if (mRepeatVideoController !=null){
            mRepeatVideoController.resume();
        }


        if (mMixVideoController !=null){
            mMixVideoController.resume();
        }

        if (mVideoController !=null){
            mVideoController.resume();
        }
        if (mVideoController8 !=null){
            mVideoController8.resume();
        }
        if (mCustomVideoController !=null){
            mCustomVideoController.resume();
        }

        if (mClusterCustomVideoController !=null){
            mClusterCustomVideoController.resume();
        }

        if (mNativeOverController !=null){
            mNativeOverController.resume();
        }
        if (mNatGameAdController !=null){
            mNatGameAdController.resume();
        }
    }

    @Override
    public void stop(Context context) {
        if (mBannerController != null) {
            mBannerController.close();
        }
    }

    /**
     * Initialises each SDK entry in the map, passing the entry's string value to its key's
     * initAdsSdk; map order is HashMap order, so the entries start in no set order.
     */
    private void initApp(Application application, HashMap<DauAdsApp, String> fastAppsMap) {
        for (Map.Entry<DauAdsApp, String> entry : fastAppsMap.entrySet()) {
            entry.getKey().initAdsSdk(application, entry.getValue());
        }
    }

    @Override
    public void initAdsSdk(Application application) {
        if (AdsNetController.getInstance().isStopRequestWithNoNet()) {
            return;
        }
        initApp(application, DauAdsApp.getInstance().getFastAppsMap());
        String is_ready = CommonConfig.getOnlineConfigParams("badplatform_initsdk_delay");
        if (TextUtils.isEmpty(is_ready) || "0".equals(is_ready)) {
            initApp(application, DauAdsApp.getInstance().getAppsMap());
        }
    }

    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        String is_ready = CommonConfig.getOnlineConfigParams("badplatform_initsdk_delay");
        if (!TextUtils.isEmpty(is_ready) && !"0".equals(is_ready)) {
            initApp(AppHelper.getApplication(), DauAdsApp.getInstance().getAppsMap());
        }
    }

    @Override
    public void reportGameAdsBack(String adType) {
        BaseAdController baseAdController = getIntVideoDAUBaseController(adType);
        if (baseAdController == null){
            return;
        }
        baseAdController.reportPlatformBack();
    }

    @Override
    public void reportGameAdsRequest(String adType) {
        BaseAdController baseAdController = getIntVideoDAUBaseController(adType);
        if (baseAdController == null){
            return;
        }
        baseAdController.reportPlatformRequest();
    }

    /**
     * 获取最佳价格
     *
     * @param adType
     * @return
     */
    @Override
    public double getCacheBestPrice(String adType) {
        switch (adType){
            case "INTERSTITAL" :
                // For INTERSTITAL the cluster branch covers both 777 and 666, through
                // isInterCluster.
                if (isInterCluster()) {
                    if (mClusterIntersController != null) {
                        return mClusterIntersController.getBestCachePrice();
                    }
                } else if (isInterMixCluster()) {
                    if (mMixIntersController != null) {
                        return mMixIntersController.getBestCachePrice();
                    }
                } else if (isInterRepeat()) {
                    if (mRepeatIntersController != null) {
                        return mRepeatIntersController.getBestCachePrice();
                    }
                } else {
                    if (mIntersController != null) {
                        return mIntersController.getBestCachePrice();
                    }
                }
                break;
            case "INTERSTITAL4" :
                if (isInter4Cluster()) {
                    if (mClusterInters4Controller != null) {
                        return mClusterInters4Controller.getBestCachePrice();
                    }
                } else if (isInter4Repeat()) {
                    if (mRepeatIntersController4 != null) {
                        return mRepeatIntersController4.getBestCachePrice();
                    }
                } else {
                    if (mIntersController4 != null) {
                        return mIntersController4.getBestCachePrice();
                    }
                }
                break;
            case "INTERSTITAL5" :
                if (isGameInterCluster()) {
                    if (mClusterInters5Controller != null) {
                        return mClusterInters5Controller.getBestCachePrice();
                    }
                } else if (isGameInterRepeat()) {
                    if (mRepeatIntersController5 != null) {
                        return mRepeatIntersController5.getBestCachePrice();
                    }
                } else {
                    if (mIntersController5 != null) {
                        return mIntersController5.getBestCachePrice();
                    }
                }
                break;

            // VIDEO3 has only the cluster and plain kinds; its rule comes from
            // getCustomVideoReqOpRule rather than the main video rule.
            case "VIDEO3" :
                if (isCustomVideoCluster()) {
                    if (mClusterCustomVideoController != null) {
                        return mClusterCustomVideoController.getBestCachePrice();
                    }
                } else {
                    if (mCustomVideoController != null) {
                        return mCustomVideoController.getBestCachePrice();
                    }
                }
                break;

            case "VIDEO" :
                //激励视频
                if (isVideoCluster()) { //密度
                    if (mClusterVideoController != null) {
                        return mClusterVideoController.getBestCachePrice();
                    }
                } else if (isVideoMixCluster()) {
                    if (mMixVideoController != null) {
                        return mMixVideoController.getBestCachePrice();
                    }
                } else if (isVideoRepeat()) {
                    if (mRepeatVideoController != null) {
                        return mRepeatVideoController.getBestCachePrice();
                    }
                } else {
                    if (mVideoController != null) {
                        return mVideoController.getBestCachePrice();
                    }
                }
                break;
        }
        return 0;
    }

    @Override
    public HashMap<String,Double> getIntVideoSecondPrice(@NonNull BaseAdAdapter aduit, @NonNull String adType) {
        BaseAdController baseAdController = getIntVideoDAUBaseController(adType);
        if (baseAdController == null){
            return null;
        }
        return baseAdController.getIntVideoSecondPrice(aduit);
    }

    /**
     * Central lookup from a type name to the interstitial or video controller that the current
     * rule selects: INTERSTITAL, INTERSTITAL4, INTERSTITAL5, VIDEO3 or VIDEO. Returns null when no
     * controller of the selected kind exists, even if a controller of another kind for the same
     * type does, and null for every other type name.
     */
    private BaseAdController getIntVideoDAUBaseController(String adType){
        switch (adType){
            case "INTERSTITAL" :
                //插屏
                if (isInterCluster()) { //密度
                    if (mClusterIntersController != null) {
                        return mClusterIntersController;
                    }
                } else if (isInterMixCluster()) {
                    if (mMixIntersController != null) {
                        return mMixIntersController;
                    }
                } else if (isInterRepeat()) {
                    if (mRepeatIntersController != null) {
                        return mRepeatIntersController;
                    }
                } else {
                    if (mIntersController != null) {
                        return mIntersController;
                    }
                }
                break;
            case "INTERSTITAL4" :
                //插屏
                if (isInter4Cluster()) { //密度
                    if (mClusterInters4Controller != null) {
                        return mClusterInters4Controller;
                    }
                } else if (isInter4Repeat()) {
                    if (mRepeatIntersController4 != null) {
                        return mRepeatIntersController4;
                    }
                } else {
                    if (mIntersController4 != null) {
                        return mIntersController4;
                    }
                }
                break;
            case "INTERSTITAL5" :
                //插屏
                if (isGameInterCluster()) { //密度
                    if (mClusterInters5Controller != null) {
                        return mClusterInters5Controller;
                    }
                } else if (isGameInterRepeat()) {
                    if (mRepeatIntersController5 != null) {
                        return mRepeatIntersController5;
                    }
                } else {
                    if (mIntersController5 != null) {
                        return mIntersController5;
                    }
                }
                break;
            case "VIDEO3" :
                //激励视频
                if (isCustomVideoCluster()) { //密度
                    if (mClusterCustomVideoController != null) {
                        return mClusterCustomVideoController;
                    }
                } else {
                    if (mCustomVideoController != null) {
                        return mCustomVideoController;
                    }
                }
                break;
            case "VIDEO" :
                //激励视频
                if (isVideoCluster()) { //密度
                    if (mClusterVideoController != null) {
                        return mClusterVideoController;
                    }
                } else if (isVideoMixCluster()) {
                    if (mMixVideoController != null) {
                        return mMixVideoController;
                    }
                } else if (isVideoRepeat()) {
                    if (mRepeatVideoController != null) {
                        return mRepeatVideoController;
                    }
                } else {
                    if (mVideoController != null) {
                        return mVideoController;
                    }
                }
                break;
        }
        return null;
    }


    //缓存失效时上报广告展示
    @Override
    public void onAdCloseRequest(String adType) {
        BaseAdController baseAdController =  getIntVideoDAUBaseController(adType);
        if (baseAdController == null){
            return;
        }
        baseAdController.onAdCloseRequest();
    }

    @Override
    public int getRequestAdsCount(String adType) {
        BaseAdController baseAdController =  getDAUBaseController(adType);
        if (baseAdController != null){
            return baseAdController.getRequestAdsCount();
        }
        return 0;
    }

    @Override
    public void initCustomVideo(RewardVideoAdConfig mCustomVideoConfig, Context context, FullScreenAdListener adListener) {
        if (isCustomVideoCluster()) { //密度
            if (mClusterCustomVideoController != null)
                return;
            mClusterCustomVideoController = new DauClusterVideoController(mCustomVideoConfig, context, adListener);

            if (DauAdzManager.getInstance().isRequestAds(mCustomVideoConfig.adzCode) && !mClusterCustomVideoController.isRequestAds()) {
                mClusterCustomVideoController.load();
            }
        } else {
            if (mCustomVideoController != null)
                return;
            mCustomVideoController = new DauVideoController(mCustomVideoConfig, context, adListener);

            if (DauAdzManager.getInstance().isRequestAds(mCustomVideoConfig.adzCode) && !mCustomVideoController.isRequestAds()) {
                mCustomVideoController.load();
            }
        }
    }

    @Override
    public void loadCustomVideo() {
        if (isCustomVideoCluster()) {
            if (mClusterCustomVideoController != null)
                mClusterCustomVideoController.load();
        } else {
            if (mCustomVideoController != null)
                mCustomVideoController.load();
        }
    }

    @Override
    public boolean isCustomVideoReady() {
        if (isCustomVideoCluster()) {
            return mClusterCustomVideoController != null && mClusterCustomVideoController.isLoaded();
        } else {
            return mCustomVideoController != null && mCustomVideoController.isLoaded();
        }
    }

    @Override
    public void showCustomVideo(FullScreenAdListener.TryShowListener listener) {
        if (isCustomVideoCluster()) {
            if (mClusterCustomVideoController != null)
                mClusterCustomVideoController.show(listener);
        } else {
            if (mCustomVideoController != null)
                mCustomVideoController.show(listener);
        }
    }

    @Override
    public void reportCustomVideoClick() {
        if (isCustomVideoCluster()) {
            if (mClusterCustomVideoController != null)
                mClusterCustomVideoController.reportVideoClick();
        } else {
            if (mCustomVideoController != null)
                mCustomVideoController.reportVideoClick();
        }
    }

    @Override
    public boolean isVideoReady() {
        if (isVideoCluster()) {
            return mClusterVideoController != null && mClusterVideoController.isLoaded();
        } else if (isVideoMixCluster()) {
            return mMixVideoController != null && mMixVideoController.isLoaded();
        } else if (isVideoRepeat()) {
            return mRepeatVideoController != null && mRepeatVideoController.isLoaded();
        } else {
            return mVideoController != null && mVideoController.isLoaded();
        }
    }

    @Override
    public void loadVideo() {
        if (isVideoCluster()) {
            if (mClusterVideoController != null)
                mClusterVideoController.load();
        } else if (isVideoMixCluster()) {
            if (mMixVideoController != null)
                mMixVideoController.load();
        } else if (isVideoRepeat()) {
            if (mRepeatVideoController != null)
                mRepeatVideoController.load();
        } else {
            if (mVideoController != null)
                mVideoController.load();
        }
    }


    @Override
    public void showVideo(FullScreenAdListener.TryShowListener tryShowListener) {
        if (isVideoCluster()) {
            if (mClusterVideoController != null)
                mClusterVideoController.show(tryShowListener);
        } else if (isVideoMixCluster()) {
            if (mMixVideoController != null)
                mMixVideoController.show(tryShowListener);
        } else if (isVideoRepeat()) {
            if (mRepeatVideoController != null)
                mRepeatVideoController.show(tryShowListener);
        } else {
            if (mVideoController != null)
                mVideoController.show(tryShowListener);
        }
    }

    @Override
    public void reportVideoClick() {
        if (isVideoCluster()) {
            if (mClusterVideoController != null)
                mClusterVideoController.reportVideoClick();
        } else if (isVideoMixCluster()) {
            if (mMixVideoController != null)
                mMixVideoController.reportVideoClick();
        } else if (isVideoRepeat()) {
            if (mRepeatVideoController != null)
                mRepeatVideoController.reportVideoClick();
        } else {
            if (mVideoController != null)
                mVideoController.reportVideoClick();
        }
    }



    //插屏
    @Override
    public void initInterstitial(InterstitialAdConfig mFullVideoConfig, Context context, FullScreenAdListener callback) {
        if (isInterCluster()) {
            if (mClusterIntersController != null)
                return;
            if (mFullVideoConfig.playinters == 0) {
                mClusterIntersController = new ClusterInterstitialController(mFullVideoConfig, context, callback);
                if (DauAdzManager.getInstance().isRequestAds(mFullVideoConfig.adzCode) && !mClusterIntersController.isRequestAds()) {
                    mClusterIntersController.load();
                }
            }
        } else if (isInterMixCluster()) {
            if (mMixIntersController != null)
                return;
            if (mFullVideoConfig.playinters == 0) {
                mMixIntersController = new DAUMixClusterInterstitialController(mFullVideoConfig, context, callback);
                if (DauAdzManager.getInstance().isRequestAds(mFullVideoConfig.adzCode) && !mMixIntersController.isRequestAds()) {
                    mMixIntersController.load();
                }
            }
        } else if (isInterRepeat()) {
            if (mRepeatIntersController != null)
                return;
            if (mFullVideoConfig.playinters == 0) {
                mRepeatIntersController = new DAUInterstitialController(mFullVideoConfig, context, callback);
                if (DauAdzManager.getInstance().isRequestAds(mFullVideoConfig.adzCode) && !mRepeatIntersController.isRequestAds()) {
                    mRepeatIntersController.load();
                }
            }
        } else {
            if (mIntersController != null)
                return;
            if (mFullVideoConfig.playinters == 0) {
                mIntersController = new InterstitialController(mFullVideoConfig, context, callback);
                if (DauAdzManager.getInstance().isRequestAds(mFullVideoConfig.adzCode) && !mIntersController.isRequestAds()) {
                    mIntersController.load();
                }
            }
        }
    }
    //游戏内插屏
    @Override
    public void initGamePlayInterstitial(InterstitialAdConfig mFullVideo5Config, Context context, FullScreenAdListener callback) {
        // The game-play slot creates its controller only when playinters is 3, and has cluster
        // (777), repeat (832) and plain kinds but no mix kind.
        if (isGameInterCluster()) { //密度
            if (mClusterInters5Controller != null)
                return;
            if (mFullVideo5Config.playinters == 3) {
                mClusterInters5Controller = new ClusterInterstitialController(mFullVideo5Config, context, callback);

                if (DauAdzManager.getInstance().isRequestAds(mFullVideo5Config.adzCode) && !mClusterInters5Controller.isRequestAds()) {
                    mClusterInters5Controller.load();
                }
            }
        } else if (isGameInterRepeat()) {
            if (mRepeatIntersController5 != null)
                return;
            if (mFullVideo5Config.playinters == 3) {
                mRepeatIntersController5 = new DAUInterstitialController(mFullVideo5Config, context, callback);
                if (DauAdzManager.getInstance().isRequestAds(mFullVideo5Config.adzCode) && !mRepeatIntersController5.isRequestAds()) {
                    mRepeatIntersController5.load();
                }
            }
        } else {
            if (mIntersController5 != null)
                return;
            if (mFullVideo5Config.playinters == 3) {
                mIntersController5 = new InterstitialController(mFullVideo5Config, context, callback);
                if (DauAdzManager.getInstance().isRequestAds(mFullVideo5Config.adzCode) && !mIntersController5.isRequestAds()) {
                    mIntersController5.load();
                }
            }
        }
    }

    @Override
    public void initInterstitial4(InterstitialAdConfig mFullVideo4Config, Context context, FullScreenAdListener callback) {
        if (isInter4Cluster()) { //密度
            if (mClusterInters4Controller != null)
                return;
            if (mFullVideo4Config.playinters == 2) {
                mClusterInters4Controller = new ClusterInterstitialController(mFullVideo4Config, context, callback);
                if (DauAdzManager.getInstance().isRequestAds(mFullVideo4Config.adzCode) && !mClusterInters4Controller.isRequestAds()) {
                    mClusterInters4Controller.load();
                }
            }
        } else if (isInter4Repeat()) {
            if (mRepeatIntersController4 != null)
                return;
            if (mFullVideo4Config.playinters == 2) {
                mRepeatIntersController4 = new DAUInterstitialController(mFullVideo4Config, context, callback);
                if (DauAdzManager.getInstance().isRequestAds(mFullVideo4Config.adzCode) && !mRepeatIntersController4.isRequestAds()) {
                    mRepeatIntersController4.load();
                }
            }
        } else {
            if (mIntersController4 != null)
                return;
            if (mFullVideo4Config.playinters == 2) {
                mIntersController4 = new InterstitialController(mFullVideo4Config, context, callback);
                if (DauAdzManager.getInstance().isRequestAds(mFullVideo4Config.adzCode) && !mIntersController4.isRequestAds()) {
                    mIntersController4.load();
                }
            }
        }
    }

    @Override
    public void loadInterstitial() {
        if (isInterCluster()) {
            if (mClusterIntersController != null)
                mClusterIntersController.load();
        } else if (isInterMixCluster()) {
            if (mMixIntersController != null)
                mMixIntersController.load();
        } else if (isInterRepeat()) {
            if (mRepeatIntersController != null)
                mRepeatIntersController.load();
        } else {
            if (mIntersController != null)
                mIntersController.load();
        }
    }

    @Override
    public void loadGamePlayInterstitial() {
        if (isGameInterCluster()) {
            if (mClusterInters5Controller != null)
                mClusterInters5Controller.load();
        } else if (isGameInterRepeat()) {
            if (mRepeatIntersController5 != null)
                mRepeatIntersController5.load();
        } else {
            if (mIntersController5 != null)
                mIntersController5.load();
        }
    }

    @Override
    public void loadInterstitial4() {
        if (isInter4Cluster()) {
            if (mClusterInters4Controller != null)
                mClusterInters4Controller.load();
        } else if (isInter4Repeat()) {
            if (mRepeatIntersController4 != null)
                mRepeatIntersController4.load();
        } else {
            if (mIntersController4 != null)
                mIntersController4.load();
        }
    }
    @Override
    public boolean isGamePlayInterstitialReady() {
        if (isGameInterCluster()) {
            return mClusterInters5Controller != null && mClusterInters5Controller.isLoaded();
        } else if (isGameInterRepeat()) {
            return mRepeatIntersController5 != null && mRepeatIntersController5.isLoaded();
        } else {
            return mIntersController5 != null && mIntersController5.isLoaded();
        }
    }

    @Override
    public boolean isInterstitial4Ready() {
        if (isInter4Cluster()) {
            return mClusterInters4Controller != null && mClusterInters4Controller.isLoaded();
        } else if (isInter4Repeat()) {
            return mRepeatIntersController4 != null && mRepeatIntersController4.isLoaded();
        } else {
            return mIntersController4 != null && mIntersController4.isLoaded();
        }
    }

    @Override
    public boolean isInterstitialReady() {
        if (isInterCluster()) {
            return mClusterIntersController != null && mClusterIntersController.isLoaded();
        } else if (isInterMixCluster()) {
            return mMixIntersController != null && mMixIntersController.isLoaded();
        } else if (isInterRepeat()) {
            return mRepeatIntersController != null && mRepeatIntersController.isLoaded();
        } else {
            return mIntersController != null && mIntersController.isLoaded();
        }
    }

    @Override
    public void reportExploratoryVideoClick() {
         if (mVideoController8 != null) {
             mVideoController8.reportVideoClick();
         }
    }

    @Override
    public void reportExploratoryVideoBack() {
        if (mVideoController8 != null) {
            mVideoController8.reportVideoBack();
        }
    }

    @Override
    public void reportExploratoryVideoRequest() {
        if (mVideoController8 != null) {
            mVideoController8.reportVideoRequest();
        }
    }

    @Override
    public void showInterstitial(FullScreenAdListener.TryShowListener tryShowListener) {
        if (isInterCluster()) {
            if (mClusterIntersController != null)
                mClusterIntersController.show(tryShowListener);
        } else if (isInterMixCluster()) {
            if (mMixIntersController != null)
                mMixIntersController.show(tryShowListener);
        } else if (isInterRepeat()) {
            if (mRepeatIntersController != null) {
                mRepeatIntersController.show(tryShowListener);
            }
        } else {
            if (mIntersController != null) {
                mIntersController.show(tryShowListener);
            }
        }
    }

    @Override
    public void showGamePlayInterstitial(FullScreenAdListener.TryShowListener tryShowListener) {
        if (isGameInterCluster()) {
            if (mClusterInters5Controller != null)
                mClusterInters5Controller.show(tryShowListener);
        } else if (isGameInterRepeat()) {
            if (mRepeatIntersController5 != null)
                mRepeatIntersController5.show(tryShowListener);
        } else {
            if (mIntersController5 != null)
                mIntersController5.show(tryShowListener);
        }
    }

    @Override
    public void showInterstitial4(FullScreenAdListener.TryShowListener tryShowListener) {
        if (isInter4Cluster()) {
            if (mClusterInters4Controller != null)
                mClusterInters4Controller.show(tryShowListener);
        } else if (isInter4Repeat()) {
            if (mRepeatIntersController4 != null)
                mRepeatIntersController4.show(tryShowListener);
        } else {
            if (mIntersController4 != null)
                mIntersController4.show(tryShowListener);
        }
    }

    @Override
    public void initExploratoryInterstitial(List<InterstitialAdConfig> interstitialExploratoryConfig, Context context, FullScreenAdListener adListener) {
        if (mIntersController8 != null) {
            return;
        }
        mIntersController8 = new DauInterstitialExploratoryController(interstitialExploratoryConfig, context, adListener);
        // Loads at once only when requests are allowed for INTERSTITAL8 and the new controller is
        // not already requesting.
        if (DauAdzManager.getInstance().isRequestAds("INTERSTITAL8") && !mIntersController8.isRequestAds()) {
            mIntersController8.load();
        }
    }

    @Override
    public void loadExploratoryInterstitial() {
        if (mIntersController8 != null) {
            mIntersController8.load();
        }
    }

    @Override
    public boolean isExploratoryInterstitialReady(String idClassName) {
        return mIntersController8 != null && mIntersController8.isLoaded();
    }

    @Override
    public boolean isExploratoryIntShow() {
        return mIntersController8 != null && mIntersController8.isExploratoryIntShow();
    }

    @Override
    public void saveExploratoryPrice(String adzMentType,double price) {
        BaseAdController baseAdController = getIntVideoDAUBaseController(adzMentType);
        if (baseAdController != null){
            baseAdController.saveExploratoryPrice(price);
        }
    }

    @Override
    public void showExploratoryInterstitial() {
        if (mIntersController8 != null) {
            mIntersController8.show();
        }
    }

    @Override
    public void interOnAdClose() {
        if (mNatGameAdController != null){
            mNatGameAdController.interOnAdClose();
        }
    }

    @Override
    public void interOnAdShow() {
        if (mNatGameAdController != null){
            mNatGameAdController.interOnAdShow();
        }
    }

    @Override
    public void hideNatGameAd() {
        if (mNatGameAdController != null){
            mNatGameAdController.hideNatGameAd();
        }
    }

    @Override
    public void initExploratoryVideo(List<RewardVideoAdConfig> rewardVideoExploratoryConfig, Context context, FullScreenAdListener adListener) {
        if (mVideoController8 != null) {
            return;
        }
        mVideoController8 = new VideoExploratoryManager(rewardVideoExploratoryConfig, context, adListener);
        if (DauAdzManager.getInstance().isRequestAds("VIDEO8") && !mVideoController8.isRequestAds()) {
            mVideoController8.load();
        }
    }

    @Override
    public void loadExploratoryVideo() {
        if (mVideoController8 != null) {
            mVideoController8.load();
        }
    }

    @Override
    public boolean isExploratoryVideoReady() {
        return mVideoController8 != null && mVideoController8.isLoaded();
    }

    @Override
    public boolean isExploratoryVideoShow() {
        return mVideoController8 != null && mVideoController8.isExploratoryVideoShow();
    }


    @Override
    public void showExploratoryVideo() {
        if (mVideoController8 != null) {
            mVideoController8.show();
        }
    }

    @Override
    public void stopNativeOverAds() {
        if (mNativeOverController != null) {
            mNativeOverController.stopNativeOverAds();
        }
    }

    //原生广告加载
    @Override
    public void loadNativeOverAds() {
        if (mNativeOverController != null) {
            mNativeOverController.load();
        }
    }

    //原生广告展示
    @Override
    public void showNativeOverAds() {
        if (mNativeOverController != null) {
            mNativeOverController.show();
        }
    }

    //原生广告轮播
    @Override
    public void playNativeOverAds() {
        if (mNativeOverController != null) {
            mNativeOverController.playNativeOverAds();
        }
    }

    /**
     * Listener kept until replaced; showCollaspBanner calls it directly when nothing can be shown,
     * and also hands it to the controller on each successful show path.
     */
    private CollaspBannerShowListener collaspBannerShowListener;
    @Override
    public void setCollaspBannerShowListener(CollaspBannerShowListener listener) {
        collaspBannerShowListener = listener;
    }

    /**
     * Collapsible banner for the BANNER2 type; isBanner2Show and the BANNER2 branch of
     * getDAUBaseController read this field.
     */
    public CollaspBannerController mCollaspBannerController;
    @Override
    public void initCollaspBanner(BannerAdConfig config, Context context, BannerListener callback, ViewGroup cantiner) {
        initBannerRootViewIfNeed(cantiner);
        if (mCollaspBannerController!=null){
            return;
        }
        mCollaspBannerController = new CollaspBannerController(config, context, callback);
        if (DauAdzManager.getInstance().isRequestAds(config.adzCode) && !mCollaspBannerController.isRequestAds()) {
            mCollaspBannerController.load();
        }
    }

    @Override
    public void initBanner3(BannerAdConfig config, Context context, BannerListener callback, ViewGroup cantiner) {
        initBannerRootViewIfNeed(cantiner);
        if (mBanner3Controller!=null){
            return;
        }
        mBanner3Controller = new CollaspBannerController(config, context, callback);
        if (DauAdzManager.getInstance().isRequestAds(config.adzCode) && !mBanner3Controller.isRequestAds()) {
            mBanner3Controller.load();
        }
    }

    @Override
    public boolean isBanner2Show() {
        return mCollaspBannerController!=null && mCollaspBannerController.isCollaspBannerShow();
    }

    @Override
    public boolean isBanner3Show() {
        return mBanner3Controller!=null && mBanner3Controller.isCollaspBannerShow();
    }


    @Override
    public void showCollaspBanner(int position, boolean isAutoClose, int closeTime) {

        // With no controller the listener is told at once, so the caller is not left waiting for a
        // result.
        if (mCollaspBannerController==null){
            if (collaspBannerShowListener!=null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
            return;
        }

        clearBannerRootView();
        clearBannerAdView(mCollaspBannerController.getAdView());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int bannerDir = RelativeLayout.ALIGN_PARENT_TOP;
        // Java keeps the sign of the dividend, so a negative position gives a negative digit and
        // ends in the bottom, no-margin case.
        int bannerDirLogion = position%10;
        if (bannerDirLogion==1) {
            layoutParams.setMargins(0, 0, 0, closeTime);
            bannerDir = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (bannerDirLogion==2) {
            layoutParams.setMargins(0, mStatusBarHeight, 0, 0);
        } else {
            bannerDir = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }
        layoutParams.addRule(bannerDir, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


        // When the view cannot be added the listener gets a result here, yet show is still called
        // on the controller below.
        if (mBannerCantiner!=null && mCollaspBannerController.getAdView()!=null) {
            mBannerCantiner.addView(mCollaspBannerController.getAdView(), layoutParams);
        } else{
            if (collaspBannerShowListener!=null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }

        // The listener is passed to the controller after show, on every call, so the controller
        // always holds the most recently set one.
        if (mCollaspBannerController!=null){
            mCollaspBannerController.show();
            if (collaspBannerShowListener!=null) {
                mCollaspBannerController.setCollaspBannerShowListener(collaspBannerShowListener);
            }
        } else{
            if (collaspBannerShowListener!=null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }

    }

    @Override
    public void showBanner3(int position, boolean isAutoClose, int closeTime) {

        if (mBanner3Controller==null){
            return;
        }

        clearBannerRootView();
        clearBannerAdView(mBanner3Controller.getAdView());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int bannerDir = RelativeLayout.ALIGN_PARENT_TOP;
        int bannerDirLogion = position%10;
        if (bannerDirLogion==1) {
            layoutParams.setMargins(0, 0, 0, closeTime);
            bannerDir = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (bannerDirLogion==2) {
            layoutParams.setMargins(0, mStatusBarHeight, 0, 0);
        } else {
            bannerDir = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }
        layoutParams.addRule(bannerDir, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


        // The view is added only when the container and the ad view both exist; show is called
        // below in either case.
        if (mBannerCantiner!=null && mBanner3Controller.getAdView()!=null) {
            mBannerCantiner.addView(mBanner3Controller.getAdView(), layoutParams);
        }

        if (mBanner3Controller!=null){
            mBanner3Controller.show();
        }

    }

    @Override
    public void reportCollaspBannerRequest() {
        if (mCollaspBannerController!=null){
            mCollaspBannerController.reportPlatformRequest();
        }
    }

    @Override
    public void reportBanner3Request() {
        if (mBanner3Controller!=null){
            mBanner3Controller.reportPlatformRequest();
        }
    }

    @Override
    public boolean isCollaspBannerReady() {
        if (mCollaspBannerController !=null){
            return mCollaspBannerController.isLoaded();
        }
        return false;
    }
    @Override
    public void loadCollaspBanner() {
        if (mCollaspBannerController !=null){
            mCollaspBannerController.load();
        }
    }

    @Override
    public void hiddenCollaspBanner() {
        if (mCollaspBannerController !=null){
            mCollaspBannerController.hideBanner();
        }
    }

    @Override
    public void hiddenBanner3() {
        if (mBanner3Controller !=null){
            mBanner3Controller.hideBanner();
        }
    }


    //游戏内原生广告 初始化
    @Override
    public void initNatGameAd(RefreshAdConfig mNatGameAdConfig, Context context, NatGameAdListener callback) {
        // Created once; the controller reference is written to the log only in debug builds,
        // through LogUtil.
        if (mNatGameAdController != null)
            return;

        mNatGameAdController = new DAUNatGameAdController(mNatGameAdConfig, context, callback);
        LogUtil.LogDByDebug(" mNatGameAdController " + mNatGameAdController);

        // Loads at once only when requests are allowed for the in-game native ad code and the
        // controller is not already requesting.
        if (DauAdzManager.getInstance().isRequestAds(mNatGameAdConfig.adzCode) && !mNatGameAdController.isRequestAds()) {
            mNatGameAdController.load();
        }
    }

    @Override
    public void loadNatGameAd() {
        if (mNatGameAdController != null){
            mNatGameAdController.load();
        }
    }

    @Override
    public void showNatGameAd(NatGameAdContainer.NatGameAdLimitSize widthLimitSize) {
        if (mNatGameAdController != null){
            mNatGameAdController.show(widthLimitSize);
        }
    }

    //原生广告 初始化
    @Override
    public void initNativeOver(NativeAdConfig mOverNativeConfig, Context context, NativeOverCallback callback) {
        if (mNativeOverController != null)
            return;

        mNativeOverController = new DAUNativeOverController(mOverNativeConfig, context, callback);

        if (DauAdzManager.getInstance().isRequestAds(mOverNativeConfig.adzCode) && !mNativeOverController.isRequestAds()) {
            mNativeOverController.load();
        }
    }

    @Override
    public void tryReportInt4GameRequest() {
        BaseAdController dauGroupController ;
        if (isInter4Cluster()) { //密度
            dauGroupController = mClusterInters4Controller;
            if (dauGroupController != null){
                dauGroupController.reportPlatformRequest();
            }
        } else if (isInter4Repeat()) {
            dauGroupController = mRepeatIntersController4;
            if (dauGroupController != null){
                dauGroupController.reportPlatformRequest();
            }
        } else {
            dauGroupController = mIntersController4;
            if (dauGroupController != null){
                dauGroupController.reportPlatformRequest();
            }
        }
    }

    @Override
    public void initAndLoadHotSplash(ViewGroup container, SplashAdConfig splashAdConfig, Context context, SplashAdListener callback) {
        if (mHotSplashController != null)
            return;
        mHotSplashController = new HotSplashController(container, splashAdConfig, context, callback);
        mHotSplashController.load();
    }

    //icon广告请求
    @Override
    public void loadIconAds() {
        // Starts a load on the icon controller; nothing happens before initIcon.
        if (mIconController != null) {
            mIconController.load();
        }
    }

    //icon广告初始化
    @Override
    public void initIcon(FeedAdConfig mIconConfig, Context context, IconAdCallbackListener callback) {
        // Created once; loads at once only when requests are allowed for the icon ad code and the
        // controller is not already requesting.
        if (mIconController != null)
            return;

        mIconController = new DauIconController(mIconConfig, context, callback);

        if (DauAdzManager.getInstance().isRequestAds(mIconConfig.adzCode) && !mIconController.isRequestAds()) {
            mIconController.load();
        }
    }

    //icon广告上报
    @Override
    public void reportIconClick() {
        // Reports the icon click to its controller; ignored before initIcon.
        if (mIconController != null) {
            mIconController.reportIconClick();
        }
    }

    //广告类型icon 判断广告缓存是否存在
    @Override
    public boolean isIconReady() {
        // False before initIcon as well as when no icon ad is cached.
        return mIconController != null && mIconController.isLoaded();
    }

    @Override
    public void showIconAds() {
        // Shows the icon ad through its controller; nothing happens before initIcon.
        if (mIconController != null) {
            mIconController.show();
        }
    }


    @Override
    public void reSetConfig(Map<String, AdzBaseConfig> mAdsConfig) {
        AdzBaseConfig config = null;
        //banner
        if (mBannerController != null) {
            // The plain banner takes the fetched config only when it is in-house, and then loads
            // again only once the game has been entered; for a null or other config it is closed
            // instead of given a placeholder.
            config = DauAdzManager.getInstance().getBannerConfig( 0,0);
            //InHouse 配置不存在就关闭
            if (isInHouseConfig(config)) {
                mBannerController.reSetConfig(config);
                if (isEnterGame) {
                    mBannerController.load();
                }
            }else{
                mBannerController.close();
            }
        }
        //banner collapsible
        if (mCollaspBannerController != null) {
            // The collapsible banners take any fetched config, not only in-house ones; only a null
            // fetch is replaced with a placeholder named after the type.
            BannerAdConfig bannerConfig = DauAdzManager.getInstance().getBannerConfig( 0,1);
            if (bannerConfig == null) {
                bannerConfig = new BannerAdConfig( 0, "BANNER2");
            }
            mCollaspBannerController.reSetConfig(bannerConfig);
        }
        //banner collapsible3
        if (mBanner3Controller != null) {
            BannerAdConfig bannerConfig = DauAdzManager.getInstance().getBannerConfig( 0,2);
            if (bannerConfig == null) {
                bannerConfig = new BannerAdConfig( 0, "BANNER3");
            }
            mBanner3Controller.reSetConfig(bannerConfig);
        }
        //插屏
        if (mIntersController != null) {
            // The plain INTERSTITAL controller gets a placeholder whenever the rule belongs to
            // another kind (777, 168, 666 or 832) or interstitial exploration has begun. Example:
            // with an in-house config whose reqOpzRule is 832, this controller gets the
            // placeholder while mRepeatIntersController below gets the real config.
            config = DauAdzManager.getInstance().getIntersConfig( 1,0);
            if (!isInHouseConfig(config) || config.reqOpzRule == 777
                    || config.reqOpzRule == 168|| config.reqOpzRule == 666
                    || config.reqOpzRule == 832
                    || DauAdzManager.getInstance().isBeginIntExploratory()){
                config = new InterstitialAdConfig( 1, "INTERSTITAL");
            }
            mIntersController.reSetConfig(config);
        }
        if (mClusterIntersController != null) {
            config = DauAdzManager.getInstance().getIntersConfig( 1,0);
            // The cluster kind keeps the real config for 777 or 666, the two values isInterCluster
            // accepts.
            if (!isInHouseConfig(config) || (config.reqOpzRule != 777 && config.reqOpzRule != 666)) {
                config = new InterstitialAdConfig( 1, "INTERSTITAL");
            }
            mClusterIntersController.reSetConfig(config);
        }

        if (mRepeatIntersController != null) {
            config = DauAdzManager.getInstance().getIntersConfig( 1,0);
            // The repeat kind keeps the real config only for 832.
            if (!isInHouseConfig(config) || config.reqOpzRule != 832) {
                config = new InterstitialAdConfig( 1, "INTERSTITAL");
            }
            mRepeatIntersController.reSetConfig(config);
        }

        if (mMixIntersController != null) {
            config = DauAdzManager.getInstance().getIntersConfig( 1,0);
            // The mix kind keeps the real config only for 168.
            if (!isInHouseConfig(config) || config.reqOpzRule != 168) {
                config = new InterstitialAdConfig( 1, "INTERSTITAL");
            }
            mMixIntersController.reSetConfig(config);
        }
        //插屏4
        if (mIntersController4 != null) {
            // Slot index 2 is INTERSTITAL4. The plain controller gets a placeholder for 777 or
            // 832; unlike the INTERSTITAL slot, the exploration flag is not checked.
            config = DauAdzManager.getInstance().getIntersConfig( 1,2);
            if (!isInHouseConfig(config) || config.reqOpzRule == 777
                    || config.reqOpzRule == 832) {
                config = new InterstitialAdConfig( 1, "INTERSTITAL4");
            }
            mIntersController4.reSetConfig(config);
        }
        if (mRepeatIntersController4 != null) {
            // The INTERSTITAL4 repeat kind keeps the real config only for 832.
            config = DauAdzManager.getInstance().getIntersConfig( 1,2);
            if (!isInHouseConfig(config) || config.reqOpzRule != 832) {
                config = new InterstitialAdConfig( 1, "INTERSTITAL4");
            }
            mRepeatIntersController4.reSetConfig(config);
        }
        //插屏
        if (mIntersController5 != null) {
            // Slot index 3 is INTERSTITAL5; the plain controller gets a placeholder for 777 or
            // 832.
            config = DauAdzManager.getInstance().getIntersConfig( 1,3);
            if (!isInHouseConfig(config) || config.reqOpzRule == 777
                    || config.reqOpzRule == 832) {
                config = new InterstitialAdConfig( 1, "INTERSTITAL5");
            }
            mIntersController5.reSetConfig(config);
        }
        if (mClusterInters4Controller != null) {
            // The INTERSTITAL4 cluster kind keeps the real config only for 777.
            config = DauAdzManager.getInstance().getIntersConfig( 1,2);
            if (!isInHouseConfig(config) || config.reqOpzRule != 777) {
                config = new InterstitialAdConfig( 1, "INTERSTITAL4");
            }
            mClusterInters4Controller.reSetConfig(config);
        }
        //插屏5
        if (mClusterInters5Controller != null) {
            // The INTERSTITAL5 cluster kind keeps the real config only for 777.
            config = DauAdzManager.getInstance().getIntersConfig( 1,3);
            if (!isInHouseConfig(config) || config.reqOpzRule != 777) {
                config = new InterstitialAdConfig( 1, "INTERSTITAL5");
            }
            mClusterInters5Controller.reSetConfig(config);
        }
        //插屏5
        if (mRepeatIntersController5 != null) {
            // The INTERSTITAL5 repeat kind keeps the real config only for 832.
            config = DauAdzManager.getInstance().getIntersConfig( 1,3);
            if (!isInHouseConfig(config) || config.reqOpzRule != 832) {
                config = new InterstitialAdConfig( 1, "INTERSTITAL5");
            }
            mRepeatIntersController5.reSetConfig(config);
        }
        // icon
        if (mIconController != null) {
            // Icon, native-over and in-game native take any fetched config and fall back to a
            // placeholder only when the fetch returns null.
            FeedAdConfig iconConfig = DauAdzManager.getInstance().getIconConfig( 7);
            if (iconConfig == null) {
                iconConfig = new FeedAdConfig( 7, "ICON");
            }
            mIconController.reSetConfig(iconConfig);
        }
        //原生广告
        if (mNativeOverController != null) {
            NativeAdConfig nativeOverConfig = DauAdzManager.getInstance().getNativeOverConfig( 3);

            if (nativeOverConfig == null) {
                nativeOverConfig = new NativeAdConfig( 3, "NATIVE_OVER");
            }
            mNativeOverController.reSetConfig(nativeOverConfig);
        }

        //游戏内原生广告
        if (mNatGameAdController != null) {
            // Same index 3 as native-over, but read through getNatGameAdConfig and named
            // NATIVE_BIG when replaced.
            RefreshAdConfig natGameAdConfig = DauAdzManager.getInstance().getNatGameAdConfig( 3);

            if (natGameAdConfig == null) {
                natGameAdConfig = new RefreshAdConfig( 3, "NATIVE_BIG");
            }
            mNatGameAdController.reSetConfig(natGameAdConfig);
        }

        //关联视频
        if (mVideoController != null) {
            // The plain VIDEO controller gets a placeholder when the rule is 777, 168 or 832, or
            // when video exploration has begun; 666 is not checked here, unlike the INTERSTITAL
            // slot.
            config = DauAdzManager.getInstance().getVideoConfig( 4,0);
            if (!isInHouseConfig(config) || config.reqOpzRule == 777
                    || config.reqOpzRule == 168 || config.reqOpzRule == 832
                    || DauAdzManager.getInstance().isBeginVideoExploratory()) {
                config = new RewardVideoAdConfig( 4, "VIDEO");
            }
            mVideoController.reSetConfig(config);
        }
        //激励视频
        if (mClusterVideoController != null) {
            // The video cluster kind keeps the real config only for 777.
            config = DauAdzManager.getInstance().getVideoConfig( 4,0);
            if (!isInHouseConfig(config) || config.reqOpzRule != 777) {
                config = new RewardVideoAdConfig( 4, "VIDEO");
            }
            mClusterVideoController.reSetConfig(config);
        }

        if (mRepeatVideoController != null) {
            // The video repeat kind keeps the real config only for 832.
            config = DauAdzManager.getInstance().getVideoConfig( 4,0);
            if (!isInHouseConfig(config) || config.reqOpzRule != 832) {
                config = new RewardVideoAdConfig( 4, "VIDEO");
            }
            mRepeatVideoController.reSetConfig(config);
        }
        //激励视频
        if (mMixVideoController != null) {
            // The video mix kind keeps the real config only for 168.
            config = DauAdzManager.getInstance().getVideoConfig( 4,0);
            if (!isInHouseConfig(config) || config.reqOpzRule != 168) {
                config = new RewardVideoAdConfig( 4, "VIDEO");
            }
            mMixVideoController.reSetConfig(config);
        }

        //关联视频
        if (mCustomVideoController != null) {
            // Video index 2 is VIDEO3; its plain controller gets a placeholder only for 777, since
            // this type has no other kinds.
            config = DauAdzManager.getInstance().getVideoConfig( 4,2);
            if (!isInHouseConfig(config) || config.reqOpzRule == 777) {
                config = new RewardVideoAdConfig( 4, "VIDEO3");
            }
            mCustomVideoController.reSetConfig(config);
        }
        //type3激励视频
        if (mClusterCustomVideoController != null) {
            // The VIDEO3 cluster kind keeps the real config only for 777.
            config = DauAdzManager.getInstance().getVideoConfig( 4,2);
            if (!isInHouseConfig(config) || config.reqOpzRule != 777) {
                config = new RewardVideoAdConfig( 4, "VIDEO3");
            }
            mClusterCustomVideoController.reSetConfig(config);
        }
        if (mHotSplashController != null){
            // The hot splash takes any fetched splash config; only a null fetch is replaced with a
            // SPLASH2 placeholder.
            SplashAdConfig splashAdConfig = DauAdzManager.getInstance().getSplashConfig(2, 1);
            if (splashAdConfig == null){
                splashAdConfig = new SplashAdConfig(2, "SPLASH2", 1);
            }
            mHotSplashController.reSetConfig(splashAdConfig);
        }

        if (mIntersController8 != null){
            List<InterstitialAdConfig> interstitialAdConfig =null;
            // The exploratory controller gets a null list unless interstitial exploration has
            // begun; what a null list does is up to the controller.
            if (DauAdzManager.getInstance().isBeginIntExploratory()) {
              interstitialAdConfig = DauAdzManager.getInstance().getExploratoryIntersConfig();
            }
            mIntersController8.reSetExploratoryAdzConfigs(interstitialAdConfig);
        }

        if (mVideoController8 != null){
            // Same rule for the exploratory video controller: a null list unless video exploration
            // has begun.
            List<RewardVideoAdConfig> rewardVideoAdConfig =null;
            if (DauAdzManager.getInstance().isBeginVideoExploratory()) {
                rewardVideoAdConfig = DauAdzManager.getInstance().getExploratoryVideosConfig();
            }
            mVideoController8.reSetExploratoryAdzConfigs(rewardVideoAdConfig);
        }
    }

    /**
     * Tries the interstitial and video mapping first; only when that gives null does it look at
     * the in-game native, the two collapsible banners and the hot splash, which none of the rule
     * helpers affect.
     */
    private BaseAdController getDAUBaseController(String adType){
        BaseAdController baseAdController = getIntVideoDAUBaseController(adType);
        if (baseAdController == null){
            switch (adType){
                case  "NATIVE_BIG": //游戏原生广告
                    if (mNatGameAdController != null){
                        return mNatGameAdController;
                    }
                    break;
                case  "BANNER2":
                    if (mCollaspBannerController != null){
                        return mCollaspBannerController;
                    }
                    break;
                case  "BANNER3":
                    if (mBanner3Controller != null){
                        return mBanner3Controller;
                    }
                    break;
                case  "SPLASH2": //热启动广告
                    if (mHotSplashController != null){
                        return mHotSplashController;
                    }
                    break;
            }
        }
        // This is also reached when the interstitial/video lookup found a controller, which is
        // then returned as is.
        return baseAdController;
    }


    /**
     * VIDEO3 reads its own rule getter, so it can be in the cluster kind while the main VIDEO type
     * is not.
     */
    private boolean isCustomVideoCluster() {
        return DauAdzManager.getInstance().getCustomVideoReqOpRule() == 777;
    }

    /**
     * The three video helpers read the same rule; initVideo and the other VIDEO methods test them
     * in the order cluster, mix, repeat, so only one of them can win.
     */
    private boolean isVideoCluster() {
        return DauAdzManager.getInstance().getVideoReqOpzRule() == 777;
    }
    private boolean isVideoRepeat() {
        return DauAdzManager.getInstance().getVideoReqOpzRule() == 832;
    }
    private boolean isVideoMixCluster() {
        return DauAdzManager.getInstance().getVideoReqOpzRule() == 168;
    }
    /**
     * Two values select the cluster kind for the INTERSTITAL slot; reSetConfig accepts the same
     * two for mClusterIntersController.
     */
    private boolean isInterCluster() {
        return DauAdzManager.getInstance().getInterReqOpzRule() == 777 || DauAdzManager.getInstance().getInterReqOpzRule() == 666;
    }
    /**
     * INTERSTITAL4 has only repeat (832) and cluster (777) helpers, so every other value falls
     * through to the plain controller.
     */
    private boolean isInter4Repeat() {
        return DauAdzManager.getInstance().getInter4ReqOpzRule() == 832;
    }
    private boolean isInter4Cluster() {
        return DauAdzManager.getInstance().getInter4ReqOpzRule() == 777;
    }
    /**
     * INTERSTITAL5 reads getGameInterReqOpzRule; 777 selects the cluster kind and 832 the repeat
     * kind, with no mix kind.
     */
    private boolean isGameInterCluster() {
        return DauAdzManager.getInstance().getGameInterReqOpzRule() == 777;
    }
    private boolean isInterMixCluster() {
        return DauAdzManager.getInstance().getInterReqOpzRule() == 168;
    }
    private boolean isInterRepeat() {
        return DauAdzManager.getInstance().getInterReqOpzRule() == 832;
    }
    private boolean isGameInterRepeat() {
        return DauAdzManager.getInstance().getGameInterReqOpzRule() == 832;
    }
}
