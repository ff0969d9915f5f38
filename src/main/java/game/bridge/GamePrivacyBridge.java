/*
 * Routes numbered game actions to privacy, consent, real-name certification, age-tip, licence-info
 * and sensitive-word features. handleAction is the single entry point. Query actions answer at
 * once with "1"/"0" or a numeric string. UI actions switch to the UI thread of the Activity held
 * by AppHelper and report later through AdEventTracker callbacks. Several handlers read a JSON
 * array from param3 and fall back to param1/param2, and the age features share the
 * isUnderAgeIconEnabled gate.
 */
package game.bridge;

import app.config.AppHelper;

import android.app.Activity;
import android.text.TextUtils;

import app.config2.OnlineConfig;

import app.consent.GdprHelper;

import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.common.route.privacy.NewGDPRDelegate;

import app.game.AdEventTracker;

import app.route.CertificationBridge;
import app.route.SensitiveWordBridge;

import app.util2.GameValueParser;

import app.util3.CommonInfoPageConfig;
import app.util3.SdkLog;

import java.util.Locale;

import org.json.JSONArray;

public class GamePrivacyBridge {
    /**
     * 按 action 分发游戏调用，有返回值的直接返回，其余返回空串
     */
    public static String handleAction(int action, String param1, String param2, String param3) {
        // Each code from 2001 to 2032 maps to one handler. Value-returning handlers return
        // directly; void handlers break so the caller gets "". Note that 2015 and 2017 receive
        // param1 and param3, so their second parameter holds the game's third argument.
        switch (action) {
            case 2001:
                return isShowPolicy();
            case 2002:
                return isShowPolicyDisabled();
            case 2003:
                gotoTermsService();
                break;
            case 2004:
                gotoPrivacyPolicy();
                break;
            case 2005:
                return isShowUserProtocol();
            case 2006:
                return showPrivacyRecall();
            case 2007:
                openPrivacyRecallAct();
                break;
            case 2008:
                return getAppInfoPageVersion();
            case 2009:
                return isShowRealNameRegistration();
            case 2010:
                return isShowContactInformation();
            case 2011:
                checkNeedCertification();
                break;
            case 2012:
                checkCertificationed();
                break;
            case 2013:
                showCertification();
                break;
            case 2014:
                showCertificationDialog();
                break;
            case 2015:
                setCertification(param1, param3);
                break;
            case 2016:
                return getShiLingTiShi();
            case 2017:
                return getShiLingTiShiByType(param1, param3);
            case 2018:
                return getUnderAgeLimitLevel();
            case 2019:
                showEligibleAgeAlert();
                break;
            case 2020:
                return isShowUnderAgeIcon();
            case 2021:
                return getGameBanHaoType();
            case 2022:
                showGameBanHao();
                break;
            case 2023:
                getATTrackState();
                break;
            case 2024:
                showAllowedUserATTrack();
                break;
            case 2025:
                return isRequestLocationInEeaOrUnknown();
            case 2026:
                showGdprDialog();
                break;
            case 2027:
                showGdprInApp(param1, param2, param3);
                break;
            case 2028:
                return isSatisfiedGdprEngagement();
            case 2029:
                return getGdprStateCode();
            case 2030:
                checkSensitiveWordByUrl();
                break;
            case 2031:
                checkThirdSensitiveInfo(param3);
                break;
            case 2032:
                checkSensitiveWord();
                break;
            default:
                break;
        }
        // Shared result for every void action and for unknown codes, so the caller can't tell an
        // unknown action from a completed void one.
        return "";
    }

