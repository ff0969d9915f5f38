/*
 * Turns a numeric game action code and up to three string arguments into calls on the ad layer:
 * the ad manager singleton, the feed and ad-view helpers, and the native feed bridge. invokeAction
 * maps each code to one static handler. Most handlers treat a non-empty arg3 as a JSON array that
 * overrides the plain arg1/arg2 strings, log the values they parsed, and then forward them.
 * Boolean results go back to the game as "1"/"0", other results as String.valueOf text, and
 * actions that return nothing give "". The class keeps no state between calls other than its log
 * tag, so the order of calls is left to the game and the ad layer.
 */
package game.bridge;

import app.config.AppHelper;
import app.config.ConstantsLookup;

import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.game.feed.FeedAdsGameHelper;

import app.util2.GameValueParser;

import java.util.Arrays;

import org.json.JSONArray;

import app.util3.SdkLog;
import app.util3.ValueConverter;

import app.onlinetime.OnlineTimeAgent;

import app.route.FeedNativeBridge;

public class GameAdsBridge {
    /**
     * Shared tag for both the SdkLog and UserApp debug calls. It is the class's only field, so
     * each call works only from its own arguments and the helpers' state.
     */
    private static final String TAG = "GameBridgeHelper";

    // Dispatches a game action code to its handler; returns "" for actions without a result.
    public static String invokeAction(int action, String arg1, String arg2, String arg3) {
        // The cases only pick which arguments reach a handler and whether its result is returned
        // or replaced by "". Blanked arguments make the handler fall back to its defaults unless
        // arg3 carries a JSON array.
        switch (action) {
            case 3001:
                // 3001 passes all three arguments, so the plain path can set both the position and
                // the high-memory filter.
                showBanner2(arg1, arg2, arg3);
                return "";
            case 3002:
                // 3002 blanks arg2, so without JSON in arg3 the high-memory filter falls back to
                // false.
                showBanner2(arg1, "", arg3);
                return "";
            case 3003:
                // 3003 blanks arg1 and arg2, so without JSON the banner position is 0 and the
                // filter is false.
                showBanner2("", "", arg3);
                return "";
            case 3004:
                showBannerWithDownSpace();
                return "";
            case 3005:
                hideBanner2();
                return "";
            case 3006:
                return getBannerSizeScale2(arg1, arg3);
            case 3007:
                setBannerDstY2(arg1, arg3);
                return "";
            case 3008:
                // 3008 blanks interName, 3010 passes game and interName, and 3011 blanks both. In
                // every case the type stays "0" unless arg3 supplies one.
                showInterstitial2(arg1, "", arg3);
                return "";
            case 3009:
                // 3009 ignores all arguments and shows an interstitial with empty game and name
                // and type "0".
                showInterstitialDefault();
                return "";
            case 3010:
                showInterstitial2(arg1, arg2, arg3);
                return "";
            case 3011:
                showInterstitial2("", "", arg3);
                return "";
            case 3012:
                // 3012 reads only arg3; with no JSON it queries with empty game and name and type
                // "0".
                return showInterstitialResultWithType(arg3);
            case 3013:
                return showInterstitialResultByGame(arg1, arg3);
            case 3014:
                return showInterstitialResultWithName(arg1, arg2, arg3);
            case 3015:
                return isInterstitialReadyWithType(arg1, arg2, arg3);
            case 3016:
                return isInterstitialReadyByGame(arg1, arg3);
            case 3017:
                showInterstitialExc(arg1, arg3);
                return "";
            case 3018:
                closeInterstitial2();
                return "";
            case 3019:
                return isSupportOfferWallAds2();
            case 3020:
                requestOfferWallAds2(arg1, arg3);
                return "";
            case 3021:
                showOfferWallAdsPage2(arg1, arg3);
                return "";
            case 3022:
                trackOfferWallAds2(arg1, arg2, arg3);
                return "";
            case 3023:
                return offWallAdsIsReady2(arg1, arg3);
            case 3024:
                return isShowVideo2();
            case 3025:
                return isVideoReady2();
            case 3026:
                return isCustomVideoReady(arg1, arg3);
            case 3027:
                requestVideo2(arg1, arg3);
                return "";
            case 3028:
                return getVideoStatus();
            case 3029:
                setVideoButtonStatus();
                return "";
            case 3030:
                showVideo2(arg1, arg3);
                return "";
            case 3031:
                showVideoWithName();
                return "";
            case 3032:
                trackVideoByType(arg1, arg3);
                return "";
            case 3033:
                trackVideoWithName();
                return "";
            case 3034:
                trackVideoByTypeGame(arg1, arg2, arg3);
                return "";
            case 3035:
                // 3029, 3031, 3033, 3035 and 3004 reach handlers that only write a log line, so
                // the game always gets "".
                isVideoDefaultShow();
                return "";
            case 3036:
                return getVideoFillInfo();
            case 3037:
                return getAdsStatus(arg1, arg2, arg3);
            case 3038:
                return showAdsWithRect(arg3);
            case 3039:
                // JS game apps remove the widget through removeAdsWidget and other app types
                // through removeAdsWidgetStatic. Both parse the index the same way and differ only
                // in which view-helper method they call.
                if (AppType.JS_GAME_APP.equals(AppHelper.getAppTypeName())) {
                    removeAdsWidget(arg1, arg3);
                } else {
                    removeAdsWidgetStatic(arg1, arg3);
                }
                return "";
            case 3040:
                return createAdsWidget();
            case 3041:
                // 3041 and 3042 read only arg3, so a caller that puts the index in arg1 gets index
                // 0.
                return loadAdsNew(arg3);
            case 3042:
                showAds(arg3);
                return "";
            case 3043:
                setAdsVisibleStatic(arg1, arg2, arg3);
                return "";
            case 3044:
                setAdsVisible(arg1, arg2, arg3);
                return "";
            case 3045:
                setAdsWidgetRectNew(arg3);
                return "";
            case 3046:
                setBigAdsViewColor(arg3);
                return "";
            case 3047:
                showIconAds2();
                return "";
            case 3048:
                return getOfflineAds();
            case 3049:
                return shouldShowGameOverBigAds();
            case 3050:
                return getDelayShowBigAds();
            case 3051:
                return getYinliuBigAdsStatus();
            case 3052:
                return isControlInsterAndBidAds();
            case 3053:
                return realTimeShowBigAds();
            case 3054:
                return loadAndShowNewIconAndStreamerAds(arg3);
            case 3055:
                removeNewIconAndStreamerAds(arg1, arg2, arg3);
                return "";
            case 3056:
                showNatGameAd2(arg3);
                return "";
            case 3057:
                hideNatGameAd2();
                return "";
            case 3058:
                removeFeedAd();
                return "";
            case 3059:
                return isShowWallPaper();
            case 3060:
                goToWallpaperSetting();
                return "";
            case 3061:
                reportAdsGameAdStatus(arg3);
                return "";
            case 3062:
                adsGameAdsApi(arg3);
                return "";
            case 3063:
                return playVideo(arg1, arg2, arg3);
            case 3064:
                requestVideoAds2();
                return "";
            case 3065:
                return getBannerHeight2();
            case 3066:
                return isShowGameAdsBtn2();
            case 3067:
                return isInterstitialReady();
            case 3068:
                return isAdAZTest();
            case 3069:
                requestGameOverBigAds();
                return "";
            case 3070:
                initFeedAds(arg1, arg2, arg3);
                return "";
            case 3071:
                initGameOverBigAds();
                return "";
            case 3072:
                return getDrawVideoButtonStatus2();
            case 3073:
                showDrawVideo2();
                return "";
            case 3074:
                return getRewardAd();
            case 3075:
                setRemoveAds2();
                return "";
            case 3076:
                return getRemoveAdsState2();
            case 3077:
                setRestoreAds2();
                return "";
            case 3078:
                return isOpenRemoveAds2();
            case 3079:
                setRemoveVideoAds2();
                return "";
            case 3080:
                setRestoreVideoAds2();
                return "";
            case 3081:
                return getRemoveVideoAdsState();
            case 3082:
                return isOpenRemoveVideoAds();
            case 3083:
                return isShowAdsBuyItems();
            // Unknown codes also return "", so the game cannot tell an unknown code apart from a
            // handled action that has no result.
            default:
                return "";
        }
    }

