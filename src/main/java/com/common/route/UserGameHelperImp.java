package com.common.route;

import tracker.AdEventTracker;

import java.util.List;
import java.util.Map;

import app.util3.SdkLog;

/**
 * Forwards every route callback unchanged to AdEventTracker, mostly logging the method name first;
 * it adds no logic of its own.
 */
public class UserGameHelperImp extends UserGameHelperRoute{
    private static final String TAG = "UserGameHelperImp";
    /**
     * Created lazily with no lock, so two threads calling getInstance at the same moment could
     * each build their own instance.
     */
    private static UserGameHelperImp mUserGameHelperImp;

    /**
     * Returns the route base type, so callers see only the interface and never this class
     * directly.
     */
    public static UserGameHelperRoute getInstance() {
        if (mUserGameHelperImp == null) {
            mUserGameHelperImp = new UserGameHelperImp();
        }
        return mUserGameHelperImp;
    }

    @Override
    public void OnlineIsoCountryCodeCallback(String str) {
        SdkLog.debugWithTag(TAG,"OnlineIsoCountryCodeCallback");
        AdEventTracker.onlineIsoCountryCodeCallback(str);
    }

    @Override
    public void afterComment() {
        SdkLog.debugWithTag(TAG,"afterComment");
        AdEventTracker.afterComment();
    }

    @Override
    public void afterShareApp(int i) {
        SdkLog.debugWithTag(TAG,"afterShareApp");
        AdEventTracker.afterShareApp(i);
    }

    @Override
    public void afterVideo(int i,long l) {
        SdkLog.debugWithTag(TAG,"afterVideo");
        AdEventTracker.afterVideo(i,l);
    }

    @Override
    public void afterVideoFailed(int i) {
        SdkLog.debugWithTag(TAG,"afterVideoFailed");
        AdEventTracker.afterVideoFailed(i);
    }

    @Override
    public void backKeyBoard() {
        SdkLog.debugWithTag(TAG,"backKeyBoard");
        AdEventTracker.backKeyBoard();
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean z) {
        SdkLog.debugWithTag(TAG,"cameraAlbumPermissionCallback");
        AdEventTracker.cameraAlbumPermissionCallback(z);
    }

    @Override
    public void cancelAccountCallback(int i,int i2,String str) {
        SdkLog.debugWithTag(TAG,"cancelAccountCallback");
        AdEventTracker.cancelAccountCallback(i,i2,str);
    }

    @Override
    public void certificationCallback(int i) {
        SdkLog.debugWithTag(TAG,"certificationCallback");
        AdEventTracker.certificationCallback(i);
    }

    @Override
    public synchronized int changeUserGold(int i) {
        SdkLog.debugWithTag(TAG,"changeUserGold");
        return AdEventTracker.changeUserGold(i);
    }

    @Override
    public void checkCertificationedCallback(int i) {
        SdkLog.debugWithTag(TAG,"checkCertificationedCallback");
        AdEventTracker.checkCertificationedCallback(i);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String str) {
        SdkLog.debugWithTag(TAG,"closedOfferWallAdsPageCallback");
        AdEventTracker.closedOfferWallAdsPageCallback(str);
    }

    @Override
    public void copy2SystemDCIMCallback(int i) {
        SdkLog.debugWithTag(TAG,"copy2SystemDCIMCallback");
        AdEventTracker.copy2SystemDCIMCallback(i);
    }

    @Override
    public void createQRcodeCallback(String str) {
        SdkLog.debugWithTag(TAG,"createQRcodeCallback");
        AdEventTracker.createQRcodeCallback(str);
    }

    @Override
    public void exchangeCodeConfirmCallback(String str,String str2) {
        SdkLog.debugWithTag(TAG,"exchangeCodeConfirmCallback");
        AdEventTracker.exchangeCodeConfirmCallback(str,str2);
    }

    @Override
    public void exchangeCodeVerifyCallback(String str,String str2) {
        SdkLog.debugWithTag(TAG,"exchangeCodeVerifyCallback");
        AdEventTracker.exchangeCodeVerifyCallback(str,str2);
    }

    @Override
    public void feedbackOverCallback(String str) {
        SdkLog.debugWithTag(TAG,"feedbackOverCallback");
        AdEventTracker.feedbackOverCallback(str);
    }

    @Override
    public void gameLogUploadSusCallback() {
        SdkLog.debugWithTag(TAG,"gameLogUploadSusCallback");
        AdEventTracker.gameLogUploadSusCallback();
    }

