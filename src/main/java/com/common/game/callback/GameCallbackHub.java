package com.common.game.callback;

import com.common.route.UserGameHelperRoute;

import java.util.List;
import java.util.Map;

import app.game.AdEventTracker;
import app.util3.SdkLog;

/**
 * Where UserGameHelper's callbacks to the game go: to the game route (UserGameHelperRoute) when it
 * has the callback, else to the game callback (AdEventTracker) that carries it, else only to the
 * log, for the SDK features that the game has no callback for.
 */
public class GameCallbackHub {
    private static final String TAG = "COM-GameCallbackHub";
    private static final GameCallbackHub instance = new GameCallbackHub();

    public static GameCallbackHub getInstance() {
        return instance;
    }

    public void onAppEnterBackground() {
        UserGameHelperRoute.getInstance().onAppEnterBackground();
    }

    public void onAppEnterForeground() {
        UserGameHelperRoute.getInstance().onAppEnterForeground();
    }

    public void onFeedAdShow() {
        SdkLog.debugWithTag(TAG, "onFeedAdShow: the game has no callback for it");
    }

    public void onBannerShow() {
        SdkLog.debugWithTag(TAG, "onBannerShow: the game has no callback for it");
    }

    public void videoShow(int message) {
        SdkLog.debugWithTag(TAG, "videoShow: the game has no callback for it");
    }

    public void afterVideo(int videoFlag, long actionTime) {
        UserGameHelperRoute.getInstance().afterVideo(videoFlag, actionTime);
    }

    public void afterVideoFailed(int videoFlag) {
        UserGameHelperRoute.getInstance().afterVideoFailed(videoFlag);
    }

    public void setVideoButtonStatus(int status) {
        UserGameHelperRoute.getInstance().setVideoButtonStatus(status);
    }

    public void requestGameOverBigAdsCallback(int result) {
        UserGameHelperRoute.getInstance().requestGameOverBigAdsCallback(result);
    }

    public void showGDPRInAppCallback(int requestType, int code, String msg) {
        UserGameHelperRoute.getInstance().showGDPRInAppCallback(requestType, code, msg);
    }

    public void showInterstitialResultCallback(int showResult) {
        UserGameHelperRoute.getInstance().showInterstitialResultCallback(showResult);
    }

    public void showInterstitialCloseCallback() {
        UserGameHelperRoute.getInstance().showInterstitialCloseCallback();
    }

    public void payFailedCallback(String message, String orderId) {
        UserGameHelperRoute.getInstance().payFailedCallback(orderId, -1, message);
    }

    public void platSucceedCallback(String message, String orderId) {
        UserGameHelperRoute.getInstance().platSucceedCallback(message, orderId);
    }

    public void trackPayResultToServer(String productId, String orderId, String payState, long payPrice) {
        UserGameHelperRoute.getInstance().trackPayResultToServer(productId, orderId, payState, payPrice);
    }

    public void trackPlatPayResultToServer(String orderId, String orderStatus, String resMsg, String platOrderId, long finishDate, String receipt) {
        UserGameHelperRoute.getInstance().trackPlatPayResultToServer(orderId, orderStatus, resMsg, platOrderId, finishDate, receipt);
    }

    public void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {
        UserGameHelperRoute.getInstance().getFixOrdersByPlatCallback(orders);
    }

    public void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {
        UserGameHelperRoute.getInstance().getFailedOrdersByPlatCallback(orders);
    }

    public void startRestoreStaticCallback(List<Map<String, String>> orders) {
        UserGameHelperRoute.getInstance().startRestoreStaticCallback(orders);
    }

    public void startNewOrderCallback(String orderId) {
        UserGameHelperRoute.getInstance().startNewOrderCallback(orderId);
    }

    public void getSubscriptionResultCallBack(String productId, int status, String expiresDate) {
        UserGameHelperRoute.getInstance().getSubscriptionResultCallBack(productId, status, expiresDate);
    }

    public void afterShareApp(int platType) {
        UserGameHelperRoute.getInstance().afterShareApp(platType);
    }

    public void afterComment() {
        UserGameHelperRoute.getInstance().afterComment();
    }

    public void loginCallback(int code, String userInfo) {
        UserGameHelperRoute.getInstance().loginCallback(code, userInfo);
    }

    public void loginGetUserInfoCallback(String userInfo) {
        UserGameHelperRoute.getInstance().loginGetUserInfoCallback(userInfo);
    }

    public void loginGetUserDataCallback(int code, String key, String info) {
        UserGameHelperRoute.getInstance().loginGetUserDataCallback(code, key, info);
    }

    public void loginGetUserDataCallback(int code, String userId, String key, String info) {
        UserGameHelperRoute.getInstance().loginGetUserDataCallback(code, userId, key, info);
    }

    public void loginUploadUserDataCallback(int code, String key) {
        UserGameHelperRoute.getInstance().loginUploadUserDataCallback(code, key);
    }

