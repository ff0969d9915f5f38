package com.common.game;

import androidx.annotation.Keep;

import com.common.game.callback.GameCallbackHub;

import java.util.List;
import java.util.Map;

/**
 * 游戏回调入口，所有方法委托给 GameCallbackHub。
 */
@Keep
public class UserGameHelper {

    // ========== 前后台状态通知 ==========

    public static void onAppEnterBackground() {
        GameCallbackHub.getInstance().onAppEnterBackground();
    }

    public static void onAppEnterForeground() {
        GameCallbackHub.getInstance().onAppEnterForeground();
    }

    // ========== 广告 ==========

    public static void onFeedAdShow() {
        GameCallbackHub.getInstance().onFeedAdShow();
    }

    public static void onBannerShow() {
        GameCallbackHub.getInstance().onBannerShow();
    }

    /**
     * Kept for existing callers even though deprecated.
     */
    @Deprecated
    public static void videoShow(int message) {
        GameCallbackHub.getInstance().videoShow(message);
    }

    public static void afterVideo(int result, long adType) {
        GameCallbackHub.getInstance().afterVideo(result, adType);
    }

    public static void afterVideoFailed(int code) {
        GameCallbackHub.getInstance().afterVideoFailed(code);
    }

    public static void setVideoButtonStatus(int status) {
        GameCallbackHub.getInstance().setVideoButtonStatus(status);
    }

    public static void requestGameOverBigAdsCallback(int adSlot) {
        GameCallbackHub.getInstance().requestGameOverBigAdsCallback(adSlot);
    }

    public static void showGDPRInAppCallback(int index, int code, String msg) {
        GameCallbackHub.getInstance().showGDPRInAppCallback(index, code, msg);
    }

    public static void showInterstitialResultCallback(int showResult) {
        GameCallbackHub.getInstance().showInterstitialResultCallback(showResult);
    }

    public static void showInterstitialCloseCallback() {
        GameCallbackHub.getInstance().showInterstitialCloseCallback();
    }

    // ========== 支付 ==========

    public static void payFailedCallback(String message, String orderId) {
        GameCallbackHub.getInstance().payFailedCallback(message, orderId);
    }

    public static void platSucceedCallback(String message, String orderId) {
        GameCallbackHub.getInstance().platSucceedCallback(message, orderId);
    }

    /**
     * Price arrives as a long, while the platform variant below also carries the price as text.
     */
    public static void trackPayResultToServer(String productId, String orderId, String payState, long payPrice) {
        GameCallbackHub.getInstance().trackPayResultToServer(productId, orderId, payState, payPrice);
    }

    public static void trackPlatPayResultToServer(String productId, String orderId, String payState, String serverkey, long payPrice, String productPriceStr) {
        GameCallbackHub.getInstance().trackPlatPayResultToServer(productId, orderId, payState, serverkey, payPrice, productPriceStr);
    }

    public static void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {
        GameCallbackHub.getInstance().getFixOrdersByPlatCallback(orders);
    }

    public static void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {
        GameCallbackHub.getInstance().getFailedOrdersByPlatCallback(orders);
    }

    public static void startRestoreStaticCallback(List<Map<String, String>> orders) {
        GameCallbackHub.getInstance().startRestoreStaticCallback(orders);
    }

    public static void startNewOrderCallback(String orderId) {
        GameCallbackHub.getInstance().startNewOrderCallback(orderId);
    }

    public static void getSubscriptionResultCallBack(String productId, int resultCode, String resultMsg) {
        GameCallbackHub.getInstance().getSubscriptionResultCallBack(productId, resultCode, resultMsg);
    }

    // ========== 社交 ==========

    public static void afterShareApp(int message) {
        GameCallbackHub.getInstance().afterShareApp(message);
    }

    public static void afterComment() {
        GameCallbackHub.getInstance().afterComment();
    }

    // ========== 登录 ==========

    public static void loginCallback(int code, String data) {
        GameCallbackHub.getInstance().loginCallback(code, data);
    }

