/*
 * Translates numeric action codes sent by the game into calls on the online config, server-time
 * and analytics helpers. dispatchAction is the single entry point: it switches on the code and
 * hands the arguments to one static handler. Each handler takes its inputs from the plain params,
 * unless jsonString is non-empty; then elements 0, 1 and 2 of the JSON array parsed by
 * GameValueParser override them. Query handlers return their answer as a string, often "1" or "0"
 * for booleans, and all other codes make dispatchAction return "". The only shared state is the
 * requested flag, which guards the country-code lookup; two handlers move their final report onto
 * the main thread.
 */
package game.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.game.AdEventTracker;

import analytics.AppsFlyerFacade;
import analytics.FirebaseHelper;
import analytics.StatisticFilter;
import analytics.NDStatisticHelper;

import app.config2.OnlineConfig;

import app.debug.DebugLog;

import Oies.GsonUtil;


import app.util3.AppHelper;
import app.util3.DurationTracker;
import app.util3.SdkLog;
import app.util3.ValueConverter;
import app.util3.VersionTracker;

import app.util2.GameValueParser;

import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use it without creating or initialising an instance.
 */
public class GameConfigEventBridge {
    // Set while an online country code request is in flight, cleared by its callback
    public static boolean requested;

    // Routes a game action code to its handler; handlers without a result return ""
    public static String dispatchAction(int action, String param1, String param2, String jsonString) {

        // Each code maps to one handler. 4037 has no case, so like any unknown code it reaches
        // default and yields "". Handlers that return nothing break out of the switch, and the
        // final return supplies the empty string.
        switch (action) {
            case 4001:
                return getOnlineConfigParams(param1, jsonString);
            case 4002:
                return getOnlineConfigParamsByAppVer(param1, jsonString);
            case 4003:
                return getAllOnlineConfigParams();
            case 4004:
                return getAllOnlineConfigJsonParams();
            case 4005:
                return isCurrentVersionOnline();
            case 4006:
                return getOnlineParamHashCode();
            case 4007:
                return isOnlineParamReady();
            case 4008:
                notImplementedStartLoadParam();
                break;
            case 4009:
                requestOsCountryCode();
                break;
            case 4010:
                return getServerTimeByServerTimeZone();
            case 4011:
                return getServerTimeZone();
            case 4012:
                return getServerTime();
            case 4013:
                return getServerTimeZoneFloatStatic();
            case 4014:
                setUserProperty(param1, param2, jsonString);
                break;
            case 4015:
                newEventWithProperties(param1, param2, jsonString);
                break;
            case 4016:
                newEventById(param1, jsonString);
                break;
            case 4017:
                startNewEventDuration(param1, jsonString);
                break;
            case 4018:
                notImplementedDurationEnd();
                break;
            case 4019:
                logNewEventOnlyOnce(param1, param2, jsonString);
                break;
            case 4020:
                newEventOnlyOnceById(param1, jsonString);
                break;
            case 4021:
                newEventToAppsFlyer(param1, param2, jsonString);
                break;
            case 4022:
                notImplementedNewEventToGravity(param1, param2, jsonString);
                break;
            case 4023:
                onEventHomeApp();
                break;
            case 4024:
                unlockFirebaseAchievement(param1, jsonString);
                break;
            case 4025:
                completeFirebaseTutorial(param1, jsonString);
                break;
            case 4026:
                beginFirebaseTutorial(param1, jsonString);
                break;
            case 4027:
                postFirebaseScore(jsonString);
                break;
            case 4028:
                spendVirtualCurrency(param1, param2, jsonString);
                break;
            case 4029:
                earnVirtualCurrency(param1, param2, jsonString);
                break;
            case 4030:
                shareFirebaseContent(param1, param2, jsonString);
                break;
            case 4031:
                selectFirebaseContent(param1, param2, jsonString);
                break;
            case 4032:
                return getFireConfigValue(param1,jsonString);
            case 4033:
                setUserPropertyStatic(param1, param2, jsonString);
                break;
            case 4034:
                newEventToFirebase(param1, param2, jsonString);
                break;
            case 4035:
                startFirebasePrefTrace(param1, jsonString);
                break;
            case 4036:
                stopFirebasePrefTrace(param1, jsonString);
                break;
            case 4038:
                setGameEventExtraProperties(param1,jsonString);
                break;
            default:
                break;
        }
        // Shared exit for void handlers and unknown codes, so the game always gets a string back
        // from these paths.
        return "";
    }