    @Override
    public void gameServiceGetUserInfoCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"gameServiceGetUserInfoCallback");
        AdEventTracker.gameServiceGetUserInfoCallback(i,str);
    }

    /**
     * Hands back the tracker's return value unchanged, including null if the tracker returns null.
     */
    @Override
    public String gameSocket(String str,String str2,short s) {
        SdkLog.debugWithTag(TAG,"gameSocket");
        return AdEventTracker.gameSocket(str,str2,s);
    }

    @Override
    public void getCancelAccountStatusCallback(int i,int i2,String str) {
        SdkLog.debugWithTag(TAG,"getCancelAccountStatusCallback");
        AdEventTracker.getCancelAccountStatusCallback(i,i2,str);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String,String>> list) {
        SdkLog.debugWithTag(TAG,"getFailedOrdersByPlatCallback");
        AdEventTracker.getFailedOrdersByPlatCallback(list);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String,String>> list) {
        SdkLog.debugWithTag(TAG,"getFixOrdersByPlatCallback");
        AdEventTracker.getFixOrdersByPlatCallback(list);
    }

    @Override
    public int getGameID() {
        // The result comes straight from the tracker and is not cached, so every call asks the
        // tracker again.
        SdkLog.debugWithTag(TAG,"getGameID");
        return AdEventTracker.getGameID();
    }

    @Override
    public void getSubscriptionResultCallBack(String str,int i,String str2) {
        SdkLog.debugWithTag(TAG,"getSubscriptionResultCallBack");
        AdEventTracker.getSubscriptionResultCallBack(str,i,str2);
    }

    @Override
    public int getTotalUserGold() {
        SdkLog.debugWithTag(TAG,"getTotalUserGold");
        return AdEventTracker.getTotalUserGold();
    }

    @Override
    public void imagePickCallback(String str) {
        SdkLog.debugWithTag(TAG,"imagePickCallback");
        AdEventTracker.imagePickCallback(str);
    }

    @Override
    public boolean isInstallVersion() {
        SdkLog.debugWithTag(TAG,"isInstallVersion");
        return AdEventTracker.isInstallVersion();
    }

    @Override
    public int launcherMiniGameCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"launcherMiniGameCallback");
        return AdEventTracker.launcherMiniGameCallback(i,str);
    }

    @Override
    public void locationCallback(int i,String str,String str2,String str3,String str4,double d,double d2) {
        SdkLog.debugWithTag(TAG,"locationCallback");
        AdEventTracker.locationCallback(i,str,str2,str3,str4,d,d2);
    }

    @Override
    public void loginAppServerCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"loginAppServerCallback");
        AdEventTracker.loginAppServerCallback(i,str);
    }

    @Override
    public void loginCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"loginCallback");
        AdEventTracker.loginCallback(i,str);
    }

    @Override
    public void loginGetUserDataCallback(int i,String str,String str2) {
        SdkLog.debugWithTag(TAG,"loginGetUserDataCallback");
        AdEventTracker.loginGetUserDataCallback(i,str,str2);
    }

    @Override
    public void loginGetUserInfoCallback(String str) {
        SdkLog.debugWithTag(TAG,"loginGetUserInfoCallback");
        AdEventTracker.loginGetUserInfoCallback(str);
    }

    @Override
    public void loginUploadUserDataCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"loginUploadUserDataCallback");
        AdEventTracker.loginUploadUserDataCallback(i,str);
    }

    @Override
    public void needCertificationCallback(int i) {
        SdkLog.debugWithTag(TAG,"needCertificationCallback");
        AdEventTracker.needCertificationCallback(i);
    }

    @Override
    public void notifyScreenSizeChanged(int i,int i2) {
        SdkLog.debugWithTag(TAG,"notifyScreenSizeChanged");
        AdEventTracker.notifyScreenSizeChanged(i,i2);
    }

    @Override
    public void offerWallAdsRewardCallback(String str,int i) {
        SdkLog.debugWithTag(TAG,"offerWallAdsRewardCallback");
        AdEventTracker.offerWallAdsRewardCallback(str,i);
    }

    @Override
    public void onAppEnterBackground() {
        SdkLog.debugWithTag(TAG,"onAppEnterBackground");
        AdEventTracker.onAppEnterBackground();
    }

    @Override
    public void onAppEnterForeground() {
        SdkLog.debugWithTag(TAG,"onAppEnterForeground");
        AdEventTracker.onAppEnterForeground();
    }

    @Override
    public void onlineParamLoadStateCallBack(int i) {
        // Unlike most methods here, this one writes no debug log before forwarding.
        AdEventTracker.onlineParamLoadStateCallBack(i);
    }

    @Override
    public void payFailedCallback(String str,int i,String str2) {
        SdkLog.debugWithTag(TAG,"payFailedCallback");
        AdEventTracker.payFailedCallback(str,i,str2);
    }

    @Override
    public void platSucceedCallback(String str,String str2) {
        SdkLog.debugWithTag(TAG,"platSucceedCallback");
        AdEventTracker.platSucceedCallback(str,str2);
    }

    @Override
    public void ranklistAddRankDataCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"ranklistAddRankDataCallback");
        AdEventTracker.ranklistAddRankDataCallback(i,str);
    }

    @Override
    public void ranklistQueryRankCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"ranklistQueryRankCallback");
        AdEventTracker.ranklistQueryRankCallback(i,str);
    }

    @Override
    public void ranklistQueryRankListCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"ranklistQueryRankListCallback");
        AdEventTracker.ranklistQueryRankListCallback(i,str);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"ranklistQueryUserRankListCallback");
        AdEventTracker.ranklistQueryUserRankListCallback(i,str);
    }

    @Override
    public void requestGameOverBigAdsCallback(int i) {
        SdkLog.debugWithTag(TAG,"requestGameOverBigAdsCallback");
        AdEventTracker.requestGameOverBigAdsCallback(i);
    }

    @Override
    public void requestRecordAudioPermissionCallback(boolean z) {
        // Forwards without any debug log.
        AdEventTracker.requestRecordAudioPermissionCallback(z);
    }

    @Override
    public void setVideoButtonStatus(int i) {
        SdkLog.debugWithTag(TAG,"setVideoButtonStatus");
        AdEventTracker.setVideoButtonStatus(i);
    }

    @Override
    public void setWallpaperForResult(boolean z) {
        SdkLog.debugWithTag(TAG,"setWallpaperForResult");
        AdEventTracker.setWallpaperForResult(z);
    }

    @Override
    public void showGDPRInAppCallback(int i,int i2,String str) {
        SdkLog.debugWithTag(TAG,"showGDPRInAppCallback");
        AdEventTracker.showGDPRInAppCallback(i,i2,str);
    }

    @Override
    public void showInterstitialCloseCallback() {
        SdkLog.debugWithTag(TAG,"showInterstitialCloseCallback");
        AdEventTracker.showInterstitialCloseCallback();
    }

    @Override
    public void showInterstitialResultCallback(int i) {
        SdkLog.debugWithTag(TAG,"showInterstitialResultCallback");
        AdEventTracker.showInterstitialResultCallback(i);
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int i,int i2) {
        SdkLog.debugWithTag(TAG,"showPhotoCameraAuthorizationCallback");
        AdEventTracker.showPhotoCameraAuthorizationCallback(i,i2);
    }

    @Override
    public void startNewOrderCallback(String str) {
        SdkLog.debugWithTag(TAG,"startNewOrderCallback");
        AdEventTracker.startNewOrderCallback(str);
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String,String>> list) {
        SdkLog.debugWithTag(TAG,"startRestoreStaticCallback");
        AdEventTracker.startRestoreStaticCallback(list);
    }

    @Override
    public void trackPayResultToServer(String str,String str2,String str3,long j) {
        SdkLog.debugWithTag(TAG,"trackPayResultToServer");
        AdEventTracker.trackPayResultToServer(str,str2,str3,j);
    }

    @Override
    public void trackPlatPayResultToServer(String str,String str2,String str3,String str4,long j,String str5) {
        SdkLog.debugWithTag(TAG,"trackPlatPayResultToServer");
        AdEventTracker.trackPlatPayResultToServer(str,str2,str3,str4,j,str5);
    }

    @Override
    public void uattCallback(String str) {
        // Forwards without any debug log.
        AdEventTracker.uattCallback(str);
    }

    /**
     * This overload, with an extra string, goes to a different tracker method than the
     * three-argument version, so the two must not be merged.
     */
    @Override
    public void loginGetUserDataCallback(int i,String str,String str2,String str3) {
        SdkLog.debugWithTag(TAG,"loginGetUserDataCallback");
        // Argument order is passed through as is, so any reordering must change both sides
        // together.
        AdEventTracker.loginGetUserDataWithExtraCallback(i,str,str2,str3);
    }
}