    /**
     * Returns "1" only when ShowAdsBuyItems is on and at least one of the banner, interstitial,
     * splash or video flags is on. Every lookup defaults to false, so missing config gives "0".
     * Example: ShowAdsBuyItems true with all four ad flags false gives "0".
     */
    public static String isShowAdsBuyItems() {
        SdkLog.debugWithTag(TAG, "isShowAdsBuyItems");
        boolean isShowBuyItems = ConstantsLookup.getAdsBoolean("ShowAdsBuyItems", false);
        // The four ad-type flags are read only when the buy-items flag is already on. Offering to
        // buy away ads makes no sense when no ad type is enabled.
        if (isShowBuyItems) {
            boolean isShowBanner = ConstantsLookup.getAdsBoolean("ShowBannerAd", false);
            boolean isShowInter = ConstantsLookup.getAdsBoolean("ShowInterstitialAd", false);
            boolean isShowSplash = ConstantsLookup.getAdsBoolean("ShowSplashAd", false);
            boolean isShowVideo = ConstantsLookup.getAdsBoolean("ShowVideoAd", false);
            if (!isShowBanner && !isShowInter && !isShowSplash && !isShowVideo) {
                isShowBuyItems = false;
            }
        }
        return isShowBuyItems ? "1" : "0";
    }

