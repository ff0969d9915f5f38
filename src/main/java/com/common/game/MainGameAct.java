/*
 * Hosts the game screen as an activity delegate and passes Android lifecycle, input, result and
 * permission callbacks to ad, payment, login, analytics and other helper singletons. onCreate
 * reads launch data from the intent, then initFeature configures the window, notch handling,
 * keyboard and foreground listeners, and initCommonView starts the ad and payment managers, so
 * these helpers are set up before later callbacks reach them. A welcome image covers the game
 * until removeWeclomeBg fades it out once loading is reported complete. The static fields
 * callbackInterface and isGameManageBackKey are shared across instances. Game hooks such as
 * startGame and stopGame are empty here, so the exit dialog's calls to them do nothing unless
 * overridden.
 */
package com.common.game;

import app.base.BaseActivityDelegate;

import lifecycle.GameActivityHelper;

import app.config.AppHelper;
import app.config.AppLifecycleListener;
import app.config.ConstantsLookup;

import activityview.ActivityController;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.callback.GameCallbackInterface;

import app.game.AdEventTracker;

import app.permission.PermissionCheckUtils;
import app.permission.PermissionDispatcher;
import app.permission.PermissionResultListener;
import app.permission.RequestPermissionHelper;

import game.bridge.GameAppBridge;

import analytics.FirebaseHelper;
import analytics.StatisticHelper;

import app.debug.DebugLog;

import callback.ResultCallback;

import app.route.AccountLoginBridge;
import app.route.AnnouncementHelper;
import app.route.AppWidgetHelper;
import app.route.CertificationBridge;
import app.route.GoogleGameServiceHelper;
import app.route.ShareHelper;
import app.route.ShortcutBridge;
import app.route.TestDeviceUploadBridge;
import app.route.VoiceControlHelper;

import app.util3.ActivityLifecycleTracker;
import app.util3.AppLaunchTracker;
import app.util3.DurationTracker;
import app.util3.MediaStoreHelper;
import app.util3.DialogHelper;
import app.util3.IntentSourceParser;
import app.util3.LaunchParams;
import app.util3.NotchScreenHelper;
import app.util3.NotchSizeCallback;
import app.util3.SdkLog;
import app.util3.ValueConverter;

import dialog.DialogStateListener;
import dialog.ExitConfirmDialog;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 游戏Activity
 */
public class MainGameAct extends BaseActivityDelegate implements ActivityController {

    /**
     * Log tag used by the static methods and the home-key receiver; several instance methods pass
     * the same literal directly.
     */
    private static final String TAG = "COM-MainGameAct";

    /**
     * Current full-screen welcome image, or null; addWelcomeImageView sets it and the delayed task
     * in removeWeclomeBg clears it.
     */
    private ImageView weclomeBgView;
    /**
     * Wall-clock time, in milliseconds, at which addWelcomeImageView last ran.
     */
    private long u3dStartDur;
    /**
     * Created in initFeature, so it stays null if onCreate never reached that step, which is why
     * onDestroy checks it.
     */
    private KeyboardHelper mKeyboardHelper;
    /**
     * Set only when checkCameraAlbumPermission has to ask for storage; kept so
     * onRequestPermissionsResult can pass the result back to it.
     */
    private RequestPermissionHelper albumPermissionHelper;
    public static GameCallbackInterface callbackInterface;
    /**
     * Read by onKeyDown: while true, every key other than volume up and down is consumed there,
     * the back key included.
     */
    public static boolean isGameManageBackKey = true; //true:游戏裁剪了返回按钮，false:游戏未裁剪返回按钮
    /**
     * Set through setForbiddenBackPress; while true, dispatchKeyEvent swallows back key events
     * before any other handling.
     */
    private boolean forbiddenBackPress;
    /**
     * Registered with ActivityLifecycleTracker in initFeature and removed in
     * onDetachedFromActivity; forwards app-wide foreground and background changes to the ad event
     * tracker.
     */
    private AppLifecycleListener foreBackgroundCallback = new AppLifecycleListener() {

        @Override
        public void onAppEnterForeground() {
            AdEventTracker.onAppEnterForeground();
        }

        @Override
        public void onAppEnterBackground() {
            AdEventTracker.onAppEnterBackground();
        }
    };

