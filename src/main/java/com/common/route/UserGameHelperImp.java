/*
 * Bridges game-helper callbacks to AdEventTracker through a single lazily created instance of
 * UserGameHelperRoute. Each override takes a call from the route layer and passes its arguments,
 * in the same order, to one static AdEventTracker method. Most overrides first write their method
 * name to SdkLog under TAG, but three do not. Overrides with a return value give back the
 * tracker's result unchanged. Apart from that instance the class keeps no state, so call order and
 * threading depend on AdEventTracker and the callers.
 */
package com.common.route;

import app.game.AdEventTracker;

import java.util.List;
import java.util.Map;

import app.util3.SdkLog;

public class UserGameHelperImp extends UserGameHelperRoute{
    /**
     * Log tag used for every debug line in this class.
     */
    private static final String TAG = "UserGameHelperImp";
    /**
     * The one instance, created on the first getInstance call and held statically after that.
     */
    private static UserGameHelperImp mUserGameHelperImp;

    /**
     * Declared to return the base route type, so callers depend only on UserGameHelperRoute; the
     * first call creates the instance and later calls return the same one.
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
        // The country code goes straight through with no format check here.
        AdEventTracker.onIsoCountryCode(isoCountryCode);
    }

    @Override
    public void afterComment() {
        SdkLog.debugWithTag(TAG,"afterComment");
        AdEventTracker.onAfterComment();
    }

    @Override
    public void afterShareApp(int platType) {
        SdkLog.debugWithTag(TAG,"afterShareApp");
        // The share platform number is passed on without any checking.
        AdEventTracker.onAfterShareApp(platType);
    }

    @Override
    public void afterVideo(int videoFlag,long actionTime) {
        SdkLog.debugWithTag(TAG,"afterVideo");
        // Forwarded to onVideoPlayWithTime, not to a handler named after afterVideo, together with
        // the action time as a long.
        AdEventTracker.onVideoPlayWithTime(videoFlag,actionTime);
    }

    @Override
    public void afterVideoFailed(int videoFlag) {
        SdkLog.debugWithTag(TAG,"afterVideoFailed");
        AdEventTracker.onAfterVideoFailed(videoFlag);
    }

    @Override
    public void backKeyBoard() {
        SdkLog.debugWithTag(TAG,"backKeyBoard");
        AdEventTracker.onBackKeyBoard();
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean permission) {
        SdkLog.debugWithTag(TAG,"cameraAlbumPermissionCallback");
        // The permission flag goes to onPhotoPermission.
        AdEventTracker.onPhotoPermission(permission);
    }

    @Override
    public void cancelAccountCallback(int code,int status,String result) {
        SdkLog.debugWithTag(TAG,"cancelAccountCallback");
        // Code, status and result go on to onCancelAccount in the same order.
        AdEventTracker.onCancelAccount(code,status,result);
    }

    @Override
    public void certificationCallback(int result) {
        SdkLog.debugWithTag(TAG,"certificationCallback");
        AdEventTracker.onCertification(result);
    }

    /**
     * synchronized locks this singleton, so concurrent calls to this method run one at a time
     * while the other methods here take no lock. The gold value the tracker returns is handed back
     * unchanged.
     */
    @Override
    public synchronized int changeUserGold(int gold) {
        SdkLog.debugWithTag(TAG,"changeUserGold");
        return AdEventTracker.changeUserGold(gold);
    }

    @Override
    public void checkCertificationedCallback(int result) {
        SdkLog.debugWithTag(TAG,"checkCertificationedCallback");
        AdEventTracker.onCheckCertification(result);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String adsCode) {
        SdkLog.debugWithTag(TAG,"closedOfferWallAdsPageCallback");
        AdEventTracker.onOfferWallAdsPageClosed(adsCode);
    }

    @Override
    public void copy2SystemDCIMCallback(int status) {
        SdkLog.debugWithTag(TAG,"copy2SystemDCIMCallback");
        // The status int goes to onCopyToDcim unchanged.
        AdEventTracker.onCopyToDcim(status);
    }

    @Override
    public void createQRcodeCallback(String path) {
        SdkLog.debugWithTag(TAG,"createQRcodeCallback");
        // The generated path goes to onQrCode.
        AdEventTracker.onQrCode(path);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code,String msg) {
        SdkLog.debugWithTag(TAG,"exchangeCodeConfirmCallback");
        AdEventTracker.onExchangeCodeConfirm(code,msg);
    }

    @Override
    public void exchangeCodeVerifyCallback(String code,String msg) {
        SdkLog.debugWithTag(TAG,"exchangeCodeVerifyCallback");
        AdEventTracker.onExchangeCodeVerify(code,msg);
    }

    @Override
    public void feedbackOverCallback(String tag) {
        SdkLog.debugWithTag(TAG,"feedbackOverCallback");
        AdEventTracker.onFeedbackOver(tag);
    }

    @Override
    public void gameLogUploadSusCallback() {
        SdkLog.debugWithTag(TAG,"gameLogUploadSusCallback");
        AdEventTracker.onGameLogUploadSuccess();
    }