    /**
     * The remove/restore pairs (3075/3077 for all ads, 3079/3080 for video) only forward to the
     * manager. The isOpen checks encode booleans as "1"/"0", while the state getters 3076 and 3081
     * pass the manager's value through String.valueOf.
     */
    public static void setRestoreAds2() {
        SdkLog.debugWithTag(TAG, "action = 3077, function = setRestoreAdsStatic");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    public static String getRemoveAdsState2() {
        SdkLog.debugWithTag(TAG, "action = 3076, function = getRemoveAdsState");
        return String.valueOf(AdsManagerHelper.getInstance().getRemoveAdsState());
    }

    public static void setRemoveAds2() {
        SdkLog.debugWithTag(TAG, "action = 3075, function = setRemoveAdsStatic");
        AdsManagerHelper.getInstance().setRemoveAds();
    }

    public static String isOpenRemoveAds2() {
        SdkLog.debugWithTag(TAG, "action = 3078, function = isOpenRemoveAds");
        return AdsManagerHelper.getInstance().isOpenRemoveAds() ? "1" : "0";
    }

    public static void setRestoreVideoAds2() {
        SdkLog.debugWithTag(TAG, "action = 3080, function = setRestoreVideoAdsStatic");
        AdsManagerHelper.getInstance().setRestoreVideoAds();
    }

    public static String getRemoveVideoAdsState() {
        SdkLog.debugWithTag(TAG, "action = 3081, function = getRemoveVideoAdsState");
        return String.valueOf(AdsManagerHelper.getInstance().getRemoveVideoAds());
    }

    public static String isOpenRemoveVideoAds() {
        SdkLog.debugWithTag(TAG, "action = 3082, function = isOpenRemoveVideoAds");
        return AdsManagerHelper.getInstance().isOpenRemoveVideosAds() ? "1" : "0";
    }

    public static void setRemoveVideoAds2() {
        SdkLog.debugWithTag(TAG, "action = 3079, function = setRemoveVideoAdsStatic");
        AdsManagerHelper.getInstance().setRemoveVideoAds();
    }

    /**
     * The button status goes back as String.valueOf text of whatever the manager reports, not as a
     * "1"/"0" flag.
     */
    public static String getDrawVideoButtonStatus2() {
        SdkLog.debugWithTag(TAG, "action = 3072, function = getDrawVideoButtonStatusStatic");
        return String.valueOf(AdsManagerHelper.getInstance().getDrawVideoButtonStatus());
    }

    public static void showDrawVideo2() {
        SdkLog.debugWithTag(TAG, "action = 3073, function = showDrawVideoStatic");
        AdsManagerHelper.getInstance().showDrawVideo();
    }

    /**
     * The manager's string is returned unchanged, without the String.valueOf wrapping the other
     * getters use.
     */
    public static String getRewardAd() {
        SdkLog.debugWithTag(TAG, "action = 3074, function = getRewardAd");
        return AdsManagerHelper.getInstance().getVideoRewardStatus();
    }

    public static void initGameOverBigAds() {
        SdkLog.debugWithTag(TAG, "action = 3071, function = initGameOverBigAdsStatic");
        FeedAdsGameHelper.initGameOverBigAdsStatic();
    }

    /**
     * Reads the start-scene and game-over-scene counts from JSON [start, over] or from arg1/arg2.
     * Example: arg3 "[2,3]" gives start 2 and over 3, and "[2]" gives start 2 and over 0, because
     * optInt falls back to 0 for a missing index.
     */
    public static void initFeedAds(String arg1, String arg2, String arg3) {
        int overSceneCount;
        int startSceneCount;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            startSceneCount = params.optInt(0, 0);
            overSceneCount = params.optInt(1, 0);
        } else {
            // The plain path parses both counts with 0 as the fallback, so an empty or non-numeric
            // arg1 gives 0 scenes.
            startSceneCount = GameValueParser.toInt(arg1, 0);
            overSceneCount = GameValueParser.toInt(arg2, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 3070, function = initFeedAdsStatic, startSceneCount = " + startSceneCount + ", overSceneCount = " + overSceneCount);
        FeedAdsGameHelper.initFeedAdsStatic(startSceneCount, overSceneCount);
    }

    public static void requestGameOverBigAds() {
        SdkLog.debugWithTag(TAG, "action = 3069, function = requestGameOverBigAdsStatic");
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
    }

    public static String isAdAZTest() {
        SdkLog.debugWithTag(TAG, "action = 3068, function = isAdAZTestStatic");
        return AdsManagerHelper.getInstance().isAdAZTestStatic() ? "1" : "0";
    }

    /**
     * Asks with an empty game name and type "0". This is the same query shouldShowGameOverBigAds
     * makes before deciding whether to suppress the big feed ad.
     */
    public static String isInterstitialReady() {
        SdkLog.debugWithTag(TAG, "action = 3067, function = interstitialIsReadyStatic");
        return AdsManagerHelper.getInstance().interstitialIsReady("", "0") ? "1" : "0";
    }

    public static String getBannerHeight2() {
        SdkLog.debugWithTag(TAG, "action = 3065, function = getBannerHeightStatic");
        return String.valueOf(AdsManagerHelper.getInstance().getBannerHeight());
    }

    public static String isShowGameAdsBtn2() {
        SdkLog.debugWithTag(TAG, "action = 3066, function = isShowGameAdsBtnStatic");
        return AdsManagerHelper.getInstance().isShowGameAdsBtn() ? "1" : "0";
    }

    public static void requestVideoAds2() {
        SdkLog.debugWithTag(TAG, "action = 3064, function = requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideoAds();
    }

    /**
     * JSON layout is [showInterstitial, game]. Example: "[true,\"level3\"]" gives true and
     * "level3", and a missing second element gives "" from optString. The plain path passes arg2
     * through as is, including null.
     */
    public static String playVideo(String arg1, String arg2, String arg3) {
        boolean showInterstital;
        String game;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            showInterstital = params.optBoolean(0, false);
            game = params.optString(1);
        } else {
            showInterstital = GameValueParser.toBoolean(arg1, false);
            game = arg2;
        }
        SdkLog.debugWithTag(TAG, "action = 3063, function = playVideoStatic, showInterstital = " + showInterstital + ", game = " + game);
        return AdsManagerHelper.getInstance().playVideoStatic(showInterstital, game) ? "1" : "0";
    }

    /**
     * Takes parameters only from the JSON array [downPackageName, videoMaterialId, url]. An empty
     * argument still calls the manager, with three empty strings.
     */
    public static void adsGameAdsApi(String args) {
        String downPackageName = "";
        String videoMaterialId = "";
        String url = "";
        if (!TextUtils.isEmpty(args)) {
            JSONArray params = GameValueParser.toJsonArray(args);
            downPackageName = params.optString(0);
            videoMaterialId = params.optString(1);
            url = params.optString(2);
        }
        SdkLog.debugWithTag(TAG, "action = 3062, function = adsGameAdsApiStatic, downPackageName = " + downPackageName + ", videoMaterialId = " + videoMaterialId + ", url = " + url);
        AdsManagerHelper.getInstance().adsGameAdsApiStatic(downPackageName, videoMaterialId, url);
    }

    /**
     * JSON order is upType, pid, revenue. Revenue stays text and is not parsed here, so any
     * formatting is forwarded exactly as the game sent it.
     */
    public static void reportAdsGameAdStatus(String args) {
        String upType = "";
        String pid = "";
        String revenue = "";
        if (!TextUtils.isEmpty(args)) {
            JSONArray params = GameValueParser.toJsonArray(args);
            upType = params.optString(0);
            pid = params.optString(1);
            revenue = params.optString(2);
        }
        SdkLog.debugWithTag(TAG, "action = 3061, function = adsGameAdStatusCallBack, upType = " + upType + ", pid = " + pid + ", revenue = " + revenue);
        AdsManagerHelper.getInstance().adsGameAdStatusCallBack(upType, pid, revenue);
    }

    /**
     * Only logs. Together with isShowWallPaper always returning "0", the wallpaper actions have no
     * effect beyond the log.
     */
    public static void goToWallpaperSetting() {
        SdkLog.debugWithTag(TAG, "action = 3060, function = goToWallpaperSettingStatic");
    }

    public static String isShowWallPaper() {
        SdkLog.debugWithTag(TAG, "action = 3059, function = isShowWallPaperStatic");
        return "0";
    }

    /**
     * Only logs, so action 3058 removes nothing at this layer.
     */
    public static void removeFeedAd() {
        SdkLog.debugWithTag(TAG, "action = 3058, function = removeFeedAd");
    }

    public static void hideNatGameAd2() {
        SdkLog.debugWithTag(TAG, "游戏调用 action = 3057, function = hideNatGameAd");
        AdsManagerHelper.getInstance().hideNatGameAd();
    }

    /**
     * JSON layout is [topX, topY, maxWidth, maxHeight], read as doubles and narrowed to float.
     * Example: "[10.5,20,300,150]" gives 10.5f, 20f, 300f, 150f. An empty argument still shows the
     * ad with all four values at 0.
     */
    public static void showNatGameAd2(String args) {
        float topX = 0.0f;
        float topY = 0.0f;
        float maxWidth = 0.0f;
        float maxHeight = 0.0f;
        if (!TextUtils.isEmpty(args)) {
            JSONArray params = GameValueParser.toJsonArray(args);
            topX = (float) params.optDouble(0, 0.0d);
            topY = (float) params.optDouble(1, 0.0d);
            maxWidth = (float) params.optDouble(2, 0.0d);
            maxHeight = (float) params.optDouble(3, 0.0d);
        }
        SdkLog.debugWithTag(TAG, "action = 3056, function = showNatGameAd, topX = " + topX + ", topY = " + topY + ", maxWidth = " + maxWidth + ", maxHeight = " + maxHeight);
        AdsManagerHelper.getInstance().showNatGameAd(topX, topY, maxWidth, maxHeight);
    }

    public static void removeNewIconAndStreamerAds(String arg1, String arg2, String arg3) {
        String adKey;
        int index;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            adKey = params.optString(0);
            index = params.optInt(1, 0);
        } else {
            // A null arg1 becomes "", so the native bridge never receives a null key from either
            // path.
            adKey = arg1 == null ? "" : arg1;
            index = GameValueParser.toInt(arg2, 0);
        }
        UserApp.LogD(TAG, "removeNewIconAndStreamerAdsStatic,移除广告 adKey:" + adKey + " index：" + index);
        SdkLog.debugWithTag(TAG, "action = 3055, function = removeNewIconAndStreamerAdsStatic, adKey = " + adKey + ", index = " + index);
        FeedNativeBridge.getInstance().removeNewIconAndStreamerAds(adKey, index);
    }

    /**
     * Reads only arg3, as JSON [adKey, type, x, y, maxWidth, maxHeight]. Example:
     * "[\"k\",1,0,100,320,50]" gives type 1, position (0,100) and a 320x50 limit. With no JSON the
     * key is "" and every number is 0; type is set in the else branch so it is definitely
     * assigned.
     */
    public static String loadAndShowNewIconAndStreamerAds(String arg3) {
        int type;
        String adKey = "";
        int x = 0;
        int y = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            adKey = params.optString(0);
            type = params.optInt(1, 0);
            x = params.optInt(2, 0);
            y = params.optInt(3, 0);
            maxWidth = params.optInt(4, 0);
            maxHeight = params.optInt(5, 0);
        } else {
            type = 0;
        }
        UserApp.LogD(TAG, "showNewIconAndStreamerAdsStatic adKey:" + adKey + " type:" + type + " x:" + x + " y:" + y + " width:" + maxWidth + " height:" + maxHeight);
        SdkLog.debugWithTag(TAG, "action = 3054, function = loadAndShowNewIconAndStreamerAdsStatic, adKey = " + adKey + ", type = " + type + ", x = " + x + ", y = " + y + ", width = " + maxWidth + ", height = " + maxHeight);
        // The bridge's result comes back as String.valueOf text, not converted to "1"/"0".
        return String.valueOf(FeedNativeBridge.getInstance().loadAndShowNewIconAndStreamerAds(adKey, type, x, y, maxWidth, maxHeight));
    }

