/*
 * Abstract base for one ad network's adapter. Subclasses must implement the banner, interstitial
 * and rewarded-video init, load, show and ready methods, plus hiding the banner, the pause, resume
 * and stop lifecycle, and request and fill reporting. Most other formats have do-nothing defaults
 * that return false, 0, 0.0 or null, so an adapter overrides only what it supports; these include
 * collapsible and third banners, native, icon, hot splash, exploratory and custom video. Each
 * format is laid out as init with a config and listener, then load, a readiness check and show.
 * The concrete code computes a default banner height and wraps the global EventBus instance for
 * subscriber registration.
 */
package ads.admob;

import ad.listeners.SplashAdListener;
import ad.listeners.NativeOverCallback;
import ad.listeners.NatGameAdListener;
import ad.listeners.IconAdCallbackListener;
import ad.listeners.CollaspBannerShowListener;
import ad.listeners.BannerListener;
import ad.listeners.FullScreenAdListener;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.nativegame.NatGameAdContainer;

import app.ads.config.AdzBaseConfig;
import app.ads.config.BannerAdConfig;
import app.ads.config.FeedAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.NativeAdConfig;
import app.ads.config.RefreshAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;
import app.config.AppHelper;

import ads.mediation.BaseAdAdapter;









/**
 * 广告适配器基类
 * 所有的广告加载、显示、回调等逻辑由子类实现
 *
 */
public abstract class AdsAdapter {

    /**
     * By default this reports 0.0 for any adzId, and saveExploratoryPrice below does nothing, so
     * no saved price changes this result unless both methods are overridden.
     */
    public double getCacheBestPrice(String adzId){
        return 0.0;
    }

    /**
     * Returns null rather than an empty map, so a caller using an adapter that keeps this default
     * must check for null before reading any price.
     */
    public HashMap<String, Double> getIntVideoSecondPrice(BaseAdAdapter baseAdAdapter, String adzType){
        return null;
    }

    public int getBannerHeight(){
        // A fixed 50.0 dp height is passed to dpToPx, so the pixel result depends on the device.
        // dpToPx comes from app.util3.AppHelper, while the context comes from the imported
        // app.config.AppHelper; these are two different classes sharing one name.
        int bannerHeight = app.util3.AppHelper.dpToPx(AppHelper.getInstance().getAppContext(), 50.0F);
        return bannerHeight;
    }

    public void initAdsSdk(Application application){

    }

    public void startRquestAds(Context activity){

    }

    public void reSetConfig(Map<String, AdzBaseConfig> maphash){

    }

    /**
     * Reports 0 requests for every adzType unless a subclass counts them.
     */
    public int getRequestAdsCount(String adzType){
        return 0;
    }

    public void openTestMode(){

    }

    public void reportIconClick(){

    }

    public void reportVideoClick(){

    }

    public void reportCustomVideoClick(){

    }
    public void loadAdsFirstinit(){

    }

    public void reportExploratoryVideoClick(){

    }


    public void reportExploratoryVideoRequest(){

    }

    public void reportExploratoryVideoBack(){

    }

    /**
     * Every concrete adapter must implement this, receiving the ViewGroup that holds the banner;
     * the load and show steps that follow default to doing nothing, so they must also be
     * overridden for a banner to appear.
     */
    public abstract void initBanner(final BannerAdConfig config, final Context activity, final BannerListener bannerListener, final ViewGroup adsContainer);

    /**
     * 加载横幅广告
     */
    public void loadBanner(){
    }

    /**
     * 显示横幅
     */
    public void showBanner(final int gravity, final boolean consume, final int marginTop){

    }

    public boolean isBanner2Show(){
        return false;
    }


    /**
     * Game-play interstitials are optional: all four steps default to doing nothing, and readiness
     * stays false.
     */
    public void initGamePlayInterstitial(final InterstitialAdConfig config, final Context activity, final FullScreenAdListener adListener){

    }

    public void loadGamePlayInterstitial(){

    }

    public void showGamePlayInterstitial(FullScreenAdListener.TryShowListener tryShowListener){

    }

    public boolean isGamePlayInterstitialReady(){
        return false;
    }

    /**
     * Exploratory formats take a list of configs rather than one, and
     * isExploratoryInterstitialReady below takes an adzId, so readiness is asked per ad unit
     * instead of for the format as a whole.
     */
    public void initExploratoryInterstitial(final List<InterstitialAdConfig> configs, final Context activity, final FullScreenAdListener adListener){

    }

    public void loadExploratoryInterstitial(){

    }

    public void showExploratoryInterstitial(){

    }

    public boolean isExploratoryIntShow(){
        return false;
    }

    public boolean isExploratoryInterstitialReady(String adzId){
        return false;
    }

    public void interOnAdShow(){

    }

    public void interOnAdClose(){

    }

    public void initExploratoryVideo(final List<RewardVideoAdConfig> configs, final Context activity, final FullScreenAdListener adListener){

    }

    public void loadExploratoryVideo(){

    }

    public void showExploratoryVideo(){

    }

    public void onAdCloseRequest(String videoType){

    }

    public boolean isExploratoryVideoShow(){
        return false;
    }

    public boolean isExploratoryVideoReady(){
        return false;
    }

    /**
     * Default ignores the price, which is why getCacheBestPrice still returns 0.0 after this call.
     */
    public void saveExploratoryPrice(String adzId, double price){

    }

    public void initCustomVideo(final RewardVideoAdConfig config, final Context activity, final FullScreenAdListener adListener){

    }

    public void loadCustomVideo(){

    }

    public void showCustomVideo(FullScreenAdListener.TryShowListener tryShowListener){

    }

    public boolean isCustomVideoReady(){
        return false;
    }

