/*
 * Gives code without a reference to GameCallbackHelper static entry points for reporting events
 * and reading a few values. Each forwarding call resolves the helper through getInstance() at the
 * moment it is made. For the void methods, control goes one way: from the caller to the matching
 * helper method, with no buffering or queuing here. The value-returning methods hand the helper's
 * result straight back. Nothing here enforces an order between calls, so any sequencing, such as
 * pairing the background and foreground events, rests with callers and the helper.
 */
package app.game;

import app.gamecallback.GameCallbackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static facade over the GameCallbackHelper singleton. Each method fetches the instance on every
 * call, holds no state and passes its arguments through unchanged, in the same order, to the
 * GameCallbackHelper method of the same name.
 */
public class AdEventTracker {

  /**
   * The country code reaches the helper exactly as given; no format check, trimming or null check
   * happens at this layer.
   */
  public static void onIsoCountryCode(String iso) {
    GameCallbackHelper.getInstance().onIsoCountryCode(iso);
  }

  /**
   * Each call reaches the helper even if the same status was sent before, since nothing here
   * remembers the last value.
   */
  public static void onRecordAudioPermission(boolean status) {
    GameCallbackHelper.getInstance().onRecordAudioPermission(status);
  }

  /**
   * With no arguments, the call itself is the whole event; repeated calls are all forwarded and
   * none are collapsed.
   */
  public static void onServerNoUiLoginTokenInvalid() {
    GameCallbackHelper.getInstance().onServerNoUiLoginTokenInvalid();
  }

  /**
   * The list is handed over by reference and this method makes no copy, so a caller that later
   * mutates the list or its maps changes what any holder of that reference sees.
   */
  public static void onFailedOrdersByPlat(List<Map<String, String>> params) {
    GameCallbackHelper.getInstance().onFailedOrdersByPlat(params);
  }

  public static void onQrCode(String path) {
    GameCallbackHelper.getInstance().onQrCode(path);
  }

  /**
   * errorCode is relayed as a raw int with no mapping; onGoogleAssetDownloadSuccess and
   * onGoogleAssetDownloadProgress carry the other outcomes for the same assetPackName.
   */
  public static void onGoogleAssetDownloadFailed(String assetPackName, int errorCode) {
    GameCallbackHelper.getInstance().onGoogleAssetDownloadFailed(assetPackName, errorCode);
  }

  public static void onStartNewOrder(String orderId) {
    GameCallbackHelper.getInstance().onStartNewOrder(orderId);
  }

  /**
   * Both values keep their primitive types; ecpm is not rounded or scaled, so 12.5 reaches the
   * helper as 12.5.
   */
  public static void onAdEcpm(int adzType, double ecpm) {
    GameCallbackHelper.getInstance().onAdEcpm(adzType, ecpm);
  }

  public static void onCheckCertification(int result) {
    GameCallbackHelper.getInstance().onCheckCertification(result);
  }

  /**
   * Two-argument form; the single-argument overload further down funnels into this one, so a
   * change here affects both entry points.
   */
  public static void onServerLoginResult(int type, String serverCode) {
    GameCallbackHelper.getInstance().onServerLoginResult(type, serverCode);
  }

  /**
   * keys is one String rather than a list, unlike the per-key String of onUploadCloudArchive and
   * onPullCloudArchive; this class does not split it.
   */
  public static void onDeleteCloudArchive(int code, String msg, String keys) {
    GameCallbackHelper.getInstance().onDeleteCloudArchive(code, msg, keys);
  }

  /**
   * onRanklistList, onRanklistRank, onRanklistUserRankList and onRanklistAddRankData share the
   * (int code, String result) shape, so calling the wrong one compiles yet reaches a different
   * helper method.
   */
  public static void onRanklistList(int code, String result) {
    GameCallbackHelper.getInstance().onRanklistList(code, result);
  }

  /**
   * Unlike most methods here, code is a String, not an int; onExchangeCodeConfirm takes the same
   * pair.
   */
  public static void onExchangeCodeVerify(String code, String msg) {
    GameCallbackHelper.getInstance().onExchangeCodeVerify(code, msg);
  }

  /**
   * onRedeemOffCode, onRedeemVerifyCode, onRedeemCode and onRedeemGetAllInfo all take two Strings,
   * so swapping code and msg at a call site compiles without complaint.
   */
  public static void onRedeemOffCode(String code, String msg) {
    GameCallbackHelper.getInstance().onRedeemOffCode(code, msg);
  }

