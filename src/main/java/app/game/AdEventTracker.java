package app.game;

import app.gamecallback.GameCallbackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static facade over the GameCallbackHelper singleton. Each method fetches the instance on every
 * call, holds no state and passes its arguments through unchanged, in the same order. Method names
 * here do not describe the callback they reach, so look up the target before reusing or renaming
 * one.
 */
public class AdEventTracker {

  public static void trackEvent(String event) {
    GameCallbackHelper.getInstance().onIsoCountryCode(event);
  }

  /**
   * setActive, setActiveAgain, setFlagEnabled and setEnabledFlag all take one boolean, but each
   * reaches a different callback, so they are not interchangeable.
   */
  public static void setActive(boolean isActive) {
    GameCallbackHelper.getInstance().onRecordAudioPermission(isActive);
  }

  public static void clearCache() {
    GameCallbackHelper.getInstance().onServerNoUiLoginTokenInvalid();
  }

  public static void addRecords(List<Map<String, String>> records) {
    GameCallbackHelper.getInstance().onFailedOrdersByPlat(records);
  }

  public static void removeItem(String key) {
    GameCallbackHelper.getInstance().onQrCode(key);
  }

  public static void setCountFor(String key, int value) {
    GameCallbackHelper.getInstance().onGoogleAssetDownloadFailed(key, value);
  }

  public static void openTag(String tag) {
    GameCallbackHelper.getInstance().onStartNewOrder(tag);
  }

  public static void setRatio(int roleId, double ratio) {
    GameCallbackHelper.getInstance().onAdEcpm(roleId, ratio);
  }

  public static void closeSlot(int slot) {
    GameCallbackHelper.getInstance().onCheckCertification(slot);
  }

  public static void setSlotText(int slot, String value) {
    GameCallbackHelper.getInstance().onServerLoginResult(slot, value);
  }

  public static void setSlotPair(int slot, String key, String value) {
    GameCallbackHelper.getInstance().onDeleteCloudArchive(slot, key, value);
  }

  public static void applySlot(int slot, String value) {
    GameCallbackHelper.getInstance().onRanklistList(slot, value);
  }

  /**
   * The same holds for the many (String, String) forwarders such as putPair, sendPair, addPair and
   * setTextPair: their signatures match but their targets differ.
   */
  public static void putPair(String key, String value) {
    GameCallbackHelper.getInstance().onExchangeCodeVerify(key, value);
  }

  public static void sendPair(String key, String value) {
    GameCallbackHelper.getInstance().onRedeemOffCode(key, value);
  }

  public static void setActiveAgain(boolean isActive) {
    GameCallbackHelper.getInstance().onPhotoPermission(isActive);
  }

  public static void pauseSlot(int slot) {
    GameCallbackHelper.getInstance().onCertification(slot);
  }

  public static void flushQueue() {
    GameCallbackHelper.getInstance().onServerLoginUserCenterClosed();
  }

  public static void replaceRecords(List<Map<String, String>> records) {
    GameCallbackHelper.getInstance().onRestoreStart(records);
  }

  public static void setKeyValue(String key, String value) {
    GameCallbackHelper.getInstance().onServerNoUiLogin(key, value);
  }

  public static void finishSession() {
    GameCallbackHelper.getInstance().onServerNoUiLoginAccountExit();
  }

  public static void setNamedSlot(int slot, String name) {
    GameCallbackHelper.getInstance().onRanklistRank(slot, name);
  }

  /**
   * Returns whatever getGameId yields; nothing is cached here.
   */
  public static int getStateCode() {
    return GameCallbackHelper.getInstance().getGameId();
  }

  public static void updateSlot(int slot, String value) {
    GameCallbackHelper.getInstance().onGameServiceUserInfo(slot, value);
  }

  public static void resetAll() {
    GameCallbackHelper.getInstance().onInterstitialClosed();
  }

  public static void setGdprSlot(int slot, int value, String key) {
    GameCallbackHelper.getInstance().onShowGdprInApp(slot, value, key);
  }