    @Override
    public void gameServiceGetUserInfoCallback(int code,String userInfo) {
        SdkLog.debugWithTag(TAG,"gameServiceGetUserInfoCallback");
        // The code and user-info string go to onGameServiceUserInfo as received.
        AdEventTracker.onGameServiceUserInfo(code,userInfo);
    }

    @Override
    public String gameSocket(String action,String jsonData,short code) {
        SdkLog.debugWithTag(TAG,"gameSocket");
        // Returns whatever string the tracker answers for this action, JSON payload and short
        // code.
        return AdEventTracker.gameSocket(action,jsonData,code);
    }

    @Override
    public void getCancelAccountStatusCallback(int code,int status,String result) {
        SdkLog.debugWithTag(TAG,"getCancelAccountStatusCallback");
        AdEventTracker.onCancelAccountStatus(code,status,result);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String,String>> orders) {
        SdkLog.debugWithTag(TAG,"getFailedOrdersByPlatCallback");
        // The order list is passed on as received; this class neither copies nor reads it.
        AdEventTracker.onFailedOrdersByPlat(orders);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String,String>> orders) {
        SdkLog.debugWithTag(TAG,"getFixOrdersByPlatCallback");
        AdEventTracker.onFixOrdersByPlat(orders);
    }

    @Override
    public int getGameID() {
        SdkLog.debugWithTag(TAG,"getGameID");
        // The tracker method is getGameId, which differs in case from this override's name.
        return AdEventTracker.getGameId();
    }

    @Override
    public void getSubscriptionResultCallBack(String productId,int status,String expiresDate) {
        SdkLog.debugWithTag(TAG,"getSubscriptionResultCallBack");
        AdEventTracker.onSubscriptionResult(productId,status,expiresDate);
    }

    @Override
    public int getTotalUserGold() {
        SdkLog.debugWithTag(TAG,"getTotalUserGold");
        return AdEventTracker.getTotalUserGold();
    }

    @Override
    public void imagePickCallback(String path) {
        SdkLog.debugWithTag(TAG,"imagePickCallback");
        // The picked image path goes to onPhotoPath.
        AdEventTracker.onPhotoPath(path);
    }

    @Override
    public boolean isInstallVersion() {
        SdkLog.debugWithTag(TAG,"isInstallVersion");
        // The tracker's boolean is returned as is.
        return AdEventTracker.isInstallVersion();
    }

    @Override
    public int launcherMiniGameCallback(int gameId,String params) {
        SdkLog.debugWithTag(TAG,"launcherMiniGameCallback");
        // The int result from the tracker is returned to the caller unchanged.
        return AdEventTracker.launcherMiniGame(gameId,params);
    }

    @Override
    public void locationCallback(int code,String country,String administrativeArea,String locality,String subLocality,double latitude,double longitude) {
        SdkLog.debugWithTag(TAG,"locationCallback");
        // All seven location values, including latitude and longitude as doubles, are forwarded in
        // the same order to onLocation.
        AdEventTracker.onLocation(code,country,administrativeArea,locality,subLocality,latitude,longitude);
    }

    @Override
    public void loginAppServerCallback(int code,String userInfo) {
        SdkLog.debugWithTag(TAG,"loginAppServerCallback");
        AdEventTracker.onLoginAppServer(code,userInfo);
    }

    @Override
    public void loginCallback(int code,String userInfo) {
        SdkLog.debugWithTag(TAG,"loginCallback");
        AdEventTracker.onLoginCallback(code,userInfo);
    }

    @Override
    public void loginGetUserDataCallback(int code,String key,String info) {
        // This three-argument overload forwards to onLoginGetUserData, while the four-argument
        // overload at the end forwards to onLoginUserData instead.
        SdkLog.debugWithTag(TAG,"loginGetUserDataCallback");
        AdEventTracker.onLoginGetUserData(code,key,info);
    }

    @Override
    public void loginGetUserInfoCallback(String userInfo) {
        SdkLog.debugWithTag(TAG,"loginGetUserInfoCallback");
        AdEventTracker.onLoginUserInfo(userInfo);
    }

    @Override
    public void loginUploadUserDataCallback(int code,String key) {
        SdkLog.debugWithTag(TAG,"loginUploadUserDataCallback");
        AdEventTracker.onLoginUploadUserData(code,key);
    }

    @Override
    public void needCertificationCallback(int result) {
        SdkLog.debugWithTag(TAG,"needCertificationCallback");
        AdEventTracker.onNeedCertification(result);
    }

    @Override
    public void notifyScreenSizeChanged(int width,int height) {
        SdkLog.debugWithTag(TAG,"notifyScreenSizeChanged");
        // Width and height are passed as given, with no check here for zero or negative sizes.
        AdEventTracker.onScreenSizeChanged(width,height);
    }