    /**
     * Looks up a single online config value by key. When jsonString is given, its first array
     * element replaces param, and optString yields "" if element 0 is missing. Example: jsonString
     * ["coin_rate"] looks up coin_rate whatever param holds.
     */
    public static String getOnlineConfigParams(String param, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            param = GameValueParser.toJsonArray(jsonString).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4001, function = getOnlineConfigParams, param = " + param);
        return CommonConfig.getOnlineConfigParams(param);
    }

    /**
     * Resolves the key the same way as action 4001. In addition, a null param becomes "" when no
     * JSON is given, so CommonConfig.getOnlineConfigParamsByAppVer never gets null from the plain
     * path.
     */
    public static String getOnlineConfigParamsByAppVer(String param, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            param = GameValueParser.toJsonArray(jsonString).optString(0);
        } else if (param == null) {
            param = "";
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4002, function = getOnlineConfigParamsByAppVer, param = " + param);
        return CommonConfig.getOnlineConfigParamsByAppVer(param);
    }

    /**
     * Produces the params as key=value pairs without braces by cutting the first and last
     * character off Map.toString. Example: {a=1, b=2} becomes "a=1, b=2". An empty map is skipped,
     * so the result stays "" rather than being cut from "{}".
     */
    public static String getAllOnlineConfigParams() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4003, function = getAllOnlineConfigParamsStatic");
        String str = "";
        Map<String, String> params = OnlineConfig.getAll();
        if (!params.isEmpty()) {
            String mapString = params.toString();
            str = mapString.substring(1, mapString.length() - 1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "getAllOnlineConfigParamsStatic---result:" + str);
        return str;
    }