    public static String realTimeShowBigAds() {
        SdkLog.debugWithTag(TAG, "action = 3053, function = realTimeShowBigAds");
        return isRealTimeShowBigAds() ? "1" : "0";
    }

    /**
     * Shares its rule with shouldShowGameOverBigAds through isControlGameOverBigAds, so 3052
     * reports whether 3049 will apply its interstitial check.
     */
    public static String isControlInsterAndBidAds() {
        SdkLog.debugWithTag(TAG, "action = 3052, function = isControlInsterAndBidAds");
        return isControlGameOverBigAds() ? "1" : "0";
    }

    /**
     * The control is on only when the local controlGameOverBigAds flag is true and the online
     * parameter parses to 0. A missing or unparseable online value counts as 0, so the local flag
     * alone decides. Example: local true with online "1" gives false.
     */
    private static boolean isControlGameOverBigAds() {
        SdkLog.debugWithTag(TAG, "isControlInsterAndBidAds");
        boolean isControlGameover = ConstantsLookup.getAdsBoolean("controlGameOverBigAds", false);
        String online = CommonConfig.getOnlineConfigParams("controlGameOverBigAds");
        int onlineValue = ValueConverter.toIntOrDefault(online, 0);
        return isControlGameover && 0 == onlineValue;
    }

    /**
     * Adds a log line around the AppHelper check. Only isRealTimeShowBigAds calls it.
     */
    private static boolean isHWPPS() {
        SdkLog.debugWithTag(TAG, "isHWPPS");
        return AppHelper.isHWPPS();
    }

    /**
     * Needs both the platform check and the local RealTimeShowBigAds flag, which defaults to
     * false. The result drives action 3053 and the first branch of getDelayShowBigAds.
     */
    private static boolean isRealTimeShowBigAds() {
        boolean isHwPps = isHWPPS();
        boolean isRealTime = ConstantsLookup.getAdsBoolean("RealTimeShowBigAds", false);
        if (isHwPps && isRealTime) {
            UserApp.LogD(TAG, "规则判断，当前信息流大图需要：实时请求，实时展示");
            return true;
        }
        return false;
    }

    public static String getYinliuBigAdsStatus() {
        SdkLog.debugWithTag(TAG, "action = 3051, function = showYinliuBigAdsStatic");
        UserApp.LogD(TAG, "游戏调用是否能展示引流信息流showYinliuBigAdsStatic");
        // Starts permissive, but every path except online value 0 combined with enough saved live
        // time turns it to false.
        boolean isCanShow = true;
        String online = CommonConfig.getOnlineConfigParams("showYinliuBigAds");
        UserApp.LogD(TAG, "引流信息流showYinliuBigAds:" + online);
        // A missing or unparseable showYinliuBigAds value falls back to 1, which disables the ad.
        // Only an explicit online 0 enables the live-time check below.
        int value = ValueConverter.toIntOrDefault(online, 1);
        UserApp.LogD(TAG, "引流信息流value:" + value);
        if (value == 0) {
            String delayTime = CommonConfig.getOnlineConfigParams("showYinliuDelayTime");
            // The threshold defaults to 600 when showYinliuDelayTime is empty or does not parse.
            int delayTimeInt = 600;
            if (!TextUtils.isEmpty(delayTime)) {
                delayTimeInt = ValueConverter.toIntOrDefault(delayTime, 600);
            }
            UserApp.LogD(TAG, "引流信息流showYinliuDelayTime:" + delayTime);
            int liveTime = ValueConverter.toIntOrDefault(OnlineTimeAgent.getInstance().getSavedLiveTime(), 0);
            UserApp.LogD(TAG, "引流信息流liveTime:" + liveTime);
            // Example: threshold 300 and saved live time 450 gives "1"; saved live time 200 gives
            // "0". A missing saved live time counts as 0, so it is below any positive threshold.
            if (liveTime < delayTimeInt) {
                isCanShow = false;
            } else {
                UserApp.LogD(TAG, "引流信息流开");
            }
        } else {
            isCanShow = false;
        }
        return isCanShow ? "1" : "0";
    }