  public static void onPhotoPermission(boolean permission) {
    GameCallbackHelper.getInstance().onPhotoPermission(permission);
  }

  /**
   * onCertification and onCheckCertification both take a single int result but reach distinct
   * helper methods.
   */
  public static void onCertification(int result) {
    GameCallbackHelper.getInstance().onCertification(result);
  }

  public static void onServerLoginUserCenterClosed() {
    GameCallbackHelper.getInstance().onServerLoginUserCenterClosed();
  }

  /**
   * Same List<Map<String, String>> shape as the order, refund and gift methods; the reference
   * passes through without a copy made here.
   */
  public static void onRestoreStart(List<Map<String, String>> params) {
    GameCallbackHelper.getInstance().onRestoreStart(params);
  }

  /**
   * Full form; the one-argument onServerNoUiLogin below reaches this method with an empty
   * serverCode.
   */
  public static void onServerNoUiLogin(String state, String serverCode) {
    GameCallbackHelper.getInstance().onServerNoUiLogin(state, serverCode);
  }

  public static void onServerNoUiLoginAccountExit() {
    GameCallbackHelper.getInstance().onServerNoUiLoginAccountExit();
  }

  public static void onRanklistRank(int code, String result) {
    GameCallbackHelper.getInstance().onRanklistRank(code, result);
  }

  /**
   * Returns whatever getGameId yields; nothing is cached here.
   */
  public static int getGameId() {
    return GameCallbackHelper.getInstance().getGameId();
  }

  /**
   * code and userInfo pass as an int and a String; userInfo is not parsed here.
   */
  public static void onGameServiceUserInfo(int code, String userInfo) {
    GameCallbackHelper.getInstance().onGameServiceUserInfo(code, userInfo);
  }

  public static void onInterstitialClosed() {
    GameCallbackHelper.getInstance().onInterstitialClosed();
  }

  /**
   * requestType comes before code, and both are ints, so transposing them at a call site compiles
   * and silently changes what the helper receives.
   */
  public static void onShowGdprInApp(int requestType, int code, String msg) {
    GameCallbackHelper.getInstance().onShowGdprInApp(requestType, code, msg);
  }

  /**
   * onCancelAccountStatus and onCancelAccount have identical (int code, int status, String result)
   * signatures but call different helper methods.
   */
  public static void onCancelAccountStatus(int code, int status, String result) {
    GameCallbackHelper.getInstance().onCancelAccountStatus(code, status, result);
  }

  public static void onWallpaperResult(boolean result) {
    GameCallbackHelper.getInstance().onWallpaperResult(result);
  }

  /**
   * The int code is relayed without interpretation, as are the codes of the other watch file and
   * watch message results.
   */
  public static void onCancelFileToWatchResult(int code) {
    GameCallbackHelper.getInstance().onCancelFileToWatchResult(code);
  }

  public static void onInterstitialResult(int result) {
    GameCallbackHelper.getInstance().onInterstitialResult(result);
  }

  /**
   * accountId, key and info are three Strings in a row, so the compiler does not check argument
   * order at call sites.
   */
  public static void onLoginUserData(int code, String accountId, String key, String info) {
    GameCallbackHelper.getInstance().onLoginUserData(code, accountId, key, info);
  }

  public static void onLoginAppServer(int code, String userInfo) {
    GameCallbackHelper.getInstance().onLoginAppServer(code, userInfo);
  }

  /**
   * Goes through onServerLoginResult(type, serverCode) with an empty server code.
   */
  public static void onServerLoginResult(int type) {
    onServerLoginResult(type, "");
  }

  public static void onServerLoginUserOver() {
    GameCallbackHelper.getInstance().onServerLoginUserOver();
  }

  /**
   * errorMsg is carried even on this success path; both Strings pass through untouched.
   */
  public static void onExternalPurchaseSuccess(String orderId, String errorMsg) {
    GameCallbackHelper.getInstance().onExternalPurchaseSuccess(orderId, errorMsg);
  }

  /**
   * extDict must be a HashMap, since that is the declared type here, and it is passed by
   * reference; valueMicros stays a double.
   */
  public static void onAdValue(String adzCode, double valueMicros, HashMap<String, Object> extDict) {
    GameCallbackHelper.getInstance().onAdValue(adzCode, valueMicros, extDict);
  }