    public void loginAppServerCallback(int code, String userInfo) {
        UserGameHelperRoute.getInstance().loginAppServerCallback(code, userInfo);
    }

    public void ranklistAddRankDataCallback(int code, String result) {
        UserGameHelperRoute.getInstance().ranklistAddRankDataCallback(code, result);
    }

    public void ranklistQueryRankCallback(int code, String result) {
        UserGameHelperRoute.getInstance().ranklistQueryRankCallback(code, result);
    }

    public void ranklistQueryRankListCallback(int code, String result) {
        UserGameHelperRoute.getInstance().ranklistQueryRankListCallback(code, result);
    }

    public void ranklistQueryUserRankListCallback(int code, String result) {
        UserGameHelperRoute.getInstance().ranklistQueryUserRankListCallback(code, result);
    }

    public String gameSocket(String action, String jsonData, short code) {
        return UserGameHelperRoute.getInstance().gameSocket(action, jsonData, code);
    }

    public void redeemGetAllInfoCallback(String code, String msg) {
        AdEventTracker.onRedeemGetAllInfo(code, msg);
    }

    public void redeemVerifyCodeCallback(String msg, String code) {
        AdEventTracker.onRedeemVerifyCode(msg, code);
    }

    public void redeemGetCodeCallback(String code, String msg) {
        AdEventTracker.onRedeemCode(code, msg);
    }

    public void redeemOffCodeCallback(String code, String msg) {
        AdEventTracker.onRedeemOffCode(code, msg);
    }

    public void needCertificationCallback(int result) {
        UserGameHelperRoute.getInstance().needCertificationCallback(result);
    }

    public void certificationCallback(int result) {
        UserGameHelperRoute.getInstance().certificationCallback(result);
    }

    public void copy2SystemDCIMCallback(int status) {
        UserGameHelperRoute.getInstance().copy2SystemDCIMCallback(status);
    }

    public void imagePickCallback(String path) {
        UserGameHelperRoute.getInstance().imagePickCallback(path);
    }

    public void createQRcodeCallback(String path) {
        UserGameHelperRoute.getInstance().createQRcodeCallback(path);
    }

    public int getTotalUserGold() {
        return UserGameHelperRoute.getInstance().getTotalUserGold();
    }

    public int changeUserGold(int gold) {
        return UserGameHelperRoute.getInstance().changeUserGold(gold);
    }

    public void checkSensitiveWordCallback(String message) {
        SdkLog.debugWithTag(TAG, "checkSensitiveWordCallback: the game has no callback for it");
    }

    public void locationCallback(int code, String country, String administrativeArea, String locality, String subLocality, double latitude, double longitude) {
        UserGameHelperRoute.getInstance().locationCallback(code, country, administrativeArea, locality, subLocality, latitude, longitude);
    }

    public void showPhotoCameraAuthorizationCallback(int photoType, int photoResult) {
        UserGameHelperRoute.getInstance().showPhotoCameraAuthorizationCallback(photoType, photoResult);
    }

    public void locationByIpCallback(String countryCode, String countryName) {
        AdEventTracker.onLocationByIp(countryCode, countryName);
    }

    public void cameraAlbumPermissionCallback(boolean result) {
        UserGameHelperRoute.getInstance().cameraAlbumPermissionCallback(result);
    }

    public void checkCertificationedCallback(int result) {
        UserGameHelperRoute.getInstance().checkCertificationedCallback(result);
    }

    public void notifyScreenSizeChanged(int width, int height) {
        UserGameHelperRoute.getInstance().notifyScreenSizeChanged(width, height);
    }

    public void gameServiceGetUserInfoCallback(int code, String data) {
        UserGameHelperRoute.getInstance().gameServiceGetUserInfoCallback(code, data);
    }

    public int launcherMiniGameCallback(int gameId, String params) {
        return UserGameHelperRoute.getInstance().launcherMiniGameCallback(gameId, params);
    }

    public int getGameID() {
        return UserGameHelperRoute.getInstance().getGameID();
    }

    public void backKeyBoard() {
        UserGameHelperRoute.getInstance().backKeyBoard();
    }

    public void setInAppMsgUrl(String url) {
        AdEventTracker.onInAppMsgUrl(url);
    }

    public boolean isInstallVersion() {
        return UserGameHelperRoute.getInstance().isInstallVersion();
    }

    public void onlineIsoCountryCodeCallback(String isoCountryCode) {
        UserGameHelperRoute.getInstance().OnlineIsoCountryCodeCallback(isoCountryCode);
    }

    public void aigcAskCallback(String result, String question) {
        SdkLog.debugWithTag(TAG, "aigcAskCallback: the game has no callback for it");
    }

    public void closedOfferWallAdsPageCallback(String adsCode) {
        UserGameHelperRoute.getInstance().closedOfferWallAdsPageCallback(adsCode);
    }

    public void offerWallAdsRewardCallback(String adsCode, int reward) {
        UserGameHelperRoute.getInstance().offerWallAdsRewardCallback(adsCode, reward);
    }