    public static String getDelayShowBigAds() {
        SdkLog.debugWithTag(TAG, "action = 3050, function = delayShowBigAdsStatic");
        boolean canDelay = false;
        // A channel name containing the checked marker, combined with the real-time rule, forces a
        // delay without reading config. Otherwise the online delayShowBigAds value decides, parsed
        // as a boolean with false as the fallback.
        if (UserApp.getAppChannelStatic().contains("huawei") && isRealTimeShowBigAds()) {
            canDelay = true;
            UserApp.LogD(TAG, "游戏调用，华为市场，华为广告延时展示信息流大图。");
        } else {
            canDelay = ValueConverter.toBooleanOrDefault(CommonConfig.getOnlineConfigParams("delayShowBigAds"), false);
        }
        UserApp.LogD(TAG, "游戏调用，判断是否延时展示信息流大图, return:" + canDelay);
        return canDelay ? "1" : "0";
    }

    public static String shouldShowGameOverBigAds() {
        SdkLog.debugWithTag(TAG, "action = 3049, function = ShowGameOverBigAdsStatic");
        // Shows the big ad by default. Only an active game-over control combined with an
        // interstitial that is ready or already showing turns it off, so the two ad types are not
        // both shown at the end of a game.
        boolean isShow = true;
        if (isControlGameOverBigAds()) {
            boolean interstitialIsReady = AdsManagerHelper.getInstance().interstitialIsReady("", "0");
            boolean interstitialIsShow = AdsManagerHelper.getInstance().interstitialIsShow();
            if (interstitialIsReady || interstitialIsShow) {
                isShow = false;
            }
            UserApp.LogD(TAG, "游戏调用，{isReady:" + interstitialIsReady + ", isShow:" + interstitialIsShow + "}");
        }
        UserApp.LogD(TAG, "游戏调用，判断是否要展示结束界面信息流大图广告, return:" + isShow);
        return isShow ? "1" : "0";
    }

    public static String getOfflineAds() {
        SdkLog.debugWithTag(TAG, "action = 3048, function = showOfflineAdsStatic");
        // The local integer setting goes back as text with 0 as the default; for example, a stored
        // 2 gives "2".
        return String.valueOf(ConstantsLookup.getAdsInt("showOfflineAds", 0));
    }

    public static void showIconAds2() {
        SdkLog.debugWithTag(TAG, "action = 3047, function = showIconAds");
        AdsManagerHelper.getInstance().showIconAds();
    }

    /**
     * JSON layout is [index, name, r, g, b]. Example: "[0,\"bg\",255,128,0]" sets view 0 and part
     * "bg" to that color. The channel values are not range-checked here, and an empty argument
     * sends index 0, name "" and black.
     */
    public static void setBigAdsViewColor(String args) {
        int index = 0;
        String name = "";
        int r = 0;
        int g = 0;
        int b = 0;
        if (!TextUtils.isEmpty(args)) {
            JSONArray params = GameValueParser.toJsonArray(args);
            index = params.optInt(0, 0);
            name = params.optString(1);
            r = params.optInt(2, 0);
            g = params.optInt(3, 0);
            b = params.optInt(4, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 3046, function = setBigAdsViewColor, index = " + index + ", name = " + name + ", r = " + r + ", g = " + g + ", b = " + b);
        C2dxAdsViewHelper.setBigAdsViewColor(index, name, r, g, b);
    }

    /**
     * The JSON puts index before name: [index, name, left, top, maxWidth, maxHeight]. A caller
     * must follow that order even though the locals declare name first.
     */
    public static void setAdsWidgetRectNew(String args) {
        String name = "";
        int index = 0;
        int left = 0;
        int top = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        if (!TextUtils.isEmpty(args)) {
            JSONArray params = GameValueParser.toJsonArray(args);
            index = params.optInt(0, 0);
            name = params.optString(1);
            left = params.optInt(2, 0);
            top = params.optInt(3, 0);
            maxWidth = params.optInt(4, 0);
            maxHeight = params.optInt(5, 0);
        }
        UserApp.LogD(TAG, "setAdsWidgetRectNew index = " + index);
        SdkLog.debugWithTag(TAG, "action = 3045, function = setAdsWidgetRectNew, index = " + index + ", name = " + name + ", left = " + left + ", top = " + top + ", maxWidth = " + maxWidth + ", maxHeight = " + maxHeight);
        C2dxAdsViewHelper.setAdsWidgetRectNew(index, name, left, top, maxWidth, maxHeight);
    }

    /**
     * Parses [index, visible] exactly like setAdsVisibleStatic. The two differ only in the
     * view-helper method called and in the extra UserApp log line here.
     */
    public static void setAdsVisible(String arg1, String arg2, String arg3) {
        int index;
        boolean visible;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            index = params.optInt(0, 0);
            visible = params.optBoolean(1, false);
        } else {
            index = GameValueParser.toInt(arg1, 0);
            visible = GameValueParser.toBoolean(arg2, false);
        }
        UserApp.LogD(TAG, "setAdsVisible index = " + index + "visible = " + visible);
        SdkLog.debugWithTag(TAG, "action = 3044, function = setAdsVisible, index = " + index + ", visible = " + visible);
        C2dxAdsViewHelper.setAdsVisible(index, visible);
    }

    public static void setAdsVisibleStatic(String arg1, String arg2, String arg3) {
        int index;
        boolean visible;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            index = params.optInt(0, 0);
            visible = params.optBoolean(1, false);
        } else {
            index = GameValueParser.toInt(arg1, 0);
            visible = GameValueParser.toBoolean(arg2, false);
        }
        SdkLog.debugWithTag(TAG, "action = 3043, function = setAdsVisibleStatic, index = " + index + ", visible = " + visible);
        C2dxAdsViewHelper.setAdsVisibleStatic(index, visible);
    }