    /**
     * Home键广播
     */
    private final BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // Extra key and reason values compared against the close-system-dialogs broadcast.
        public String SYSTEM_REASON = "reason";
        public String SYSTEM_HOME_KEY = "homekey";
        public String SYSTEM_HOME_KEY_LONG = "assist";
        public String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the close-system-dialogs broadcast is handled; its reason extra tells which
            // system key caused it, and an empty or missing reason is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (!TextUtils.isEmpty(reason)) {
                    UserApp.LogD(TAG, String.format("广播, action:%s, reason:%s", action, reason));
                    // Compared case-insensitively: homekey goes to onHomeKeyEvent, assist goes to
                    // onLongHomeKeyEvent, and any other reason, such as recentapps, triggers
                    // nothing.
                    if (reason.compareToIgnoreCase(SYSTEM_HOME_KEY) == 0) {
                        // 按下Home键
                        onHomeKeyEvent();
                    } else if (reason.compareToIgnoreCase(SYSTEM_HOME_KEY_LONG) == 0) {
                        // 长按Home键
                        onLongHomeKeyEvent();
                    } else {
                        // 按下最近打开的Tab键，不做处理
                        reason.compareToIgnoreCase(SYSTEM_RECENT_APPS);
                    }
                }
            }
        }
    };

    /**
     * 退出游戏时调用
     */
    public void onExitGame() {
    }

    /**
     * 启动游戏时调用
     */
    public void startGame() {
    }

    /**
     * 停止游戏时调用
     */
    public void stopGame() {
    }

    /**
     * 设置是否支持多点触控
     */
    public void setMultipleTouchEnabled(boolean enable) {
    }

    /**
     * 延迟初始化第三方SDK
     */
    public void delayInitThirtySDK() {
    }

    /**
     * Both generic callbacks return an empty string whatever the event name and parameters.
     */
    public String commonCallbackByList(String eventName, List<Map<String, String>> params) {
        return "";
    }

    public String commonCallbackByMap(String eventName, HashMap<String, Object> params) {
        return "";
    }

    /**
     * Hands the launching intent to LaunchParams and its extras to the FCM handler; onCreate calls
     * this first, before initFeature.
     */
    private void getFirebaseData() {
        LaunchParams.getInstance().handleIntent(getIntent());
        FirebaseHelper.handleFcmBundle(getIntent().getExtras());
    }

    /**
     * Runs once from onCreate, before initCommonView. The host view and application context are
     * attached first so the helpers below can use them, and the configuration is read before the
     * notch request because that answer arrives later in a callback.
     */
    @SuppressWarnings("all")
    private void initFeature() {
        GameActivityHelper.getInstance().setHostView(this);
        UserApp.curApp().onAppStart();
        AppHelper.getInstance().attachContext(getAct());
        // Only apps of type U3D_GAME_APP resize the GL view and ask for a 60 Hz preferred refresh
        // rate; if setting the window attributes fails, the error is logged and setup continues.
        if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
            GameActHelper.updateGlViewSize(getAct());
            try { // 尝试设置游戏的刷新率
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.preferredRefreshRate = 60f;
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                UserApp.LogD(TAG, "设置游戏刷新率失败: " + e.getMessage());
            }
        }
        GameAppBridge.checkAndSaveFirstInstallVersion(getAct());
        //设置刘海竖屏的时候继续全屏
        CommonConfig.setDisplayCutoutMode(getAct(), 1);
        final Configuration newconfig = getResources().getConfiguration();
        NotchScreenHelper.getInstance(UserApp.curApp()).requestNotchSize(getAct(), new NotchSizeCallback() {
            @Override
            public void onComplete(int notchSize) {
                UserApp.LogD(TAG, "GameAct获取刘海屏高度：" + notchSize);
                // Full screen is left only when the device reports a notch and the captured
                // orientation is portrait; landscape and notch-free screens stay full screen.
                if (NotchScreenHelper.getInstance(getAct()).hasNotch && newconfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    CommonConfig.quitFullScreen(getAct());
                }
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止息屏
        ShareHelper.init();
        CommonConfig.hideVirtualNavigation(getAct());//隐藏底部虚拟按键
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        mKeyboardHelper = new KeyboardHelper(getAct()); //监听键盘打开关闭
        mKeyboardHelper.addKeyboardListener();
        // The listener field is declared further down but is initialized at construction, so it is
        // already non-null here.
        mKeyboardHelper.setOnKeyboardStatusChangeListener(onKeyBoardStatusChangeListener);
        GoogleGameServiceHelper.initGameService(getAct());
        // 监听App前后台切换
        ActivityLifecycleTracker.getInstance(getAct().getApplicationContext()).addListener(foreBackgroundCallback);
        // The version lookup and the device upload run on the task executor, not on the thread
        // running onCreate.
        TaskExecutor.submit(new NamedTask("com-MainGameAct") {
            @Override
            public void execute() {
                GameAppBridge.getPreviousVersion();
                TestDeviceUploadBridge.getInstance().uploadDevice();
            }
        });
        AppWidgetHelper.notifyWidget(getAct());
        ShortcutBridge.init();
        // cold_start tags entry through onCreate; onNewIntent runs the same check with hot_start.
        ShortcutBridge.judgeGotoFeedback(getIntent(), "cold_start");
    }

    /**
     * Only logs; nothing else is initialized here.
     */
    public static void initGame() {
        UserApp.LogD("init Game");
    }

    /**
     * Logs the package and app type, then records the current time under the game_act key in
     * DurationTracker.
     */
    private void initTracker() {
        SdkLog.debugWithTag("MainGameAct", "DesignResolutionInfo:{" + "package=" + AppHelper.getApplication().getPackageName() + ",appType=" + AppHelper.getAppTypeName() + "}");
        DebugLog.logInfo(DebugLog.s9);
        DurationTracker.getInstance().recordDuration("game_act", System.currentTimeMillis());
    }

    /**
     * Reports one exit_dialog event with type common and the given action as result:
     * exit_dialog_show when the dialog opens, click_exit when the user confirms.
     */
    private void onExitNewEvent(String action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "common");
        params.put("result", action);
        StatisticHelper.trackEventSync("exit_dialog", params, 1);
    }

    /**
     * 弹出应用评论的界面
     */
    public static void showCommentForResult(Activity activity) {
        // Both values must equal 1 for in-app review. Example: local CommentType 1 with no usable
        // online value gives the fallback 1, so in-app review runs and the after-comment event
        // fires; an online value of 0 falls through to CommonConfig.showComment, and the event
        // fires there only if that returns true.
        int commentType = ConstantsLookup.getAdsInt("CommentType", 0);
        int commentTypeOnline = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD(TAG, "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
        if (commentType == 1 && commentTypeOnline == 1) {
            GameAppBridge.inAppReview();
            AdEventTracker.onAfterComment();
        } else {
            if (CommonConfig.showComment(activity)) {
                AdEventTracker.onAfterComment();
            }
        }
    }

    /**
     * 弹出反馈的界面
     */
    public static void showFeedback(Context context) {
        CommonConfig.showFeedback(context);
    }

    public MainGameAct() {
    }

    /**
     * Each of these three getters builds a new, empty view bound to this activity on every call;
     * nothing is cached.
     */
    public GLSurfaceView getGameGLSurfaceView() {
        return new GLSurfaceView(getAct());
    }

    public FrameLayout getU3dFrameLayout() {
        return new FrameLayout(getAct());
    }

    public SurfaceView getJSSurfaceView() {
        return new SurfaceView(getAct());
    }

    /**
     * Ads are initialized here only when app info counts as restored; in either case the ad
     * request starts and the payment manager is initialized.
     */
    public void initCommonView() {
        if (AppHelper.getInstance().getAppInfoRestored()) {
            AdsManagerHelper.getInstance().initAds(getAct());
        }
        AdsManagerHelper.getInstance().startRquestAds(getAct());
        PayManagerTemplate.getInstance().init(getAct());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ads and payment see the result before the base class; Google game services and account
        // login see it after.
        SdkLog.debugWithTag("COM-MainGameAct", "onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        AdsManagerHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        PayManagerTemplate.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        GoogleGameServiceHelper.onActivityResult(requestCode, resultCode, data);
        AccountLoginBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AdsManagerHelper.getInstance().onConfigurationChanged(getAct(), newConfig);
        CertificationBridge.onConfigurationChanged(getAct(), newConfig);
        AnnouncementHelper.onConfigChanged();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Launch data is read before setup, ads and payment start after it, and the intent source
        // is parsed last.
        super.onCreate(savedInstanceState);
        getFirebaseData();
        initFeature();
        initCommonView();
        IntentSourceParser.parseIntentData(getIntent());
    }

    @Override
    public void onDestroy() {
        // Removes the keyboard listener, tells the ad manager the game screen is gone and runs the
        // app's exit cleanup; the lifecycle listener is removed separately in
        // onDetachedFromActivity.
        super.onDestroy();
        if (mKeyboardHelper != null) {
            mKeyboardHelper.removeKeyboardListener();
        }
        AdsManagerHelper.getInstance().onGameActDestroy();
        SdkLog.debug("退出App前保存数据和清除数据");
        UserApp.curApp().doAppExit();//退出游戏前数据清理
    }

    @Override
    public void onDetachedFromActivity() {
        ActivityLifecycleTracker.getInstance(getAct().getApplicationContext()).removeListener(foreBackgroundCallback);
    }

    /**
     * 监听到了Home键被按下
     */
    public void onHomeKeyEvent() {
        // Home, long home, recent apps and going to the background in onStop all use this same
        // test: an interstitial is queued unless the ad manager says not to play one.
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        SdkLog.debug("onKeyDown:" + event.getRepeatCount());
        // Volume keys always reach the base class so the system volume still works; every other
        // key is consumed while isGameManageBackKey is true.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        if (isGameManageBackKey)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 长按Home键广播
     */
    public void onLongHomeKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes launch parameters from the new intent and runs the feedback shortcut check
        // tagged hot_start.
        LaunchParams.getInstance().handleIntent(intent);
        ShortcutBridge.judgeGotoFeedback(intent, "hot_start");
    }

    @Override
    public void onPause() {
        // Ready is cleared before ads and payment pause, and onResume sets it again only after
        // super returns, so it stays false across the transition.
        AppHelper.getInstance().setReady(false);
        AdsManagerHelper.getInstance().onPause();
        PayManagerTemplate.getInstance().onPause();
        super.onPause();
    }

    /**
     * 监听到了切换应用键被按下
     */
    public void onRecentAppsKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    @TargetApi(23)
    @Override//处理权限回调
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The same result goes to every handler below whatever the request code; the album helper
        // exists only after checkCameraAlbumPermission asked for storage.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (albumPermissionHelper != null) {//获取相册权限监听
            albumPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        VoiceControlHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PayManagerTemplate.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        MediaStoreHelper.getInstance().onPermissionsResult(requestCode, permissions, grantResults);
        PermissionDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the restored check in initCommonView has already
        // run by the time app info is reloaded.
        AppHelper.getInstance().restoreAppInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance().setReady(true);
        AdsManagerHelper.getInstance().onResume();
        PayManagerTemplate.getInstance().onResume();
        CommonConfig.onEventNextDayStart(getAct());
        GoogleGameServiceHelper.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-allows interstitials each time the activity becomes visible; onStop reads this flag.
        UserApp.setAllowShowInter(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        PayManagerTemplate.getInstance().onStop();
        // Only when the whole app, not just this screen, has gone to the background and
        // interstitials are allowed does the home-key ad path run; otherwise the log notes that
        // the app itself caused the switch.
        boolean inBackground = ActivityLifecycleTracker.getInstance(UserApp.curApp()).isInBackground();
        if (inBackground) {
            UserApp.LogD("HomeKey", "应用切入后台");
            boolean allow = UserApp.isAllowShowInter();
            if (allow) {
                UserApp.LogD("HomeKey", "即将显示插屏广告");
                onHomeKeyEvent();
            } else {
                UserApp.LogD("HomeKey", "切入后台原因来自应用自身，不显示插屏广告");
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AdsManagerHelper.getInstance().onTrimMemory(level);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus reports the cold launch and the app resume; losing focus does nothing.
        if (hasFocus) {
            AppLaunchTracker.reportColdLaunch();
            UserApp.curApp().onAppResume();
        }
    }

    /**
     * An existing image is removed first, which takes effect only once loading is complete. The
     * new image fills the content area and consumes every touch so input does not reach the views
     * beneath.
     */
    public void addWelcomeImageView() {
        if (weclomeBgView != null) {
            removeWeclomeBg();
        }
        u3dStartDur = System.currentTimeMillis();
        UserApp.LogD("COM-MainGameAct", "addWeclomeBg");
        boolean isPortrait = CommonConfig.isPortrait(getAct());
        weclomeBgView = new ImageView(getAct());
        //设置为True，能防止activity视图穿透
        weclomeBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        String appChannel = UserApp.curApp().getAppChannel();
        // Channels whose name contains google or foreign get the centered artwork, all others the
        // plain one, each with a portrait and a landscape variant.
        boolean flag = appChannel.contains("google") || appChannel.contains("foreign");
        if (!flag) {
            weclomeBgView.setBackgroundResource(isPortrait ? R.drawable.drawable_welcome : R.drawable.drawable_welcome2);
        } else {
            weclomeBgView.setBackgroundResource(isPortrait ? R.drawable.drawable_welcome_center : R.drawable.drawable_welcome_center2);
        }
        addContentView(weclomeBgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeWeclomeBg() {
        UserApp.LogD("COM-MainGameAct", "removeWeclomeBg");
        // Until CommonConfig reports loading complete, this returns and leaves the image in place.
        if (!CommonConfig.getAppLoadingComplate()) {
            return;
        }
        if (weclomeBgView != null && weclomeBgView.getParent() != null && weclomeBgView.getParent() instanceof ViewGroup) {
            //去除闲屏背景，淡出后延迟移除
            Context appContext = AppHelper.getInstance().getAppContext();
            if (appContext instanceof Activity) {
                ((Activity) appContext).getWindow().setBackgroundDrawable(null);
            }
            // Fades out over 100 ms and keeps the transparent end state; removal is posted for 150
            // ms after the start, about 50 ms after the fade ends.
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(100);
            animation.setFillAfter(true);
            weclomeBgView.startAnimation(animation);
            // Captured so the delayed task removes this exact view; the field is cleared only if
            // no newer image replaced it in the meantime.
            final ImageView fadingView = weclomeBgView;
            new Handler().postDelayed(() -> {
                // Checked again because the view may have been detached during the 150 ms delay.
                if (fadingView.getParent() != null && fadingView.getParent() instanceof ViewGroup) {
                    fadingView.clearAnimation();
                    ((ViewGroup) fadingView.getParent()).removeView(fadingView);
                    fadingView.setBackground(null);
                    if (weclomeBgView == fadingView) {
                        weclomeBgView = null;
                    }
                    UserApp.LogD("COM-MainGameAct", "removeWeclomeBg2");
                }
            }, 150);
        }
    }

    /**
     * 退出游戏提示框
     */
    public void showExitGame() {
        // Nothing happens while the activity is finishing. A payment manager with its own exit
        // flow takes priority, then the ShowExitInterstitialAd switch, and only otherwise the
        // confirm dialog.
        if (isFinishing()) {
            return;
        }
        if (PayManagerTemplate.getInstance().supportExit()) {
            PayManagerTemplate.getInstance().exit(getAct());
        } else {
            boolean show = ConstantsLookup.getAdsBoolean("ShowExitInterstitialAd", false);
            if (show) {
                AdsManagerHelper.getInstance().exitInterstitial();
            } else {
                onExitNewEvent("exit_dialog_show");
                ExitConfirmDialog dialog = new ExitConfirmDialog(getAct(), R.style.policy_dialog_style);
                // Confirming runs the exit hook, reports click_exit, tears down ads and payment
                // through finishAct, then dismisses the dialog.
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onExitGame();
                        onExitNewEvent("click_exit");
                        finishAct();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                // The game is stopped while the dialog shows and started again when it closes.
                dialog.setStateListener(new DialogStateListener() {
                    @Override
                    public void onStart() {
                        stopGame();
                    }

                    @Override
                    public void onStop() {
                        startGame();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * 退出
     */
    @Override
    public void finishAct() {
        // Tears down the ad manager, then the payment manager.
        AdsManagerHelper.getInstance().onDestory();
        PayManagerTemplate.getInstance().onDestroy();
    }

    public void setForbiddenBackPress(boolean forbiddenBackPress) {
        this.forbiddenBackPress = forbiddenBackPress;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Android dispatches here before onKeyDown, so a forbidden back press reaches neither
        // onKeyDown nor the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && forbiddenBackPress) {
            SdkLog.debugWithTag("COM-MainGameAct", "游戏禁用返回按键");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public Resources getResources() {
        // Pins the font scale to 1 so the system font size setting does not resize text. Example:
        // with a user font scale of 1.3, resources come from a configuration context at scale 1
        // and scaledDensity is set to density times 1.
        Resources resources = super.getResources();
        Configuration cfg = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        if (cfg.fontScale != 1) {
            cfg.fontScale = 1;
            resources = getAct().createConfigurationContext(cfg).getResources();
            dm.scaledDensity = dm.density * cfg.fontScale;
        }
        return resources;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The payment manager sees every touch before normal dispatch, and its result is ignored.
        PayManagerTemplate.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setCallbackInterface(GameCallbackInterface callbackInterface) {
        // Writes the static field, so the callback is shared by all instances and outlives this
        // one.
        MainGameAct.callbackInterface = callbackInterface;
    }

    public void setWelcomeImageViewVisibility(int visibility) {
        // Visibility changes apply only when the bridge reports delayed interstitials, and only
        // while a welcome image exists.
        if (GameAppBridge.delayPlayInterstitial()) {
            if (weclomeBgView != null) {
                weclomeBgView.setVisibility(visibility);
            }
        }
    }

    /**
     * Assigned at construction, before initFeature registers it. The show handler passes the
     * keyboard height to the game bridge; the hide handler only logs.
     */
    private KeyboardHelper.KeyboardStatusListener onKeyBoardStatusChangeListener = new KeyboardHelper.KeyboardStatusListener() {
        //键盘状态
        @Override
        public void onKeyboardShow(int heigh) {
            UserApp.LogD("COM-KeyboardHelper", "虚拟按键显示了:" + heigh);
            GameAppBridge.setKeyBoardHeight(heigh);
        }

        @Override
        public void onKeyboardHide(int heigh) {
            UserApp.LogD("COM-KeyboardHelper", "虚拟按键隐藏了:" + heigh);
        }
    };

    public void checkCameraAlbumPermission(ResultCallback listener) {
        // A null listener returns at once without requesting anything.
        if (listener == null) return;

        // Only write-storage access is checked; when it is already granted, the listener gets true
        // right away on the calling thread.
        boolean storage = PermissionCheckUtils.isWriteStorageGranted(getAct());
        if (!storage) {
            // 请求存储权限
            albumPermissionHelper = new RequestPermissionHelper(getAct(), new PermissionResultListener() {
                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                @Override
                public int getRequestCode() {
                    // Request code for this storage request; results arrive through
                    // onRequestPermissionsResult, which forwards them to this helper.
                    return 9911;
                }

                @Override
                public void onGranted() {
                    listener.onResult(true);
                }

                // The listener gets false first. Then, if Android says no rationale should be
                // shown, as after the user chose not to be asked again, a dialog offers to open
                // the app's settings.
                @Override
                public void onDenied() {
                    SdkLog.debugWithTag("COM-MainGameAct", "requestPermissionsFail");
                    listener.onResult(false);
                    boolean i = ActivityCompat.shouldShowRequestPermissionRationale(getAct(), getPermissions()[0]);//点了不再提醒
                    if (!i) {
                        DialogHelper.getInstance().showPermissionDialog(getAct(), UserApp.curApp().getString(com.common.common.interior.R.string.apply_permission),
                                UserApp.curApp().getString(com.common.common.interior.R.string.setting_camera_permission),
                                UserApp.curApp().getString(com.common.common.interior.R.string.to_setting), MainGameAct::openSettings, MainGameAct::dismissDialog);
                    }
                }
            });
            albumPermissionHelper.requestPermissions();
        } else {
            listener.onResult(true);
        }
    }

    /**
     * Button handlers for that dialog, passed as method references: openSettings jumps to this
     * app's system settings page and dismissDialog closes the dialog.
     */
    private static void openSettings(DialogInterface di, int which) {
        app.util3.AppHelper.jumpToAppSetting();
    }

    private static void dismissDialog(DialogInterface di, int which) {
        di.dismiss();
    }
}
