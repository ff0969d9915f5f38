package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.config2.AppConfig2;
import app.consent.GdprHelper;
import app.debug.DebugLog;
import app.listener2.ResultListener;
import app.onlinetime.OnlineTimeAgent;
import app.route.AccountLoginBridge;
import app.route.AnnouncementHelper;
import app.route.BanhaoHelper;
import app.route.CertificationBridge;
import app.route.EligibleAgeHelper;
import app.route.PrivacyRecallBridge;
import app.route.ShareHelper;
import app.route.UpgradeHelper;
import app.route.VoiceControlHelper;
import app.util2.SceneLoadNotifier;
import app.util3.BrightnessHelper;
import app.util3.NotchScreenHelper;
import app.util3.SdkLog;
import util.TimeHelper;
import app.util3.ValueConverter;

import analytics.FirebaseHelper;
import analytics.StatisticHelper2;

import com.common.ad.PayManagerTemplate;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.privacy.NewGDPRDelegate;

import tracking.AdEventTracker;

import lifecycle.GameActivityHelper;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends CommonConfig {
	 public static final String TAG = "COM-" + GameActHelper.class.getName();
     public static boolean isFirstSenceLoadEnd = false;
	    
	 public static void setRemoveAdsStatic() {
	        SdkLog.debugWithTag(TAG, "setRemoveAdsStatic");
	        AdsManagerHelper.getInstance().setRemoveAds();
	 }
		    
	 public static void setRemoveVideoAdsStatic() {
	        UserApp.LogD(TAG, "游戏调用，setRemoveVideoAdsStatic");
	        AdsManagerHelper.getInstance().setRemoveVideoAds();
	 }
     		    
	 	 public static void setRestoreAds() {
	        SdkLog.debugWithTag(TAG, "setRestoreAds");
	     AdsManagerHelper.getInstance().setRestoreAds();
	 	 }
     			    
	 public static void setRestoreAdsStatic() {
	        SdkLog.debugWithTag(TAG, "setRestoreAdsStatic");
	        AdsManagerHelper.getInstance().setRestoreAds();
	 }
		    
	 public static void setRestoreVideoAdsStatic() {
	        UserApp.LogD(TAG, "游戏调用，setRestoreVideoAdsStatic");
	        AdsManagerHelper.getInstance().setRestoreVideoAds();
	 }
		    
	 //三星分屏
	 public static void setSamsungSplitScene() {
	        SdkLog.debugWithTag(TAG, "setSamsungSplitScene");
	        try {
	            // The Samsung multi-window class is looked up by reflection, so builds without
	            // that SDK still run. A missing class or method is caught and only logged.
	            Class<?> clazz = Class.forName("com.samsung.android.sdk.multiwindow.SMultiWindowActivity");
	            Constructor<?> cs = clazz.getConstructor(Context.class);
	            Object mSMulfiWindowActivity = cs.newInstance(UserApp.curApp());
	            Method method = clazz.getMethod("isMinimized");
	            // The result of isMinimized is not used. Only the constructor and invocation take
	            // place.
	            method.invoke(mSMulfiWindowActivity);
	        } catch (Exception e) {
	            UserApp.LogD(TAG, "samsung multiwindow error");
	        }
	 }
	    
	 //屏幕亮度
	 public static void setScreenBrightness(final int brightness) {
	        SdkLog.debugWithTag(TAG, "setScreenBrightness");
	        // Returns when there is no app context. Otherwise the context is assumed to be an
	        // Activity, because runOnUiThread needs one.
	        if (AppHelper.getInstance().getAppContext() == null) {
	            return;
	        }
	        ((Activity) AppHelper.getInstance().getAppContext())
	                .runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        // The context is fetched again when the task runs, not captured when
	                        // the call is made.
	                        BrightnessHelper.setBrightnessPercent(
	                                (Activity) AppHelper.getInstance().getAppContext(),
	                                brightness);
	                    }
	                });
	    }
		    
     //状态栏字体颜色
	 public static void setStatusBarFontColorStatic(int statusBarColor) {
	        SdkLog.debugWithTag(TAG, "setStatusBarFontColorStatic"
	                + ", statusBarColor" + statusBarColor);
	        // The app context is cast to Activity without a null check. Both lookups below receive
	        // this activity as it is.
	        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
	        int statusBarStatus = ConstantsLookup.getAdsInt("StatusBarStatus", 0);
	        int notchHeight = NotchScreenHelper.getInstance(activity).getSavedNotchHeight();
	        SdkLog.debugWithTag(TAG, "setStatusBarFontColorStatic, statusBarStatus"
	                        + statusBarStatus + ",notchHeight:" + notchHeight);
	        // Font colour is applied only when a status bar status is configured and a notch
	        // height has been saved. If either one is 0, the call does nothing.
	        if (statusBarStatus !=0 && notchHeight !=0) {
	            CommonConfig.setStatusBarFontColor(activity, statusBarColor);
	         }
	    }
	    
	    //上报用户信息
	   public static void setUserPropertyStatic(final String key, final String value) {
	        UserApp.LogD("游戏调用setUserPropertyStatic key" + key + " value" + value);
	        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
	        // The Firebase property is set on the UI thread, and only while the activity is alive.
	        // Otherwise the value is dropped.
	        if (activity != null && !activity.isFinishing()) {
	            activity.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    FirebaseHelper.setUserProperty(key, value);
	                }
	            });

	        }

	    }

	    //上报用户信息
	   public static void setUserProperty(String jsonString, boolean isCccall) {
	        SdkLog.debugWithTag(TAG, "setUserProperty---jsonString:" + jsonString + ",isSaveToLocal:" + isCccall);
	        StatisticHelper2.updateUserInfo(jsonString);
	    }

	    //上报用户 拍照权限
	    public static void showPhotoCameraAuthorizationStatic(final int type) {
	        SdkLog.debugWithTag(TAG, "showPhotoCameraAuthorizationStatic---type:" + type);
	        // The host view is assumed to be a MainGameAct that is present. The permission result
	        // is tracked as 1 for granted and 0 for denied.
	        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
	        mainAct.getAct().runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                mainAct.checkCameraAlbumPermission(new ResultListener() {
	                    @Override
	                    public void onResult(boolean result) {
	                        UserApp.LogD(TAG, "showPhotoCameraAuthorizationStatic---onPermissionResult---permission:" + result);
	                        AdEventTracker.trackPhotoPermission(type, result ? 1 : 0);
	                    }
	                });
	            }
	        });

	    }
	    //上报用户 gdpr同意信息
	    public static void showGDPRInAppStatic( int requestType, String msg) {
	        SdkLog.debugWithTag(TAG, "showGDPRInAppStatic---requestType:" + requestType + ",msg:" + msg);
	        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
	        // Nothing is shown while the activity is missing or finishing, and the GDPR result is
	        // not tracked in that case.
	        if (activity == null || activity.isFinishing()) {
	            return;
	        }else{
	        	// Final copies let the anonymous Runnable read the arguments.
	        	final int requestType1=requestType;
	        	final String msg1 = msg;
	        	activity.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                	GdprHelper.showGdprInApp(activity, requestType1, msg1, new NewGDPRDelegate() {

	    	                @Override
	    	                public void onComplete(int requestType, int errorCode, String msg) {
	    	                    SdkLog.debugWithTag(TAG, "showGDPRInAppStatic---onComplete---requestType:" + requestType
	    	                            + ",code:" + errorCode + ",msg:" + msg);
	    	                    AdEventTracker.trackGdprResult(requestType, errorCode, msg);
	    	                }
	    	            });
	                    
	                }
	            });
	        }
	        
	    }

	    //上报用户 gdpr同意信息
	    public static void showGDPRDialogStatic() {
	        SdkLog.debugWithTag(TAG, "showGDPRDialogStatic");
	        // Unlike showGDPRInAppStatic, this has no null or finishing check before
	        // runOnUiThread. It always requests type 1 with an empty message.
	        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
	        activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	GdprHelper.showGdprInApp(AppHelper.getInstance().getAppContext(), 1, "", new NewGDPRDelegate() {

	    	                @Override
	    	                public void onComplete(int requestType, int errorCode, String msg) {
	    	                    SdkLog.debugWithTag(TAG, "showGDPRInApp---onComplete---requestType:" + requestType
	    	                            + ",code:" + errorCode + ",msg:" + msg);
	    	                    AdEventTracker.trackGdprResult(requestType, errorCode, msg);
	    	                }
	    	            });
	                    
	            }
	        });

	    }

	    //展示评论提示对话框
	   public static void showEvaluate() {
	       int commentType = ConstantsLookup.getAdsInt("CommentType", 0);
	       // A missing online "CommentType" defaults to 1. With that default, a local
	       // "CommentType" of 1 alone selects the in-app review flow.
	       int commentTypeOnline = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("CommentType"), 1);
	       UserApp.LogD(TAG , "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
	       if (commentType == 1 && commentTypeOnline == 1) {
	           inAppReviewStatic();
	           AdEventTracker.trackEvaluate();
	       } else if (CommonConfig.showComment(AppHelper.getInstance().getAppContext())) {
	           AdEventTracker.trackEvaluate();
	       }
	    }

	    //展示退出游戏对话框
	    @JavascriptInterface
	    public static void showExitDialog() {
	       SdkLog.debugWithTag(TAG, "showExitDialog");
	       try {
	           final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
	           final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
	           // The exit dialog is shown only when the current app context is the game host's
	           // activity. Any other top screen is only logged.
	           if (activity == mainAct.getAct()) {
	               activity.runOnUiThread(new Runnable() {
	                   @Override
	                   public void run() {
	                       mainAct.showExitGame();
	                   }
	               });
	           } else {
	               UserApp.LogE(TAG, "主Act非游戏Act");
	           }
	       } catch (Exception e) {
	           // 出错时不展示
	       }
	    }
	    
	    //展示隐私
	    @JavascriptInterface
	    public static void showPreferences() {
	       SdkLog.debugWithTag(TAG, "showPreferences");
	       CommonConfig.showPreferences(UserApp.getTopAct());
	    }
	    
	  //展示反馈
        @JavascriptInterface
	    public static void showFeedback() {
	        SdkLog.debugWithTag(TAG, "showFeedback");
	        CommonConfig.showFeedback(AppHelper.getInstance().getAppContext());
	    }
	  //自定义展示Toast
       @JavascriptInterface
	   public static void showToast(String toastString) {
	       SdkLog.debugWithTag(TAG, "showToast");
	       // Falls back to the top activity when there is no app context.
	       if (AppHelper.getInstance().getAppContext() != null) {
	    	   UserApp.showToastInThread(AppHelper.getInstance().getAppContext(), toastString, false);
	       } else {
	    	   UserApp.showToastInThread(UserApp.getTopAct(), toastString, false);
	       }
	   }
    

       //是否展示登录
	   public static boolean showLogin() {
	       SdkLog.debugWithTag(TAG, "showLogin");
	         // Login is shown unless the version type contains "HIDDEN_LOGIN_BTN". The version
	         // type is used without a null check, unlike in showMoreGameByDefault.
	         return !UserApp.getAppVerType().contains("HIDDEN_LOGIN_BTN");
	   }

	   public static void startGameForH5Static() {
	        SdkLog.debugWithTag(TAG, "startGameForH5Static");
	        SceneLoadNotifier.notifyFirstSceneLoaded();
	        // The host view is cast to MainGameAct and used without a null check. Only its
	        // activity is checked.
	        final MainGameAct mainAct = (MainGameAct) GameActivityHelper.getInstance().getHostView();
	        if (mainAct.getAct() != null) {
	            mainAct.getAct().runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    // This flag and the steps below run on the UI thread, so readers on other
	                    // threads may still see false for a moment after the scene-loaded
	                    // notification above.
	                    isFirstSenceLoadEnd = true;
	                    //首次进入游戏
	                    CommonConfig.setAppLoadingComplate();
	                    mainAct.removeWeclomeBg();
	                    UserApp.curApp().onAppInGame();
	                    
	                    // These first-scene steps run in this order inside a single UI-thread
	                    // task, after the loading-complete mark and the welcome background
	                    // removal.
	                    AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(AppHelper.getInstance().getAppContext());
	                    requestNoticificationPermission(((Activity) AppHelper.getInstance().getAppContext()));
	                    
	                    AnnouncementHelper.onInGameFirstSceneLoadEnd(mainAct.getAct());
	                    AccountLoginBridge.onFirstSceneLoaded(AppHelper.getInstance().getAppContext());
	                    AppConfig2.reload();
	                    
	                }
	            });
	        }
	    }

	    //显示更多游戏
  public static boolean showMoreGameByDefault() {
       // Decides whether "more games" is shown. The order of checks is: the saved show flag, then
       // the version-type hides, then the local first-config hide, then the online control. The
       // first check that decides returns.
       UserApp.LogD(TAG, "showMoreGameByDefault start");
       try {
           // Once a later step saves this flag as true, every later call returns true here. None
           // of the checks below are consulted again.
           boolean showmoregame = getGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", false);
           if (showmoregame) {
               UserApp.LogD(TAG, "showMoreGameByDefault show more game");
               return true;
           }
           boolean userfirstshowmoregame = false;
           String appVerType = UserApp.getAppVerType();
           if (appVerType != null) {
               // This check must stay ahead of the plain "HIDDEN_MORE_GAME" check. That text is a
               // substring of this one, so swapping them would send "HIDDEN_MORE_GAME0" builds
               // into the time comparison instead of always hiding.
               if (appVerType.contains("HIDDEN_MORE_GAME0")) {
                   return userfirstshowmoregame;
               } else if (appVerType.contains("HIDDEN_MORE_GAME")) {
                   // The stored first-play time is in whole seconds, so it is scaled to
                   // milliseconds. For example, a stored 1700000000 becomes 1700000000000.
                   long loginTime = (long) (getGameUserDefalutIntValue(UserApp.curApp(), "user_firstPlayTime", 0)) * 1000;
                   // The current time is cut down to whole seconds before scaling, so both sides
                   // of the comparison have the same one-second precision.
                   long curentTime = (int) (System.currentTimeMillis() / 1000) * 1000L;
                   if (TimeHelper.compareValues(loginTime, curentTime) < 1) {
                       return userfirstshowmoregame;
                   }
               }
           }

           userfirstshowmoregame = ConstantsLookup.getAdsBoolean("userFirstConfigShowMoreGame", false);
           boolean userfirstshowgame1 = false;

           if (userfirstshowmoregame == true) {
               // A saved value of 1 is a sticky hide for users covered by the first-config rule.
               // It is written further down when the online parameter reads 1, so later calls
               // return false without reading the online value.
               int type = UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config", -1);
               if (type == 1) {
                   UserApp.LogD(TAG, "showMoreGameByDefault local config:1");
                   return false;
               }

           }
           boolean needcontrolmoregame = ConstantsLookup.getAdsBoolean("NeedControlMoreGame", false);
           if (needcontrolmoregame) {
               String onlineshowmoregameparam = CommonConfig.getOnlineConfigParams(AppHelper.getInstance().getAppContext(), "ShowMoreGame");
               // A missing or unparseable "ShowMoreGame" value falls back to -1. That counts as
               // "not 0", so under online control only an explicit 0 lets the method reach the
               // show branch.
               int itype = ValueConverter.toIntOrDefault(onlineshowmoregameparam, -1);
               if (itype != 0) {
                   UserApp.LogD(TAG, "showMoreGameByDefault showMoreGame != 0");
                   if (userfirstshowmoregame == true) {
                       if (itype == 1) {
                           // Only an online value of exactly 1 is saved. Other non-zero values
                           // hide the button for this call but leave no local record.
                           UserApp.curApp().setSharePrefParamIntValue("show_more_game_first_config", itype);
                           UserApp.LogD(TAG, "showMoreGameByDefault config:1");
                       }
                   }
                   return false;
               }
           }
           // Reaching here saves the sticky show flag that is read at the top of the method.
           // Clearing "oppo_startui_show_more_game" is the only way back to the full set of
           // checks.
           setGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", true);
           userfirstshowgame1 = true;
           UserApp.LogD(TAG, "showMoreGameByDefault showmoregame = true");
           return userfirstshowgame1;
       } catch (Exception e) {
           UserApp.LogD(TAG, "showMoreGameByDefault error:" + e.getMessage());
        }
        return false;

   }

   //显示更多游戏
  public static boolean showMoreGameOnlyOldUser() {
       UserApp.LogD(TAG, "showMoreGameOnlyOldUser start");
       try {
    	   // A user counts as old when the install-version check reports false. An exception in
    	   // that check leads to false.
    	   boolean oldUser = !CommonConfig.isInstallVersion(AppHelper.getInstance().getAppContext());
    	   if (oldUser) {
          	 UserApp.LogD(TAG, "showMoreGameOnlyOldUser oldUser:" + oldUser);
               return true;
           }
       } catch (Exception e) {
          e.printStackTrace();
       }
        return false;
   }

   //显示更多游戏
  public static boolean showMoreGameStatic() {
       SdkLog.debugWithTag(TAG, "showMoreGameStatic");
       boolean bshow = false;
       // The "onlyOldUserShowMoreGame" setting picks one rule or the other. When it is on, the
       // default rule and its saved flags are not consulted at all.
       boolean isOnlyOldUserShow = ConstantsLookup.getAdsBoolean("onlyOldUserShowMoreGame", false);
       if (isOnlyOldUserShow) {
           bshow = showMoreGameOnlyOldUser();
       } else {
           bshow = showMoreGameByDefault();
       }
       UserApp.LogD(TAG, "游戏调用：showMoreGameStatic:" + bshow);
       return bshow;
    }

    //请求原生广告
   public static void showAds(final int placement, final int type, final int limitTimes) {
       UserApp.LogD(TAG, "showAds index = " + placement + ", scene = " + type + ", id = " + limitTimes);
        C2dxAdsViewHelper.showAds(placement, type, limitTimes);
    }

    //显示视频广告 带参数来源于游戏调用
   public static void showVideoAd(int videotype) {
       SdkLog.debugWithTag(TAG, "showVideoAd");
       // An empty string is passed as the video source for calls from the game.
       AdsManagerHelper.getInstance().showVideo(videotype, "");
    }

    //展示静态原生广告
  public static int showAdsStatic(final int iPlacement, final int gameId, int[] adsXs, int[] adsYs, int[] adsWDs, int[] adsHDs, int[] adsZorders, int[] adsShowTypes) {
       SdkLog.debugWithTag(TAG, "showAdsStatic ");
       return C2dxAdsViewHelper.showAdsStatic(iPlacement, gameId, adsXs, adsYs, adsWDs, adsHDs, adsZorders, adsShowTypes);
    }

    //展示游戏内原生广告
   public static void showNatGameAd(float topX, float topY, float maxWidth, float maxHeight) {
       SdkLog.debugWithTag(TAG, " 游戏调用 showNatGameAd topX" + topX + " topY " + topY + " maxWidth " + maxWidth + " maxHeight "
               + maxHeight);
       AdsManagerHelper.getInstance().showNatGameAd(topX, topY, maxWidth, maxHeight);
    }
     //请求离线广告
      public static int showOfflineAdsStatic(){
	        SdkLog.debugWithTag(TAG, "showOfflineAdsStatic");
	        // Returns the configured "showOfflineAds" value, or 0 when it is not configured.
	        return ConstantsLookup.getAdsInt("showOfflineAds", 0);
	   }
     public static void showIconAds() {
	        SdkLog.debugWithTag(TAG, "showIconAds");
	        AdsManagerHelper.getInstance().showIconAds();
     }
     public static void showMiniGame() {
	        SdkLog.debugWithTag(TAG, "showMiniGame");
	        AdsManagerHelper.getInstance().showMiniGame();
     }
     //显示banner广告
	 public static void showBannerStatic(int location) {
	        SdkLog.debugWithTag(TAG, "showBannerStatic " + location);
	        AdsManagerHelper.getInstance().showBanner(location, false);
	 }
	    
     @JavascriptInterface
	 public static void showBanner(int location, boolean refreshCache) {
	        AdsManagerHelper.getInstance().showBanner(location, refreshCache);
     }

    //显示插页广告
	 public static void showInterstitialStatic() {
	        SdkLog.debugWithTag(TAG, "showInterstitialStatic");
	        // Default interstitial with an empty source, an empty second argument and "0". The
	        // variants below vary only the source.
	        AdsManagerHelper.getInstance().showInterstitial("", "", "0");
	 }
	    
	 @JavascriptInterface
	 public static void showInterstitialExc(String source) {
	        AdsManagerHelper.getInstance().showInterstitial(source, "", "0");
	 }
	    
	 public static boolean showInterstitialResult(String source) {
	        SdkLog.debugWithTag(TAG, "showInterstitialResult game = " + source);
	        return showInterstitialResult(source, "", "0");
	 }
	    
	 //显示offer墙
	 public static void showOfferWallAdsPageStatic(final String position) {
	        UserApp.LogD(TAG, "showOfferWallAdsPageStatic adsCode = " + position);
	        AdsManagerHelper.getInstance().showOfferWallAdsPage(position);

	 }

	 //隐私召回
	 public static boolean showPrivacyRecallStatic() {
	        SdkLog.debugWithTag(TAG, "showPrivacyRecallStatic");
	        boolean result = PrivacyRecallBridge.showPrivacyRecall();
	        SdkLog.debugWithTag(TAG, "showPrivacyRecallStatic---result:" + result);
	        return result;
	 }

	 public static void showUpdateClickDialogStatic() {
	        SdkLog.debugWithTag(TAG, "showClickDoConfigDialogStatic");
	        UpgradeHelper.showClickDoConfigDialog();
	 }

	 public static void showUpdateDalogStatic() {
	        SdkLog.debugWithTag(TAG, "showDoConfigDialogStatic");
	        UpgradeHelper.showDoConfigDialog(AppHelper.getInstance().getAppContext());
	 }

    //开始获取声音分贝
    public static boolean startGetAudioDecibelStatic() {
        boolean presult = VoiceControlHelper.startGetAudioDecibel();
        SdkLog.debugWithTag(TAG, "startGetAudioDecibelStatic: " + presult);
        return presult;
    }

    @Deprecated
    public static void startAskAIGCStatic(String isFree, String scene, String grid, String imageCount, String template, String unionId) {
        // Kept only for callers. Nothing is done beyond the log line.
        SdkLog.logWithTag(TAG, "startAskAIGCStatic deprecated");
    }

     /*firebase  自定义点**/
    public static void startFirebasePrefTrace(String val0) {
	        SdkLog.debugWithTag(TAG, "startFirebasePrefTrace");
	     	DebugLog.logInfo(val0);
	 }
    
  //恢复购买
	 public static void startRestoreStatic() {
	        SdkLog.debugWithTag(TAG, "startRestoreStatic");
	        PayManagerTemplate.startRestoreStatic();
	    }

	 /**
	  * Logs only. The argument is not used.
	  */
	 public static void startSettingStatic(String str1) {
	        SdkLog.debugWithTag(TAG, "startSettingStatic");
	        
	    }
	    
	//设置Pay状态
	 public static void setPayStatusStatic(final int payStatus, final String result) {
	        SdkLog.debugWithTag(TAG, "buyProductStatic status = " + payStatus + ", msg = " + result);
	        PayManagerTemplate.setPayStatusStatic(payStatus, result);
	    }
	    
	 public static void showPayFailToastStatic(final boolean showToast) {
	        SdkLog.debugWithTag(TAG, "showPayFailToastStatic---call");
	        PayManagerTemplate.showPayFailToastStatic(showToast);
	    }
	    
	 //分享信息
	 public static void shareApp(int shareid, String sharetype, String descr, String urlLink, String[] pars) {
	        SdkLog.debugWithTag(TAG, "shareApp type = " + shareid + ", title = " + sharetype + ", content = " + descr);
	    	ShareHelper.shareApp(shareid, sharetype, descr, urlLink, pars);
	    }
	    
	 //分享信息
	 public static void shareAppBySys(final String sharetype, final String descr, final String urlLink) {
	        SdkLog.debugWithTag(TAG, "shareAppBySys");
	        CommonConfig.shareAppBySys(AppHelper.getInstance().getAppContext(), sharetype, descr, urlLink);
	        AdEventTracker.trackShare(0);
	}

    
   //分享Text
  public static void shareText(String sharetype, String descr, String urlLink) {
        SdkLog.debugWithTag(TAG, "shareText");
        // Sends share type 0 with an empty link and no extra parameters, so the urlLink argument
        // does not reach the share.
        ShareHelper.shareApp(0, sharetype, descr, "", null);
    }
	    
    //分享Image
   public static void shareImage(String sharetype, String descr, String urlLink, String imgfile) {
        SdkLog.debugWithTag(TAG, "shareImage");
        // An empty or null image path returns before sharing. Share type 2 is used with the image
        // path passed in the link slot.
        if (TextUtils.isEmpty(imgfile)) {
            SdkLog.debugWithTag(TAG, "shareImage: imgFile is null");
            return;
        }
        ShareHelper.shareApp(2, sharetype, descr, imgfile, null);
    }
	    
    //分享Image
   public static void shareImageBySys(String sharetype, String descr, String urlLink, String imgfile) {
        SdkLog.debugWithTag(TAG, "shareImageBySys");
        CommonConfig.shareImageBySys(AppHelper.getInstance().getAppContext(), sharetype, descr, urlLink, imgfile);
        AdEventTracker.trackShare(0);
    }
	    
	 public static void showCertification() {
	        UserApp.LogD(TAG, "showCertification,游戏调用实名认证");
	        // Returns when there is no app context. Otherwise the check runs on the UI thread, and
	        // passed is tracked as 1 or 0.
	        if (AppHelper.getInstance().getAppContext() == null) {
	            return;
	        }
	        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                CertificationBridge.startCheckForResult(UserApp.curApp(), true, new CertificationResultCallback() {
	                    @Override
	                    public void onResult(boolean passed, boolean verified) {
	                        AdEventTracker.trackCertification(passed ? 1 : 0);
	                    }
	                });
	            }
	        });
	    }
	    
  public static void showGameBanHao() {
        UserApp.LogD(TAG, "showGameBanHao,游戏调用展示版本信息web");
        // Same guard as showCertification. The context is fetched again inside the task.
        if (AppHelper.getInstance().getAppContext() == null) {
            return;
        }
        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BanhaoHelper.showBanhao(AppHelper.getInstance().getAppContext());
            }
        });
    }
	    
    //游戏调用年龄展示
  public static void showEligibleAgeAlertStatic() {
        SdkLog.debugWithTag(TAG, "showEligibleAgeAlertStatic");
        // The context is cast to Activity without a null check.
        EligibleAgeHelper.showEligibleAgeAlert((Activity) AppHelper.getInstance().getAppContext());
	 }
	    
    //显示Draw广告
  public static void showDrawVideoStatic() {
        SdkLog.debugWithTag(TAG, "showDrawVideoStatic ");
        AdsManagerHelper.getInstance().showDrawVideo();
    }
	    
    //显示视频广告
  public static void showVideoStatic(final int adtype) {
        SdkLog.debugWithTag(TAG, "showVideoStatic flag = " + adtype);
        AdsManagerHelper.getInstance().showVideo(adtype, "");
    }

    //是否显示引流信息流广告
     public static boolean showYinliuBigAdsStatic() {
	 		// Returns true only when the online "showYinliuBigAds" equals 0 and the saved online
	 		// time has reached the delay.
	 		String adsYinliuBigAdsHasSetLie = null;
	        int showYinliuBigAdsFlag = 0;
	        int showYinliuDelayTime = 600;

	        UserApp.LogD(TAG,  "游戏调用是否能展示引流信息流showYinliuBigAdsStatic");

	        // 获取后台在线参数，0为显示
	        adsYinliuBigAdsHasSetLie = CommonConfig.getOnlineConfigParams("showYinliuBigAds");
	        UserApp.LogD(TAG, "引流信息流showYinliuBigAds:" + adsYinliuBigAdsHasSetLie);
	        // A missing or unparseable flag defaults to 1, which means hidden, so the online
	        // setting has to opt in explicitly.
	        showYinliuBigAdsFlag = ValueConverter.toIntOrDefault(adsYinliuBigAdsHasSetLie, 1);
	        UserApp.LogD(TAG, "引流信息流value:" + showYinliuBigAdsFlag);
	        if (showYinliuBigAdsFlag == 0) {
	            // 引流延迟时间
	            String adsYinliuDelayTime = null;
	            adsYinliuDelayTime = CommonConfig.getOnlineConfigParams("showYinliuDelayTime");
	            // An empty or unparseable delay keeps the 600 default. For example, with the
	            // default delay, an online time of 599 returns false and 600 returns true.
	            if(!TextUtils.isEmpty(adsYinliuDelayTime)) {
                	showYinliuDelayTime = ValueConverter.toIntOrDefault(adsYinliuDelayTime, showYinliuDelayTime);
                }
	            UserApp.LogD(TAG, "引流信息流showYinliuDelayTime:" + adsYinliuDelayTime);
	            // 获取在线时长
	            String onLiveTimeString = OnlineTimeAgent.getInstance().getSavedLiveTime();
	            // A missing saved online time counts as 0. That only passes when the delay has
	            // been set online to 0 or less.
	            int onLiveTime = ValueConverter.toIntOrDefault(onLiveTimeString, 0);
	            UserApp.LogD(TAG, "引流信息流liveTime:" + onLiveTime);
	            if (onLiveTime >= showYinliuDelayTime) {
	                UserApp.LogD(TAG, "引流信息流开");
	                return true;
	            }
	        }
	        return false;
    }

}