  public static void setIndexedValue(int index, int value, String key) {
    GameCallbackHelper.getInstance().onCancelAccountStatus(index, value, key);
  }

  public static void setFlagEnabled(boolean enabled) {
    GameCallbackHelper.getInstance().onWallpaperResult(enabled);
  }

  public static void pauseIndex(int index) {
    GameCallbackHelper.getInstance().onCancelFileToWatchResult(index);
  }

  public static void selectIndex(int index) {
    GameCallbackHelper.getInstance().onInterstitialResult(index);
  }

  public static void setQuad(int index, String key, String value, String extra) {
    GameCallbackHelper.getInstance().onLoginUserData(index, key, value, extra);
  }

  public static void endSlot(int slot, String value) {
    GameCallbackHelper.getInstance().onLoginAppServer(slot, value);
  }

  /**
   * Goes through setSlotText, so it reaches onServerLoginResult with an empty string.
   */
  public static void setSlotEmpty(int slot) {
    setSlotText(slot, "");
  }

  public static void restartAll() {
    GameCallbackHelper.getInstance().onServerLoginUserOver();
  }

  public static void setTextPair(String key, String value) {
    GameCallbackHelper.getInstance().onExternalPurchaseSuccess(key, value);
  }

  /**
   * The data map is handed on as the same reference.
   */
  public static void sendScored(String key, double value, HashMap<String, Object> data) {
    GameCallbackHelper.getInstance().onAdValue(key, value, data);
  }

  public static void stopAllSlots() {
    GameCallbackHelper.getInstance().onAppEnterBackground();
  }

  public static void restartSlots() {
    GameCallbackHelper.getInstance().onServerLoginStateExit();
  }

  public static void clearPair(String key, String value) {
    GameCallbackHelper.getInstance().onGoogleAssetDownloadSuccess(key, value);
  }

  public static void setSlotName(int slot, String name) {
    GameCallbackHelper.getInstance().onGameServiceSignIn(slot, name);
  }

  public static void applyPair(String key, String value) {
    GameCallbackHelper.getInstance().onPlatSucceed(key, value);
  }

  public static void setBatch(List<Map<String, String>> records) {
    GameCallbackHelper.getInstance().onFixOrdersByPlat(records);
  }

  public static void setLabelPair(String key, String value) {
    GameCallbackHelper.getInstance().onRedeemVerifyCode(key, value);
  }

  public static void queryValue(String key) {
    GameCallbackHelper.getInstance().onFeedbackOver(key);
  }

  public static void setIndexPair(int index, int value) {
    GameCallbackHelper.getInstance().onPhotoResult(index, value);
  }

  public static void setText(String text) {
    GameCallbackHelper.getInstance().onPhotoPath(text);
  }

  public static void appendBatch(List<Map<String, String>> records) {
    GameCallbackHelper.getInstance().onRefundProducts(records);
  }

  public static void setPairText(String key, String value) {
    GameCallbackHelper.getInstance().onExchangeCodeConfirm(key, value);
  }

  public static void setMap(HashMap<String, Object> data) {
    GameCallbackHelper.getInstance().onGameAdsConfig(data);
  }

  public static void selectSlot(int slot) {
    GameCallbackHelper.getInstance().onGameOverBigAds(slot);
  }

  /**
   * Only this method is synchronized, on AdEventTracker.class. It serializes calls to getSlotState
   * with each other and with nothing else in this class.
   */
  public static synchronized int getSlotState(int slot) {
    return GameCallbackHelper.getInstance().changeUserGold(slot);
  }

  public static void addPair(String key, String value) {
    GameCallbackHelper.getInstance().onRedeemCode(key, value);
  }

  public static void setTriple(int slot, String key, String value) {
    GameCallbackHelper.getInstance().onServerLoginData(slot, key, value);
  }

  public static void queryIndexed(int index, String key) {
    GameCallbackHelper.getInstance().onLoginCallback(index, key);
  }