    /**
     * Same [index, scene, id] layout as loadAdsNew, so a game can load and then show with the same
     * array; this variant returns nothing.
     */
    public static void showAds(String args) {
        int index = 0;
        int scene = 0;
        int id = 0;
        if (!TextUtils.isEmpty(args)) {
            JSONArray params = GameValueParser.toJsonArray(args);
            index = params.optInt(0, 0);
            scene = params.optInt(1, 0);
            id = params.optInt(2, 0);
        }
        UserApp.LogD(TAG, "showAds index = " + index + ", scene = " + scene + ", id = " + id);
        SdkLog.debugWithTag(TAG, "action = 3042, function = showAds, index = " + index + ", scene = " + scene + ", id = " + id);
        C2dxAdsViewHelper.showAds(index, scene, id);
    }

    /**
     * Returns the helper's load result as String.valueOf text, not as "1"/"0".
     */
    public static String loadAdsNew(String args) {
        int index = 0;
        int scene = 0;
        int id = 0;
        if (!TextUtils.isEmpty(args)) {
            JSONArray params = GameValueParser.toJsonArray(args);
            index = params.optInt(0, 0);
            scene = params.optInt(1, 0);
            id = params.optInt(2, 0);
        }
        UserApp.LogD(TAG, "loadAdsNew index = " + index + ", scene = " + scene + ", id = " + id);
        SdkLog.debugWithTag(TAG, "action = 3041, function = loadAdsNew, index = " + index + ", scene = " + scene + ", id = " + id);
        return String.valueOf(C2dxAdsViewHelper.loadAdsNew(index, scene, id));
    }

    public static String createAdsWidget() {
        SdkLog.debugWithTag(TAG, "action = 3040, function = createAdsWidget");
        return String.valueOf(C2dxAdsViewHelper.createAdsWidget());
    }