    @Override
    public void offerWallAdsRewardCallback(String adsCode,int reward) {
        SdkLog.debugWithTag(TAG,"offerWallAdsRewardCallback");
        AdEventTracker.onOfferWallReward(adsCode,reward);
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
    public void onlineParamLoadStateCallBack(int state) {
        // Unlike most methods here, this one writes no debug log before forwarding.
        AdEventTracker.onOnlineParamLoadState(state);
    }

    @Override
    public void payFailedCallback(String orderId,int payStatus,String message) {
        SdkLog.debugWithTag(TAG,"payFailedCallback");
        AdEventTracker.onPayFailed(orderId,payStatus,message);
    }

    @Override
    public void platSucceedCallback(String message,String orderId) {
        SdkLog.debugWithTag(TAG,"platSucceedCallback");
        AdEventTracker.onPlatSucceed(message,orderId);
    }

    @Override
    public void ranklistAddRankDataCallback(int code,String result) {
        SdkLog.debugWithTag(TAG,"ranklistAddRankDataCallback");
        AdEventTracker.onRanklistAddRankData(code,result);
    }

    @Override
    public void ranklistQueryRankCallback(int code,String result) {
        SdkLog.debugWithTag(TAG,"ranklistQueryRankCallback");
        AdEventTracker.onRanklistRank(code,result);
    }

    @Override
    public void ranklistQueryRankListCallback(int code,String result) {
        SdkLog.debugWithTag(TAG,"ranklistQueryRankListCallback");
        AdEventTracker.onRanklistList(code,result);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int code,String result) {
        SdkLog.debugWithTag(TAG,"ranklistQueryUserRankListCallback");
        AdEventTracker.onRanklistUserRankList(code,result);
    }

    @Override
    public void requestGameOverBigAdsCallback(int result) {
        SdkLog.debugWithTag(TAG,"requestGameOverBigAdsCallback");
        AdEventTracker.onGameOverBigAds(result);
    }

    @Override
    public void requestRecordAudioPermissionCallback(boolean status) {
        // This one writes no debug log either; the status goes straight to the tracker.
        AdEventTracker.onRecordAudioPermission(status);
    }

    @Override
    public void setVideoButtonStatus(int status) {
        SdkLog.debugWithTag(TAG,"setVideoButtonStatus");
        // The button status goes to onRewardVideoButtonState.
        AdEventTracker.onRewardVideoButtonState(status);
    }

    @Override
    public void setWallpaperForResult(boolean result) {
        SdkLog.debugWithTag(TAG,"setWallpaperForResult");
        AdEventTracker.onWallpaperResult(result);
    }

    @Override
    public void showGDPRInAppCallback(int requestType,int code,String msg) {
        SdkLog.debugWithTag(TAG,"showGDPRInAppCallback");
        AdEventTracker.onShowGdprInApp(requestType,code,msg);
    }

    @Override
    public void showInterstitialCloseCallback() {
        SdkLog.debugWithTag(TAG,"showInterstitialCloseCallback");
        AdEventTracker.onInterstitialClosed();
    }

    @Override
    public void showInterstitialResultCallback(int result) {
        SdkLog.debugWithTag(TAG,"showInterstitialResultCallback");
        AdEventTracker.onInterstitialResult(result);
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int photoType,int photoResult) {
        SdkLog.debugWithTag(TAG,"showPhotoCameraAuthorizationCallback");
        // Both photo values go to onPhotoResult in the same order.
        AdEventTracker.onPhotoResult(photoType,photoResult);
    }

    @Override
    public void startNewOrderCallback(String orderId) {
        SdkLog.debugWithTag(TAG,"startNewOrderCallback");
        AdEventTracker.onStartNewOrder(orderId);
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String,String>> orders) {
        SdkLog.debugWithTag(TAG,"startRestoreStaticCallback");
        // The restore order list goes to onRestoreStart.
        AdEventTracker.onRestoreStart(orders);
    }

    @Override
    public void trackPayResultToServer(String productId,String orderId,String payState,long payPrice) {
        SdkLog.debugWithTag(TAG,"trackPayResultToServer");
        // The price is a long passed unchanged; no unit conversion happens here.
        AdEventTracker.trackPayResultToServer(productId,orderId,payState,payPrice);
    }

    @Override
    public void trackPlatPayResultToServer(String orderId,String orderStatus,String resMsg,String platOrderId,long finishDate,String receipt) {
        SdkLog.debugWithTag(TAG,"trackPlatPayResultToServer");
        // All six values are forwarded in the same order to onTrackPlatPayResult, the finish date
        // as a long.
        AdEventTracker.onTrackPlatPayResult(orderId,orderStatus,resMsg,platOrderId,finishDate,receipt);
    }

    @Override
    public void uattCallback(String uatt) {
        // This is the third forwarder that skips the debug log.
        AdEventTracker.onUattCallback(uatt);
    }

    @Override
    public void loginGetUserDataCallback(int code,String userId,String key,String info) {
        // This overload takes a userId and forwards to onLoginUserData, not to the
        // onLoginGetUserData method that the three-argument version uses.
        SdkLog.debugWithTag(TAG,"loginGetUserDataCallback");
        AdEventTracker.onLoginUserData(code,userId,key,info);
    }
}