    public static String getAllOnlineConfigJsonParams() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4004, function = getAllOnlineConfigJsonParamsStatic");
        // As the JSON reads every param, each A/B-test param's event is reported first.
        OnlineConfig.reportAbTestEvents();
        Map<String, String> all = OnlineConfig.getAll();
        // Serialises the same map as action 4003, but as a JSON object such as {"a":"1"}. The game
        // gets structured data instead of the comma-joined text.
        String json = GsonUtil.gson.toJson(all);
        SdkLog.debugWithTag("GameBridgeHelper", "getAllOnlineConfigJsonParamsStatic---result:" + json);
        return json;
    }

    /**
     * Returns "1" when the version stored under _cur_req_ver matches the running app's version
     * name, otherwise "0". TextUtils.equals treats two nulls as equal, so when both values are
     * missing the result is also "1".
     */
    public static String isCurrentVersionOnline() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4005, function = isCurrentVersionOnlineParam");
        String currenRequestVersion = OnlineConfig.getString("_cur_req_ver");
        String currenVersion = VersionTracker.getInstance().getVersionName(UserApp.curApp());
        // The guard avoids building two log strings when debug logging is off.
        if (SdkLog.isDebugEnabled()) {
            SdkLog.debugWithTag("GameBridgeHelper", "Current request online version = " + currenRequestVersion);
            SdkLog.debugWithTag("GameBridgeHelper", "Current version = " + currenVersion);
        }
        return TextUtils.equals(currenRequestVersion, currenVersion) ? "1" : "0";
    }

    public static String getOnlineParamHashCode() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4006, function = getOnlineParamHashCode");
        // Passed through as-is; no fallback is applied when the hash is empty.
        String paramHashCode = OnlineConfig.getRequestHash();
        SdkLog.debugWithTag("GameBridgeHelper", "getOnlineParamHashCode = " + paramHashCode);
        return paramHashCode;
    }

    public static String isOnlineParamReady() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4007, function = isOnlineParamReady");
        // Maps the loaded flag to "1" or "0", matching how 4005 encodes booleans for the game.
        return OnlineConfig.isLoaded() ? "1" : "0";
    }

    public static void notImplementedStartLoadParam() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 4008，function = startLoadParamActionStatic");
    }

    /**
     * Runs at most one online country-code lookup at a time. The flag is set before the
     * asynchronous fetch starts and cleared in its callback, so repeated 4009 calls made while
     * waiting are ignored. The result reaches AdEventTracker only through the callback and is not
     * returned to the game.
     */
    public static void requestOsCountryCode() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4009, function = getOnlineOsCountryCode");
        if (!requested) {
            requested = true;
            DevicesUtils.fetchOnlineCountryCode(new DevicesUtils.CountryCodeCallback() {
                @Override
                public void onCountryCode(String result) {
                    SdkLog.debugWithTag("GameBridgeHelper", "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + result);
                    AdEventTracker.onIsoCountryCode(result);
                    // Cleared only after the result is forwarded, so a later 4009 can start a new
                    // fetch.
                    requested = false;
                }
            });
        }
    }

    /**
     * Returns the server epoch time in milliseconds, shifted by the server's UTC offset, as a
     * decimal string. Example: serverTime 1000000 with zone "GMT+05:30" gives gapHour 5.5 and adds
     * 19,800,000, so the result is "20800000". If the zone is null or the time is 0, result stays
     * 0 and the default "+00:00" adds nothing.
     */
    public static String getServerTimeByServerTimeZone() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4010, function = getServerTimeByServerTimeZoneStatic");
        long serverTime = OnlineConfig.getServerTime();
        String serverTimeZone = OnlineConfig.getServerTimeZone();
        String zoneTimeStr= "+00:00";
        long result = 0L;
        UserApp.LogD("GameBridgeHelper","serverTime:"+serverTime+",serverTimeZone:"+serverTimeZone);
        if (serverTimeZone!= null && serverTime != 0){
            // The pattern needs a sign, two hour digits, a colon and two minute digits, and find
            // takes the first match anywhere in the string. "+5:30" or "+0530" do not match.
            Pattern pattern = Pattern.compile("(\\+|-)\\d{2}:\\d{2}");
            Matcher matcher = pattern.matcher(serverTimeZone);
            boolean ret = matcher.find();
            if (ret) {
                zoneTimeStr = matcher.group();
                UserApp.LogD("GameBridgeHelper","serverTimeZone:" + zoneTimeStr);
            } else {
                // Without a matching offset the time itself is dropped while the zone stays
                // "+00:00", so the caller receives "0" rather than an unshifted time.
                serverTime = 0L;
            }
            result = serverTime;
        }
        // zoneTimeStr always has the exact form sign, HH, colon, MM here, either matched or the
        // default, so these fixed substrings stay in bounds. Index 0 is the sign, 1 to 2 are the
        // hours, and 4 onward are the minutes.
        String zoneOperator = zoneTimeStr.substring(0,1);
        String zoneHour = zoneTimeStr.substring(1,3);
        String zoneMinute = zoneTimeStr.substring(4);
        int hour = ValueConverter.toIntOrDefault(zoneHour, 0);
        int minute = ValueConverter.toIntOrDefault(zoneMinute, 0);
        // Minutes become a fraction of an hour: 05:30 gives 5.5 and 05:45 gives 5.75.
        float gapHour = hour + minute/60f;
        UserApp.LogD("GameBridgeHelper","serverTimeZone:" + zoneTimeStr + ",gapHour:"+gapHour);
        if ("+".equals(zoneOperator)){
            // Hours become milliseconds (5.5 h is 19,800,000 ms), and the cast truncates the float
            // product to a long.
            result += (long) (gapHour*60*60*1000);
        }else if ("-".equals(zoneOperator)){
            result -= (long) (gapHour*60*60*1000);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "getServerTimeByServerTimeZoneStatic---serverTime:" + result);
        return String.valueOf(result);
    }

    public static String getServerTimeZone() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4011, function = getServerTimeZoneStatic");
        // Whatever format AppHelper supplies, only a leading or embedded "+" is removed before the
        // int conversion.
        String defaultTimeZone =AppHelper.getDefaultTimeZone();
        if (!TextUtils.isEmpty(defaultTimeZone)){
            defaultTimeZone = defaultTimeZone.replace("+","");
            // 99 is the default passed to ValueConverter, so a value it cannot turn into an int
            // comes back as "99", the same as an empty zone. Example: "+8" becomes "8" and "-5"
            // stays "-5".
            defaultTimeZone = String.valueOf(ValueConverter.toIntOrDefault(defaultTimeZone, 99));
        }else {
            defaultTimeZone = "99";
        }
        return defaultTimeZone;
    }

    public static String getServerTime() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4012, function = getServerTimeStatic");
        // Unlike action 4010, no zone shift is applied; the AppHelper timestamp is returned as a
        // plain decimal string.
        return String.valueOf(AppHelper.getTimestamp());
    }

    /**
     * Returns the server UTC offset in hours as a signed float string, using the same match as
     * action 4010. Example: "-03:30" gives "-3.5", and a missing or unmatched zone gives "0.0".
     * Unlike 4010, this works without a server time.
     */
    public static String getServerTimeZoneFloatStatic() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4013, function = getServerTimeZoneFloatStatic");
        String serverTimeZone = OnlineConfig.getServerTimeZone();
        String zoneTimeStr= "+00:00";
        UserApp.LogD("GameBridgeHelper","getServerTimeZoneFloatStatic---serverTimeZone:"+serverTimeZone);
        if (serverTimeZone!= null){
            Pattern pattern = Pattern.compile("(\\+|-)\\d{2}:\\d{2}");
            Matcher matcher = pattern.matcher(serverTimeZone);
            boolean ret = matcher.find();
            if (ret) {
                zoneTimeStr = matcher.group();
                UserApp.LogD("GameBridgeHelper","serverTimeZone:" + zoneTimeStr);
            }
        }

        String zoneOperator = zoneTimeStr.substring(0,1);
        String zoneHour = zoneTimeStr.substring(1,3);
        String zoneMinute = zoneTimeStr.substring(4);
        int hour = ValueConverter.toIntOrDefault(zoneHour, 0);
        int minute = ValueConverter.toIntOrDefault(zoneMinute, 0);
        float gapHour = hour + minute/60f;
        // The sign is applied after hours and minutes are combined, so both parts are negated
        // together: -03:30 gives -3.5, not -2.5.
        if ("-".equals(zoneOperator)){
            gapHour = gapHour*-1;
        }
        UserApp.LogD("GameBridgeHelper","getServerTimeZoneFloatStatic---gapHour:"+gapHour);
        return String.valueOf(gapHour);
    }

    /**
     * Sends the user info value to NDStatisticHelper.updateUserInfo. With JSON the value comes
     * from element 0 and the boolean from element 1, which defaults to false. Without JSON the
     * value is param1 and the boolean is parsed from param2.
     */
    public static void setUserProperty(String param1, String param2, String jsonString) {
        String value = param1;
        boolean isSaveToLocal;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonString);
            value = jsonArray.optString(0);
            isSaveToLocal = jsonArray.optBoolean(1, false);
        } else {
            isSaveToLocal = GameValueParser.toBoolean(param2, false);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4014, function = setUserProperty, jsonString = " + value + ", isSaveToLocal = " + isSaveToLocal);
        NDStatisticHelper.updateUserInfo(value);
    }

    /**
     * Forwards an event id and its properties text to CommonConfig.onNewEvent. With JSON, elements
     * 0 and 1 replace both arguments, and a missing element becomes "".
     */
    public static void newEventWithProperties(String eventId, String jsonProperties, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonString);
            eventId = jsonArray.optString(0);
            jsonProperties = jsonArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4015, function = onNewEvent, eventId = " + eventId + ", jsonProperties = " + jsonProperties);
        CommonConfig.onNewEvent(eventId, jsonProperties);
    }

    public static void newEventById(String eventId, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            eventId = GameValueParser.toJsonArray(jsonString).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4016, function = onNewEvent, eventId = " + eventId);
        // Unlike action 4015, an empty or null id stops here and nothing is reported. Example:
        // jsonString "[]" makes optString return "", so the method returns early.
        if (TextUtils.isEmpty(eventId)){
            SdkLog.debugWithTag("GameBridgeHelper", "eventId is empty");
            return;
        }
        CommonConfig.onNewEvent(eventId);
    }

    /**
     * Starts a timed event keyed by eventId. Unlike 4016, the id is not checked for empty before
     * it is passed on.
     */
    public static void startNewEventDuration(String eventId, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            eventId = GameValueParser.toJsonArray(jsonString).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4017, function = onNewEventDurationStart, eventId = " + eventId);
        CommonConfig.onNewEventDurationStart(eventId);
    }

    public static void notImplementedDurationEnd() {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 4018，function = onNewEventDurationEnd");
    }

    /**
     * Resolves the id and properties the same way as action 4015. Any once-only bookkeeping
     * happens inside CommonConfig.onNewEventOnlyOnce.
     */
    public static void logNewEventOnlyOnce(String eventId, String jsonProperties, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonString);
            eventId = jsonArray.optString(0);
            jsonProperties = jsonArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4019, function = onNewEventOnlyOnce, eventId = " + eventId + ", jsonProperties = " + jsonProperties);
        CommonConfig.onNewEventOnlyOnce(eventId, jsonProperties);
    }

    /**
     * Takes the single-id form of the once-only event, resolving eventId as action 4016 does but
     * without its empty check.
     */
    public static void newEventOnlyOnceById(String eventId, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            eventId = GameValueParser.toJsonArray(jsonString).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4020, function = onNewEventOnlyOnce, eventId = " + eventId);
        CommonConfig.onNewEventOnlyOnce(eventId);
    }

    /**
     * Copies each top-level key of the properties JSON object into a map for AppsFlyerFacade.
     * Nested objects and arrays remain JSONObject or JSONArray values. An empty or malformed
     * properties string fails to parse; the exception is logged by one of the two catch blocks and
     * no event is sent, which differs from action 4034.
     */
    public static void newEventToAppsFlyer(String eventId, String jsonProperties, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonString);
            eventId = jsonArray.optString(0);
            jsonProperties = jsonArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4021, function = onNewEventToAppsFlyer, eventId = " + eventId + ", jsonProperties = " + jsonProperties);
        try {
            HashMap<String, Object> eventValues = new HashMap<>();
            JSONObject propertiesJson = new JSONObject(jsonProperties);
            Iterator<String> keys = propertiesJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                eventValues.put(key, propertiesJson.get(key));
            }
            AppsFlyerFacade.reportEventWithParams(eventId, eventValues);
        } catch (JSONException e) {
            SdkLog.debugWithTag("GameBridgeHelper", "JSON parsing error: " + e.getMessage());
        } catch (Exception e) {
            SdkLog.debugWithTag("GameBridgeHelper", "Unexpected error in onNewEventToAppsFlyer: " + e.getMessage());
        }
    }

    public static void notImplementedNewEventToGravity(String param1, String param2, String jsonString) {
        SdkLog.debugWithTag("GameBridgeHelper", "暂无此方法，action = 4022，function = onNewEventToGravity");
    }

    /**
     * Reports a launch twice. First it calls onEvent under category "app" with a name built from
     * the first-launch flags. Then it posts an "app_home" event with a parameter map to the main
     * thread. Example: when both flags are true, the first name is
     * "app_home_life_first_day_first".
     */
    public static void onEventHomeApp() {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4023, function = onEventHomeApp");
        DebugLog.logError(DebugLog.s9);
        DebugLog.logError(DebugLog.s10);
        boolean isFirstLuncherInLife = CommonConfig.isFirstLuncherInLife();
        boolean isFirstLuncherEveryDay = CommonConfig.isFirstLuncherEveryDay();
        String eventName = "app_home";
        if (isFirstLuncherInLife) {
            eventName = eventName + "_life_first";
        }
        // The checks are independent, so both suffixes can be added, always life first and then
        // day.
        if (isFirstLuncherEveryDay) {
            eventName = eventName + "_day_first";
        }
        CommonConfig.onEvent("app", eventName);

        // 启动参数
        HashMap params = new HashMap();
        // The count and both flags are read again here rather than reused from above, and all of
        // them are boxed into the raw map.
        params.put("count", CommonConfig.getUserLauncherCount());
        params.put("life_first", CommonConfig.isFirstLuncherInLife());
        params.put("day_first", CommonConfig.isFirstLuncherEveryDay());
        Long duration = DurationTracker.getInstance().getElapsed("game_act");
        // _duration_ms is present only when DurationTracker has an elapsed time for "game_act";
        // otherwise the key is left out entirely.
        if (duration != null) {
            params.put("_duration_ms", duration);
        }
        // The map is built on the calling thread and reported later on the main looper; it is not
        // touched again after posting.
        new Handler(Looper.getMainLooper()).post(() -> reportHomeEvent(params));
    }


    /**
     * Resolves the id like the other single-id handlers; the id is passed only to
     * DebugLog.logInfo.
     */
    public static void startFirebasePrefTrace(String eventId, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            eventId = GameValueParser.toJsonArray(jsonString).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4035, function = startFirebasePrefTrace, eventId = " + eventId);
        DebugLog.logInfo(eventId);
    }

    /**
     * Mirror of action 4035, except that the resolved id goes to DebugLog.logError.
     */
    public static void stopFirebasePrefTrace(String eventId, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            eventId = GameValueParser.toJsonArray(jsonString).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4036, function = stopFirebasePrefTrace, eventId = " + eventId);
        DebugLog.logError(eventId);
    }

    /**
     * The achievement id is not checked for null or empty before it is passed to CommonConfig.
     */
    public static void unlockFirebaseAchievement(String achievementId, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            achievementId = GameValueParser.toJsonArray(jsonString).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4024, function = onEventFirebaseUnlockAchievement, achievement_id = " + achievementId);
        CommonConfig.onEventFirebaseUnlockAchievement(achievementId);
    }

    /**
     * On the plain path a null game becomes "", so CommonConfig receives a non-null string from
     * that path.
     */
    public static void completeFirebaseTutorial(String game, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            game = GameValueParser.toJsonArray(jsonString).optString(0);
        } else if (game == null) {
            game = "";
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4025, function = onEventFirebaseTutorialComplete, game = " + game);
        CommonConfig.onEventFirebaseTutorialComplete(game);
    }

    /**
     * Same resolution as action 4025, feeding the tutorial-begin call instead.
     */
    public static void beginFirebaseTutorial(String game, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            game = GameValueParser.toJsonArray(jsonString).optString(0);
        } else if (game == null) {
            game = "";
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4026, function = onEventFirebaseTutorialBegin, game = " + game);
        CommonConfig.onEventFirebaseTutorialBegin(game);
    }

    /**
     * Reads character, level and score from elements 0 to 2 as strings. Without JSON all three are
     * "", since this action has no plain parameters. The score is forwarded as text and is not
     * parsed.
     */
    public static void postFirebaseScore(String jsonString) {
        String character = "";
        String level = character;
        String score = level;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonString);
            character = jsonArray.optString(0);
            level = jsonArray.optString(1);
            score = jsonArray.optString(2);
        } else {
            character = "";
            level = "";
            score = "";
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4027, function = onEventFirebasePostScore, character = " + character + ", level = " + level + ", score = " + score);
        CommonConfig.onEventFirebasePostScore(character, level, score);
    }

    /**
     * With JSON, element 1 goes through optInt, which also accepts numeric strings and falls back
     * to 0. Without JSON, value is converted by GameValueParser.toInt with default 0. Example:
     * ["gold","15"] reports spending 15 gold.
     */
    public static void spendVirtualCurrency(String name, String value, String jsonString) {
        int value2;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonString);
            name = jsonArray.optString(0);
            value2 = jsonArray.optInt(1, 0);
        } else {
            value2 = GameValueParser.toInt(value, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4028, function = onEventFirebaseSpendVirtualCurrency, virtual_currency_name = " + name + ", value = " + value2);
        CommonConfig.onEventFirebaseSpendVirtualCurrency(name, value2);
    }

    /**
     * Resolves name and amount exactly as action 4028, but reports earning instead of spending.
     */
    public static void earnVirtualCurrency(String name, String value, String jsonString) {
        int value2;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonString);
            name = jsonArray.optString(0);
            value2 = jsonArray.optInt(1, 0);
        } else {
            value2 = GameValueParser.toInt(value, 0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4029, function = onEventFirebaseEarnVirtualCurrency, virtual_currency_name = " + name + ", value = " + value2);
        CommonConfig.onEventFirebaseEarnVirtualCurrency(name, value2);
    }

    public static void shareFirebaseContent(String param1, String param2, String jsonString) {
        String content_type = param1;
        String item_id = param2;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonString);
            content_type = jsonArray.optString(0);
            item_id = jsonArray.optString(1);
        } else {
            // Nulls become "" only on the plain path. With JSON, optString already gives "" for
            // missing elements.
            if (param1 == null) {
                content_type = "";
            }
            if (param2 == null) {
                item_id = "";
            }
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4030, function = onEventFirebaseShare, content_type = " + content_type + ", item_id = " + item_id);
        CommonConfig.onEventFirebaseShare(content_type, item_id);
    }

    /**
     * Unlike action 4030, null plain parameters are passed through unchanged.
     */
    public static void selectFirebaseContent(String param1, String param2, String jsonString) {
        String content_type = param1;
        String item_id = param2;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonString);
            content_type = jsonArray.optString(0);
            item_id = jsonArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4031, function = onEventFirebaseSelectContent, content_type = " + content_type + ", item_id = " + item_id);
        CommonConfig.onEventFirebaseSelectContent(content_type, item_id);
    }

    public static String getFireConfigValue(String param1, String jsonString) {
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4032, function = getFireConfigValue, param1 = " + param1 + ", jsonString = " + jsonString);
        return "";
    }

    /**
     * Sets a Firebase user property on the UI thread of the activity held by app.config.AppHelper.
     * For the cast to succeed, the context stored there must be an Activity. If it is null or
     * finishing, the property is dropped without a log.
     */
    public static void setUserPropertyStatic(String param1, String param2, String jsonString) {
        String key = param1;
        String value = param2;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonString);
            key = jsonArray.optString(0);
            value = jsonArray.optString(1);
        }
        UserApp.LogD("GameBridgeHelper", "游戏调用setUserPropertyStatic key" + key + " value" + value);
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4033, function = setUserPropertyStatic, key = " + key + ", value = " + value);
        Activity activity = (Activity) app.config.AppHelper.getInstance().getAppContext();
        if (activity != null && !activity.isFinishing()) {
            // These copies exist because key and value are reassigned above, and the anonymous
            // Runnable can capture only effectively final locals.
            String finalKey = key;
            String finalValue = value;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirebaseHelper.setUserProperty(finalKey, finalValue);
                }
            });
        }
    }

    /**
     * Same flattening as action 4021, but for FirebaseHelper.logEventMap. An empty properties
     * string sends the event with an empty map instead of failing, and any exception is logged
     * through SdkLog.error with the event id.
     */
    public static void newEventToFirebase(String eventId, String jsonProperties, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = GameValueParser.toJsonArray(jsonString);
            eventId = jsonArray.optString(0);
            jsonProperties = jsonArray.optString(1);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4034, function = onNewEventToFirebase, eventId = " + eventId + ", jsonProperties = " + jsonProperties);
        try {
            HashMap<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(jsonProperties)){
                JSONObject jsonObject = new JSONObject(jsonProperties);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, jsonObject.get(key));
                }
            }
            FirebaseHelper.logEventMap(eventId, map);
        } catch (Exception e) {
            SdkLog.error("GameBridgeHelper", "onNewEventToFirebase exception: event_id = "+eventId+",jsonProperties = "+jsonProperties);
        }
    }

    /**
     * Hands the raw properties string to StatisticFilter.parseProperties; the format it accepts is
     * set by that parser, not checked here.
     */
    public static void setGameEventExtraProperties(String properties, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            properties = GameValueParser.toJsonArray(jsonString).optString(0);
        }
        SdkLog.debugWithTag("GameBridgeHelper", "action = 4038, function = setGameEventExtraProperties, properties = " + properties);
        StatisticFilter.getInstance().parseProperties(properties);
    }

    /**
     * Reached only through the main-looper post in onEventHomeApp. It always uses the fixed name
     * "app_home", without the first-launch suffixes used in the onEvent call.
     */
    private static void reportHomeEvent(HashMap params) {
        CommonConfig.onNewEvent("app_home", params);
    }


}