    public static void loginGetUserInfoCallback(String data) {
        GameCallbackHub.getInstance().loginGetUserInfoCallback(data);
    }

    public static void loginGetUserDataCallback(int code, String data, String msg) {
        GameCallbackHub.getInstance().loginGetUserDataCallback(code, data, msg);
    }

    /**
     * Overload of the three-argument form that also carries the server time, placed before the
     * message.
     */
    public static void loginGetUserDataCallback(int code, String data, String serverTime, String msg) {
        GameCallbackHub.getInstance().loginGetUserDataCallback(code, data, serverTime, msg);
    }

    public static void loginUploadUserDataCallback(int code, String msg) {
        GameCallbackHub.getInstance().loginUploadUserDataCallback(code, msg);
    }

    public static void loginAppServerCallback(int code, String token) {
        GameCallbackHub.getInstance().loginAppServerCallback(code, token);
    }

    public static void ranklistAddRankDataCallback(int code, String message) {
        GameCallbackHub.getInstance().ranklistAddRankDataCallback(code, message);
    }

    public static void ranklistQueryRankCallback(int code, String message) {
        GameCallbackHub.getInstance().ranklistQueryRankCallback(code, message);
    }

    public static void ranklistQueryRankListCallback(int code, String message) {
        GameCallbackHub.getInstance().ranklistQueryRankListCallback(code, message);
    }

    public static void ranklistQueryUserRankListCallback(int code, String message) {
        GameCallbackHub.getInstance().ranklistQueryUserRankListCallback(code, message);
    }

    // ========== Socket ==========

    public static String gameSocket(String action, String jsonData, short code) {
        // The only entry that passes a return value back to the caller; the hub's result is
        // returned unchanged.
        return GameCallbackHub.getInstance().gameSocket(action, jsonData, code);
    }

    // ========== 兑换码 ==========

    public static void redeemGetAllInfoCallback(String code, String data) {
        GameCallbackHub.getInstance().redeemGetAllInfoCallback(code, data);
    }

    public static void redeemVerifyCodeCallback(String msg, String code) {
        GameCallbackHub.getInstance().redeemVerifyCodeCallback(msg, code);
    }

    public static void redeemGetCodeCallback(String code, String data) {
        GameCallbackHub.getInstance().redeemGetCodeCallback(code, data);
    }

    public static void redeemOffCodeCallback(String desc, String state) {
        GameCallbackHub.getInstance().redeemOffCodeCallback(desc, state);
    }

    // ========== 设置 ==========

    @Deprecated
    public static void needCertificationCallback(int certificationStatus) {
        GameCallbackHub.getInstance().needCertificationCallback(certificationStatus);
    }

    public static void certificationCallback(int changeValue) {
        GameCallbackHub.getInstance().certificationCallback(changeValue);
    }

    public static void copy2SystemDCIMCallback(int resultCode) {
        GameCallbackHub.getInstance().copy2SystemDCIMCallback(resultCode);
    }

    public static void imagePickCallback(String base64Data) {
        GameCallbackHub.getInstance().imagePickCallback(base64Data);
    }

    public static void createQRcodeCallback(String base64Img) {
        GameCallbackHub.getInstance().createQRcodeCallback(base64Img);
    }

    public static int getTotalUserGold() {
        return GameCallbackHub.getInstance().getTotalUserGold();
    }

    /**
     * Synchronized on the class, so concurrent gold changes through this entry run one at a time;
     * other paths into the hub do not take this lock.
     */
    public static synchronized int changeUserGold(int gold) {
        return GameCallbackHub.getInstance().changeUserGold(gold);
    }

    public static void checkSensitiveWordCallback(String message) {
        GameCallbackHub.getInstance().checkSensitiveWordCallback(message);
    }

    public static void locationCallback(int errorCode, String latitudeStr, String longitudeStr, String countryLongCode, String countryCode, double language, double currency) {
        GameCallbackHub.getInstance().locationCallback(errorCode, latitudeStr, longitudeStr, countryLongCode, countryCode, language, currency);
    }