    /**
     * The second parameter receives the dispatcher's arg3, so JSON [index] takes precedence over
     * the plain index in arg1.
     */
    public static void removeAdsWidget(String arg1, String arg2) {
        int index;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            index = params.optInt(0, 0);
        } else {
            index = GameValueParser.toInt(arg1, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 3039, function = removeAdsWidget, index = " + index);
        C2dxAdsViewHelper.removeAdsWidget(index);
    }

    public static void removeAdsWidgetStatic(String arg1, String arg2) {
        int index;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            index = params.optInt(0, 0);
        } else {
            index = GameValueParser.toInt(arg1, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 3039, function = removeAdsWidgetStatic, index = " + index);
        C2dxAdsViewHelper.removeAdsWidgetStatic(index);
    }

    /**
     * JSON [scene, id] or arg1/arg2, both defaulting to 0. The helper's status goes back as
     * String.valueOf text.
     */
    public static String getAdsStatus(String arg1, String arg2, String arg3) {
        int scene;
        int id;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            scene = params.optInt(0, 0);
            id = params.optInt(1, 0);
        } else {
            scene = GameValueParser.toInt(arg1, 0);
            id = GameValueParser.toInt(arg2, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 3037, function = getAdsStatusStatic, scene = " + scene + ", id = " + id);
        return String.valueOf(C2dxAdsViewHelper.getAdsStatusStatic(scene, id));
    }

    /**
     * JSON layout is [scene, id, rootRect, pictureRect, footerRect, titleColor, backColor,
     * chatColor], with the last six as nested arrays. An empty argument keeps six empty arrays. A
     * JSON array whose nested slot is missing or not an array replaces that slot with null through
     * toIntArray.
     */
    public static String showAdsWithRect(String args) {
        int scene;
        int id;
        int[] rootRect = new int[0];
        int[] pictureRect = new int[0];
        int[] footerRect = new int[0];
        int[] titleColor = new int[0];
        int[] backColor = new int[0];
        int[] chatColor = new int[0];
        if (!TextUtils.isEmpty(args)) {
            JSONArray params = GameValueParser.toJsonArray(args);
            scene = params.optInt(0, 0);
            id = params.optInt(1, 0);
            rootRect = toIntArray(params.optJSONArray(2));
            pictureRect = toIntArray(params.optJSONArray(3));
            footerRect = toIntArray(params.optJSONArray(4));
            titleColor = toIntArray(params.optJSONArray(5));
            backColor = toIntArray(params.optJSONArray(6));
            chatColor = toIntArray(params.optJSONArray(7));
        } else {
            scene = 0;
            id = 0;
        }
        SdkLog.debugWithTag(TAG, "action = 3038, function = showAdsStatic, scene = " + scene + ", id = " + id + ", rootRect = " + Arrays.toString(rootRect) + ", pictureRect = " + Arrays.toString(pictureRect) + ", footerRect = " + Arrays.toString(footerRect) + ", titleColor = " + Arrays.toString(titleColor) + ", actionBackgroundColor = " + Arrays.toString(backColor) + ", actionColor = " + Arrays.toString(chatColor));
        return String.valueOf(C2dxAdsViewHelper.showAdsStatic(scene, id, rootRect, pictureRect, footerRect, titleColor, backColor, chatColor));
    }

    /**
     * Returns null for a null array, and otherwise copies each element through optInt, which gives
     * 0 for non-numeric entries. Example: [10,"x",30] gives {10,0,30}.
     */
    private static int[] toIntArray(JSONArray ary) {
        if (ary == null) {
            return null;
        }
        int[] values = new int[ary.length()];
        for (int i = 0; i < ary.length(); i++) {
            values[i] = ary.optInt(i);
        }
        return values;
    }

    public static void isVideoDefaultShow() {
        SdkLog.debugWithTag(TAG, "暂无此方法，action = 3035，function = isVideoDefaultShowStatic");
    }

    /**
     * JSON [type, game] or arg1/arg2. It reaches the same manager method as trackVideoByType,
     * which passes an empty game instead.
     */
    public static void trackVideoByTypeGame(String arg1, String arg2, String arg3) {
        int type;
        String game;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            type = params.optInt(0, 0);
            game = params.optString(1);
        } else {
            type = GameValueParser.toInt(arg1, 0);
            game = arg2;
        }
        SdkLog.debugWithTag(TAG, "action = 3034, function = trackVideoStaticByTypeGame, type = " + type + ", game = " + game);
        AdsManagerHelper.getInstance().trackVideo(type, game);
    }

    public static void trackVideoWithName() {
        SdkLog.debugWithTag(TAG, "暂无此方法，action = 3033，function = trackVideoWithNameStatic");
    }

    /**
     * The game name is always "", which is the only difference from action 3034.
     */
    public static void trackVideoByType(String arg1, String arg2) {
        int type;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            type = params.optInt(0, 0);
        } else {
            type = GameValueParser.toInt(arg1, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 3032, function = trackVideoStaticByType, type = " + type);
        AdsManagerHelper.getInstance().trackVideo(type, "");
    }

    public static void showVideoWithName() {
        SdkLog.debugWithTag(TAG, "暂无此方法，action = 3031，function = showVideoWithNameStatic");
    }

    /**
     * The flag comes from JSON [flag] or arg1 and is forwarded with an empty second argument.
     */
    public static void showVideo2(String arg1, String arg2) {
        int flag;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            flag = params.optInt(0, 0);
        } else {
            flag = GameValueParser.toInt(arg1, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 3030, function = showVideoStatic, flag = " + flag);
        AdsManagerHelper.getInstance().showVideo(flag, "");
    }

    public static void setVideoButtonStatus() {
        SdkLog.debugWithTag(TAG, "暂无此方法，action = 3029，function = setVideoButtonStatus");
    }

    public static String getVideoStatus() {
        SdkLog.debugWithTag(TAG, "action = 3028, function = getVideoStatus");
        // Encodes 2 when video is allowed and ready, 1 when allowed but not ready, and 0 when not
        // allowed. The manager is queried again in the inner branch, so its state is read up to
        // four times.
        return String.valueOf((!AdsManagerHelper.getInstance().isAllowShowVideo() || !AdsManagerHelper.getInstance().isVideoReady()) ? (!AdsManagerHelper.getInstance().isAllowShowVideo() || AdsManagerHelper.getInstance().isVideoReady()) ? 0 : 1 : 2);
    }

    public static void requestVideo2(String arg1, String arg2) {
        int flag;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            flag = params.optInt(0, 0);
        } else {
            flag = GameValueParser.toInt(arg1, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 3027, function = requestVideoStatic, flag = " + flag);
        AdsManagerHelper.getInstance().requestVideo(flag);
    }

    /**
     * Asks about readiness for one flag. isVideoReady2 uses the manager's no-argument form
     * instead.
     */
    public static String isCustomVideoReady(String arg1, String arg2) {
        int flag;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            flag = params.optInt(0, 0);
        } else {
            flag = GameValueParser.toInt(arg1, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 3026, function = isCustomVideoReadyStatic, flag = " + flag);
        return AdsManagerHelper.getInstance().isVideoReady(flag) ? "1" : "0";
    }

    public static String isVideoReady2() {
        SdkLog.debugWithTag(TAG, "action = 3025, function = isVideoReadyStatic");
        return AdsManagerHelper.getInstance().isVideoReady() ? "1" : "0";
    }

    public static String isShowVideo2() {
        SdkLog.debugWithTag(TAG, "action = 3024, function = isShowVideoStatic");
        return AdsManagerHelper.getInstance().isShowVideo() ? "1" : "0";
    }

    /**
     * The local VideoFillInfo integer goes back as text, with 0 when it is absent.
     */
    public static String getVideoFillInfo() {
        SdkLog.debugWithTag(TAG, "action = 3036, function = getVideoFillInfoStatic");
        return String.valueOf(ConstantsLookup.getAdsInt("VideoFillInfo", 0));
    }

    public static String offWallAdsIsReady2(String arg1, String arg2) {
        String adsCode;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            adsCode = params.optString(0);
        } else {
            // A null arg1 becomes "", so the manager always gets a non-null code on the plain
            // path. The same substitution is made in the other three offer-wall handlers below.
            adsCode = arg1 == null ? "" : arg1;
        }
        UserApp.LogD(TAG, "offWallAdsIsReadyStatic adsCode = " + adsCode);
        SdkLog.debugWithTag(TAG, "action = 3023, function = offWallAdsIsReadyStatic, adsCode = " + adsCode);
        return AdsManagerHelper.getInstance().offWallAdsIsReady(adsCode) ? "1" : "0";
    }

    /**
     * JSON [adsCode, action] or arg1/arg2. The numeric action is the tracking type forwarded to
     * the manager, not the dispatcher's action code.
     */
    public static void trackOfferWallAds2(String arg1, String arg2, String arg3) {
        String adsCode;
        int action;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            adsCode = params.optString(0);
            action = params.optInt(1, 0);
        } else {
            adsCode = arg1 == null ? "" : arg1;
            action = GameValueParser.toInt(arg2, 0);
        }
        UserApp.LogD(TAG, "trackOfferWallAdsStatic adsCode = " + adsCode + ",type = " + action);
        SdkLog.debugWithTag(TAG, "action = 3022, function = trackOfferWallAdsStatic, adsCode = " + adsCode + ", type = " + action);
        AdsManagerHelper.getInstance().trackOfferWallAds(adsCode, action);
    }

    public static void showOfferWallAdsPage2(String arg1, String arg2) {
        String adsCode;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            adsCode = params.optString(0);
        } else {
            adsCode = arg1 == null ? "" : arg1;
        }
        UserApp.LogD(TAG, "showOfferWallAdsPageStatic adsCode = " + adsCode);
        SdkLog.debugWithTag(TAG, "action = 3021, function = showOfferWallAdsPageStatic, adsCode = " + adsCode);
        AdsManagerHelper.getInstance().showOfferWallAdsPage(adsCode);
    }

    public static void requestOfferWallAds2(String arg1, String arg2) {
        String adsCode;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            adsCode = params.optString(0);
        } else {
            adsCode = arg1 == null ? "" : arg1;
        }
        UserApp.LogD(TAG, "requestOfferWallAdsStatic adsCode = " + adsCode);
        SdkLog.debugWithTag(TAG, "action = 3020, function = requestOfferWallAdsStatic, adsCode = " + adsCode);
        AdsManagerHelper.getInstance().requestOfferWallAds(adsCode);
    }

    public static String isSupportOfferWallAds2() {
        SdkLog.debugWithTag(TAG, "action = 3019, function = isSupportOfferWallAdsStatic");
        return AdsManagerHelper.getInstance().isSupportOfferWallAds() ? "1" : "0";
    }

    public static void closeInterstitial2() {
        SdkLog.debugWithTag(TAG, "action = 3018, function = closeInterstitialStatic");
        AdsManagerHelper.getInstance().closeInterstitial();
    }

    /**
     * arg1 is replaced by the first JSON element when arg3 is present. Name and type are fixed at
     * "" and "0".
     */
    public static void showInterstitialExc(String arg1, String arg2) {
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            arg1 = params.optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 3017, function = showInterstitialExc, game = " + arg1);
        AdsManagerHelper.getInstance().showInterstitial(arg1, "", "0");
    }

    public static String isInterstitialReadyByGame(String arg1, String arg2) {
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            arg1 = params.optString(0);
        }
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + arg1);
        SdkLog.debugWithTag(TAG, "action = 3016, function = isInterstitialReadyStatic, game = " + arg1);
        return AdsManagerHelper.getInstance().interstitialIsReady(arg1, "0") ? "1" : "0";
    }

