package com.common.route;

import app.game.AdEventTracker;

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
        AdEventTracker.trackEvent(str);
    }

    @Override
    public void afterComment() {
        SdkLog.debugWithTag(TAG,"afterComment");
        AdEventTracker.clearAll();
    }

    @Override
    public void afterShareApp(int i) {
        SdkLog.debugWithTag(TAG,"afterShareApp");
        AdEventTracker.removeIndex(i);
    }

    @Override
    public void afterVideo(int i,long l) {
        SdkLog.debugWithTag(TAG,"afterVideo");
        AdEventTracker.setTimestamp(i,l);
    }

    @Override
    public void afterVideoFailed(int i) {
        SdkLog.debugWithTag(TAG,"afterVideoFailed");
        AdEventTracker.setCode(i);
    }

    @Override
    public void backKeyBoard() {
        SdkLog.debugWithTag(TAG,"backKeyBoard");
        AdEventTracker.startService();
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean z) {
        SdkLog.debugWithTag(TAG,"cameraAlbumPermissionCallback");
        AdEventTracker.setActiveAgain(z);
    }

    @Override
    public void cancelAccountCallback(int i,int i2,String str) {
        SdkLog.debugWithTag(TAG,"cancelAccountCallback");
        AdEventTracker.setCodedValue(i,i2,str);
    }

    @Override
    public void certificationCallback(int i) {
        SdkLog.debugWithTag(TAG,"certificationCallback");
        AdEventTracker.pauseSlot(i);
    }

    @Override
    public synchronized int changeUserGold(int i) {
        SdkLog.debugWithTag(TAG,"changeUserGold");
        return AdEventTracker.getSlotState(i);
    }

    @Override
    public void checkCertificationedCallback(int i) {
        SdkLog.debugWithTag(TAG,"checkCertificationedCallback");
        AdEventTracker.closeSlot(i);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String str) {
        SdkLog.debugWithTag(TAG,"closedOfferWallAdsPageCallback");
        AdEventTracker.clearKey(str);
    }

    @Override
    public void copy2SystemDCIMCallback(int i) {
        SdkLog.debugWithTag(TAG,"copy2SystemDCIMCallback");
        AdEventTracker.isSlotSet(i);
    }

    @Override
    public void createQRcodeCallback(String str) {
        SdkLog.debugWithTag(TAG,"createQRcodeCallback");
        AdEventTracker.removeItem(str);
    }

    @Override
    public void exchangeCodeConfirmCallback(String str,String str2) {
        SdkLog.debugWithTag(TAG,"exchangeCodeConfirmCallback");
        AdEventTracker.setPairText(str,str2);
    }

    @Override
    public void exchangeCodeVerifyCallback(String str,String str2) {
        SdkLog.debugWithTag(TAG,"exchangeCodeVerifyCallback");
        AdEventTracker.putPair(str,str2);
    }

    @Override
    public void feedbackOverCallback(String str) {
        SdkLog.debugWithTag(TAG,"feedbackOverCallback");
        AdEventTracker.queryValue(str);
    }

    @Override
    public void gameLogUploadSusCallback() {
        SdkLog.debugWithTag(TAG,"gameLogUploadSusCallback");
        AdEventTracker.releaseAll();
    }

    @Override
    public void gameServiceGetUserInfoCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"gameServiceGetUserInfoCallback");
        AdEventTracker.updateSlot(i,str);
    }

    /**
     * Hands back the tracker's return value unchanged, including null if the tracker returns null.
     */
    @Override
    public String gameSocket(String str,String str2,short s) {
        SdkLog.debugWithTag(TAG,"gameSocket");
        return AdEventTracker.buildKey(str,str2,s);
    }

    @Override
    public void getCancelAccountStatusCallback(int i,int i2,String str) {
        SdkLog.debugWithTag(TAG,"getCancelAccountStatusCallback");
        AdEventTracker.setIndexedValue(i,i2,str);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String,String>> list) {
        SdkLog.debugWithTag(TAG,"getFailedOrdersByPlatCallback");
        AdEventTracker.addRecords(list);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String,String>> list) {
        SdkLog.debugWithTag(TAG,"getFixOrdersByPlatCallback");
        AdEventTracker.setBatch(list);
    }

    @Override
    public int getGameID() {
        // The result comes straight from the tracker and is not cached, so every call asks the
        // tracker again.
        SdkLog.debugWithTag(TAG,"getGameID");
        return AdEventTracker.getStateCode();
    }

    @Override
    public void getSubscriptionResultCallBack(String str,int i,String str2) {
        SdkLog.debugWithTag(TAG,"getSubscriptionResultCallBack");
        AdEventTracker.reportCoded(str,i,str2);
    }

    @Override
    public int getTotalUserGold() {
        SdkLog.debugWithTag(TAG,"getTotalUserGold");
        return AdEventTracker.getStatus();
    }

    @Override
    public void imagePickCallback(String str) {
        SdkLog.debugWithTag(TAG,"imagePickCallback");
        AdEventTracker.setText(str);
    }

    @Override
    public boolean isInstallVersion() {
        SdkLog.debugWithTag(TAG,"isInstallVersion");
        return AdEventTracker.isReady();
    }

    @Override
    public int launcherMiniGameCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"launcherMiniGameCallback");
        return AdEventTracker.queryCode(i,str);
    }

    @Override
    public void locationCallback(int i,String str,String str2,String str3,String str4,double d,double d2) {
        SdkLog.debugWithTag(TAG,"locationCallback");
        AdEventTracker.reportGeo(i,str,str2,str3,str4,d,d2);
    }

    @Override
    public void loginAppServerCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"loginAppServerCallback");
        AdEventTracker.endSlot(i,str);
    }

    @Override
    public void loginCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"loginCallback");
        AdEventTracker.queryIndexed(i,str);
    }

    @Override
    public void loginGetUserDataCallback(int i,String str,String str2) {
        SdkLog.debugWithTag(TAG,"loginGetUserDataCallback");
        AdEventTracker.setSlotPairCoded(i,str,str2);
    }

    @Override
    public void loginGetUserInfoCallback(String str) {
        SdkLog.debugWithTag(TAG,"loginGetUserInfoCallback");
        AdEventTracker.activateName(str);
    }

    @Override
    public void loginUploadUserDataCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"loginUploadUserDataCallback");
        AdEventTracker.endSlotData(i,str);
    }

    @Override
    public void needCertificationCallback(int i) {
        SdkLog.debugWithTag(TAG,"needCertificationCallback");
        AdEventTracker.clearSlotOld(i);
    }

    @Override
    public void notifyScreenSizeChanged(int i,int i2) {
        SdkLog.debugWithTag(TAG,"notifyScreenSizeChanged");
        AdEventTracker.setRange(i,i2);
    }

    @Override
    public void offerWallAdsRewardCallback(String str,int i) {
        SdkLog.debugWithTag(TAG,"offerWallAdsRewardCallback");
        AdEventTracker.setNamedInt(str,i);
    }

    @Override
    public void onAppEnterBackground() {
        SdkLog.debugWithTag(TAG,"onAppEnterBackground");
        AdEventTracker.stopAllSlots();
    }

    @Override
    public void onAppEnterForeground() {
        SdkLog.debugWithTag(TAG,"onAppEnterForeground");
        AdEventTracker.commitAll();
    }

    @Override
    public void onlineParamLoadStateCallBack(int i) {
        // Unlike most methods here, this one writes no debug log before forwarding.
        AdEventTracker.clearIndex(i);
    }

    @Override
    public void payFailedCallback(String str,int i,String str2) {
        SdkLog.debugWithTag(TAG,"payFailedCallback");
        AdEventTracker.reportNamed(str,i,str2);
    }

    @Override
    public void platSucceedCallback(String str,String str2) {
        SdkLog.debugWithTag(TAG,"platSucceedCallback");
        AdEventTracker.applyPair(str,str2);
    }

    @Override
    public void ranklistAddRankDataCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"ranklistAddRankDataCallback");
        AdEventTracker.clearSlotText(i,str);
    }

    @Override
    public void ranklistQueryRankCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"ranklistQueryRankCallback");
        AdEventTracker.setNamedSlot(i,str);
    }

    @Override
    public void ranklistQueryRankListCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"ranklistQueryRankListCallback");
        AdEventTracker.applySlot(i,str);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int i,String str) {
        SdkLog.debugWithTag(TAG,"ranklistQueryUserRankListCallback");
        AdEventTracker.setSlotData(i,str);
    }

    @Override
    public void requestGameOverBigAdsCallback(int i) {
        SdkLog.debugWithTag(TAG,"requestGameOverBigAdsCallback");
        AdEventTracker.selectSlot(i);
    }

    @Override
    public void requestRecordAudioPermissionCallback(boolean z) {
        // Forwards without any debug log.
        AdEventTracker.setActive(z);
    }

    @Override
    public void setVideoButtonStatus(int i) {
        SdkLog.debugWithTag(TAG,"setVideoButtonStatus");
        AdEventTracker.resetSlot(i);
    }

    @Override
    public void setWallpaperForResult(boolean z) {
        SdkLog.debugWithTag(TAG,"setWallpaperForResult");
        AdEventTracker.setFlagEnabled(z);
    }

    @Override
    public void showGDPRInAppCallback(int i,int i2,String str) {
        SdkLog.debugWithTag(TAG,"showGDPRInAppCallback");
        AdEventTracker.setGdprSlot(i,i2,str);
    }

    @Override
    public void showInterstitialCloseCallback() {
        SdkLog.debugWithTag(TAG,"showInterstitialCloseCallback");
        AdEventTracker.resetAll();
    }

    @Override
    public void showInterstitialResultCallback(int i) {
        SdkLog.debugWithTag(TAG,"showInterstitialResultCallback");
        AdEventTracker.selectIndex(i);
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int i,int i2) {
        SdkLog.debugWithTag(TAG,"showPhotoCameraAuthorizationCallback");
        AdEventTracker.setIndexPair(i,i2);
    }

    @Override
    public void startNewOrderCallback(String str) {
        SdkLog.debugWithTag(TAG,"startNewOrderCallback");
        AdEventTracker.openTag(str);
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String,String>> list) {
        SdkLog.debugWithTag(TAG,"startRestoreStaticCallback");
        AdEventTracker.replaceRecords(list);
    }

    @Override
    public void trackPayResultToServer(String str,String str2,String str3,long j) {
        SdkLog.debugWithTag(TAG,"trackPayResultToServer");
        AdEventTracker.reportLegacy(str,str2,str3,j);
    }

    @Override
    public void trackPlatPayResultToServer(String str,String str2,String str3,String str4,long j,String str5) {
        SdkLog.debugWithTag(TAG,"trackPlatPayResultToServer");
        AdEventTracker.reportRecord(str,str2,str3,str4,j,str5);
    }

    @Override
    public void uattCallback(String str) {
        // Forwards without any debug log.
        AdEventTracker.removeName(str);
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
        AdEventTracker.setQuad(i,str,str2,str3);
    }
}
