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
    public void OnlineIsoCountryCodeCallback(String isoCountryCode) {
        SdkLog.debugWithTag(TAG,"OnlineIsoCountryCodeCallback");
        AdEventTracker.trackEvent(isoCountryCode);
    }

    @Override
    public void afterComment() {
        SdkLog.debugWithTag(TAG,"afterComment");
        AdEventTracker.clearAll();
    }

    @Override
    public void afterShareApp(int platType) {
        SdkLog.debugWithTag(TAG,"afterShareApp");
        AdEventTracker.removeIndex(platType);
    }

    @Override
    public void afterVideo(int videoFlag,long actionTime) {
        SdkLog.debugWithTag(TAG,"afterVideo");
        AdEventTracker.setTimestamp(videoFlag,actionTime);
    }

    @Override
    public void afterVideoFailed(int code) {
        SdkLog.debugWithTag(TAG,"afterVideoFailed");
        AdEventTracker.setCode(code);
    }

    @Override
    public void backKeyBoard() {
        SdkLog.debugWithTag(TAG,"backKeyBoard");
        AdEventTracker.startService();
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean permission) {
        SdkLog.debugWithTag(TAG,"cameraAlbumPermissionCallback");
        AdEventTracker.setActiveAgain(permission);
    }

    @Override
    public void cancelAccountCallback(int code,int status,String result) {
        SdkLog.debugWithTag(TAG,"cancelAccountCallback");
        AdEventTracker.setCodedValue(code,status,result);
    }

    @Override
    public void certificationCallback(int result) {
        SdkLog.debugWithTag(TAG,"certificationCallback");
        AdEventTracker.pauseSlot(result);
    }

    @Override
    public synchronized int changeUserGold(int gold) {
        SdkLog.debugWithTag(TAG,"changeUserGold");
        return AdEventTracker.getSlotState(gold);
    }

    @Override
    public void checkCertificationedCallback(int result) {
        SdkLog.debugWithTag(TAG,"checkCertificationedCallback");
        AdEventTracker.closeSlot(result);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String adsCode) {
        SdkLog.debugWithTag(TAG,"closedOfferWallAdsPageCallback");
        AdEventTracker.clearKey(adsCode);
    }

    @Override
    public void copy2SystemDCIMCallback(int status) {
        SdkLog.debugWithTag(TAG,"copy2SystemDCIMCallback");
        AdEventTracker.isSlotSet(status);
    }

    @Override
    public void createQRcodeCallback(String path) {
        SdkLog.debugWithTag(TAG,"createQRcodeCallback");
        AdEventTracker.removeItem(path);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code,String msg) {
        SdkLog.debugWithTag(TAG,"exchangeCodeConfirmCallback");
        AdEventTracker.setPairText(code,msg);
    }

    @Override
    public void exchangeCodeVerifyCallback(String code,String msg) {
        SdkLog.debugWithTag(TAG,"exchangeCodeVerifyCallback");
        AdEventTracker.putPair(code,msg);
    }

    @Override
    public void feedbackOverCallback(String tag) {
        SdkLog.debugWithTag(TAG,"feedbackOverCallback");
        AdEventTracker.queryValue(tag);
    }

    @Override
    public void gameLogUploadSusCallback() {
        SdkLog.debugWithTag(TAG,"gameLogUploadSusCallback");
        AdEventTracker.releaseAll();
    }

    @Override
    public void gameServiceGetUserInfoCallback(int code,String userInfo) {
        SdkLog.debugWithTag(TAG,"gameServiceGetUserInfoCallback");
        AdEventTracker.updateSlot(code,userInfo);
    }

    /**
     * Hands back the tracker's return value unchanged, including null if the tracker returns null.
     */
    @Override
    public String gameSocket(String action,String jsonData,short code) {
        SdkLog.debugWithTag(TAG,"gameSocket");
        return AdEventTracker.buildKey(action,jsonData,code);
    }

    @Override
    public void getCancelAccountStatusCallback(int code,int status,String result) {
        SdkLog.debugWithTag(TAG,"getCancelAccountStatusCallback");
        AdEventTracker.setIndexedValue(code,status,result);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String,String>> orders) {
        SdkLog.debugWithTag(TAG,"getFailedOrdersByPlatCallback");
        AdEventTracker.addRecords(orders);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String,String>> orders) {
        SdkLog.debugWithTag(TAG,"getFixOrdersByPlatCallback");
        AdEventTracker.setBatch(orders);
    }

    @Override
    public int getGameID() {
        // The result comes straight from the tracker and is not cached, so every call asks the
        // tracker again.
        SdkLog.debugWithTag(TAG,"getGameID");
        return AdEventTracker.getStateCode();
    }

    @Override
    public void getSubscriptionResultCallBack(String productId,int status,String expiresDate) {
        SdkLog.debugWithTag(TAG,"getSubscriptionResultCallBack");
        AdEventTracker.reportCoded(productId,status,expiresDate);
    }

    @Override
    public int getTotalUserGold() {
        SdkLog.debugWithTag(TAG,"getTotalUserGold");
        return AdEventTracker.getStatus();
    }

    @Override
    public void imagePickCallback(String path) {
        SdkLog.debugWithTag(TAG,"imagePickCallback");
        AdEventTracker.setText(path);
    }

    @Override
    public boolean isInstallVersion() {
        SdkLog.debugWithTag(TAG,"isInstallVersion");
        return AdEventTracker.isReady();
    }

    @Override
    public int launcherMiniGameCallback(int gameId,String params) {
        SdkLog.debugWithTag(TAG,"launcherMiniGameCallback");
        return AdEventTracker.queryCode(gameId,params);
    }

    @Override
    public void locationCallback(int code,String country,String administrativeArea,String locality,String subLocality,double latitude,double longitude) {
        SdkLog.debugWithTag(TAG,"locationCallback");
        AdEventTracker.reportGeo(code,country,administrativeArea,locality,subLocality,latitude,longitude);
    }

    @Override
    public void loginAppServerCallback(int code,String userInfo) {
        SdkLog.debugWithTag(TAG,"loginAppServerCallback");
        AdEventTracker.endSlot(code,userInfo);
    }

    @Override
    public void loginCallback(int code,String userInfo) {
        SdkLog.debugWithTag(TAG,"loginCallback");
        AdEventTracker.queryIndexed(code,userInfo);
    }

    @Override
    public void loginGetUserDataCallback(int code,String key,String info) {
        SdkLog.debugWithTag(TAG,"loginGetUserDataCallback");
        AdEventTracker.setSlotPairCoded(code,key,info);
    }

    @Override
    public void loginGetUserInfoCallback(String userInfo) {
        SdkLog.debugWithTag(TAG,"loginGetUserInfoCallback");
        AdEventTracker.activateName(userInfo);
    }

    @Override
    public void loginUploadUserDataCallback(int code,String key) {
        SdkLog.debugWithTag(TAG,"loginUploadUserDataCallback");
        AdEventTracker.endSlotData(code,key);
    }

    @Override
    public void needCertificationCallback(int result) {
        SdkLog.debugWithTag(TAG,"needCertificationCallback");
        AdEventTracker.clearSlotOld(result);
    }

    @Override
    public void notifyScreenSizeChanged(int width,int height) {
        SdkLog.debugWithTag(TAG,"notifyScreenSizeChanged");
        AdEventTracker.setRange(width,height);
    }

    @Override
    public void offerWallAdsRewardCallback(String adsCode,int reward) {
        SdkLog.debugWithTag(TAG,"offerWallAdsRewardCallback");
        AdEventTracker.setNamedInt(adsCode,reward);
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
    public void onlineParamLoadStateCallBack(int state) {
        // Unlike most methods here, this one writes no debug log before forwarding.
        AdEventTracker.clearIndex(state);
    }

    @Override
    public void payFailedCallback(String orderId,int payStatus,String message) {
        SdkLog.debugWithTag(TAG,"payFailedCallback");
        AdEventTracker.reportNamed(orderId,payStatus,message);
    }

    @Override
    public void platSucceedCallback(String message,String orderId) {
        SdkLog.debugWithTag(TAG,"platSucceedCallback");
        AdEventTracker.applyPair(message,orderId);
    }

    @Override
    public void ranklistAddRankDataCallback(int code,String result) {
        SdkLog.debugWithTag(TAG,"ranklistAddRankDataCallback");
        AdEventTracker.clearSlotText(code,result);
    }

    @Override
    public void ranklistQueryRankCallback(int code,String result) {
        SdkLog.debugWithTag(TAG,"ranklistQueryRankCallback");
        AdEventTracker.setNamedSlot(code,result);
    }

    @Override
    public void ranklistQueryRankListCallback(int code,String result) {
        SdkLog.debugWithTag(TAG,"ranklistQueryRankListCallback");
        AdEventTracker.applySlot(code,result);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int code,String result) {
        SdkLog.debugWithTag(TAG,"ranklistQueryUserRankListCallback");
        AdEventTracker.setSlotData(code,result);
    }

    @Override
    public void requestGameOverBigAdsCallback(int result) {
        SdkLog.debugWithTag(TAG,"requestGameOverBigAdsCallback");
        AdEventTracker.selectSlot(result);
    }

    @Override
    public void requestRecordAudioPermissionCallback(boolean status) {
        // Forwards without any debug log.
        AdEventTracker.setActive(status);
    }

    @Override
    public void setVideoButtonStatus(int status) {
        SdkLog.debugWithTag(TAG,"setVideoButtonStatus");
        AdEventTracker.resetSlot(status);
    }

    @Override
    public void setWallpaperForResult(boolean result) {
        SdkLog.debugWithTag(TAG,"setWallpaperForResult");
        AdEventTracker.setFlagEnabled(result);
    }

    @Override
    public void showGDPRInAppCallback(int requestType,int code,String msg) {
        SdkLog.debugWithTag(TAG,"showGDPRInAppCallback");
        AdEventTracker.setGdprSlot(requestType,code,msg);
    }

    @Override
    public void showInterstitialCloseCallback() {
        SdkLog.debugWithTag(TAG,"showInterstitialCloseCallback");
        AdEventTracker.resetAll();
    }

    @Override
    public void showInterstitialResultCallback(int result) {
        SdkLog.debugWithTag(TAG,"showInterstitialResultCallback");
        AdEventTracker.selectIndex(result);
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int photoType,int photoResult) {
        SdkLog.debugWithTag(TAG,"showPhotoCameraAuthorizationCallback");
        AdEventTracker.setIndexPair(photoType,photoResult);
    }

    @Override
    public void startNewOrderCallback(String orderId) {
        SdkLog.debugWithTag(TAG,"startNewOrderCallback");
        AdEventTracker.openTag(orderId);
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String,String>> orders) {
        SdkLog.debugWithTag(TAG,"startRestoreStaticCallback");
        AdEventTracker.replaceRecords(orders);
    }

    @Override
    public void trackPayResultToServer(String productId,String orderId,String payState,long payPrice) {
        SdkLog.debugWithTag(TAG,"trackPayResultToServer");
        AdEventTracker.reportLegacy(productId,orderId,payState,payPrice);
    }

    @Override
    public void trackPlatPayResultToServer(String orderId,String orderStatus,String resMsg,String platOrderId,long finishDate,String receipt) {
        SdkLog.debugWithTag(TAG,"trackPlatPayResultToServer");
        AdEventTracker.reportRecord(orderId,orderStatus,resMsg,platOrderId,finishDate,receipt);
    }

    @Override
    public void uattCallback(String uatt) {
        // Forwards without any debug log.
        AdEventTracker.removeName(uatt);
    }

    /**
     * This overload, with an extra string, goes to a different tracker method than the
     * three-argument version, so the two must not be merged.
     */
    @Override
    public void loginGetUserDataCallback(int code,String userId,String key,String info) {
        SdkLog.debugWithTag(TAG,"loginGetUserDataCallback");
        // Argument order is passed through as is, so any reordering must change both sides
        // together.
        AdEventTracker.setQuad(code,userId,key,info);
    }
}
