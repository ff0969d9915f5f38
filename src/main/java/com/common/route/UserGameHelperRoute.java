package com.common.route;

import java.util.List;
import java.util.Map;

/**
 * The game's callbacks from the SDK; UserGameHelperImp hands each one on to the game.
 */
public abstract class UserGameHelperRoute {
    public static UserGameHelperRoute getInstance() {
        return UserGameHelperImp.getInstance();
    }

    public abstract void OnlineIsoCountryCodeCallback(String isoCountryCode);
    public abstract void afterComment();
    public abstract void afterShareApp(int platType);
    public abstract void afterVideo(int videoFlag,long actionTime);
    public abstract void afterVideoFailed(int videoFlag);
    public abstract void backKeyBoard();
    public abstract void cameraAlbumPermissionCallback(boolean permission);
    public abstract void cancelAccountCallback(int code,int status,String result);
    public abstract void certificationCallback(int result);
    public abstract int changeUserGold(int gold);
    public abstract void checkCertificationedCallback(int result);
    public abstract void closedOfferWallAdsPageCallback(String adsCode);
    public abstract void copy2SystemDCIMCallback(int status);
    public abstract void createQRcodeCallback(String path);
    public abstract void exchangeCodeConfirmCallback(String code,String msg);
    public abstract void exchangeCodeVerifyCallback(String code,String msg);
    public abstract void feedbackOverCallback(String tag);
    public abstract void gameLogUploadSusCallback();
    public abstract void gameServiceGetUserInfoCallback(int code,String userInfo);
    public abstract String gameSocket(String action,String jsonData,short code);
    public abstract void getCancelAccountStatusCallback(int code,int status,String result);
    public abstract void getFailedOrdersByPlatCallback(List<Map<String,String>> orders);
    public abstract void getFixOrdersByPlatCallback(List<Map<String,String>> orders);
    public abstract int getGameID();
    public abstract void getSubscriptionResultCallBack(String productId,int status,String expiresDate);
    public abstract int getTotalUserGold();
    public abstract void imagePickCallback(String path);
    public abstract boolean isInstallVersion();
    public abstract int launcherMiniGameCallback(int gameId,String params);
    public abstract void locationCallback(int code,String country,String administrativeArea,String locality,String subLocality,double latitude,double longitude);
    public abstract void loginAppServerCallback(int code,String userInfo);
    public abstract void loginCallback(int code,String userInfo);
    public abstract void loginGetUserDataCallback(int code,String key,String info);
    public abstract void loginGetUserInfoCallback(String userInfo);
    public abstract void loginUploadUserDataCallback(int code,String key);
    public abstract void needCertificationCallback(int result);
    public abstract void notifyScreenSizeChanged(int width,int height);
    public abstract void offerWallAdsRewardCallback(String adsCode,int reward);
    public abstract void onAppEnterBackground();
    public abstract void onAppEnterForeground();
    public abstract void onlineParamLoadStateCallBack(int state);
    public abstract void payFailedCallback(String orderId,int payStatus,String message);
    public abstract void platSucceedCallback(String message,String orderId);
    public abstract void ranklistAddRankDataCallback(int code,String result);
    public abstract void ranklistQueryRankCallback(int code,String result);
    public abstract void ranklistQueryRankListCallback(int code,String result);
    public abstract void ranklistQueryUserRankListCallback(int code,String result);
    public abstract void requestGameOverBigAdsCallback(int result);
    public abstract void requestRecordAudioPermissionCallback(boolean status);
    public abstract void setVideoButtonStatus(int status);
    public abstract void setWallpaperForResult(boolean result);
    public abstract void showGDPRInAppCallback(int requestType,int code,String msg);
    public abstract void showInterstitialCloseCallback();
    public abstract void showInterstitialResultCallback(int result);
    public abstract void showPhotoCameraAuthorizationCallback(int photoType,int photoResult);
    public abstract void startNewOrderCallback(String orderId);
    public abstract void startRestoreStaticCallback(List<Map<String,String>> orders);
    public abstract void trackPayResultToServer(String productId,String orderId,String payState,long payPrice);
    public abstract void trackPlatPayResultToServer(String orderId,String orderStatus,String resMsg,String platOrderId,long finishDate,String receipt);
    public abstract void uattCallback(String uatt);
    public abstract void loginGetUserDataCallback(int code,String userId,String key,String info);
}