    /**
     * On the JSON path an empty type becomes "0". The plain path passes arg2 as is, so an empty
     * arg2 reaches the manager as an empty type.
     */
    public static String isInterstitialReadyWithType(String arg1, String arg2, String arg3) {
        String type;
        String game;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            game = params.optString(0);
            type = params.optString(1);
            if (TextUtils.isEmpty(type)) {
                type = "0";
            }
        } else {
            game = arg1;
            type = arg2;
        }
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + game + ",type:" + type);
        SdkLog.debugWithTag(TAG, "action = 3015, function = isInterstitialReadyStatic, game = " + game + ", type = " + type);
        return AdsManagerHelper.getInstance().interstitialIsReady(game, type) ? "1" : "0";
    }

    /**
     * The type is always "0" here; use 3012 to choose a type.
     */
    public static String showInterstitialResultWithName(String arg1, String arg2, String arg3) {
        String game;
        String interName;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            game = params.optString(0);
            interName = params.optString(1);
        } else {
            game = arg1;
            interName = arg2;
        }
        SdkLog.debugWithTag(TAG, "action = 3014, function = showInterstitialResult, game = " + game + ", interName = " + interName);
        return AdsManagerHelper.getInstance().showInterstitialResult(game, interName, "0") ? "1" : "0";
    }

    public static String showInterstitialResultByGame(String arg1, String arg2) {
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            arg1 = params.optString(0);
        }
        SdkLog.debugWithTag(TAG, "action = 3013, function = showInterstitialResult, game = " + arg1);
        return AdsManagerHelper.getInstance().showInterstitialResult(arg1, "", "0") ? "1" : "0";
    }

    /**
     * Reads only arg3 as [game, interName, type]. An empty or missing type becomes "0", and with
     * no JSON all three keep the defaults "", "", "0".
     */
    public static String showInterstitialResultWithType(String arg3) {
        String game = "";
        String interName = "";
        String type = "0";
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            game = params.optString(0);
            interName = params.optString(1);
            type = params.optString(2);
            if (TextUtils.isEmpty(type)) {
                type = "0";
            }
        }
        SdkLog.debugWithTag(TAG, "action = 3012, function = showInterstitialResult, game = " + game + ", interName = " + interName + ", type = " + type);
        return AdsManagerHelper.getInstance().showInterstitialResult(game, interName, type) ? "1" : "0";
    }

    public static void showInterstitialDefault() {
        SdkLog.debugWithTag(TAG, "action = 3009, function = showInterstitialStatic");
        AdsManagerHelper.getInstance().showInterstitial("", "", "0");
    }

    /**
     * A non-empty JSON type overrides "0"; the plain path always uses "0". Example: arg3
     * "[\"g\",\"\",\"\"]" gives game "g", an empty name and type "0".
     */
    public static void showInterstitial2(String arg1, String arg2, String arg3) {
        String game;
        String interName;
        String type = "0";
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            game = params.optString(0);
            interName = params.optString(1);
            type = params.optString(2);
            if (TextUtils.isEmpty(type)) {
                type = "0";
            }
        } else {
            game = arg1;
            interName = arg2;
        }
        SdkLog.debugWithTag(TAG, "action = 3008,3010,3011, function = showInterstitialStatic, game = " + game + ", interName = " + interName + ", type = " + type);
        AdsManagerHelper.getInstance().showInterstitial(game, interName, type);
    }

    /**
     * The position comes from JSON [pos] or arg1. The scale goes back as String.valueOf text.
     */
    public static String getBannerSizeScale2(String arg1, String arg2) {
        int pos;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            pos = params.optInt(0, 0);
        } else {
            pos = GameValueParser.toInt(arg1, 0);
        }
        SdkLog.debugWithTag(TAG, "action = 3006, function = getBannerSizeScale, pos = " + pos);
        return String.valueOf(AdsManagerHelper.getInstance().getBannerSizeScale(pos));
    }

    /**
     * The target Y comes from JSON [dstY] or arg1, with 0 as the fallback, and is forwarded as an
     * int.
     */
    public static void setBannerDstY2(String arg1, String arg2) {
        int dstY;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray params = GameValueParser.toJsonArray(arg2);
            dstY = params.optInt(0, 0);
        } else {
            dstY = GameValueParser.toInt(arg1, 0);
        }
        UserApp.LogD(TAG, "setBannerDstYStatic dstY = " + dstY);
        SdkLog.debugWithTag(TAG, "action = 3007, function = setBannerDstYStatic, dstY = " + dstY);
        AdsManagerHelper.getInstance().setBannerDstY(dstY);
    }

    public static void hideBanner2() {
        SdkLog.debugWithTag(TAG, "action = 3005, function = hideBannerStatic");
        AdsManagerHelper.getInstance().hideBanner();
    }

    /**
     * Only logs; action 3004 does not show a banner.
     */
    public static void showBannerWithDownSpace() {
        SdkLog.debugWithTag(TAG, "暂无此方法，action = 3004，function = showBannerWithDownSpaceStatic");
    }

    /**
     * JSON layout is [pos, filterHighMemorySDK]. Example: "[1,true]" gives position 1 with the
     * filter on, and "[1]" leaves the filter false.
     */
    public static void showBanner2(String arg1, String arg2, String arg3) {
        int pos;
        boolean filterHighMemorySDK;
        if (!TextUtils.isEmpty(arg3)) {
            JSONArray params = GameValueParser.toJsonArray(arg3);
            pos = params.optInt(0, 0);
            filterHighMemorySDK = params.optBoolean(1, false);
        } else {
            pos = GameValueParser.toInt(arg1, 0);
            filterHighMemorySDK = GameValueParser.toBoolean(arg2, false);
        }
        SdkLog.debugWithTag(TAG, "action = 3001,3002,3003, function = showBannerStatic, pos = " + pos + ", filterHighMemorySDK = " + filterHighMemorySDK);
        AdsManagerHelper.getInstance().showBanner(pos, filterHighMemorySDK);
    }

}