    /**
     * 是否显示隐私弹窗
     */
    public static String isShowPolicy() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2001, function = isShowPolicy");
        // PrivacyHelper decides from the application context; the boolean is mapped to "1" or "0"
        // for the game.
        boolean isShowPolicy = app.consent.PrivacyHelper.isShowPrivacy(AppHelper.getInstance().getAppContext());
        return isShowPolicy ? "1" : "0";
    }

    /**
     * 是否显示隐私弹窗，始终返回 0
     */
    public static String isShowPolicyDisabled() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2002, function = isShowPolicy");
        boolean isShowPolicy = false;
        return isShowPolicy ? "1" : "0";
    }

    /**
     * 隐私政策
     */
    public static void gotoPrivacyPolicy() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2004, function = gotoPrivacyPolicyStatic");
        // The context from AppHelper is cast to Activity, so AppHelper must hold an Activity here;
        // any other Context type throws ClassCastException.
        app.consent.PrivacyHelper.gotoPrivacyPolicyStatic((Activity) AppHelper.getInstance().getAppContext());
    }

    /**
     * 用户协议
     */
    public static void gotoTermsService() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2003, function = gotoTermsServiceStatic");
        // Same Activity-cast precondition as gotoPrivacyPolicy, opening the terms page instead.
        app.consent.PrivacyHelper.gotoTermsServiceStatic((Activity) AppHelper.getInstance().getAppContext());
    }

    /**
     * 是否显示用户协议
     */
    public static String isShowUserProtocol() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2005, function = isShowUserProtocolStatic");
        // Reads the isShowUserProtocol switch from ConstantsLookup, passing true as the fallback
        // argument.
        boolean isShowUserProtocol = app.config.ConstantsLookup.getAdsBoolean("isShowUserProtocol", true);
        return isShowUserProtocol ? "1" : "0";
    }

    /**
     * 隐私召回
     */
    public static void openPrivacyRecallAct() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2007, function = openPrivacyRecallActStatic");
        // Fire-and-forget: nothing is reported back, and the dispatcher returns "" for action
        // 2007.
        app.route.PrivacyRecallBridge.openPrivacyRecall();
    }

    /**
     * 隐私召回弹窗
     */
    public static String showPrivacyRecall() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2006, function = showPrivacyRecallStatic");
        // The recall decision comes from PrivacyRecallBridge; it is logged before being mapped to
        // "1"/"0".
        boolean showPrivacyRecall = app.route.PrivacyRecallBridge.showPrivacyRecall();
        SdkLog.debugWithTag("GameBridgeHelper", "showPrivacyRecallStatic---result:" + showPrivacyRecall);
        return showPrivacyRecall ? "1" : "0";
    }

    /**
     * 信息页版本获取
     */
    public static String getAppInfoPageVersion() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2008, function = getAppInfoPageVersion");
        // Returns "2" when the common info page is enabled and "1" otherwise; no other values are
        // possible.
        return String.valueOf(CommonInfoPageConfig.isCommonInfoPageEnabled() ? 2 : 1);
    }

    /**
     * 是否显示实名认证
     */
    public static String isShowRealNameRegistration() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2009, function = isShowRealNameRegistration");
        // Same lookup pattern as isShowUserProtocol, using the ShowRealNameRegistration key.
        boolean isShowRealNameRegistration = app.config.ConstantsLookup.getAdsBoolean("ShowRealNameRegistration", true);
        return isShowRealNameRegistration ? "1" : "0";
    }

    /**
     * 游戏调用实名认证检测
     */
    public static void checkNeedCertification() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2011, function = checkNeedCertification");
        UserApp.LogD("GameBridgeHelper", "checkCertificationBtb,游戏调用实名认证检测");
        // Locale.ENGLISH keeps the comparison locale-independent; under a Turkish default locale
        // "foreign" would upper-case to a dotted İ and fail the FOREIGN check.
        String channelName = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
        UserApp.LogD("GameBridgeHelper", "渠道大写：" + channelName);
        // Only channels containing OPPO and neither OVERSEA nor FOREIGN run the real check. For
        // example "oppo_cn" goes to CertificationBridge, while "oppo_oversea" or "huawei" report 0
        // at once.
        if (!channelName.contains("OPPO") || channelName.contains("OVERSEA") || channelName.contains("FOREIGN")) {
            UserApp.LogD("GameBridgeHelper", "回调游戏不需要显示实名认证");
            AdEventTracker.onNeedCertification(0);
        } else {
            UserApp.LogD("GameBridgeHelper", "调用检测认证结果");
            // Without a context the game still gets an answer, 0, instead of waiting for a
            // callback that would never come.
            if (AppHelper.getInstance().getAppContext() == null) {
                AdEventTracker.onNeedCertification(0);
                return;
            }
            ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CertificationBridge.startCheckForResult(UserApp.curApp(), false, new com.common.route.certification.CertificationResultCallback() {
                        @Override
                        public void onResult(boolean isCertificated, boolean isLimitGame) {//true is certificated
                            UserApp.LogD("GameBridgeHelper", "调用检测认证结果 isCertificated：" + isCertificated);
                            // The flag is inverted for this event: not certificated reports 1
                            // (certification needed), certificated reports 0.
                            AdEventTracker.onNeedCertification(!isCertificated ? 1 : 0);
                        }
                    });
                }
            });
        }
    }

    /**
     * 游戏调用是否已经实名认证
     */
    public static void checkCertificationed() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2012, function = checkCertificationed");
        UserApp.LogD("GameBridgeHelper", "checkCertificationed,游戏调用是否已经实名认证");
        // Unlike checkNeedCertification, a missing context returns silently, so no
        // onCheckCertification event reaches the game.
        if (AppHelper.getInstance().getAppContext() == null) {
            return;
        }
        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CertificationBridge.startCheckForResult(UserApp.curApp(), false, new com.common.route.certification.CertificationResultCallback() {
                    @Override
                    public void onResult(boolean isCertificated, boolean isLimitGame) {//true is certificated
                        // Not inverted here: 1 means already certificated, 0 means not.
                        AdEventTracker.onCheckCertification(isCertificated ? 1 : 0);
                    }
                });
            }
        });
    }

    /**
     * 游戏调用实名认证
     */
    public static void showCertification() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2013, function = showCertification");
        UserApp.LogD("GameBridgeHelper", "showCertification,游戏调用实名认证");
        if (AppHelper.getInstance().getAppContext() == null) {
            return;
        }
        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same flow as checkCertificationed except true is passed as the second argument
                // and the result goes to onCertification.
                CertificationBridge.startCheckForResult(UserApp.curApp(), true, new com.common.route.certification.CertificationResultCallback() {
                    @Override
                    public void onResult(boolean isCertificated, boolean isLimitGame) {//true is certificated
                        AdEventTracker.onCertification(isCertificated ? 1 : 0);
                    }
                });
            }
        });
    }

    /**
     * 暂时没用到
     */
    public static void showCertificationDialog() {
        // Only logs; action 2014 has no other effect and returns "".
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 2014，function = showCertificationDialog");
    }

    /**
     * 暂时没用到
     */
    public static void setCertification(String param1, String param2) {
        // Only logs; the arguments are ignored.
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 2015，function = setCertification");
    }

    /**
     * 是否显示适龄图标
     */
    public static String isShowUnderAgeIcon() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2020, function = isShowUnderAgeIconStatic");
        // The whole decision lives in isUnderAgeIconEnabled, which getUnderAgeLimitLevel and
        // getAgeTip also use.
        boolean isShowUnderAgeIcon = isUnderAgeIconEnabled();
        SdkLog.debugWithTag("GameBridgeHelper", "isShowUnderAgeIconStatic:" + isShowUnderAgeIcon);
        return isShowUnderAgeIcon ? "1" : "0";
    }

    /**
     * 未成年年限适龄提示获取
     */
    public static String getUnderAgeLimitLevel() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2018, function = getUnderAgeLimitLevelStatic");
        int underAgeLimitLevel = 0;
        // The level stays 0 unless the icon gate passes, so "0" is returned both when the gate is
        // closed and when EligibleAgeHelper itself reports 0.
        if (isUnderAgeIconEnabled()) {
            underAgeLimitLevel = app.route.EligibleAgeHelper.getUnderAgeLimitLevel();
        }
        SdkLog.debugWithTag("GameBridgeHelper", "getUnderAgeLimitLevelStatic---level:" + underAgeLimitLevel);
        return String.valueOf(underAgeLimitLevel);
    }

    /**
     * 适龄提示文本，type 为 1 时去掉换行
     */
    private static String getAgeTip(int type) {
        // Starts empty so every path that skips substitution returns "".
        String shilingtishi = "";
        SdkLog.debugWithTag("GameBridgeHelper", "getShilingtishi");
        // The tip is built only when the under-age icon gate is closed; when the gate is open the
        // result stays empty.
        if (!isUnderAgeIconEnabled()) {
            // The string resource "shilingtishi" is looked up by name in the app package at
            // runtime. If it is absent, getIdentifier yields 0 and getString throws
            // Resources.NotFoundException.
            String defalutDhilingtishi = UserApp.curApp().getResources().getString(UserApp.curApp().getResources().getIdentifier("shilingtishi", "string", UserApp.curApp().getPackageName()));
            int underAgeLimitLevel = app.route.EligibleAgeHelper.getUnderAgeLimitLevel();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + defalutDhilingtishi + ",underAgeLimitLevel:" + underAgeLimitLevel);
            // Substitution needs a non-zero level and the "_age_" placeholder. With level 12,
            // "_age_+" becomes "12+"; with level 0 or no placeholder the tip stays "".
            if (underAgeLimitLevel != 0 && !TextUtils.isEmpty(defalutDhilingtishi) && defalutDhilingtishi.contains("_age_")) {
                shilingtishi = defalutDhilingtishi.replace("_age_", String.valueOf(underAgeLimitLevel));
            }
        }
        if (type == 1 && !TextUtils.isEmpty(shilingtishi)) {
            // replaceAll treats "\n" as a regex matching a newline, so type 1 produces single-line
            // text; any other type keeps the line breaks.
            shilingtishi = shilingtishi.replaceAll("\n", "");
        }
        UserApp.LogD("获取适龄提示：" + shilingtishi);
        return shilingtishi;
    }

    /**
     * 适龄提示获取
     */
    public static String getShiLingTiShi() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2016, function = getShiLingTiShiStatic");
        // Action 2016 always asks for the newline-free form.
        return getAgeTip(1);
    }

    /**
     * 适龄提示获取
     */
    public static String getShiLingTiShiByType(String param1, String param2) {
        int type = 0;
        // A non-empty second argument wins and is parsed as a JSON array whose first element is
        // the type, defaulting to 0. Otherwise param1 is parsed as an int with fallback 0. For
        // example "[1]" gives type 1, and an empty second argument with param1 "abc" gives 0.
        if (!TextUtils.isEmpty(param2)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(param2);
            type = jsonArray.optInt(0, 0);
        } else {
            type = GameValueParser.toInt(param1, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2017, function = getShilingtishi, type = " + type);
        return getAgeTip(type);
    }

    /**
     * 显示适龄提示弹窗
     */
    public static void showEligibleAgeAlert() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2019, function = showEligibleAgeAlertStatic");
        // Casting null does not throw, so with no context EligibleAgeHelper receives null; a
        // non-Activity context would throw ClassCastException.
        app.route.EligibleAgeHelper.showEligibleAgeAlert((Activity) AppHelper.getInstance().getAppContext());
    }

    /**
     * 是否显示联系方式
     */
    public static String isShowContactInformation() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2010, function = isShowContactInformation");
        // Same ConstantsLookup pattern, keyed by ShowContactInformation.
        boolean isShowContactInformation = app.config.ConstantsLookup.getAdsBoolean("ShowContactInformation", true);
        return isShowContactInformation ? "1" : "0";
    }

    /**
     * 暂时没用到
     */
    public static void showAllowedUserATTrack() {
        // Only logs; action 2024 returns "".
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 2024，function = showAllowedUserATTrackStatic");
    }

    /**
     * 获取是否显示“版号信息”文字按钮
     */
    public static String getGameBanHaoType() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2021, function = getGameBanHaoType");
        // "1" is the default and is returned on every path except one. "0" comes back only when
        // the local channel contains "cn", the app locale is not "1", and the online value
        // ShowBanhaoInGame is exactly "0".
        String banHaoType = "1";
        UserApp.LogD("GameBridgeHelper", "getGameBanHaoType,游戏调用，获取是否显示\"版号信息\"文字按钮");
        String channel = UserApp.curApp().getChannelLocal();
        // contains is case-sensitive, so a channel value with "CN" in upper case takes this
        // branch.
        if (!channel.contains("cn")) {
            UserApp.LogD("GameBridgeHelper", "getGameBanHaoType,非简体中文");
            return banHaoType;
        } else if (TextUtils.equals(GameAppBridge.getAppLocal(), "1")) {
            UserApp.LogD("GameBridgeHelper", "getGameBanHaoType,非国内应用");
            return banHaoType;
        } else {
            String isShowBanhao = OnlineConfig.getString("ShowBanhaoInGame");
            UserApp.LogD("GameBridgeHelper", "getGameBanHaoType,在线参数ShowBanhaoInGame：" + isShowBanhao);
            // Any online value other than "0", including a missing one, falls through to "1".
            if (!TextUtils.isEmpty(isShowBanhao) && "0".equals(isShowBanhao)) {
                UserApp.LogD("GameBridgeHelper", "getGameBanHaoType,在线参数ShowBanhaoInGame==0,显示");
                return "0";
            }
            return banHaoType;
        }
    }

    /**
     * 游戏调用，展示版本信息web
     */
    public static void showGameBanHao() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2022, function = showGameBanHao");
        UserApp.LogD("GameBridgeHelper", "showGameBanHao,游戏调用展示版本信息web");
        // A missing context returns silently, without opening anything.
        if (AppHelper.getInstance().getAppContext() == null) {
            return;
        }
        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The context is read again inside the Runnable, at the time it runs on the UI
                // thread.
                app.route.BanhaoHelper.showBanhao(AppHelper.getInstance().getAppContext());
            }
        });
    }

    /**
     * 暂时没用到
     */
    public static void getATTrackState() {
        // Only logs; action 2023 has no effect.
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 2023，function = getATTrackStateStatic");
    }

    /**
     * GDPR
     * *********************************************************
     */

    public static void showGdprDialog() {
        // Request type and message are fixed here, so param1 to param3 are never consulted for
        // action 2026.
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2026, function = showGDPRDialogStatic");
        ((Activity) AppHelper.getInstance().getAppContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fixed request type 1 with an empty message. The completion is forwarded through
                // the same AdEventTracker.onShowGdprInApp as action 2027.
                app.consent.GdprHelper.showGdprInApp(AppHelper.getInstance().getAppContext(), 1, "", new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int status, int resultCode, String resultMsg) {
                        SdkLog.debugWithTag("GameBridgeHelper", "showGDPRInApp---onComplete---requestType:" + status + ",code:" + resultCode + ",msg:" + resultMsg);
                        AdEventTracker.onShowGdprInApp(status, resultCode, resultMsg);
                    }
                });
            }
        });
    }

    /**
     * Accepts either a JSON array in param3, as [requestType, msg], or param1 as the type and
     * param2 as the message. For example param3 "[2,\"hi\"]" gives type 2 and "hi"; a missing
     * second element gives "" via optString.
     */
    public static void showGdprInApp(String param1, String param2, String param3) {
        int requestType = 0;
        String msg = "";
        if (!TextUtils.isEmpty(param3)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(param3);
            requestType = jsonArray.optInt(0, 0);
            msg = jsonArray.optString(1);
        } else {
            requestType = GameValueParser.toInt(param1, 0);
            msg = param2;
        }
        // The log records the parsed values before any context check, so a later early return
        // still leaves this trace.
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2027, function = showGDPRInAppStatic, requestType = " + requestType + ", msg = " + msg);
        final Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        // A missing or finishing Activity ends the call without invoking onShowGdprInApp, so the
        // game may get no completion.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Effectively-final copies are needed because the anonymous Runnable and delegate capture
        // them.
        final int finalRequestType = requestType;
        final String finalMsg = msg;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GdprHelper.showGdprInApp(activity, finalRequestType, finalMsg, new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int status, int resultCode, String resultMsg) {
                        SdkLog.debugWithTag("GameBridgeHelper", "showGDPRInAppStatic---onComplete---requestType:" + status + ",code:" + resultCode + ",msg:" + resultMsg);
                        // status, resultCode and resultMsg are forwarded unchanged; the log labels
                        // status as requestType.
                        AdEventTracker.onShowGdprInApp(status, resultCode, resultMsg);
                    }
                });
            }
        });
    }

    public static String isRequestLocationInEeaOrUnknown() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2025, function = isRequestLocationInEeaOrUnknownStatic");
        // Maps GdprHelper's location verdict to "1" when the location is in the EEA or unknown,
        // else "0".
        boolean isRequestLocationInEeaOrUnknown = app.consent.GdprHelper.isLocationInEeaOrUnknown();
        return isRequestLocationInEeaOrUnknown ? "1" : "0";
    }

    public static String isSatisfiedGdprEngagement() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2028, function = isSatisfiedGDPREngagementStatic");
        // The engagement result is logged before conversion, to help trace what the game received.
        boolean isSatisfiedGDPREngagement = app.consent.GdprHelper.isGdprEngagementSatisfied();
        SdkLog.debugWithTag("GameBridgeHelper", "isSatisfiedGDPREngagementStatic---result:" + isSatisfiedGDPREngagement);
        return isSatisfiedGDPREngagement ? "1" : "0";
    }

    public static String getGdprStateCode() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2029, function = getGDPRStateCodeStatic");
        // Requires the held context to be an Activity because of the cast; the integer code is
        // returned as its decimal string.
        int gdprStateCode = app.consent.GdprHelper.getGdprStateCode((Activity) AppHelper.getInstance().getAppContext());
        SdkLog.debugWithTag("GameBridgeHelper", "getGDPRStateCode---result:" + gdprStateCode);
        return String.valueOf(gdprStateCode);
    }

    /**
     * GDPR
     * **********************************************************
     */
    //2030
    public static void checkSensitiveWordByUrl() {
        // Only logs; action 2030 returns "".
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 2030，function = checkSensitiveWordByUrlStatic");
    }

    //2031
    public static void checkThirdSensitiveInfo(String param3) {
        // With empty param3 the defaults (type 0 and two empty strings) are still sent to
        // SensitiveWordBridge.
        int type = 0;
        String checkInfo = "";
        String scene = "";
        if (!TextUtils.isEmpty(param3)) {
            // Expected layout is [type, checkInfo, scene]; missing elements become 0 or "" through
            // the opt accessors.
            JSONArray jsonArray = GameValueParser.toJsonArray(param3);
            type = jsonArray.optInt(0, 0);
            checkInfo = jsonArray.optString(1);
            scene = jsonArray.optString(2);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 2031, function = checkThirdSensitiveInfoStatic, type = " + type + ", checkInfo = " + checkInfo + ", scene = " + scene);
        // The result arrives through the lambda and is forwarded by
        // checkThirdSensitiveInfoComplete; the dispatcher has already returned "" by then.
        SensitiveWordBridge.checkThirdSensitiveInfo(type, checkInfo, scene, result -> checkThirdSensitiveInfoComplete(result));
    }

    //广播检测结果
    private static void checkThirdSensitiveInfoComplete(String result) {
        SdkLog.debugWithTag("GameBridgeHelper", "checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + result);
        // Null or empty results are replaced by "{}", so the game always receives a JSON object
        // string.
        AdEventTracker.onCheckThirdSensitiveInfo(TextUtils.isEmpty(result) ? "{}" : result);
    }

    /**
     * 暂时没用到
     */
    public static void checkSensitiveWord() {
        // Only logs; action 2032 returns "".
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 2032，function = checkSensitiveWord/checkSensitiveWordCocos");
    }

    private static boolean isUnderAgeIconEnabled() {
        // The gate needs app locale "0" and device country "cn" in any letter case. For example
        // locale "0" with country "CN" goes on to the switch, while locale "1" returns false
        // without reading it.
        boolean isEnabled = TextUtils.equals(GameAppBridge.getAppLocal(), "0") && "cn".equalsIgnoreCase(DevicesUtils.getCountryCode(UserApp.curApp()));
        if (isEnabled) {
            // The ShowUnderAgeIcon switch is read only after both locale checks pass, with true as
            // the fallback argument.
            isEnabled = app.config.ConstantsLookup.getAdsBoolean("ShowUnderAgeIcon", true);
        }
        return isEnabled;
    }
}