    public void serverLoginStateInvalidCallBack() {
        AdEventTracker.onServerLoginStateInvalid();
    }

    public void serverLoginUserOverCallBack() {
        AdEventTracker.onServerLoginUserOver();
    }

    public void serverLoginResultCallBack(int type) {
        AdEventTracker.onServerLoginResult(type);
    }

    public void serverLoginGetDataCallBack(int code, String key, String value) {
        AdEventTracker.onServerLoginData(code, key, value);
    }

    public void serverLoginUploadDataCallBack(int code, String key) {
        AdEventTracker.onServerLoginUploadData(code, key);
    }

    public void serverLoginUserCenterCloseCallBack() {
        AdEventTracker.onServerLoginUserCenterClosed();
    }

    public void serverLoginStateExitCallBack() {
        AdEventTracker.onServerLoginStateExit();
    }

    public void serverFileSelectorCallBack(String selectedFilePath) {
        AdEventTracker.onFileSelected(selectedFilePath);
    }

    public void serverNoUiLoginCallBack(String state) {
        AdEventTracker.onServerNoUiLogin(state);
    }

    public void serverNoUiLoginAccountExitCallBack() {
        AdEventTracker.onServerNoUiLoginAccountExit();
    }

    public void serverNoUiLoginBindCallBack(String data) {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginBindCallBack: the game has no callback for it");
    }

    public void serverNoUiLoginUnBindCallBack(String data) {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginUnBindCallBack: the game has no callback for it");
    }

    public void serverNoUiLoginUpdatePhoneMailCallBack(String data) {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginUpdatePhoneMailCallBack: the game has no callback for it");
    }

    public void serverNoUiLoginGetUnionCodeCallBack(String unionCode) {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginGetUnionCodeCallBack: the game has no callback for it");
    }

    public void serverNoUiLoginTokenInvalidCallBack() {
        AdEventTracker.onServerNoUiLoginTokenInvalid();
    }

    public void serverNoUiLogoutCallBack(String data) {
        SdkLog.debugWithTag(TAG, "serverNoUiLogoutCallBack: the game has no callback for it");
    }

    public void serverNoUiLogoutCancelCallBack(String data) {
        SdkLog.debugWithTag(TAG, "serverNoUiLogoutCancelCallBack: the game has no callback for it");
    }

    public void serverNoUiUploadCustomServerDataCallBack(String jsonData, String type) {
        SdkLog.debugWithTag(TAG, "serverNoUiUploadCustomServerDataCallBack: the game has no callback for it");
    }

    public void serverNoUiGetCustomServerDataCallBack(String jsonData, String token, String type) {
        SdkLog.debugWithTag(TAG, "serverNoUiGetCustomServerDataCallBack: the game has no callback for it");
    }

    public void getCancelAccountStatusCallback(int code, int status, String result) {
        UserGameHelperRoute.getInstance().getCancelAccountStatusCallback(code, status, result);
    }

    public void cancelAccountCallback(int code, int status, String result) {
        UserGameHelperRoute.getInstance().cancelAccountCallback(code, status, result);
    }

    public void hongbaoThirdUserLoginCallback(int resultCode, String message) {
        SdkLog.debugWithTag(TAG, "hongbaoThirdUserLoginCallback: the game has no callback for it");
    }

    public void hongbaoLoginCallback(int resultCode, String message) {
        SdkLog.debugWithTag(TAG, "hongbaoLoginCallback: the game has no callback for it");
    }

    public void hongbaoGetUserRuleCallback(int result, String message) {
        SdkLog.debugWithTag(TAG, "hongbaoGetUserRuleCallback: the game has no callback for it");
    }

    public void hongbaoGetUserScoreCallback(int result, String message) {
        SdkLog.debugWithTag(TAG, "hongbaoGetUserScoreCallback: the game has no callback for it");
    }

    public void hongbaoExchangeScoreCallback(int result, String message) {
        SdkLog.debugWithTag(TAG, "hongbaoExchangeScoreCallback: the game has no callback for it");
    }

    public void exchangeCodeVerifyCallback(String code, String msg) {
        UserGameHelperRoute.getInstance().exchangeCodeVerifyCallback(code, msg);
    }

    public void exchangeCodeConfirmCallback(String code, String msg) {
        UserGameHelperRoute.getInstance().exchangeCodeConfirmCallback(code, msg);
    }

    public void setWallpaperForResult(boolean result) {
        UserGameHelperRoute.getInstance().setWallpaperForResult(result);
    }

    public void unZipPathToPathCallback(int result, String path) {
        AdEventTracker.onUnzipPath(result, path, "");
    }

    public void checkThirdSensitiveInfoCallback(String message) {
        AdEventTracker.onCheckThirdSensitiveInfo(message);
    }

    public void checkTestModeCallback(String message) {
        SdkLog.debugWithTag(TAG, "checkTestModeCallback: the game has no callback for it");
    }
}
