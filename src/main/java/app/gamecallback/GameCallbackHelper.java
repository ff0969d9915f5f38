/*
 * Turns SDK events into numbered callback messages for the game layer. getInstance picks one
 * concrete subclass from the app type. Each onXxx method logs a labelled line, packs its arguments
 * into a new HashMap under fixed string keys, and hands that map with a numeric string id to the
 * subclass's dispatchCallback; list payloads go to dispatchListCallback instead. The static
 * appType is refreshed by every getInstance call and read by logCallback and onLoginCallback, so
 * both see "Undefined" until getInstance has run once. Each logged label carries the same number
 * as the id it dispatches, which lets log lines be matched to messages.
 */
package app.gamecallback;

import app.util3.SdkLog;
import com.common.common.AppType;
import com.common.common.UserApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for the two implementations chosen in getInstance. Subclasses decide how a dispatched id
 * and payload reach the game, while the concrete methods here only shape payloads and log them.
 */
public abstract class GameCallbackHelper {

    /**
     * Tag handed to SdkLog for every line written by logCallback.
     */
    private static String logTag = "COM-GameCallbackHelper";
    /**
     * Starts as "Undefined" and is overwritten from UserApp.getAppType() on every getInstance
     * call, including calls after the singleton exists. Being static, one value serves every
     * instance.
     */
    private static String appType = "Undefined";

    /**
     * volatile, so a thread that reads a non-null value outside the lock in getInstance sees a
     * fully constructed object. It is assigned only inside the synchronized block below.
     */
    public static volatile GameCallbackHelper instance;