  /**
   * No-op: the arguments are ignored and no callback is invoked.
   */
  @Deprecated
  public static void reportLegacyIndex(int index, String key) {}

  public static void clearKey(String key) {
    GameCallbackHelper.getInstance().onOfferWallAdsPageClosed(key);
  }

  public static void removeSlot(int slot) {
    GameCallbackHelper.getInstance().onSendFileToWatchResult(slot);
  }

  public static void setCodedValue(int code, int value, String extra) {
    GameCallbackHelper.getInstance().onCancelAccount(code, value, extra);
  }

  public static void setNamedPair(String key, String value) {
    GameCallbackHelper.getInstance().onLocationByIp(key, value);
  }

  public static void endSlotData(int slot, String value) {
    GameCallbackHelper.getInstance().onLoginUploadUserData(slot, value);
  }

  public static void selectName(String name) {
    GameCallbackHelper.getInstance().onReceiveMessageFromWatch(name);
  }

  public static void commitAll() {
    GameCallbackHelper.getInstance().onAppEnterForeground();
  }

  /**
   * Returns the helper's isInstallVersion result directly.
   */
  public static boolean isReady() {
    return GameCallbackHelper.getInstance().isInstallVersion();
  }

  /**
   * No-op; no callback is invoked.
   */
  @Deprecated
  public static void clearLegacy() {}

  public static void startService() {
    GameCallbackHelper.getInstance().onBackKeyBoard();
  }

  public static void resetSlot(int slot) {
    GameCallbackHelper.getInstance().onRewardVideoButtonState(slot);
  }

  public static void setRange(int index, int value) {
    GameCallbackHelper.getInstance().onScreenSizeChanged(index, value);
  }

  /**
   * Purchase fields are forwarded in the given order, and purchaseTime stays a long.
   */
  public static void reportRecord(String productId, String price, String currency, String orderId, long purchaseTime, String extra) {
    GameCallbackHelper.getInstance().onTrackPlatPayResult(productId, price, currency, orderId, purchaseTime, extra);
  }

  public static void setStringPair(String key, String value) {
    GameCallbackHelper.getInstance().onRedeemGetAllInfo(key, value);
  }

  public static void activateSlot(int slot) {
    GameCallbackHelper.getInstance().onAdsClick(slot);
  }

  public static void setLabel(int index, String value) {
    GameCallbackHelper.getInstance().onServerLoginUploadData(index, value);
  }

  public static void setNamedInt(String key, int value) {
    GameCallbackHelper.getInstance().onOfferWallReward(key, value);
  }

  public static void removeIndex(int index) {
    GameCallbackHelper.getInstance().onAfterShareApp(index);
  }

  public static void activateName(String name) {
    GameCallbackHelper.getInstance().onLoginUserInfo(name);
  }

  /**
   * Latitude and longitude go last, after the index and four strings.
   */
  public static void reportGeo(int index, String key, String value, String extra1, String extra2, double latitude, double longitude) {
    GameCallbackHelper.getInstance().onLocation(index, key, value, extra1, extra2, latitude, longitude);
  }

  public static void removeName(String name) {
    GameCallbackHelper.getInstance().onUattCallback(name);
  }

  /**
   * Goes through setKeyValue, so it reaches onServerNoUiLogin with an empty value.
   */
  public static void setKeyEmpty(String key) {
    setKeyValue(key, "");
  }

  public static void setSlotData(int slot, String value) {
    GameCallbackHelper.getInstance().onRanklistUserRankList(slot, value);
  }

  public static void removeLabel(String label) {
    GameCallbackHelper.getInstance().onFileSelected(label);
  }

  /**
   * Always returns an empty string; the arguments are not used.
   */
  public static String buildKey(String key, String value, short extra) {
    return "";
  }

  public static void setSlotTextPair(int slot, String key, String extra) {
    GameCallbackHelper.getInstance().onUnzipPath(slot, key, extra);
  }