  /**
   * Nothing here records whether the app is in the background, so pairing this with
   * onAppEnterForeground is up to callers and the helper.
   */
  public static void onAppEnterBackground() {
    GameCallbackHelper.getInstance().onAppEnterBackground();
  }

  public static void onServerLoginStateExit() {
    GameCallbackHelper.getInstance().onServerLoginStateExit();
  }

  /**
   * The success path supplies assetPackPath, which the failure path lacks.
   */
  public static void onGoogleAssetDownloadSuccess(String assetPackName, String assetPackPath) {
    GameCallbackHelper.getInstance().onGoogleAssetDownloadSuccess(assetPackName, assetPackPath);
  }

  public static void onGameServiceSignIn(int code, String message) {
    GameCallbackHelper.getInstance().onGameServiceSignIn(code, message);
  }

  public static void onPlatSucceed(String orderId, String message) {
    GameCallbackHelper.getInstance().onPlatSucceed(orderId, message);
  }

  /**
   * Another list-of-maps relay; an empty list is forwarded like any other.
   */
  public static void onFixOrdersByPlat(List<Map<String, String>> params) {
    GameCallbackHelper.getInstance().onFixOrdersByPlat(params);
  }

  public static void onRedeemVerifyCode(String code, String msg) {
    GameCallbackHelper.getInstance().onRedeemVerifyCode(code, msg);
  }

  public static void onFeedbackOver(String tag) {
    GameCallbackHelper.getInstance().onFeedbackOver(tag);
  }

  /**
   * photoType comes before photoResult, and both are ints; onPhotoPath and onPhotoPermission carry
   * the path and the permission separately.
   */
  public static void onPhotoResult(int photoType, int photoResult) {
    GameCallbackHelper.getInstance().onPhotoResult(photoType, photoResult);
  }

  public static void onPhotoPath(String path) {
    GameCallbackHelper.getInstance().onPhotoPath(path);
  }

  public static void onRefundProducts(List<Map<String, String>> params) {
    GameCallbackHelper.getInstance().onRefundProducts(params);
  }

  public static void onExchangeCodeConfirm(String code, String msg) {
    GameCallbackHelper.getInstance().onExchangeCodeConfirm(code, msg);
  }

  /**
   * The HashMap is forwarded by reference; this method reads no key from it.
   */
  public static void onGameAdsConfig(HashMap<String, Object> gameAdsConfig) {
    GameCallbackHelper.getInstance().onGameAdsConfig(gameAdsConfig);
  }

  public static void onGameOverBigAds(int result) {
    GameCallbackHelper.getInstance().onGameOverBigAds(result);
  }

  /**
   * Only this method is synchronized, on AdEventTracker.class. It serializes calls to changeUserGold
   * with each other and with nothing else in this class.
   */
  public static synchronized int changeUserGold(int number) {
    // The int returned by the helper comes back unchanged; number is not range-checked here, so a
    // negative value passes through.
    return GameCallbackHelper.getInstance().changeUserGold(number);
  }

  public static void onRedeemCode(String code, String msg) {
    GameCallbackHelper.getInstance().onRedeemCode(code, msg);
  }

  /**
   * code comes first, then key and value as Strings; compare onServerLoginUploadData, which sends
   * only code and key.
   */
  public static void onServerLoginData(int code, String key, String value) {
    GameCallbackHelper.getInstance().onServerLoginData(code, key, value);
  }

  public static void onLoginCallback(int code, String userInfo) {
    GameCallbackHelper.getInstance().onLoginCallback(code, userInfo);
  }

  @Deprecated
  public static void reportLegacyIndex(int index, String key) {}

  public static void onOfferWallAdsPageClosed(String adsCode) {
    GameCallbackHelper.getInstance().onOfferWallAdsPageClosed(adsCode);
  }

  public static void onSendFileToWatchResult(int code) {
    GameCallbackHelper.getInstance().onSendFileToWatchResult(code);
  }

  public static void onCancelAccount(int code, int status, String result) {
    GameCallbackHelper.getInstance().onCancelAccount(code, status, result);
  }

  public static void onLocationByIp(String countryCode, String state) {
    GameCallbackHelper.getInstance().onLocationByIp(countryCode, state);
  }

  public static void onLoginUploadUserData(int code, String key) {
    GameCallbackHelper.getInstance().onLoginUploadUserData(code, key);
  }

