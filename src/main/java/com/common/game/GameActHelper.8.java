package com.common.game;

import app.config.AppHelper;

import lifecycle.GameActivityHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.SurfaceView;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import analytics.BuglyFacade;
import analytics.PhotoPickHelper;
import analytics.StatisticFilter;

import app.listener2.ResultListener;
import app.route.AccountLoginBridge;
import app.route.AppWidgetHelper;
import app.route.BluetoothHelper;
import app.route.FeedBackHelper;
import app.route.VoiceControlHelper;
import app.route.WatchHelper;
import app.util2.SystemGestureHelper;
import app.util3.DualPreferences;
import app.util3.SdkLog;

import com.common.ad.PayManagerTemplate;
import com.common.common.CommonConfig;
import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.DevicesUtils;
import com.common.game.callback.GameCallbackInterface;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

import gamebridge.AdEventTracker;
import gamebridge.SoundEffectPlayer;

import notification.NotificationHelper;

/**
 * 游戏调用活动帮助类
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends CommonConfig {
	
	/**
	 * The tag adds the "COM-" prefix to the full class name so SDK logs from this bridge can be
	 * filtered.
	 */
	public static final String TAG                        = "COM-"+GameActHelper.class.getName();
	
	private static boolean     delayelayInitThirtySDK     = false;
	public static SoundEffectPlayer sC2dSound = null;
    /**
     * Only holds the value the game last set; it does not rotate the screen itself.
     */
    public static int            orientation               = 1;

    /** SharePrefrence存放的应用启动次数的key **/
    public static String          SP_KEY_START_COUNT       = "StartCount";

    public static void requestCameraPermissionStatic() {
        SdkLog.debugWithTag(TAG, "requestCameraPermissionStatic");
        // The host view is cast to MainGameAct without a null check; the result arrives
        // asynchronously and is forwarded to the game through AdEventTracker.
        MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        mainAct.checkCameraAlbumPermission(new ResultListener() {
            @Override
            public void onResult(boolean result) {
                UserApp.LogD(TAG, "拍照权限检查:" + result);
                AdEventTracker.onCameraPermission(result);
            }
        });
    }

    public static void requestGameOverBigAdsStatic() {
        SdkLog.debugWithTag(TAG, "requestGameOverBigAdsStatic ");
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
    }

    /**
     * 请求通知权限
     */
    public static void requestNoticificationPermission() {
        SdkLog.debugWithTag(TAG, "requestNoticificationPermission");
        // The app context is cast to Activity, so this only works when AppHelper holds an
        // Activity; any other Context type throws ClassCastException before the null check.
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        if (activity != null) {
            // The permission request is posted to the UI thread because the game may call in from
            // its own thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationHelper.requestPermission(activity);
                }
            });
        }
    }

    public static void requestOfferWallAdsStatic(String adsCode) {
        UserApp.LogD(TAG, "requestOfferWallAdsStatic adsCode = " + adsCode);
        AdsManagerHelper.getInstance().requestOfferWallAds(adsCode);
    }

    public static void requestRecordAudioPermission() {
        SdkLog.debugWithTag(TAG, "requestAudioPermission");
        VoiceControlHelper.requestRecordAudioPermission();
    }

    public static void requestVideoAdsStatic() {
        SdkLog.debugWithTag(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideoAds();
    }

    public static void requestVideoStatic(int key) {
        // The log text matches requestVideoAdsStatic, though this call passes a key.
        SdkLog.debugWithTag(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideo(key);
    }

    public static void requsetAlbumStatic() {
        UserApp.LogD(TAG, "requsetAlbumStatic");
        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        // The picker is opened only when the host activity exists; mainAct itself is not
        // null-checked, so a missing host view throws here.
        if (mainAct.getAct() != null) {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickFromAlbum(mainAct.getAct(),
                            new PhotoPickCallBack() {
                                @Override
                                public void onImagePickSuccess(String photoUrl) {
                                    UserApp.LogD(TAG, "图片获取成功:" + photoUrl);
                                    AdEventTracker.onPhotoPicked(photoUrl);
                                }
                            });
                }
            });
        }
    }

    public static void requsetCameraStatic() {
        SdkLog.debugWithTag(TAG, "requsetCameraStatic");
        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        // Same guard as the album picker: no activity means the request is silently dropped and no
        // callback reaches the game.
        if (mainAct.getAct() != null) {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickFromCamera(mainAct.getAct(),
                            new PhotoPickCallBack() {
                                @Override
                                public void onImagePickSuccess(String photoUrl) {
                                    UserApp.LogD(TAG, "图片获取成功:" + photoUrl);
                                    AdEventTracker.onPhotoPicked(photoUrl);
                                }
                            });
                }
            });
        }
    }

    public static void restartAppStatic() {
        SdkLog.debugWithTag(TAG, "restartAppStatic---call");
        Context context = AppHelper.getInstance().getAppContext();
        if (null != context) {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            PendingIntent restartIntent;
            // From API 23 the pending intent is marked immutable; FLAG_CANCEL_CURRENT drops any
            // earlier restart intent with request code 0 so only this one fires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                restartIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE);
            } else {
                restartIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
            AlarmManager mgr = (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);
            // Schedules the launch intent one second ahead on the wall clock (RTC, no wakeup); the
            // process is killed right after by exitApp, so the alarm is what brings the app back.
            // If the context is null no alarm is set and the app just exits.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                    restartIntent); // 1秒钟后重启应用
        }
        // Runs even when no context was available, so a failed restart still terminates the app.
        AppHelper.getInstance().exitApp();
    }

    /**
     * 恢复补单
     */
    public static String restoreProductStatic(String productId) {
        SdkLog.debug("restoreProductStatic---productID:" + productId);
        // Returns whatever the pay manager reports for the product, so the game reads the restore
        // result synchronously.
        return PayManagerTemplate.restoreProductStatic(productId);
    }

    public static void resumeAllEffects() {
        SdkLog.debugWithTag(TAG, "resumeAllEffects");
        // sC2dSound starts as null and is not assigned in this class; every sound call here throws
        // NullPointerException until it has been set elsewhere.
        sC2dSound.resumeAll();
    }

    public static void resumeEffect(int soundID) {
        SdkLog.debugWithTag(TAG, "resumeEffect");
        sC2dSound.resume(soundID);
    }

    /**
     * 保存用户启动次数
     */
    public static void saveStartNum(Context context) {
        SdkLog.debugWithTag(TAG, "saveStartNum");
        // The count is kept as a string in shared preferences, not as an int preference.
        String strStartNum = UserApp.getSharePrefParamValue(context, SP_KEY_START_COUNT, "0");
        // Integer.valueOf throws NumberFormatException if the stored value is not a decimal
        // integer; the default "0" makes the first launch store "1", e.g. "4" becomes "5".
        int startNum = Integer.valueOf(strStartNum);
        startNum++;
        UserApp.setSharePrefParamValue(context, SP_KEY_START_COUNT,
                                       "" + startNum);
    }

    /**
     * 取消蓝牙扫描
     */
    public static void scanDevicesCancleStatic() {
        SdkLog.debugWithTag(TAG, "scanDevicesCancleStatic");
        BluetoothHelper.cancelDeviceScan();
    }

    /**
     * 蓝牙扫描设备
     */
    public static void scanDevicesStatic() {
        SdkLog.debugWithTag(TAG, "scanDevicesStatic");
        BluetoothHelper.scanDevices();
    }

    /**
     * 发送文件到手表
     */
    public static void sendFileToWatch(String path) {
        // The send status is forwarded to the game as an int; this method returns before the
        // transfer finishes.
        WatchHelper.getInstance().sendFileToWatch(path, 
                                                  new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int status) {
                AdEventTracker.onFileSendResult(status);
            }
        });
    }

    /**
     * 发送数据给蓝牙设备
     */
    public static boolean sendMessageStatic(byte[] data) {
        SdkLog.debugWithTag(TAG, "sendMessage ");
        // Returns the Bluetooth helper's result directly, so false tells the game the data was not
        // handed off.
        return BluetoothHelper.sendMessage(data);
    }

    /**
     * 发送数据给手表
     */
    public static void sendMessageToWatch(String data) {
        WatchHelper.getInstance().sendMessageToWatch(data, 
                new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int status) {
                AdEventTracker.onMessageSendResult(status);
            }
        });
    }

    public static void serverLoginAppOtherTypeStatic(int loginType) {
        SdkLog.debugWithTag(TAG, "serverLoginAppOtherTypeStatic type = " + loginType);
        // The login result is passed back to the game through onLoginAppOtherTypeResult, which
        // comes from CommonConfig.
        AccountLoginBridge.loginOtherType(loginType,
                (state, msg) -> onLoginAppOtherTypeResult(state, msg));
    }

    public static void serverLoginAppStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginAppStatic");
        // The result is delivered asynchronously through onLoginAppResult, not returned.
        AccountLoginBridge.loginApp((state, msg) -> onLoginAppResult(state, msg));
    }

    public static void serverLoginClearInfoStatic() {
        SdkLog.debugWithTag(TAG,
                "游戏调用 serverLoginClearInfoStatic 清空本地用户信息");
        AccountLoginBridge.clearLoginInfo();
    }

    public static void serverLoginExitStatic() {
        SdkLog.debugWithTag(TAG, "游戏调用 serverNoUiLoginExitStatic 登录 ");
        AccountLoginBridge.exitLogin();
    }

    public static void serverLoginGetDataStatic(String key) {
        SdkLog.debugWithTag(TAG, "serverLoginGetDataStatic key = " + key);
        AccountLoginBridge.getLoginData(key);
    }

    public static String serverLoginGetHwUserInfoStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginGetHwUserInfoStatic");
        // Always returns an empty string.
        return "";
    }

    /**
     * 获取验证码
     */
    public static void serverLoginGetUnionCodeStatic(String phoneNumber, 
                                                     String code) {
        SdkLog.debugWithTag(TAG, "游戏调用 serverLoginGetUnionCodeStatic 获取验证码 ");
        AccountLoginBridge.getUnionCode(phoneNumber, code);
    }

    public static String serverLoginGetUserInfoStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginGetUserInfoStatic ");
        return AccountLoginBridge.getUserInfo(true);
    }

    @Deprecated
    public static void serverLoginNoUiGetDataStatic(String key) {
        // Only logs; deprecated no-UI calls that log without forwarding have no effect on login
        // state.
        SdkLog.debugWithTag(TAG, "serverLoginNoUiGetDataStatic key = " + key);
    }

    @Deprecated
    public static String serverLoginNoUiGetUserInfoStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginNoUiGetUserInfoStatic ");
        // Same result as serverLoginGetUserInfoStatic.
        return AccountLoginBridge.getUserInfo(true);
    }

    @Deprecated
    public static String serverLoginNoUiSupportItemInfoStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginNoUiSupportItemInfoStatic ");
        // Always returns an empty string; kept only so existing game calls still link.
        return "";
    }

    @Deprecated
    public static void serverLoginNoUiUploadDataStatic(String key, 
                                                       String json) {
        SdkLog.debugWithTag(TAG, "serverLoginNoUiUploadDataStatic key = " + key + ", value = "
                + json);
    }

    public static void serverLoginShowUserCenterStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginShowUserCenterStatic ");
        AccountLoginBridge.showUserCenter();
    }

    public static int serverLoginStateStatic() {
        SdkLog.debugWithTag(TAG, "serverLoginStateStatic");
        return AccountLoginBridge.getLoginState();
    }

    public static String serverLoginSupportItemInfoStatic() {
        return AccountLoginBridge.getLoginSupportItemInfo();
    }

    public static void serverLoginSwitchAccount() {
        SdkLog.debugWithTag(TAG, "serverLoginSwitchAccount");
        // The result of the account switch comes back through onLoginSwitchAccountResult.
        AccountLoginBridge.switchAccount((state, msg) -> onLoginSwitchAccountResult(state, msg));
    }

    public static void serverLoginUploadDataStatic(String key, String json) {
        SdkLog.debugWithTag(TAG, "serverLoginUploadDataStatic key = " + key
                +", value = " + json);
        AccountLoginBridge.uploadLoginData(key, json);
    }

    @Deprecated
    public static void serverNoUiBindAccountStatic(String loginType, 
                                                   String bindType, 
                                                   String account, 
                                                   String unionCode) {
        SdkLog.debugWithTag(TAG, "serverNoUiBindAccountStatic"
                + " type = " + loginType 
                + ", subType = " + bindType 
                + ", openId = " + account 
                + ", unionCode = " + unionCode);
    }

    public static void serverNoUiClearUserDateStatic() {
        SdkLog.debugWithTag(TAG, "serverNoUiClearUserDateStatic ");
        AccountLoginBridge.clearUserData();
    }

    @Deprecated
    public static void serverNoUiGetUnionCodeStatic(String phoneCode, 
                                                    String phoneNumber, 
                                                    String code) {
        SdkLog.debugWithTag(TAG, "serverNoUiGetUnionCodeStatic"
                + " form = " + phoneCode
                + ",type = " + phoneNumber
                + ", openId = " + code);
    }

    public static void serverNoUiLoginAppStatic(String loginType,
                                                String account, 
                                                String unionCode) {
        // The password is masked in the log while the account is printed in clear.
        SdkLog.debugWithTag(TAG, "serverNoUiLoginAppStatic"
                + " type = " + loginType 
                + ",openId = " + account
                + ", unionPassword = ***");
        AccountLoginBridge.noUiLoginApp(loginType, account, unionCode, 
                (state, msg) -> onNoUiLoginAppResult(state, msg));
    }

    @Deprecated
    public static void serverNoUiLoginExitStatic() {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginExitStatic ");
    }

    @Deprecated
    public static void serverNoUiLoginOutStatic(String loginType) {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginOutStatic type = "+loginType);
    }

    @Deprecated
    public static int serverNoUiLoginStateStatic() {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginStateStatic ");
        // Same result as serverLoginStateStatic.
        return AccountLoginBridge.getLoginState();
    }

    public static void serverNoUiLoginSwitchAccount(String loginType,
                                                    String account, 
                                                    String unionCode) {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginSwitchAccount"
                + " type = " + loginType
                + ",openId = " + account
                + ", unionPassword = ***");
        // Switching accounts in no-UI mode is simply a fresh no-UI login with the new credentials.
        serverNoUiLoginAppStatic(loginType, account, unionCode);
    }

    @Deprecated
    public static void serverNoUiLoginUpDateAccountStatic(String loginType, 
                                                          String unionCode, 
                                                          String account) {
        SdkLog.debugWithTag(TAG, "serverNoUiLoginUpDateAccountStatic"
                + " type = " + loginType
                + ", openId = " + unionCode
                + ", unionCode = " + account);
    }

    @Deprecated
    public static void serverNoUiUnBindAccountStatic(String loginType, 
                                                     String bindType, 
                                                     String unionCode, 
                                                     String account) {
        SdkLog.debugWithTag(TAG, "serverNoUiUnBindAccountStatic"
                + " type = " + loginType
                + ", subType = " + bindType
                + ", openId = " + unionCode 
                + ", unionCode = " + account);
    }

    public static void serverTouristBindThridLoginStatic() {
        SdkLog.debugWithTag(TAG, "serverTouristBindThridLoginStatic");
        // The bind result comes back through onTouristBindThridLoginResult.
        AccountLoginBridge.touristBindThirdLogin(
                (state, msg) -> onTouristBindThridLoginResult(state, msg));
    }

    /**
     * 设置某个 广告位 的隐藏和显示
     */
    public static void setAdsVisible(int key, boolean visibility) {
        // The log text has no separator before "visible", unlike setAdsVisibleStatic.
        UserApp.LogD(TAG, "setAdsVisible index = " + key + "visible = "
                + visibility);
        C2dxAdsViewHelper.setAdsVisible(key, visibility);
    }

    /**
     * Unlike setAdsVisible, this goes through the static variant of C2dxAdsViewHelper.
     */
    public static void setAdsVisibleStatic(int key, boolean visibility) {
        SdkLog.debugWithTag(TAG, "setAdsVisibleStatic index = " + key
                + ", visible = " + visibility);
        C2dxAdsViewHelper.setAdsVisibleStatic(key, visibility);
    }

    public static void setAdsWidgetRectNew(int key, String pos, int x, 
                                           int y, int width, int height) {
        UserApp.LogD(TAG, "setAdsWidgetRectNew index = " + key);
        // The position string and rectangle are passed through unchecked.
        C2dxAdsViewHelper.setAdsWidgetRectNew(key, pos, x, y, width, height);
    }

    /**
     * Marked for JavaScript so JS games can set the channel through a WebView bridge.
     */
    @JavascriptInterface
    public static void setAppChannelId(int channelId) {
        SdkLog.debugWithTag(TAG, "setAppChannelId");
        UserApp.setAppChannelIdStatic(channelId);
    }

    public static void setAppDebugStatic(int status) {
        SdkLog.debugWithTag(TAG, "setAppDebugStatic debug = " + status);
        CommonConfig.setAppDebugStatic(status);
    }

    /**
     * 设置应用参数所用的SharedPreferences
     */
    public static void setAppParams(SharedPreferences pref) {
        SdkLog.debugWithTag(TAG, "setAppParams");
        UserApp.setAppParams(pref);
    }

    public static void setAudioFocus(boolean flag) {
        SdkLog.debugWithTag(TAG, "setAudioFocus");
        sC2dSound.requestFocus(flag);
    }

    /**
     * 设置Banner广告的Y坐标
     */
    public static void setBannerDstYStatic(int dstY) {
        UserApp.LogD(TAG, "setBannerDstYStatic dstY = " + dstY);
        AdsManagerHelper.getInstance().setBannerDstY(dstY);
    }

    /**
     * 设置一个模块的颜色
     */
    public static void setBigAdsViewColor(int index, String state, int r, 
                                          int g, int b) {
        UserApp.LogD(TAG, "setBigAdsViewColor index = " + index + ",name = "
                + state + ",r = " + r + ",g = " + g + ",b = " + b);
        // The colour components are passed through as given; no range check is done here.
        C2dxAdsViewHelper.setBigAdsViewColor(index, state, r, g, b);
    }

    /**
     * 设置强联网游戏的业务信息
     */
    public static void setBizInfoForStrongNetGameStatic(String businessInfo) {
        SdkLog.debugWithTag(TAG, "游戏调用：setBizInfoForStrongNetGameStatic"
                + "---businessInfo:" + businessInfo);
        PayManagerTemplate.setBizInfoForStrongNetGameStatic(businessInfo);
    }

    public static void setDelayInitThirtySDK() {
        SdkLog.debugWithTag(TAG, "setDelayInitThirtySDK");
        // Only sets the flag; nothing in this class reads delayelayInitThirtySDK, so it takes
        // effect only where other code checks it.
        delayelayInitThirtySDK = true;
    }

    public static void setEffectsVolume(float volume) {
        SdkLog.debugWithTag(TAG, "setEffectsVolume");
        sC2dSound.setVolume(volume);
    }

    /**
     * 设置错误信息
     * @param key 错误的键值
     * @param value 错误的具体信息
     */
    public static void setExceptionExtrasFromGameStatic(String key, 
                                                        String value) {
        SdkLog.debugWithTag(TAG, "setExceptionExtrasFromGameStatic");
        BuglyFacade.setExceptionExtras(key, value);
    }

    public static void setExternWidgetInfoStatic(String data) {
        SdkLog.debugWithTag(TAG, "setExternWidgetInfoStatic");
        Context context = AppHelper.getInstance().getAppContext();
        // The widget data is dropped when no app context is available.
        if (null != context) {
            AppWidgetHelper.setExternWidgetInfo(context, data);
        }
    }

    public static void setFeedbackGameInfo(String gameInfo) {
        SdkLog.debugWithTag(TAG, "setFeedbackGameInfo：" + gameInfo);
        FeedBackHelper.setGameInfo(gameInfo);
    }

    public static void setForbiddenBackPressStatic(final boolean forbidden) {
        SdkLog.debugWithTag(TAG, "游戏调用 setPermitOnKeyDownBack 设置 "
                + (forbidden ? "禁止" : "允许") + "返回");
        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        // Nothing is done when the host is gone, finishing or destroyed, so the back-press setting
        // is lost rather than queued.
        if (null == mainAct || mainAct.isFinishing() || mainAct.isDestroyed()) {
        } else {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainAct.setForbiddenBackPress(forbidden);
                }
            });
        }
    }

    @JavascriptInterface
    public static void setForbiddenSystemGestureStatic(final boolean forbidden) {
        SdkLog.debugWithTag(TAG, "游戏调用 setForbiddenEdgeMenuStatic 禁用侧滑菜单功能：" + forbidden);
        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        // Here getAct() is also checked for null, since the gesture call below needs the activity.
        if (null == mainAct || null == mainAct.getAct() || mainAct.isFinishing()
                || mainAct.isDestroyed()) {
        } else {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view that gets the gesture exclusion depends on the app type: the GL
                    // view for C++ games, the frame layout for U3D and the SurfaceView for JS
                    // games. Any other type changes nothing.
                    if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                        SdkLog.debugWithTag(TAG, "C++游戏，在GLSurfaceView设置手势处理");
                        GLSurfaceView view = mainAct.getGameGLSurfaceView();
                        SystemGestureHelper.setGestureExclusion(mainAct.getAct(), view, 
                                forbidden);
                    } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                        SdkLog.debugWithTag(TAG, "U3d游戏，在GLSurfaceView设置手势处理");
                        FrameLayout view = mainAct.getU3dFrameLayout();
                        SystemGestureHelper.setGestureExclusion(mainAct.getAct(), view,
                                forbidden);
                    } else if (AppType.JS_GAME_APP.equals(UserApp.getAppType())) {
                        SdkLog.debugWithTag(TAG, "JS游戏，在GLSurfaceView设置手势处理");
                        SurfaceView view = mainAct.getJSSurfaceView();
                        SystemGestureHelper.setGestureExclusion(mainAct.getAct(), view,
                                forbidden);
                    }

                }
            });
        }
    }

    public static void setGameCallback(GameCallbackInterface callback) {
        MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        // A missing host view drops the callback without notice, so this must run after the host
        // activity is registered.
        if (null != mainAct) {
            mainAct.setCallbackInterface(callback);
        }
    }

    // 事件公参
    public static void setGameEventExtraProperties(String prop) {
        // The property string is parsed by StatisticFilter and applied as common parameters on
        // tracked events.
        StatisticFilter.getInstance().parseProperties(prop);
    }

    public static void setGameId(int gameId) {
        // Zero and negative IDs are ignored, so a stored GameID can never be reset to a
        // non-positive value through this call.
        if (gameId <= 0) {
            return;
        }
        UserApp.LogD("设置GameID成功：" + gameId);
        // Stored as a string under "GameID".
        UserApp.curApp().setSharePrefParamValue("GameID", "" + gameId);
    }

    public static void setGameLoginAccountId(String accountId, String roleId, 
                                             String lev) {
        com.common.common.utils.DevicesUtils.setAppInfo(accountId, roleId, lev);
    }

    public static void setGameResourceVersion(String resourceVersion) {
        SdkLog.debugWithTag(TAG, "setGameResourceVersion resourceVersion = "
                +resourceVersion);
        DevicesUtils.setCustomParam(resourceVersion);
    }

    public static void setGameUserDefalutBooleanValue(Context context, 
                                                      String key, 
                                                      boolean value) {
        SdkLog.debugWithTag(TAG, "setGameUserDefalutBooleanValue");
        // Game user-default values go through DualPreferences, not the UserApp shared preferences
        // used by the other setters.
        DualPreferences.getInstance(context).putBoolean2(key, value);
    }

    public static void setGameUserDefalutIntValue(Context context, String key, 
                                                  int value) {
        SdkLog.debugWithTag(TAG, "setGameUserDefalutIntValue");
        DualPreferences.getInstance(context).putInt2(key, value);
    }

    public static void setGameUserDefalutStringValue(Context context, 
                                                     String key, 
                                                     String value) {
        SdkLog.debugWithTag(TAG, "setGameUserDefalutStringValue");
        DualPreferences.getInstance(context).putString2(key, value);
    }

    public static void setGlobeIntent(Intent intent) {
        UserApp.LogD(TAG, "setGlobeIntent---intent");
        CommonConfig.setGlobeIntent(intent);
    }

    public static void setKeyBoardHeight(int height) {
        SdkLog.debugWithTag(TAG, "setKeyBoardHeight");
        // Stored as an int preference, unlike the start count and GameID which are strings.
        UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", height);
    }

    public static void setMultipleTouchEnabledStatic(final boolean enable) {
        SdkLog.debugWithTag(TAG, "setMultipleTouchEnabledStatic---enable:" + enable);
        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance()
                .getHostView();
        // Only getAct() is checked; a null host view throws NullPointerException before the check.
        if (null == mainAct.getAct() || mainAct.getAct().isFinishing()) {
        } else {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainAct.setMultipleTouchEnabled(enable);
                }
            });
        }
    }

    public static void setOrientation(int ori) {
        SdkLog.debugWithTag(TAG, "setOrientation");
        // Stored without validation; orientation defaults to 1 until the game calls this.
        orientation = ori;
    }

}