    /**
     * Double-checked lazy singleton. The subclass is picked from the app type read by the first
     * call that finds instance null. Later calls still refresh appType but never replace the
     * instance, so a changed app type alters log prefixes and the login code mapping but not the
     * dispatch target.
     */
    public static GameCallbackHelper getInstance() {
        appType = UserApp.getAppType();
        // Fast path: once instance is set, no lock is taken.
        if (instance == null) {
            synchronized (GameCallbackHelper.class) {
                // Second check under the class lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    // Only C_GAME_APP gets GameCallbackBridge. Every other value, including a null
                    // from getAppType (equals(null) is false), gets GameCallbackFallback.
                    if (AppType.C_GAME_APP.equals(appType)) {
                        instance = new GameCallbackBridge();
                    } else {
                        instance = new GameCallbackFallback();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * None of the abstract hooks from here through onPlatSucceed is called anywhere in this class.
     * Their behaviour lives entirely in the subclass picked by getInstance.
     */
    public abstract void onAfterComment();

    public abstract void onStartNewOrder(String orderId);

    public abstract int getTotalUserGold();

    public abstract int getGameId();

    public abstract boolean isInstallVersion();

    public abstract int changeUserGold(int number);

    public abstract int launcherMiniGame(int code, String message);

    public abstract void onPayFailed(String orderId, int errorCode, String errMsg);

    /**
     * Sink for every map-based callback below. Params is null for ids 4, 5, 6, 7, 8, 87, 88, 93
     * and 102. Id 3 and id 65 pass an empty map, and id 72 passes the caller's own map.
     */
    public abstract void dispatchCallback(String message, HashMap<String, Object> params);

    /**
     * Receives the payment list callbacks, ids 26, 27, 28, 30 and 31, with the caller's list
     * handed over unchanged.
     */
    public abstract void dispatchListCallback(String message, List<Map<String, String>> params);

    public abstract void onAfterVideoFailed(int videoFlag);

    public abstract void onPlatSucceed(String orderId, String message);

    /**
     * Prefixes the message with the current static appType and writes it under logTag. Every
     * callback here logs through this before dispatching, either directly or, for
     * onVideoPlayWithTime, via onVideoPlay.
     */
    public void logCallback(String msg) {
        SdkLog.debugWithTag(logTag, appType + " " + msg);
    }

    /**
     * Id 10: code, key and value travel under keys of the same names. The map is built fresh on
     * each call and this class keeps no reference to it.
     */
    public void onServerLoginData(int code, String key, String value) {
        logCallback("serverLoginGetDataCallBack(10)");
        HashMap<String, Object> map = new HashMap<>(4);

        map.put("code", code);
        map.put("key", key);
        map.put("value", value);

        dispatchCallback("10", map);
    }

    /**
     * Id 1: the int type is autoboxed to Integer in the map, and serverCode is stored as given.
     */
    public void onServerLoginResult(int type, String serverCode) {
        logCallback("serverLoginResultCallBack(1)---type:" + type + " serverCode:" + serverCode);

        HashMap<String, Object> map = new HashMap<>(4);

        map.put("type", type);
        map.put("serverCode", serverCode);

        dispatchCallback("1", map);
    }

    /**
     * Id 2: state is a String here, unlike the int codes of neighbouring login callbacks.
     */
    public void onServerNoUiLogin(String state, String serverCode) {
        logCallback("serverNoUiLoginCallBack(2) -- state:" + state + " serverCode:" + serverCode);

        HashMap<String, Object> map = new HashMap<>(4);

        map.put("state", state);
        map.put("serverCode", serverCode);

        dispatchCallback("2", map);
    }

    /**
     * Ids 5, 4, 7, 6 and 8 below carry no payload and pass null as params.
     */
    public void onServerLoginUserOver() {
        logCallback("serverLoginUserOverCallBack(5)");

        dispatchCallback("5", null);
    }

    public void onServerNoUiLoginTokenInvalid() {
        logCallback("serverNoUiLoginTokenInvalidCallBack(4)");

        dispatchCallback("4", null);
    }

    /**
     * Id 3 differs from the other payload-less login events. It passes an empty map rather than
     * null, so a receiver reading keys gets null values instead of a null map.
     */
    public void onServerLoginStateInvalid() {
        logCallback("serverLoginStateInvalidCallBack(3)");

        dispatchCallback("3", new HashMap<String, Object>(2));
    }

    public void onServerNoUiLoginAccountExit() {
        logCallback("serverNoUiLoginAccountExitCallBack(7)");

        dispatchCallback("7", null);
    }

    public void onServerLoginStateExit() {
        logCallback("serverLoginStateExitCallBack(6)");

        dispatchCallback("6", null);
    }

    public void onServerLoginUserCenterClosed() {
        logCallback("serverLoginUserCenterCloseCallBack(8)");

        dispatchCallback("8", null);
    }

    /**
     * Id 9: the same code/key shape as id 13, but under a different id.
     */
    public void onServerLoginUploadData(int code, String key) {
        logCallback("serverLoginUploadDataCallBack(9)");
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("code", code);
        map.put("key", key);

        dispatchCallback("9", map);
    }

    /**
     * Id 11 is the only login callback whose payload depends on appType.
     */
    public void onLoginCallback(int code, String userInfo) {
        logCallback("loginCallback(11) 游戏登入回调, code:" + code + ",userInfo:" + userInfo);

        // Example: for a non-U3D app, a code of -1 becomes 0 and any other code, such as 1, passes
        // through unchanged. For U3D_GAME_APP, -1 stays -1. Because appType is static, the check
        // uses whatever getInstance last read.
        int compatibleCode = code;

        // Games other than Unity receive 0 instead of -1
        if (!AppType.U3D_GAME_APP.equals(appType)) {
            if (code == -1) {
                compatibleCode = 0;
            }
        }

        HashMap<String, Object> map = new HashMap<>(4);

        map.put("code", compatibleCode);
        map.put("userInfo", userInfo);

        dispatchCallback("11", map);
    }

    /**
     * Id 12: code and userInfo are sent exactly as received, with no -1 remapping, unlike id 11.
     */
    public void onLoginAppServer(int code, String userInfo) {
        logCallback("loginAppServerCallback(12), code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>(4);

        map.put("code", code);
        map.put("userInfo", userInfo);

        dispatchCallback("12", map);
    }

    /**
     * Id 13: code and key only, with no value field.
     */
    public void onLoginUploadUserData(int code, String key) {
        logCallback("loginUploadUserDataCallback(13), code:" + code + ",key:" + key);
        HashMap<String, Object> map = new HashMap<>(4);

        map.put("code", code);
        map.put("key", key);

        dispatchCallback("13", map);
    }

    /**
     * Id 14 adds info to the code/key pair. Id 52 sends the same keys plus userId.
     */
    public void onLoginGetUserData(int code, String key, String info) {
        logCallback("loginGetUserDataCallback(14), code:" + code + ",key:" + key + ",info:" + info);
        HashMap<String, Object>  map = new HashMap<>(4);
        map.put("code", code);
        map.put("key", key);
        map.put("info", info);

        dispatchCallback("14", map);
    }

    /**
     * Ids 16 and 15 share a payload of code, status and result; only the id and the log label
     * differ.
     */
    public void onCancelAccount(int code, int status, String result) {
        logCallback("cancelAccountCallback(16)---code:" + code + ",status:" + status + ",result:" + result);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("status", status);
        map.put("result", result);

        dispatchCallback("16", map);
    }

    /**
     * Id 15: same three keys as onCancelAccount.
     */
    public void onCancelAccountStatus(int code, int status, String result) {
        logCallback("getCancelAccountStatusCallback(15)---code:" + code + ",status:" + status + ",result:" + result);
        HashMap<String, Object>  map = new HashMap<>(4);
        map.put("code", code);
        map.put("status", status);
        map.put("result", result);

        dispatchCallback("15", map);
    }

    /**
     * Id 17: a single userInfo key, with no code.
     */
    public void onLoginUserInfo(String userInfo) {
        logCallback("loginGetUserInfoCallback(17)---userInfo:" + userInfo);
        HashMap<String, Object>  map = new HashMap<>(2);

        map.put("userInfo", userInfo);

        dispatchCallback("17", map);
    }

    /**
     * Id 21: result is boxed as Integer under result.
     */
    public void onCertification(int result) {
        logCallback("certificationCallback(21)---result:" + result);
        HashMap<String, Object>  map = new HashMap<>(2);

        map.put("result", result);

        dispatchCallback("21", map);
    }

    /**
     * Still dispatches id 20, with the same single result key as ids 21 and 22.
     */
    @Deprecated
    public void onNeedCertification(int result) {
        logCallback("needCertificationCallback(20)---result:" + result);
        HashMap<String, Object>  map = new HashMap<>(2);
        map.put("result", result);

        dispatchCallback("20", map);
    }

    /**
     * Id 22: same one-key shape as ids 20 and 21.
     */
    public void onCheckCertification(int result) {
        logCallback("checkCertificationedCallback(22)---result:" + result);
        HashMap<String, Object>  map = new HashMap<>(2);

        map.put("result", result);

        dispatchCallback("22", map);
    }

    /**
     * Id 38: code and userInfo, the same keys as ids 11 and 12, under a different id.
     */
    public void onGameServiceUserInfo(int code, String userInfo) {
        logCallback("gameServiceGetUserInfoCallback(38)---code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("userInfo", userInfo);

        dispatchCallback("38", map);
    }

    /************************************************ start 支付接口回调 *****************************************************************/
    public void onQueryGivenGift(List<Map<String, String>> params) {
        // The list-based payment callbacks (ids 31, 28, 27, 26 and 30) log only their label. They
        // forward the caller's list as is, without copying it or checking it for null.
        logCallback("getQryGivenGiftCallback(31)");
        dispatchListCallback("31", params);
    }

    public void onFixOrdersByPlat(List<Map<String, String>> params) {
        // Id 28: forwards params untouched.
        logCallback("getFixOrdersByPlatCallback(28)");
        dispatchListCallback("28", params);
    }

    public void onFailedOrdersByPlat(List<Map<String, String>> params) {
        // Id 27: forwards params untouched.
        logCallback("getFailedOrdersByPlatCallback(27)");
        dispatchListCallback("27", params);
    }

    public void onRestoreStart(List<Map<String, String>> params) {
        // Id 26: forwards params untouched.
        logCallback("startRestoreStaticCallback(26)");
        dispatchListCallback("26", params);
    }

    public void onRefundProducts(List<Map<String, String>> params) {
        // Id 30: forwards params untouched.
        logCallback("getRefundProductCallback(30)");
        dispatchListCallback("30", params);
    }

    /**
     * Id 29: the keys pProductID and iStatue keep the parameter spellings verbatim, so receivers
     * must read those exact names.
     */
    public void onSubscriptionResult(String pProductID, int iStatue, String expiresDate) {
        logCallback("getSubscriptionResultCallBack(29), pProductID:" + pProductID + ",iStatue:" + iStatue + ",expiresDate:" + expiresDate);
        HashMap<String, Object>  map = new HashMap<>(4);


        map.put("pProductID", pProductID);
        map.put("iStatue", iStatue);
        map.put("expiresDate", expiresDate);

        dispatchCallback("29", map);
    }

    /**
     * Id 33: orderStatus goes out under ordrStatus and the order id under ordrID. finishDate is
     * boxed as Long, and receipt is also written in full to the debug log.
     */
    public void onTrackPlatPayResult(String ordrID, String orderStatus, String resMsg, String platOrderID,
                                     long finishDate, String receipt) {
        logCallback("trackPlatPayResultToServer(33)---ordrID:" + ordrID + ",orderStatus:" + orderStatus + ",resMsg:" + resMsg +
                ",platOrderID:" + platOrderID + ",finishDate:" + finishDate + ",receipt:" + receipt);
        HashMap<String, Object>  map = new HashMap<>(8);


        map.put("ordrID", ordrID);
        map.put("ordrStatus", orderStatus);
        map.put("resMsg", resMsg);
        map.put("platOrderID", platOrderID);
        map.put("finishDate", finishDate);
        map.put("receipt", receipt);

        dispatchCallback("33", map);
    }
    /************************************************ end 支付接口回调 *****************************************************************/
    public void onRanklistUserRankList(int code, String result) {
        // Ids 36, 34, 35 and 37 share a code/result payload; only the id and the log label
        // separate them.
        logCallback("ranklistQueryUserRankListCallback(36), code:" + code + ",result:" + result);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("result", result);

        dispatchCallback("36", map);
    }

    public void onRanklistRank(int code, String result) {
        // Id 34: same code/result shape.
        logCallback("ranklistQueryRankCallback(34), code:" + code + ",result:" + result);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("result", result);

        dispatchCallback("34", map);
    }

    public void onRanklistAddRankData(int code, String result) {
        // Id 35: same code/result shape.
        logCallback("ranklistAddRankDataCallback(35), code:" + code + ",result:" + result);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("result", result);

        dispatchCallback("35", map);
    }

    public void onRanklistList(int code, String result) {
        // Id 37: same code/result shape.
        logCallback("ranklistQueryRankListCallback(37), code:" + code + ",result:" + result);
        HashMap<String, Object>  map = new HashMap<>(4);
        map.put("code", code);
        map.put("result", result);

        dispatchCallback("37", map);
    }

    /************************************************ start 兑换码相关回调 *****************************************************************/
    public void onRedeemGetAllInfo(String code, String msg) {
        // The redeem and exchange-code callbacks (ids 55, 54, 53, 57, 58 and 56) take code as a
        // String, unlike the int codes elsewhere. They send code and msg unchanged.
        logCallback("redeemGetAllInfoCallback(55)---code:" + code + ",msg:" + msg);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("msg", msg);

        dispatchCallback("55", map);
    }

    public void onExchangeCodeConfirm(String code, String msg) {
        // Id 54: code and msg only.
        logCallback("exchangeCodeConfirmCallback(54)---code:" + code + ",msg:" + msg);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("msg", msg);

        dispatchCallback("54", map);
    }

    public void onExchangeCodeVerify(String code, String msg) {
        // Id 53: code and msg only.
        logCallback("exchangeCodeVerifyCallback(53)---code:" + code + ",msg:" + msg);
        HashMap<String, Object>  map = new HashMap<>(4);
        map.put("code", code);
        map.put("msg", msg);
        dispatchCallback("53", map);
    }

    public void onRedeemVerifyCode(String code, String msg) {
        // Id 57: code and msg only.
        logCallback("redeemVerifyCodeCallback(57)---code:" + code + ",msg:" + msg);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("msg", msg);

        dispatchCallback("57", map);
    }

    public void onRedeemOffCode(String code, String msg) {
        // Id 58: code and msg only.
        logCallback("redeemOffCodeCallback(58)---code:" + code + ",msg:" + msg);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("msg", msg);

        dispatchCallback("58", map);
    }

    public void onRedeemCode(String code, String msg) {
        // Id 56, logged under the label redeemGetCodeCallback.
        logCallback("redeemGetCodeCallback(56)---code:" + code + ",msg:" + msg);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("msg", msg);

        dispatchCallback("56", map);
    }
    /************************************************ end 兑换码相关回调 *****************************************************************/

    public void onUploadCloudArchive(int code, String msg, String key) {
        // Id 49: unlike most callbacks, the log label omits the argument values, which appear only
        // in the dispatched map.
        logCallback("uploadCloudArchiveCallback(49)");
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);

        dispatchCallback("49", map);
    }

    /**
     * Id 50 adds value to the code, msg and key sent by id 49. The log label again omits the
     * values.
     */
    public void onPullCloudArchive(int code, String msg, String key, String value) {

        logCallback("pullCloudArchiveCallback(50)");

        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("msg", msg);
        map.put("key", key);
        map.put("value", value);


        dispatchCallback("50", map);
    }

    /**
     * Id 51: keys is a single String passed through as is under the key keys.
     */
    public void onDeleteCloudArchive(int code, String msg, String keys) {

        logCallback("deleteCloudArchiveCallback(51)");

        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("code", code);
        map.put("msg", msg);
        map.put("keys", keys);

        dispatchCallback("51", map);
    }

    /**
     * Id 52: accountId is published under the key userId, matching the field name in its log
     * label.
     */
    public void onLoginUserData(int code, String accountId, String key, String info) {
        logCallback("loginGetUserDataCallback(52), code:" + code + ",userId:" + accountId + ",key:" + key + ",info:" + info);
        HashMap<String, Object>  map = new HashMap<>(8);

        map.put("code", code);
        map.put("userId", accountId);
        map.put("key", key);
        map.put("info", info);

        dispatchCallback("52", map);
    }

    /************************** start 广告部分 ************************************** */
    public void onAdsClick(int adzType) {
        // Id 71: a single adzType key.
        logCallback("onAdsClick(71)---adzType: " + adzType);
        HashMap<String, Object>  map = new HashMap<>(2);

        map.put("adzType", adzType);

        dispatchCallback("71", map);
    }
    /**********************  end 广告部分 ************************************* */

    public void onGameOverBigAds(int result) {
        // Id 70: a single result key.
        logCallback("requestGameOverBigAdsCallback(70),result:" + result);

        HashMap<String, Object>  map = new HashMap<>(2);

        map.put("result", result);

        dispatchCallback("70", map);
    }

    public void onIsoCountryCode(String iso) {
        // Id 61: the ISO string is sent under the generic key result.
        logCallback("OnlineIsoCountryCodeCallback(61)---result:" + iso);
        HashMap<String, Object>  map = new HashMap<>(2);

        map.put("result", iso);

        dispatchCallback("61", map);
    }

    /**
     * Id 60: result is passed through as a String.
     */
    public void onCheckThirdSensitiveInfo(String result) {
        logCallback("checkThirdSensitiveInfoCallback(60)---result:" + result);

        HashMap<String, Object>  map = new HashMap<>(2);

        map.put("result", result);

        dispatchCallback("60", map);
    }

    /**
     * Id 62 renames its fields: countryCode goes out as code, and state as msg.
     */
    public void onLocationByIp(String countryCode, String state) {
        logCallback("locationByIpCallback(62)---code:" + countryCode + ",msg:" + state);
        HashMap<String, Object>  map = new HashMap<>(4);
        map.put("code", countryCode);
        map.put("msg", state);

        dispatchCallback("62", map);
    }

    /**
     * Id 63: administrativeArea and locality go out as state and city. latitude and longitude
     * become boxed Doubles under lat and lng.
     */
    public void onLocation(int code, String country, String administrativeArea, String locality, String subLocality, double latitude, double longitude) {
        logCallback("locationCallback(63), code:" + code + ",country:" + country + ",state:" + administrativeArea + ",city:" + locality + ",subLocality:" + subLocality + ",lat:" + latitude + ",lng:" + longitude);
        HashMap<String, Object>  map = new HashMap<>(16);
        map.put("code", code);
        map.put("country", country);
        map.put("state", administrativeArea);
        map.put("city", locality);
        map.put("subLocality", subLocality);
        map.put("lat", latitude);
        map.put("lng", longitude);

        dispatchCallback("63", map);
    }

    /**
     * Id 64 adds actionTime, taken from System.currentTimeMillis() when this method runs, in epoch
     * milliseconds.
     */
    public void onInterstitialResult(int result) {
        logCallback("插屏广告展示回调 showInterstitialResultCallback(64)---result:" + result);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("result", result);
        map.put("actionTime", System.currentTimeMillis());

        dispatchCallback("64", map);
    }

    /**
     * Dispatches id 67 without actionTime. onVideoPlay sends the same id with actionTime added, so
     * receivers of 67 can get either shape.
     */
    public void onVideoPlayResult(int videoFlag, int result) {
        logCallback("视频播放回调(67), videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String, Object>  map = new HashMap<>(2);

        map.put("videoFlag", videoFlag);
        map.put("result", result);

        dispatchCallback("67", map);
    }


    /**
     * The caller supplies actionTime here, whereas onInterstitialResult stamps the current time
     * itself.
     */
    public void onVideoPlay(int videoFlag, int result, long actionTime) {
        logCallback("视频播放回调(67), videoFlag:" + videoFlag + ",result:" + result);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("videoFlag", videoFlag);
        map.put("result", result);
        map.put("actionTime", actionTime);

        dispatchCallback("67", map);
    }

    /**
     * Always reports result 0 with the given time. For example, (2, t) dispatches id 67 with
     * videoFlag 2, result 0 and actionTime t.
     */
    public void onVideoPlayWithTime(int videoFlag, long actionTime) {
        onVideoPlay(videoFlag, 0, actionTime);
    }

    /**
     * Id 66: a single status key.
     */
    public void onRewardVideoButtonState(int status) {
        logCallback("设置激励视频按钮状态(66), status:" + status);
        HashMap<String, Object>  map = new HashMap<>(2);

        map.put("status", status);

        dispatchCallback("66", map);
     }

    /**
     * Id 65 sends an empty map, not null.
     */
    public void onInterstitialClosed() {
        logCallback("插屏广告关闭回调 showInterstitialCloseCallback(65)");
        HashMap<String, Object>  map = new HashMap<>(2);

        dispatchCallback("65", map);
     }

    /**
     * Id 68: only adzCode and valueMicros (as revenue) enter the map. extDict appears solely in
     * the log line.
     */
    public void onAdValue(String adzCode, double valueMicros, HashMap<String, Object> extDict) {
        logCallback("adValueCallBack(68), adzCode:" + adzCode + " revenue:" + valueMicros + " gameParam:" + extDict);
        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("adzCode", adzCode);
        map.put("revenue", valueMicros);

        dispatchCallback("68", map);
     }

    /**
     * Id 69: ecpm is boxed as Double next to adzType.
     */
    public void onAdEcpm(int adzType, double ecpm) {
        logCallback("adECPMCallBack(69), adzType:" + adzType + " ecpm:" + ecpm);

        HashMap<String, Object>  map = new HashMap<>(4);

        map.put("adzType", adzType);
        map.put("ecpm", ecpm);

        dispatchCallback("69", map);
    }

    /**
     * Id 72 forwards the caller's own map as the payload. Changes made to it by either side are
     * visible to the other.
     */
    public void onGameAdsConfig(HashMap<String, Object> gameAdsConfig) {
        logCallback(" setGameAdsConfig(72) gameAdsConfig " + gameAdsConfig);
        dispatchCallback("72", gameAdsConfig);
    }

    /**
     * Id 76 renames the asset-pack fields to moduleName, totalSize and downloadSize. Both sizes
     * stay boxed Longs.
     */
    public void onGoogleAssetDownloadProgress(String assetPackName, long totalBytes, long bytesDownloaded) {
        logCallback("downloadGoogleAssetScheduleCallBack(76)");
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("moduleName", assetPackName);
        params.put("totalSize", totalBytes);
        params.put("downloadSize", bytesDownloaded);
        dispatchCallback("76", params);
    }

    /**
     * Id 77: moduleName and assetPath.
     */
    public void onGoogleAssetDownloadSuccess(String assetPackName, String assetPackPath) {
        logCallback("downloadGoogleAssetSuccessCallBack(77)");

        HashMap<String, Object> params = new HashMap<>(4);
        params.put("moduleName", assetPackName);
        params.put("assetPath", assetPackPath);
        dispatchCallback("77", params);
    }

    /**
     * Id 78: moduleName and an Integer errorCode, in a default-capacity map.
     */
    public void onGoogleAssetDownloadFailed(String assetPackName, int errorCode) {
        logCallback("downloadGoogleAssetFailCallBack(78)");

        HashMap<String, Object> params = new HashMap<>();
        params.put("moduleName", assetPackName);
        params.put("errorCode", errorCode);
        dispatchCallback("78", params);
    }

    /**
     * Id 42: a single path key.
     */
    public void onQrCode(String path) {
        logCallback("获取二维码的回调(42), path:" + path);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("path", path);
        dispatchCallback("42", params);
    }

    /**
     * Id 44: permission is stored as a boxed Boolean.
     */
    public void onPhotoPermission(boolean permission) {
        logCallback("图片相册和拍照获取成功的回调(44), permission:" + permission);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("permission", permission);
        dispatchCallback("44", params);
    }

    /**
     * Id 43: the same path key as id 42, under a different id.
     */
    public void onPhotoPath(String path) {
        logCallback("图片相册和拍照获取成功的回调(43), path:" + path);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("path", path);
        dispatchCallback("43", params);
    }

    /**
     * Id 39: photoType and photoResult go out as type and result.
     */
    public void onPhotoResult(int photoType, int photoResult) {
        logCallback("图片相册和拍照获取成功的回调(39), type:" + photoType + "result:" + photoResult);
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("type", photoType);
        params.put("result", photoResult);
        dispatchCallback("39", params);
    }

    /**
     * Id 40: a single status key.
     */
    public void onCopyToDcim(int status) {
        logCallback("copy2SystemDCIMCallback(40)---status:" + status);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("status", status);
        dispatchCallback("40", params);
    }

    /**
     * Id 96: requestType, code and msg under keys of the same names.
     */
    public void onShowGdprInApp(int requestType, int code, String msg) {
        logCallback("showGDPRInAppCallback(96)---requestType:" + requestType + ",code:" + code + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("requestType", requestType);
        params.put("code", code);
        params.put("msg", msg);
        dispatchCallback("96", params);
    }

    /**
     * Id 95: result is a boxed Boolean.
     */
    public void onWallpaperResult(boolean result) {
        logCallback("setWallpaperForResult(95)---result:" + result);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("result", result);
        dispatchCallback("95", params);
    }

    /**
     * Id 89: a single clickUrl key.
     */
    public void onInAppMsgUrl(String clickUrl) {
        logCallback("setInAppMsgUrl(89)---clickUrl:" + clickUrl);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("clickUrl", clickUrl);

        dispatchCallback("89", params);
    }

    /**
     * Id 93 carries no payload and passes null.
     */
    public void onGameLogUploadSuccess() {
        logCallback("gameLogUploadSusCallback(93)");
        dispatchCallback("93", null);
    }

    /**
     * Id 92: a single tag key.
     */
    public void onFeedbackOver(String tag) {
        logCallback("feedbackOverCallback(92) tag:" + tag);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("tag", tag);
        dispatchCallback("92", params);
    }

    /**
     * Id 91: result is a boxed Boolean.
     */
    public void onEeaOrUnknownLocation(boolean result) {
        logCallback("isRequestLocationInEeaOrUnknownCallback(91)，result：" + result);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("result", result);
        dispatchCallback("91", params);
    }

    /**
     * Id 90 renames its fields: result becomes code, path becomes info, and modId becomes mark.
     * Only modId is logged.
     */
    public void onUnzipPath(int result, String path, String modId) {
        logCallback("unZipPathToPathCallback(90), mark: " + modId);
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("code", result);
        params.put("info", path);
        params.put("mark", modId);
        dispatchCallback("90", params);
    }

    /**
     * Id 81: filePath goes out under path.
     */
    public void onFileSelected(String filePath) {
        logCallback("serverFileSelectorCallBack(81)");
        HashMap<String, Object> params = new HashMap<>(2);

        params.put("path", filePath);
        dispatchCallback("81", params);
    }

    /**
     * Id 84: a single platType key.
     */
    public void onAfterShareApp(int platType) {
        logCallback("afterShareApp(84)，platType：" + platType);
        HashMap<String, Object> params = new HashMap<>(2);

        params.put("platType", platType);
        dispatchCallback("84", params);
    }

    /**
     * Id 83: state goes out under code.
     */
    public void onOnlineParamLoadState(int state) {
        logCallback("onlineParamLoadStateCallBack(83)，code：" + state);
        HashMap<String, Object> params = new HashMap<>(2);

        params.put("code", state);
        dispatchCallback("83", params);
    }

    /**
     * Ids 87 and 88 carry no payload and pass null.
     */
    public void onAppEnterForeground() {

        logCallback("onAppEnterForeground(87)");
        dispatchCallback("87", null);
    }

    public void onAppEnterBackground() {

        logCallback("onAppEnterBackground(88)");
        dispatchCallback("88", null);
    }

    /**
     * Id 102 carries no payload and passes null.
     */
    public void onBackKeyBoard() {
        logCallback("backKeyBoard(102)");
        dispatchCallback("102", null);
    }

    /**
     * Id 86: width and height as given, with no values in the log label.
     */
    public void onScreenSizeChanged(int width, int height) {

        logCallback("notifyScreenSizeChanged(86)");
        HashMap<String, Object> params = new HashMap<>(4);

        params.put("width", width);
        params.put("height", height);
        dispatchCallback("86", params);
    }

    /**
     * Id 106: code is fixed at 1 on every call, and only value varies with the argument.
     */
    public void onUattCallback(String uatt) {
        logCallback("uattCallBack(106)");
        HashMap<String, Object> params = new HashMap<>(4);

        params.put("code", 1);
        params.put("value", uatt);
        dispatchCallback("106", params);
    }

    /**
     * The watch callbacks, ids 107 to 114, each wrap a single value under msg, state, filePath,
     * code or progress. Only the label, not the value, is logged.
     */
    public void onReceiveMessageFromWatch(String message) {
        logCallback("receiveMessageFromWatchCallBack(108)");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("msg", message);
        dispatchCallback("108", params);
    }

    /**
     * Id 107: a single state key.
     */
    public void onInitWatchConnect(int state) {
        logCallback("initWatchConnect(107)");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("state", state);
        dispatchCallback("107", params);
    }

    /**
     * Id 110: the same state key as id 107, under a different id.
     */
    public void onMessageConnectState(int state) {
        logCallback("receiveMessageConnectStateCallBack(110)");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("state", state);
        dispatchCallback("110", params);
    }

    /**
     * Id 109: path goes out under filePath.
     */
    public void onReceiveFileFromWatch(String path) {
        logCallback("receiveFileFromWatchCallBack(109)");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("filePath", path);
        dispatchCallback("109", params);
    }

    /**
     * Id 111: a single code key.
     */
    public void onSendMessageToWatchResult(int code) {
        logCallback("sendMessageToWatchSendResultCallBack(111)");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("code", code);
        dispatchCallback("111", params);
    }

    /**
     * Id 112: a single code key.
     */
    public void onSendFileToWatchResult(int code) {
        logCallback("sendFileToWatchSendResultCallBack(112)");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("code", code);
        dispatchCallback("112", params);
    }

    /**
     * Id 113: progress is boxed as Long.
     */
    public void onSendFileToWatchProgress(long progress) {
        logCallback("querySendFileToWatchProgress(113)");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("progress", progress);
        dispatchCallback("113", params);
    }

    /**
     * Id 114: a single code key.
     */
    public void onCancelFileToWatchResult(int code) {
        logCallback("cancelFileToWatchCancelResultCallBack(114)");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("code", code);
        dispatchCallback("114", params);
    }

    /**
     * Id 117: orderId goes out under orderID, with a capital D, alongside errorMsg.
     */
    public void onExternalPurchaseSuccess(String orderId, String errorMsg) {
        logCallback("onExternalPurchaseSuccessCallBack(117)");
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("orderID", orderId);
        params.put("errorMsg", errorMsg);
        dispatchCallback("117", params);
    }

    /**
     * Id 98: adsCode and reward, with reward boxed as Integer.
     */
    public void onOfferWallReward(String adsCode, int reward) {

        logCallback("offerWallAdsRewardCallback(98)---adsCode:" + adsCode + ",reward:" + reward);
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("adsCode", adsCode);
        params.put("reward", reward);
        dispatchCallback("98", params);
    }

    /**
     * Id 97: a single adsCode key.
     */
    public void onOfferWallAdsPageClosed(String adsCode) {

        logCallback("closedOfferWallAdsPageCallback(97)---adsCode:" + adsCode);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("adsCode", adsCode);
        dispatchCallback("97", params);

    }

    /**
     * Id 118: code and message, in a default-capacity map.
     */
    public void onGameServiceSignIn(int code, String message) {

        logCallback("gameServiceSignInCallback(118)---code:" + code + "---message:" + message);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("message", message);
        dispatchCallback("118", params);
    }

    /**
     * Id 119: the boolean status goes out under result.
     */
    public void onRecordAudioPermission(boolean status) {

        logCallback("requestRecordAudioPermissionCallback(119), success:" + status);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("result", status);

        dispatchCallback("119", params);
    }
}