  public static void onReceiveMessageFromWatch(String message) {
    GameCallbackHelper.getInstance().onReceiveMessageFromWatch(message);
  }

  public static void onAppEnterForeground() {
    GameCallbackHelper.getInstance().onAppEnterForeground();
  }

  /**
   * Returns the helper's isInstallVersion result directly.
   */
  public static boolean isInstallVersion() {
    return GameCallbackHelper.getInstance().isInstallVersion();
  }

  @Deprecated
  public static void clearLegacy() {}

  public static void onBackKeyBoard() {
    GameCallbackHelper.getInstance().onBackKeyBoard();
  }

  public static void onRewardVideoButtonState(int status) {
    GameCallbackHelper.getInstance().onRewardVideoButtonState(status);
  }

  /**
   * width comes before height; no orientation swap or scaling happens here.
   */
  public static void onScreenSizeChanged(int width, int height) {
    GameCallbackHelper.getInstance().onScreenSizeChanged(width, height);
  }

  /**
   * Purchase fields are forwarded in the given order, and finishDate stays a long.
   */
  public static void onTrackPlatPayResult(String ordrID, String orderStatus, String resMsg, String platOrderID, long finishDate, String receipt) {
    GameCallbackHelper.getInstance().onTrackPlatPayResult(ordrID, orderStatus, resMsg, platOrderID, finishDate, receipt);
  }

  public static void onRedeemGetAllInfo(String code, String msg) {
    GameCallbackHelper.getInstance().onRedeemGetAllInfo(code, msg);
  }

  public static void onAdsClick(int adzType) {
    GameCallbackHelper.getInstance().onAdsClick(adzType);
  }

  public static void onServerLoginUploadData(int code, String key) {
    GameCallbackHelper.getInstance().onServerLoginUploadData(code, key);
  }

  /**
   * reward is an int passed as is; a value of 0 or below is not filtered.
   */
  public static void onOfferWallReward(String adsCode, int reward) {
    GameCallbackHelper.getInstance().onOfferWallReward(adsCode, reward);
  }

  public static void onAfterShareApp(int platType) {
    GameCallbackHelper.getInstance().onAfterShareApp(platType);
  }

  public static void onLoginUserInfo(String userInfo) {
    GameCallbackHelper.getInstance().onLoginUserInfo(userInfo);
  }

  /**
   * Latitude and longitude go last, after the code and four strings.
   */
  public static void onLocation(int code, String country, String administrativeArea, String locality, String subLocality, double latitude, double longitude) {
    GameCallbackHelper.getInstance().onLocation(code, country, administrativeArea, locality, subLocality, latitude, longitude);
  }

  public static void onUattCallback(String uatt) {
    GameCallbackHelper.getInstance().onUattCallback(uatt);
  }

  /**
   * Goes through onServerNoUiLogin(state, serverCode) with an empty server code.
   */
  public static void onServerNoUiLogin(String state) {
    onServerNoUiLogin(state, "");
  }

  public static void onRanklistUserRankList(int code, String result) {
    GameCallbackHelper.getInstance().onRanklistUserRankList(code, result);
  }

  public static void onFileSelected(String filePath) {
    GameCallbackHelper.getInstance().onFileSelected(filePath);
  }

  public static String gameSocket(String action, String jsonData, short code) {
    return "";
  }

  /**
   * The order is result, path, modId; path and modId are both Strings, so the compiler does not
   * check their order.
   */
  public static void onUnzipPath(int result, String path, String modId) {
    GameCallbackHelper.getInstance().onUnzipPath(result, path, modId);
  }

  public static void onInitWatchConnect(int state) {
    GameCallbackHelper.getInstance().onInitWatchConnect(state);
  }

  public static void onOnlineParamLoadState(int state) {
    GameCallbackHelper.getInstance().onOnlineParamLoadState(state);
  }

  /**
   * Returns launcherMiniGame's result unchanged.
   */
  public static int launcherMiniGame(int code, String message) {
    return GameCallbackHelper.getInstance().launcherMiniGame(code, message);
  }

  /**
   * actionTime stays a long, so it is not narrowed to int on the way to the helper.
   */
  public static void onVideoPlayWithTime(int videoFlag, long actionTime) {
    GameCallbackHelper.getInstance().onVideoPlayWithTime(videoFlag, actionTime);
  }

  public static void onAfterComment() {
    GameCallbackHelper.getInstance().onAfterComment();
  }

