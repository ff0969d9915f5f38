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

    public void afterVideo(int result, long adType) {
        UserGameHelperRoute.getInstance().afterVideo(result, adType);
    }

    public void afterVideoFailed(int code) {
        UserGameHelperRoute.getInstance().afterVideoFailed(code);
    }

    public void setVideoButtonStatus(int status) {
        UserGameHelperRoute.getInstance().setVideoButtonStatus(status);
    }

    public void requestGameOverBigAdsCallback(int adSlot) {
        UserGameHelperRoute.getInstance().requestGameOverBigAdsCallback(adSlot);
    }

    public void showGDPRInAppCallback(int index, int code, String msg) {
        UserGameHelperRoute.getInstance().showGDPRInAppCallback(index, code, msg);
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

    public void trackPlatPayResultToServer(String productId, String orderId, String payState, String serverkey, long payPrice, String productPriceStr) {
        UserGameHelperRoute.getInstance().trackPlatPayResultToServer(productId, orderId, payState, serverkey, payPrice, productPriceStr);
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

    public void getSubscriptionResultCallBack(String productId, int resultCode, String resultMsg) {
        UserGameHelperRoute.getInstance().getSubscriptionResultCallBack(productId, resultCode, resultMsg);
    }

    public void afterShareApp(int message) {
        UserGameHelperRoute.getInstance().afterShareApp(message);
    }

    public void afterComment() {
        UserGameHelperRoute.getInstance().afterComment();
    }

    public void loginCallback(int code, String data) {
        UserGameHelperRoute.getInstance().loginCallback(code, data);
    }

    public void loginGetUserInfoCallback(String data) {
        UserGameHelperRoute.getInstance().loginGetUserInfoCallback(data);
    }

    public void loginGetUserDataCallback(int code, String data, String msg) {
        UserGameHelperRoute.getInstance().loginGetUserDataCallback(code, data, msg);
    }

    public void loginGetUserDataCallback(int code, String data, String serverTime, String msg) {
        UserGameHelperRoute.getInstance().loginGetUserDataCallback(code, data, serverTime, msg);
    }

    public void loginUploadUserDataCallback(int code, String msg) {
        UserGameHelperRoute.getInstance().loginUploadUserDataCallback(code, msg);
    }

    public void loginAppServerCallback(int code, String token) {
        UserGameHelperRoute.getInstance().loginAppServerCallback(code, token);
    }

    public void ranklistAddRankDataCallback(int code, String message) {
        UserGameHelperRoute.getInstance().ranklistAddRankDataCallback(code, message);
    }

    public void ranklistQueryRankCallback(int code, String message) {
        UserGameHelperRoute.getInstance().ranklistQueryRankCallback(code, message);
    }

    public void ranklistQueryRankListCallback(int code, String message) {
        UserGameHelperRoute.getInstance().ranklistQueryRankListCallback(code, message);
    }

    public void ranklistQueryUserRankListCallback(int code, String message) {
        UserGameHelperRoute.getInstance().ranklistQueryUserRankListCallback(code, message);
    }

    public String gameSocket(String action, String jsonData, short code) {
        return UserGameHelperRoute.getInstance().gameSocket(action, jsonData, code);
    }

    public void redeemGetAllInfoCallback(String code, String data) {
        AdEventTracker.onRedeemGetAllInfo(code, data);
    }

    public void redeemVerifyCodeCallback(String msg, String code) {
        AdEventTracker.onRedeemVerifyCode(msg, code);
    }

    public void redeemGetCodeCallback(String code, String data) {
        AdEventTracker.onRedeemCode(code, data);
    }

    public void redeemOffCodeCallback(String desc, String state) {
        AdEventTracker.onRedeemOffCode(desc, state);
    }

    public void needCertificationCallback(int certificationStatus) {
        UserGameHelperRoute.getInstance().needCertificationCallback(certificationStatus);
    }

    public void certificationCallback(int changeValue) {
        UserGameHelperRoute.getInstance().certificationCallback(changeValue);
    }

    public void copy2SystemDCIMCallback(int resultCode) {
        UserGameHelperRoute.getInstance().copy2SystemDCIMCallback(resultCode);
    }

    public void imagePickCallback(String base64Data) {
        UserGameHelperRoute.getInstance().imagePickCallback(base64Data);
    }

    public void createQRcodeCallback(String base64Img) {
        UserGameHelperRoute.getInstance().createQRcodeCallback(base64Img);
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

    public void locationCallback(int errorCode, String latitudeStr, String longitudeStr, String countryLongCode, String countryCode, double language, double currency) {
        UserGameHelperRoute.getInstance().locationCallback(errorCode, latitudeStr, longitudeStr, countryLongCode, countryCode, language, currency);
    }

    public void showPhotoCameraAuthorizationCallback(int showTag, int result) {
        UserGameHelperRoute.getInstance().showPhotoCameraAuthorizationCallback(showTag, result);
    }

    public void locationByIpCallback(String countryCode, String countryName) {
        AdEventTracker.onLocationByIp(countryCode, countryName);
    }

    public void cameraAlbumPermissionCallback(boolean result) {
        UserGameHelperRoute.getInstance().cameraAlbumPermissionCallback(result);
    }

    public void checkCertificationedCallback(int changeValue) {
        UserGameHelperRoute.getInstance().checkCertificationedCallback(changeValue);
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

    public void onlineIsoCountryCodeCallback(String code) {
        UserGameHelperRoute.getInstance().OnlineIsoCountryCodeCallback(code);
    }

    public void aigcAskCallback(String result, String question) {
        SdkLog.debugWithTag(TAG, "aigcAskCallback: the game has no callback for it");
    }

    public void closedOfferWallAdsPageCallback(String name) {
        UserGameHelperRoute.getInstance().closedOfferWallAdsPageCallback(name);
    }

    public void offerWallAdsRewardCallback(String name, int newGoldCount) {
        UserGameHelperRoute.getInstance().offerWallAdsRewardCallback(name, newGoldCount);
    }

    public void serverLoginStateInvalidCallBack() {
        AdEventTracker.onServerLoginStateInvalid();
    }

    public void serverLoginUserOverCallBack() {
        AdEventTracker.onServerLoginUserOver();
    }

    public void serverLoginResultCallBack(int resultCode) {
        AdEventTracker.onServerLoginResult(resultCode);
    }

    public void serverLoginGetDataCallBack(int resultCode, String playerData, String currentTime) {
        AdEventTracker.onServerLoginData(resultCode, playerData, currentTime);
    }

    public void serverLoginUploadDataCallBack(int resultCode, String playerData) {
        AdEventTracker.onServerLoginUploadData(resultCode, playerData);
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

    public void serverNoUiLoginCallBack(String ticket) {
        AdEventTracker.onServerNoUiLogin(ticket);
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

    public void getCancelAccountStatusCallback(int code, int type, String msg) {
        UserGameHelperRoute.getInstance().getCancelAccountStatusCallback(code, type, msg);
    }

    public void cancelAccountCallback(int code, int index, String msg) {
        UserGameHelperRoute.getInstance().cancelAccountCallback(code, index, msg);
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

    public void exchangeCodeVerifyCallback(String sign, String msg) {
        UserGameHelperRoute.getInstance().exchangeCodeVerifyCallback(sign, msg);
    }

    public void exchangeCodeConfirmCallback(String sign, String msg) {
        UserGameHelperRoute.getInstance().exchangeCodeConfirmCallback(sign, msg);
    }

    public void setWallpaperForResult(boolean result) {
        UserGameHelperRoute.getInstance().setWallpaperForResult(result);
    }

    public void unZipPathToPathCallback(int result, String msg) {
        AdEventTracker.onUnzipPath(result, msg, "");
    }

    public void checkThirdSensitiveInfoCallback(String message) {
        AdEventTracker.onCheckThirdSensitiveInfo(message);
    }

    public void checkTestModeCallback(String message) {
        SdkLog.debugWithTag(TAG, "checkTestModeCallback: the game has no callback for it");
    }
}