    public static void showPhotoCameraAuthorizationCallback(int showTag, int result) {
        GameCallbackHub.getInstance().showPhotoCameraAuthorizationCallback(showTag, result);
    }

    public static void locationByIpCallback(String countryCode, String countryName) {
        GameCallbackHub.getInstance().locationByIpCallback(countryCode, countryName);
    }

    public static void cameraAlbumPermissionCallback(boolean result) {
        GameCallbackHub.getInstance().cameraAlbumPermissionCallback(result);
    }

    public static void checkCertificationedCallback(int changeValue) {
        GameCallbackHub.getInstance().checkCertificationedCallback(changeValue);
    }

    public static void notifyScreenSizeChanged(int width, int height) {
        GameCallbackHub.getInstance().notifyScreenSizeChanged(width, height);
    }

    public static void gameServiceGetUserInfoCallback(int code, String data) {
        GameCallbackHub.getInstance().gameServiceGetUserInfoCallback(code, data);
    }

    public static int launcherMiniGameCallback(int gameId, String params) {
        return GameCallbackHub.getInstance().launcherMiniGameCallback(gameId, params);
    }

    public static int getGameID() {
        return GameCallbackHub.getInstance().getGameID();
    }

    public static void backKeyBoard() {
        GameCallbackHub.getInstance().backKeyBoard();
    }

    public static void setInAppMsgUrl(String url) {
        GameCallbackHub.getInstance().setInAppMsgUrl(url);
    }

    public static boolean isInstallVersion() {
        return GameCallbackHub.getInstance().isInstallVersion();
    }

    /**
     * The entry name starts with a capital letter while the hub method does not; callers depend on
     * the capitalized name.
     */
    public static void OnlineIsoCountryCodeCallback(String code) {
        GameCallbackHub.getInstance().onlineIsoCountryCodeCallback(code);
    }

    // ========== AI ==========

    public static void aigcAskCallback(String result, String question) {
        GameCallbackHub.getInstance().aigcAskCallback(result, question);
    }

    // ========== 广告墙 ==========

    public static void closedOfferWallAdsPageCallback(String name) {
        GameCallbackHub.getInstance().closedOfferWallAdsPageCallback(name);
    }

    public static void offerWallAdsRewardCallback(String name, int newGoldCount) {
        GameCallbackHub.getInstance().offerWallAdsRewardCallback(name, newGoldCount);
    }

    // ========== 游戏服务器 ==========

    public static void serverLoginStateInvalidCallBack() {
        GameCallbackHub.getInstance().serverLoginStateInvalidCallBack();
    }

    public static void serverLoginUserOverCallBack() {
        GameCallbackHub.getInstance().serverLoginUserOverCallBack();
    }

    public static void serverLoginResultCallBack(int resultCode) {
        GameCallbackHub.getInstance().serverLoginResultCallBack(resultCode);
    }

    public static void serverLoginGetDataCallBack(int resultCode, String playerData, String currentTime) {
        GameCallbackHub.getInstance().serverLoginGetDataCallBack(resultCode, playerData, currentTime);
    }

    public static void serverLoginUploadDataCallBack(int resultCode, String playerData) {
        GameCallbackHub.getInstance().serverLoginUploadDataCallBack(resultCode, playerData);
    }

    public static void serverLoginUserCenterCloseCallBack() {
        GameCallbackHub.getInstance().serverLoginUserCenterCloseCallBack();
    }

    public static void serverLoginStateExitCallBack() {
        GameCallbackHub.getInstance().serverLoginStateExitCallBack();
    }

    public static void serverFileSelectorCallBack(String selectedFilePath) {
        GameCallbackHub.getInstance().serverFileSelectorCallBack(selectedFilePath);
    }

    // ========== 游戏服务无界面 ==========

    public static void serverNoUiLoginCallBack(String ticket) {
        GameCallbackHub.getInstance().serverNoUiLoginCallBack(ticket);
    }