  /**
   * Sends one key per call, compared with onDeleteCloudArchive's single keys String and
   * onPullCloudArchive's extra value.
   */
  public static void onUploadCloudArchive(int code, String msg, String key) {
    GameCallbackHelper.getInstance().onUploadCloudArchive(code, msg, key);
  }

  public static void onRanklistAddRankData(int code, String result) {
    GameCallbackHelper.getInstance().onRanklistAddRankData(code, result);
  }

  @Deprecated
  public static void trackPayResultToServer(String productId, String orderId, String payState, long payPrice) {
  }


  @Deprecated
  public static void onNeedCertification(int result) {
    // Marked @Deprecated yet, unlike the empty-bodied deprecated methods in this class, it still
    // reaches the helper.
    GameCallbackHelper.getInstance().onNeedCertification(result);
  }

  public static void onMessageConnectState(int state) {
    GameCallbackHelper.getInstance().onMessageConnectState(state);
  }

  public static void onEeaOrUnknownLocation(boolean result) {
    GameCallbackHelper.getInstance().onEeaOrUnknownLocation(result);
  }

  /**
   * expiresDate stays a String, so no date parsing happens here; pProductID and iStatue pass with
   * their given types.
   */
  public static void onSubscriptionResult(String pProductID, int iStatue, String expiresDate) {
    GameCallbackHelper.getInstance().onSubscriptionResult(pProductID, iStatue, expiresDate);
  }

  /**
   * errorCode sits between the two Strings, so a call that mixes up orderId and errMsg still
   * compiles.
   */
  public static void onPayFailed(String orderId, int errorCode, String errMsg) {
    GameCallbackHelper.getInstance().onPayFailed(orderId, errorCode, errMsg);
  }

  /**
   * totalBytes comes before bytesDownloaded, and both are longs; no math is done here, so a caller
   * wanting a fraction computes bytesDownloaded / totalBytes itself, e.g. 250 of 1000 bytes gives
   * 0.25.
   */
  public static void onGoogleAssetDownloadProgress(String assetPackName, long totalBytes, long bytesDownloaded) {
    GameCallbackHelper.getInstance().onGoogleAssetDownloadProgress(assetPackName, totalBytes, bytesDownloaded);
  }

  public static void onSendMessageToWatchResult(int code) {
    GameCallbackHelper.getInstance().onSendMessageToWatchResult(code);
  }

  public static void onLoginGetUserData(int code, String key, String info) {
    GameCallbackHelper.getInstance().onLoginGetUserData(code, key, info);
  }

  /**
   * Returns getTotalUserGold's result.
   */
  public static int getTotalUserGold() {
    return GameCallbackHelper.getInstance().getTotalUserGold();
  }

  public static void onCheckThirdSensitiveInfo(String result) {
    GameCallbackHelper.getInstance().onCheckThirdSensitiveInfo(result);
  }

  public static void onInAppMsgUrl(String clickUrl) {
    GameCallbackHelper.getInstance().onInAppMsgUrl(clickUrl);
  }

  public static void onCopyToDcim(int status) {
    GameCallbackHelper.getInstance().onCopyToDcim(status);
  }

  /**
   * Carries the value alongside the key; it is the only cloud-archive method here with four
   * parameters.
   */
  public static void onPullCloudArchive(int code, String msg, String key, String value) {
    GameCallbackHelper.getInstance().onPullCloudArchive(code, msg, key, value);
  }

  public static void onGameLogUploadSuccess() {
    GameCallbackHelper.getInstance().onGameLogUploadSuccess();
  }

  public static void onQueryGivenGift(List<Map<String, String>> params) {
    GameCallbackHelper.getInstance().onQueryGivenGift(params);
  }

  public static void onServerLoginStateInvalid() {
    GameCallbackHelper.getInstance().onServerLoginStateInvalid();
  }

  public static void onReceiveFileFromWatch(String path) {
    GameCallbackHelper.getInstance().onReceiveFileFromWatch(path);
  }

  public static void onAfterVideoFailed(int videoFlag) {
    GameCallbackHelper.getInstance().onAfterVideoFailed(videoFlag);
  }

  /**
   * progress is a long relayed as is; it is not clamped to a percentage range here.
   */
  public static void onSendFileToWatchProgress(long progress) {
    GameCallbackHelper.getInstance().onSendFileToWatchProgress(progress);
  }
}
