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

    public abstract void OnlineIsoCountryCodeCallback(String str);
    public abstract void afterComment();
    public abstract void afterShareApp(int i);
    public abstract void afterVideo(int i,long l);
    public abstract void afterVideoFailed(int i);
    public abstract void backKeyBoard();
    public abstract void cameraAlbumPermissionCallback(boolean z);
    public abstract void cancelAccountCallback(int i,int i2,String str);
    public abstract void certificationCallback(int i);
    public abstract int changeUserGold(int i);
    public abstract void checkCertificationedCallback(int i);
    public abstract void closedOfferWallAdsPageCallback(String str);
    public abstract void copy2SystemDCIMCallback(int i);
    public abstract void createQRcodeCallback(String str);
    public abstract void exchangeCodeConfirmCallback(String str,String str2);
    public abstract void exchangeCodeVerifyCallback(String str,String str2);
    public abstract void feedbackOverCallback(String str);
    public abstract void gameLogUploadSusCallback();
    public abstract void gameServiceGetUserInfoCallback(int i,String str);
    public abstract String gameSocket(String str,String str2,short s);
    public abstract void getCancelAccountStatusCallback(int i,int i2,String str);
    public abstract void getFailedOrdersByPlatCallback(List<Map<String,String>> list);
    public abstract void getFixOrdersByPlatCallback(List<Map<String,String>> list);
    public abstract int getGameID();
    public abstract void getSubscriptionResultCallBack(String str,int i,String str2);
    public abstract int getTotalUserGold();
    public abstract void imagePickCallback(String str);
    public abstract boolean isInstallVersion();
    public abstract int launcherMiniGameCallback(int i,String str);
    public abstract void locationCallback(int i,String str,String str2,String str3,String str4,double d,double d2);
    public abstract void loginAppServerCallback(int i,String str);
    public abstract void loginCallback(int i,String str);
    public abstract void loginGetUserDataCallback(int i,String str,String str2);
    public abstract void loginGetUserInfoCallback(String str);
    public abstract void loginUploadUserDataCallback(int i,String str);
    public abstract void needCertificationCallback(int i);
    public abstract void notifyScreenSizeChanged(int i,int i2);
    public abstract void offerWallAdsRewardCallback(String str,int i);
    public abstract void onAppEnterBackground();
    public abstract void onAppEnterForeground();
    public abstract void onlineParamLoadStateCallBack(int i);
    public abstract void payFailedCallback(String str,int i,String str2);
    public abstract void platSucceedCallback(String str,String str2);
    public abstract void ranklistAddRankDataCallback(int i,String str);
    public abstract void ranklistQueryRankCallback(int i,String str);
    public abstract void ranklistQueryRankListCallback(int i,String str);
    public abstract void ranklistQueryUserRankListCallback(int i,String str);
    public abstract void requestGameOverBigAdsCallback(int i);
    public abstract void requestRecordAudioPermissionCallback(boolean z);
    public abstract void setVideoButtonStatus(int i);
    public abstract void setWallpaperForResult(boolean z);
    public abstract void showGDPRInAppCallback(int i,int i2,String str);
    public abstract void showInterstitialCloseCallback();
    public abstract void showInterstitialResultCallback(int i);
    public abstract void showPhotoCameraAuthorizationCallback(int i,int i2);
    public abstract void startNewOrderCallback(String str);
    public abstract void startRestoreStaticCallback(List<Map<String,String>> list);
    public abstract void trackPayResultToServer(String str,String str2,String str3,long j);
    public abstract void trackPlatPayResultToServer(String str,String str2,String str3,String str4,long j,String str5);
    public abstract void uattCallback(String str);
    public abstract void loginGetUserDataCallback(int i,String str,String str2,String str3);
}