    public static void serverNoUiLoginAccountExitCallBack() {
        GameCallbackHub.getInstance().serverNoUiLoginAccountExitCallBack();
    }

    public static void serverNoUiLoginBindCallBack(String data) {
        GameCallbackHub.getInstance().serverNoUiLoginBindCallBack(data);
    }

    public static void serverNoUiLoginUnBindCallBack(String data) {
        GameCallbackHub.getInstance().serverNoUiLoginUnBindCallBack(data);
    }

    public static void serverNoUiLoginUpdatePhoneMailCallBack(String data) {
        GameCallbackHub.getInstance().serverNoUiLoginUpdatePhoneMailCallBack(data);
    }

    public static void serverNoUiLoginGetUnionCodeCallBack(String unionCode) {
        GameCallbackHub.getInstance().serverNoUiLoginGetUnionCodeCallBack(unionCode);
    }

    public static void serverNoUiLoginTokenInvalidCallBack() {
        GameCallbackHub.getInstance().serverNoUiLoginTokenInvalidCallBack();
    }

    public static void serverNoUiLogoutCallBack(String data) {
        GameCallbackHub.getInstance().serverNoUiLogoutCallBack(data);
    }

    public static void serverNoUiLogoutCancelCallBack(String data) {
        GameCallbackHub.getInstance().serverNoUiLogoutCancelCallBack(data);
    }

    public static void serverNoUiUploadCustomServerDataCallBack(String jsonData, String type) {
        GameCallbackHub.getInstance().serverNoUiUploadCustomServerDataCallBack(jsonData, type);
    }

    public static void serverNoUiGetCustomServerDataCallBack(String jsonData, String token, String type) {
        GameCallbackHub.getInstance().serverNoUiGetCustomServerDataCallBack(jsonData, token, type);
    }

    // ========== 注销 ==========

    public static void getCancelAccountStatusCallback(int code, int type, String msg) {
        GameCallbackHub.getInstance().getCancelAccountStatusCallback(code, type, msg);
    }

    public static void cancelAccountCallback(int code, int index, String msg) {
        GameCallbackHub.getInstance().cancelAccountCallback(code, index, msg);
    }

    // ========== 红包 (Hongbao) ==========

    public static void hongbaoThirdUserLoginCallback(int resultCode, String message) {
        GameCallbackHub.getInstance().hongbaoThirdUserLoginCallback(resultCode, message);
    }

    public static void hongbaoLoginCallback(int resultCode, String message) {
        GameCallbackHub.getInstance().hongbaoLoginCallback(resultCode, message);
    }

    public static void hongbaoGetUserRuleCallback(int result, String message) {
        GameCallbackHub.getInstance().hongbaoGetUserRuleCallback(result, message);
    }

    public static void hongbaoGetUserScoreCallback(int result, String message) {
        GameCallbackHub.getInstance().hongbaoGetUserScoreCallback(result, message);
    }

    public static void hongbaoExchangeScoreCallback(int result, String message) {
        GameCallbackHub.getInstance().hongbaoExchangeScoreCallback(result, message);
    }

    // ========== 兑换券验证 ==========

    public static void exchangeCodeVerifyCallback(String sign, String msg) {
        GameCallbackHub.getInstance().exchangeCodeVerifyCallback(sign, msg);
    }

    public static void exchangeCodeConfirmCallback(String sign, String msg) {
        GameCallbackHub.getInstance().exchangeCodeConfirmCallback(sign, msg);
    }

    // ========== 其他 ==========

    public static void setWallpaperForResult(boolean result) {
        GameCallbackHub.getInstance().setWallpaperForResult(result);
    }

    public static void unZipPathToPathCallback(int result, String msg) {
        GameCallbackHub.getInstance().unZipPathToPathCallback(result, msg);
    }

    public static void checkThirdSensitiveInfoCallback(String message) {
        GameCallbackHub.getInstance().checkThirdSensitiveInfoCallback(message);
    }

    public static void checkTestModeCallback(String message) {
        GameCallbackHub.getInstance().checkTestModeCallback(message);
    }
}
