/*
 * Static entry points that forward callback and query events to the GameCallbackHub singleton,
 * grouped by area: app foreground state, ads, payment, social, login and rank lists, socket,
 * redeem codes, settings, AI, offer walls, game-server login, account cancellation, hongbao and
 * exchange codes. Every method fetches GameCallbackHub.getInstance() at call time and passes its
 * arguments through unchanged and in the same order, so the class holds no state of its own.
 * Methods with a return type hand back exactly what the hub returns. @Keep stops code shrinking
 * from removing or renaming the class, so names and signatures here must stay stable for their
 * callers.
 */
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
        // Paired with onAppEnterForeground; nothing here filters repeats, so every background
        // notification reaches the hub.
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

    @Deprecated
    public static void videoShow(int message) {
        // Marked deprecated but still forwards; the int is passed on with no mapping or range
        // check.
        GameCallbackHub.getInstance().videoShow(message);
    }

    public static void afterVideo(int videoFlag, long actionTime) {
        // Shares its videoFlag parameter with afterVideoFailed, so both outcomes reach the hub
        // with the same int; actionTime stays a long with no conversion.
        GameCallbackHub.getInstance().afterVideo(videoFlag, actionTime);
    }

    public static void afterVideoFailed(int videoFlag) {
        GameCallbackHub.getInstance().afterVideoFailed(videoFlag);
    }

    public static void setVideoButtonStatus(int status) {
        // The status int is not interpreted here; any meaning of its values lives in the hub.
        GameCallbackHub.getInstance().setVideoButtonStatus(status);
    }

    public static void requestGameOverBigAdsCallback(int result) {
        GameCallbackHub.getInstance().requestGameOverBigAdsCallback(result);
    }

    /**
     * requestType, code and msg are forwarded in this order; a null msg reaches the hub as null.
     */
    public static void showGDPRInAppCallback(int requestType, int code, String msg) {
        GameCallbackHub.getInstance().showGDPRInAppCallback(requestType, code, msg);
    }

    /**
     * The show result and the close event arrive as two separate calls; this class does not
     * enforce any order between them.
     */
    public static void showInterstitialResultCallback(int showResult) {
        GameCallbackHub.getInstance().showInterstitialResultCallback(showResult);
    }

    public static void showInterstitialCloseCallback() {
        GameCallbackHub.getInstance().showInterstitialCloseCallback();
    }

    // ========== 支付 ==========

    public static void payFailedCallback(String message, String orderId) {
        // Both pay failure and pay success callbacks take message first and orderId second;
        // swapping two String arguments would still compile, so keep this order consistent.
        GameCallbackHub.getInstance().payFailedCallback(message, orderId);
    }

    public static void platSucceedCallback(String message, String orderId) {
        GameCallbackHub.getInstance().platSucceedCallback(message, orderId);
    }

    /**
     * Price arrives as a long; the platform variant below carries the platform order's result instead.
     */
    public static void trackPayResultToServer(String productId, String orderId, String payState, long payPrice) {
        // payPrice is forwarded as the same long, with no rounding or unit conversion in this
        // layer.
        GameCallbackHub.getInstance().trackPayResultToServer(productId, orderId, payState, payPrice);
    }

    public static void trackPlatPayResultToServer(String orderId, String orderStatus, String resMsg, String platOrderId, long finishDate, String receipt) {
        // Six arguments go through by position; four are Strings, so argument order alone keeps
        // orderId and platOrderId apart.
        GameCallbackHub.getInstance().trackPlatPayResultToServer(orderId, orderStatus, resMsg, platOrderId, finishDate, receipt);
    }

    public static void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {
        // The order list is handed over as the same object; nothing here copies or checks it, so
        // an empty or null list reaches the hub as is.
        GameCallbackHub.getInstance().getFixOrdersByPlatCallback(orders);
    }

    public static void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {
        GameCallbackHub.getInstance().getFailedOrdersByPlatCallback(orders);
    }

    public static void startRestoreStaticCallback(List<Map<String, String>> orders) {
        // Same pass-through of the order list as the fix-order and failed-order callbacks above.
        GameCallbackHub.getInstance().startRestoreStaticCallback(orders);
    }

    public static void startNewOrderCallback(String orderId) {
        GameCallbackHub.getInstance().startNewOrderCallback(orderId);
    }

    public static void getSubscriptionResultCallBack(String productId, int status, String expiresDate) {
        // expiresDate stays a String; no date parsing happens here.
        GameCallbackHub.getInstance().getSubscriptionResultCallBack(productId, status, expiresDate);
    }

    // ========== 社交 ==========

    public static void afterShareApp(int platType) {
        GameCallbackHub.getInstance().afterShareApp(platType);
    }

    public static void afterComment() {
        GameCallbackHub.getInstance().afterComment();
    }

    // ========== 登录 ==========

    public static void loginCallback(int code, String userInfo) {
        // Login callbacks in this group pass a result code first and the payload String after,
        // without parsing userInfo.
        GameCallbackHub.getInstance().loginCallback(code, userInfo);
    }

    public static void loginGetUserInfoCallback(String userInfo) {
        GameCallbackHub.getInstance().loginGetUserInfoCallback(userInfo);
    }

    public static void loginGetUserDataCallback(int code, String key, String info) {
        // The four-argument overload below adds userId; Java picks between them by argument count,
        // so both stay callable.
        GameCallbackHub.getInstance().loginGetUserDataCallback(code, key, info);
    }

    /**
     * Overload of the three-argument form that also carries the user id, placed before the key.
     */
    public static void loginGetUserDataCallback(int code, String userId, String key, String info) {
        GameCallbackHub.getInstance().loginGetUserDataCallback(code, userId, key, info);
    }

    public static void loginUploadUserDataCallback(int code, String key) {
        GameCallbackHub.getInstance().loginUploadUserDataCallback(code, key);
    }

    public static void loginAppServerCallback(int code, String userInfo) {
        GameCallbackHub.getInstance().loginAppServerCallback(code, userInfo);
    }

    public static void ranklistAddRankDataCallback(int code, String result) {
        // All four rank-list callbacks share the (int code, String result) shape and forward it
        // unchanged.
        GameCallbackHub.getInstance().ranklistAddRankDataCallback(code, result);
    }

    public static void ranklistQueryRankCallback(int code, String result) {
        GameCallbackHub.getInstance().ranklistQueryRankCallback(code, result);
    }

    public static void ranklistQueryRankListCallback(int code, String result) {
        GameCallbackHub.getInstance().ranklistQueryRankListCallback(code, result);
    }

    public static void ranklistQueryUserRankListCallback(int code, String result) {
        GameCallbackHub.getInstance().ranklistQueryUserRankListCallback(code, result);
    }

    // ========== Socket ==========

    public static String gameSocket(String action, String jsonData, short code) {
        // One of six methods here that return a value: the hub's String reply goes straight back
        // to the caller. code is a short, so a caller holding an int must cast it.
        return GameCallbackHub.getInstance().gameSocket(action, jsonData, code);
    }

    // ========== 兑换码 ==========

    public static void redeemGetAllInfoCallback(String code, String msg) {
        // Redeem callbacks take code then msg, except redeemVerifyCodeCallback, which takes msg
        // then code.
        GameCallbackHub.getInstance().redeemGetAllInfoCallback(code, msg);
    }

    public static void redeemVerifyCodeCallback(String msg, String code) {
        // Parameter order is msg, code, the reverse of its neighbours, and it is forwarded in that
        // same reversed order.
        GameCallbackHub.getInstance().redeemVerifyCodeCallback(msg, code);
    }

    public static void redeemGetCodeCallback(String code, String msg) {
        GameCallbackHub.getInstance().redeemGetCodeCallback(code, msg);
    }

    public static void redeemOffCodeCallback(String code, String msg) {
        GameCallbackHub.getInstance().redeemOffCodeCallback(code, msg);
    }

    // ========== 设置 ==========

    @Deprecated
    public static void needCertificationCallback(int result) {
        // Deprecated like videoShow; it still forwards the result int to the hub.
        GameCallbackHub.getInstance().needCertificationCallback(result);
    }

    public static void certificationCallback(int result) {
        GameCallbackHub.getInstance().certificationCallback(result);
    }

    public static void copy2SystemDCIMCallback(int status) {
        GameCallbackHub.getInstance().copy2SystemDCIMCallback(status);
    }

    public static void imagePickCallback(String path) {
        GameCallbackHub.getInstance().imagePickCallback(path);
    }

    public static void createQRcodeCallback(String path) {
        GameCallbackHub.getInstance().createQRcodeCallback(path);
    }

    public static int getTotalUserGold() {
        // Returns the hub's int as is; it is not synchronized, unlike changeUserGold.
        return GameCallbackHub.getInstance().getTotalUserGold();
    }

    public static synchronized int changeUserGold(int gold) {
        // synchronized locks UserGameHelper.class, so two changeUserGold calls through this helper
        // never run the hub update at the same time; calls that reach the hub directly do not take
        // this lock.
        return GameCallbackHub.getInstance().changeUserGold(gold);
    }

    public static void checkSensitiveWordCallback(String message) {
        GameCallbackHub.getInstance().checkSensitiveWordCallback(message);
    }

    public static void locationCallback(int code, String country, String administrativeArea, String locality, String subLocality, double latitude, double longitude) {
        // Seven arguments, two of them doubles; latitude comes before longitude in both this
        // signature and the forwarded call.
        GameCallbackHub.getInstance().locationCallback(code, country, administrativeArea, locality, subLocality, latitude, longitude);
    }

    public static void showPhotoCameraAuthorizationCallback(int photoType, int photoResult) {
        GameCallbackHub.getInstance().showPhotoCameraAuthorizationCallback(photoType, photoResult);
    }

    public static void locationByIpCallback(String countryCode, String countryName) {
        GameCallbackHub.getInstance().locationByIpCallback(countryCode, countryName);
    }

    public static void cameraAlbumPermissionCallback(boolean result) {
        GameCallbackHub.getInstance().cameraAlbumPermissionCallback(result);
    }

    public static void checkCertificationedCallback(int result) {
        GameCallbackHub.getInstance().checkCertificationedCallback(result);
    }

    public static void notifyScreenSizeChanged(int width, int height) {
        // Width then height, forwarded as ints.
        GameCallbackHub.getInstance().notifyScreenSizeChanged(width, height);
    }

    public static void gameServiceGetUserInfoCallback(int code, String data) {
        GameCallbackHub.getInstance().gameServiceGetUserInfoCallback(code, data);
    }

    public static int launcherMiniGameCallback(int gameId, String params) {
        // Returns the hub's int result for the launch request unchanged.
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
        // The boolean comes straight from the hub; no value is cached here.
        return GameCallbackHub.getInstance().isInstallVersion();
    }

    public static void OnlineIsoCountryCodeCallback(String isoCountryCode) {
        // The public name begins with an uppercase O while the hub method begins lowercase, so
        // callers must use this uppercase spelling.
        GameCallbackHub.getInstance().onlineIsoCountryCodeCallback(isoCountryCode);
    }

    // ========== AI ==========

    public static void aigcAskCallback(String result, String question) {
        // result comes first and question second.
        GameCallbackHub.getInstance().aigcAskCallback(result, question);
    }

    // ========== 广告墙 ==========

    public static void closedOfferWallAdsPageCallback(String adsCode) {
        GameCallbackHub.getInstance().closedOfferWallAdsPageCallback(adsCode);
    }

    public static void offerWallAdsRewardCallback(String adsCode, int reward) {
        // reward is an int forwarded with the adsCode it belongs to.
        GameCallbackHub.getInstance().offerWallAdsRewardCallback(adsCode, reward);
    }

    // ========== 游戏服务器 ==========

    public static void serverLoginStateInvalidCallBack() {
        // Takes no arguments; the hub is told only that the event happened.
        GameCallbackHub.getInstance().serverLoginStateInvalidCallBack();
    }

    public static void serverLoginUserOverCallBack() {
        GameCallbackHub.getInstance().serverLoginUserOverCallBack();
    }

    public static void serverLoginResultCallBack(int type) {
        GameCallbackHub.getInstance().serverLoginResultCallBack(type);
    }

    public static void serverLoginGetDataCallBack(int code, String key, String value) {
        // Forwarded in the order code, key, value.
        GameCallbackHub.getInstance().serverLoginGetDataCallBack(code, key, value);
    }

    public static void serverLoginUploadDataCallBack(int code, String key) {
        GameCallbackHub.getInstance().serverLoginUploadDataCallBack(code, key);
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

    public static void serverNoUiLoginCallBack(String state) {
        // state is a String passed through without interpretation.
        GameCallbackHub.getInstance().serverNoUiLoginCallBack(state);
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
        // jsonData comes first and type last, the same layout as the get-data callback below,
        // which adds token between them.
        GameCallbackHub.getInstance().serverNoUiUploadCustomServerDataCallBack(jsonData, type);
    }

    public static void serverNoUiGetCustomServerDataCallBack(String jsonData, String token, String type) {
        GameCallbackHub.getInstance().serverNoUiGetCustomServerDataCallBack(jsonData, token, type);
    }

    // ========== 注销 ==========

    public static void getCancelAccountStatusCallback(int code, int status, String result) {
        // Both account-cancellation callbacks share the (code, status, result) shape.
        GameCallbackHub.getInstance().getCancelAccountStatusCallback(code, status, result);
    }

    public static void cancelAccountCallback(int code, int status, String result) {
        GameCallbackHub.getInstance().cancelAccountCallback(code, status, result);
    }

    // ========== 红包 (Hongbao) ==========

    public static void hongbaoThirdUserLoginCallback(int resultCode, String message) {
        // Hongbao callbacks pass an int result first and a message String second.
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

    public static void exchangeCodeVerifyCallback(String code, String msg) {
        // Both exchange-code callbacks take code then msg.
        GameCallbackHub.getInstance().exchangeCodeVerifyCallback(code, msg);
    }

    public static void exchangeCodeConfirmCallback(String code, String msg) {
        GameCallbackHub.getInstance().exchangeCodeConfirmCallback(code, msg);
    }

    // ========== 其他 ==========

    public static void setWallpaperForResult(boolean result) {
        // The boolean result is forwarded unchanged.
        GameCallbackHub.getInstance().setWallpaperForResult(result);
    }

    public static void unZipPathToPathCallback(int result, String path) {
        // int result first, then the path String.
        GameCallbackHub.getInstance().unZipPathToPathCallback(result, path);
    }

    public static void checkThirdSensitiveInfoCallback(String message) {
        GameCallbackHub.getInstance().checkThirdSensitiveInfoCallback(message);
    }

    public static void checkTestModeCallback(String message) {
        // message is forwarded to the hub without parsing.
        GameCallbackHub.getInstance().checkTestModeCallback(message);
    }
}