  public static void removeSlotItem(int slot) {
    GameCallbackHelper.getInstance().onInitWatchConnect(slot);
  }

  public static void clearIndex(int index) {
    GameCallbackHelper.getInstance().onOnlineParamLoadState(index);
  }

  /**
   * Returns launcherMiniGame's result unchanged.
   */
  public static int queryCode(int index, String key) {
    return GameCallbackHelper.getInstance().launcherMiniGame(index, key);
  }

  public static void setTimestamp(int slot, long value) {
    GameCallbackHelper.getInstance().onVideoPlayWithTime(slot, value);
  }

  public static void clearAll() {
    GameCallbackHelper.getInstance().onAfterComment();
  }

  public static void setSlotPairTwo(int slot, String key, String extra) {
    GameCallbackHelper.getInstance().onUploadCloudArchive(slot, key, extra);
  }

  public static void clearSlotText(int slot, String key) {
    GameCallbackHelper.getInstance().onRanklistAddRankData(slot, key);
  }

  /**
   * No-op; all four arguments are ignored.
   */
  @Deprecated
  public static void reportLegacy(String key, String value, String extra, long value1) {
  }


  /**
   * Although deprecated, this still forwards to onNeedCertification.
   */
  @Deprecated
  public static void clearSlotOld(int slot) {
    GameCallbackHelper.getInstance().onNeedCertification(slot);
  }

  public static void removeSlotIndex(int slot) {
    GameCallbackHelper.getInstance().onMessageConnectState(slot);
  }

  public static void setEnabledFlag(boolean enabled) {
    GameCallbackHelper.getInstance().onEeaOrUnknownLocation(enabled);
  }

  public static void reportCoded(String key, int code, String extra) {
    GameCallbackHelper.getInstance().onSubscriptionResult(key, code, extra);
  }

  public static void reportNamed(String key, int value, String extra) {
    GameCallbackHelper.getInstance().onPayFailed(key, value, extra);
  }

  public static void reportRange(String key, long value, long max) {
    GameCallbackHelper.getInstance().onGoogleAssetDownloadProgress(key, value, max);
  }

  public static void releaseSlot(int slot) {
    GameCallbackHelper.getInstance().onSendMessageToWatchResult(slot);
  }

  public static void setSlotPairCoded(int slot, String key, String value) {
    GameCallbackHelper.getInstance().onLoginGetUserData(slot, key, value);
  }

  /**
   * Returns getTotalUserGold's result. This differs from getStateCode, which calls getGameId.
   */
  public static int getStatus() {
    return GameCallbackHelper.getInstance().getTotalUserGold();
  }

  public static void setAlias(String alias) {
    GameCallbackHelper.getInstance().onCheckThirdSensitiveInfo(alias);
  }

  public static void setSummary(String summary) {
    GameCallbackHelper.getInstance().onInAppMsgUrl(summary);
  }

  /**
   * Returns nothing despite its name; it only forwards the slot to onCopyToDcim.
   */
  public static void isSlotSet(int slot) {
    GameCallbackHelper.getInstance().onCopyToDcim(slot);
  }

  public static void setSlotTriple(int slot, String key, String value, String extra) {
    GameCallbackHelper.getInstance().onPullCloudArchive(slot, key, value, extra);
  }

  public static void releaseAll() {
    GameCallbackHelper.getInstance().onGameLogUploadSuccess();
  }

  public static void setRecords(List<Map<String, String>> records) {
    GameCallbackHelper.getInstance().onQueryGivenGift(records);
  }

  public static void finishAll() {
    GameCallbackHelper.getInstance().onServerLoginStateInvalid();
  }

  public static void setTag(String key) {
    GameCallbackHelper.getInstance().onReceiveFileFromWatch(key);
  }

  public static void setCode(int code) {
    GameCallbackHelper.getInstance().onAfterVideoFailed(code);
  }

  public static void setTimeout(long value) {
    GameCallbackHelper.getInstance().onSendFileToWatchProgress(value);
  }
}