    public void initIcon(final FeedAdConfig config, final Context activity, final IconAdCallbackListener iconAdCallbackListener){

    }

    public void loadIconAds(){

    }

    public void showIconAds(){

    }

    public boolean isIconReady(){
        return false;
    }
    /**
     * 初始化插屏广告
     */
    public abstract void initInterstitial(final InterstitialAdConfig config, final Context activity, final FullScreenAdListener adListener);


    /**
     * The "4" interstitial set mirrors the abstract interstitial methods, but its defaults do
     * nothing and its readiness check returns false.
     */
    public void initInterstitial4(final InterstitialAdConfig config, final Context activity, final FullScreenAdListener adListener){

    }
    /**
     * 加载插屏广告
     */
    public abstract void loadInterstitial();

    public void loadInterstitial4(){

    }
    /**
     * 显示插屏广告
     */
    public abstract void showInterstitial(FullScreenAdListener.TryShowListener tryShowListener);

    public void showInterstitial4(FullScreenAdListener.TryShowListener tryShowListener){

    }

    /**
     * 插屏是准备就绪
     */
    public abstract boolean isInterstitialReady();

    public boolean isInterstitial4Ready(){
        return false;
    }

    /**
     * 初始化视频广告
     */
    public abstract void initVideo(RewardVideoAdConfig config, Context activity, FullScreenAdListener adListener);

    /**
     * 加载视频广告
     */
    public abstract void loadVideo();

    /**
     * 显示视频广告
     */
    public abstract void showVideo(FullScreenAdListener.TryShowListener tryShowListener);


    /**
     * 视频是准备就绪
     */
    public abstract boolean isVideoReady();

    /**
     * 加载游戏内广告资源（该接口异步获取）
     */
    public void loadNatGameAd(){};

    /**
     * 初始化游戏内广告(该接口同步获取)
     */
    public void initNatGameAd(final RefreshAdConfig config, final Context activity, final NatGameAdListener nativeOverCallback){};

    /**
     * 显示加载后和初始化后的广告
     */
    public void showNatGameAd(final NatGameAdContainer.NatGameAdLimitSize limitSize){};

    /**
     * 隐藏广告
     */
    public void hideNatGameAd(){};
    /**
     * playNativePageOverAds
     */
    public void playNativeOverAds(){

    }


    /**
     * Native-over flow: initNativeOver receives the config and callback, and the load, show, play
     * and stop hooks act on it; every one defaults to doing nothing.
     */
    public void loadNativeOverAds(){

    }

    /**
     * stopNativePageOverAds
     */
    public void stopNativeOverAds(){

    }

    public void showNativeOverAds(){

    }

    public void initNativeOver(NativeAdConfig config, Context activity, NativeOverCallback callback){

    }

    /**
     * 隐藏底部BANNER
     */
    public abstract void hiddenBanner();

    /**
     * 游戏进入后台或者销毁banner
     */
    public abstract void pause(Context activity);


    /**
     * 从后台跳入到游戏重新加载banner
     */
    public abstract void resume(Context activity);

    /**
     * 游戏内销毁
     */
    public abstract void stop(Context activity);


    /**
     * Unlike stop, this teardown hook is not abstract, so adapters without extra cleanup can leave
     * it empty.
     */
    public void onDestroy(){

    }
    /**
     * 插屏广告发起请求
     * 视频广告发起请求
     * 父类回调
     */
    public abstract void reportGameAdsRequest(String videoType);

    /**
     * 广告填充回调
     * 插屏广告填充回调
     * 视频广告填充回调
     * 父类回调
     */
    public abstract void reportGameAdsBack(String videoType);

    /**
     * The collapsible banner set has its own show listener and readiness check, independent of the
     * main banner; readiness defaults to false.
     */
    public void hiddenCollaspBanner(){

    }

    public void showCollaspBanner(final int gravity, final boolean consume, final int marginTop){

    }

    public void setCollaspBannerShowListener(CollaspBannerShowListener listener){

    }

    public void initCollaspBanner(final BannerAdConfig config, final Context activity, final BannerListener bannerListener, final ViewGroup adsContainer){

    }

    public void loadCollaspBanner(){

    }

    public boolean isCollaspBannerReady(){
        return false;
    }


    /**
     * The third banner set parallels the main banner with separate visibility and readiness
     * checks, both false by default, and its own request report.
     */
    public void initBanner3(final BannerAdConfig config, final Context activity, final BannerListener bannerListener, final ViewGroup adsContainer){

    }

    /**
     * 加载横幅广告
     */
    public void loadBanner3(){
    }

    /**
     * 显示横幅
     */
    public void showBanner3(final int gravity, final boolean consume, final int marginTop){

    }


    public boolean isBanner3Show(){
        return false;
    }

    public boolean isBanner3Ready(){
        return false;
    }

    public void hiddenBanner3(){

    }

    public void reportBanner3Request(){

    }

    public void tryReportInt4GameRequest(){

    }

    public void reportCollaspBannerRequest(){

    }

    public boolean isHotSplashShow(){
        return false;
    }

    public boolean showHotSplash(){
        return false;
    }

    /**
     * Hot splash combines init and load in one call that also takes the root view; showHotSplash
     * returns a boolean that defaults to false.
     */
    public void initAndLoadHotSplash(ViewGroup rootView, SplashAdConfig config, Context activity, SplashAdListener splashAdListener){

    }

    /**
     * The ad pages' events (the ads API's and the OpenRTB video pages post theirs on EventBus) reach the subscriber.
     */
    public void register(Object subscriber) {
        // EventBus throws if the same subscriber is registered twice, so the check lets callers
        // invoke register repeatedly without failing.
        if (!isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        // There is no isRegistered check here, unlike in register.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber);
    }
}
