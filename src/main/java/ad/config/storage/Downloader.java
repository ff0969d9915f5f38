/*
 * Builds the per-zone ad configuration map, keyed by zone key, from either a stored AdzConfig or
 * the bundled app config, and publishes the state it derives into DauAdzManager,
 * ActivityManagerUtil and related singletons. readLocalConfig chooses the source. A stored config
 * goes through jsonBeanToConfig. The assets config goes through createLocalConfigMap, which
 * matches rules against local device parameters to pick one rotation file per zone and then writes
 * the result back as an AdzConfig. Both paths call loadAdzConfig once per zone, then prune shared
 * cache pools and scan every zone's custom params for global switches. The cluster and exploratory
 * flags on the instance are written during rule matching and read straight afterwards in
 * createLocalConfigMap.
 */
package ad.config.storage;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.utils.ActivityManagerUtil;

import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.Adzs;
import gson.config.bean.local.BidIdsInfo;
import gson.config.bean.local.IdsInfo;
import gson.config.bean.local.ItstShowIntervalRange;
import gson.config.bean.local.VirIds;
import gson.config.bean.newconfig.AdzList;
import gson.config.bean.newconfig.AppConfig;
import gson.config.bean.newconfig.CustomParam;
import gson.config.bean.newconfig.ParamMatchRule;
import gson.config.bean.newconfig.RotaConfigRule;
import gson.config.bean.newconfig.Rule;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ads.AdsTestUtils;
import ads.BiddingReportManager;
import ads.EncryptSouHelper;
import ads.GsonUtil;
import ads.LogUtil;
import ads.MapUtils;
import ads.NetworkNames;
import ads.mediation.DauAdsApp;

import app.ads.config.AdPlatConfig;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.ads.config.BidPlatConfig;
import app.ads.config.FeedAdConfig;
import app.ads.config.GameAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.NativeAdConfig;
import app.ads.config.PriceFilterConfig;
import app.ads.config.RefreshAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;
import app.config.AppHelper;
import app.crypto.XorCodec;
import app.rule.LocalParam;
import app.rule.RuleMatcher;
import app.util3.LaunchDayTracker;
import app.util3.SdkLog;
import app.util3.ValueConverter;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.dau.DauAdzManager;

/**
 * Lazily created singleton. The four rule flags below are instance state: matchAdzListRule writes
 * them and createLocalConfigMap reads them, so that path depends on a single shared instance.
 */
public class Downloader {

    /**
     * Prefix that log() puts on every message from this class.
     */
    private final static String TAG = "DAULocalConfig";
    // 插屏
    public static final String ADS_CODE_INTERSTITAL = "INTERSTITAL";
    /**
     * Zone key compared with equals in loadAdzConfig and setSharedCachePoolCode; it sets
     * playinters to 2.
     */
    public static final String ADS_CODE_INTERSTITAL4 = "INTERSTITAL4";
    public static final String ADS_CODE_INTERSTITAL5 = "INTERSTITAL5";
    /**
     * Compared with contains rather than equals throughout this class, so any zone key that
     * includes this text is treated as the exploratory interstitial zone.
     */
    public static final String ADS_CODE_INTERSTITAL8 = "INTERSTITAL8";
    public final static String ADS_CODE_ICON = "ICON";
    // 横幅
    public static final String ADS_CODE_BANNER = "BANNER";
    /**
     * Banner key whose config takes spaceTime and interOtherItst and gets bannerType 1.
     */
    public static final String ADS_CODE_BANNER2 = "BANNER2";
    /**
     * Banner key that also takes banShowInterTime and gets bannerType 2.
     */
    public static final String ADS_CODE_BANNER3 = "BANNER3";
    // 原生
    public static final String ADS_CODE_NATIVE = "NATIVE";
    /**
     * Native key that maps to a plain NativeAdConfig.
     */
    public static final String ADS_CODE_NATIVE_OVER = "NATIVE_OVER";
    /**
     * Native key that maps to RefreshAdConfig, with banRefreshTime used as its refresh time.
     */
    public static final String ADS_CODE_NATIVE_BIG = "NATIVE_BIG";
    // 视频
    public static final String ADS_CODE_VIDEO = "VIDEO";
    /**
     * Video key giving videotype 1; VIDEO3 gives 2 and the literal "VIDEO4" gives 3 in
     * loadAdzConfig.
     */
    public static final String ADS_CODE_VIDEO2 = "VIDEO2";
    public static final String ADS_CODE_VIDEO3 = "VIDEO3";
    /**
     * Like INTERSTITAL8, matched with contains, so every key containing it is the exploratory
     * video zone.
     */
    public static final String ADS_CODE_VIDEO8 = "VIDEO8";
    // 热启动开屏广告
    public static final String ADS_CODE_SPLASH2 = "SPLASH2";
    /**
     * Zone type values compared with Adzs.getZoneType() in loadAdzConfig. Types with no branch,
     * such as 5 or 6, fall through to a plain AdzBaseConfig.
     */
    public static final int ADS_TYPE_BANNER = 0;
    public static final int ADS_TYPE_INTERS = 1;
    public static final int ADS_TYPE_SPLASH = 2;
    public static final int ADS_TYPE_NATIVE = 3;
    public static final int ADS_TYPE_VIDEO = 4;
    public static final int ADS_TYPE_ICON = 7;
    public static final int INTERSTITAL4_FLAG = 2;
    /**
     * jhType value that the cluster and exploratory checks require. It is public and not final, so
     * changing it at run time changes the outcome of isClusterRule and isBeginExploratory.
     */
    public static int CUSTOM_ADZ_UNION_TYPE = 0;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile Downloader instance;
    /**
     * Makes sure the first-launch assets read in readLocalConfig happens at most once per
     * instance, even while the launch count is still zero.
     */
    private boolean firstLaunchAssets = false;
    // 插屏型 集群
    private boolean isInterClusterRule;
    // 视频型集群
    private boolean isVideoClusterRule;
    // 插屏8
    private boolean isInterExploratoryRule;
    // 视频8
    private boolean isVideoExploratoryRule;

    private Downloader() {}

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static Downloader getInstance() {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    /**
     * Debug-only summary keyed by adzType, so zones that share a type overwrite each other in the
     * log map. The final log call sits outside the debug check.
     */
    private void printConfigInfo(Map<String, AdzBaseConfig> parseMap) {
        if (SdkLog.debugEnabled || AppHelper.isDebug()) {
            Map<Integer, Object> jhList = new HashMap<>();
            if (parseMap != null) {
                for (Map.Entry<String, AdzBaseConfig> entry : parseMap.entrySet()) {
                    AdzBaseConfig config = entry.getValue();
                    // The isEmpty calls rely on loadAdzConfig always assigning non-null lists to
                    // these three fields.
                    boolean isConfig =
                            !config.adPlatDistribConfigs.isEmpty()
                                    || !config.outAdPlatDistribConfigs.isEmpty()
                                    || !config.bidPlatVirIds.isEmpty()
                                    || config.adzUnionType != 0;
                    String s = "jhType：" + config.adzUnionType + "，" + "config：" + isConfig + "\n";
                    jhList.put(config.adzType, s);
                }
            }
            LogUtil.LogDByDebug(" adzxxx " + jhList);
            LogUtil.LogDByDebug(" adzxxx ver " + DauAdzManager.getInstance().cfgVer);
        }
        log("解析配置 loadConfig configMap " + parseMap);
    }

    /**
     * Returns null when the AdzConfig is null or has an empty app id, because jsonBeanToConfig
     * returns null in those cases.
     */
    public Map<String, AdzBaseConfig> loadConfig(AdzConfig adzName) {
        Map<String, AdzBaseConfig> parseMap = jsonBeanToConfig(adzName);
        printConfigInfo(parseMap);
        return parseMap;
    }

    /**
     * Fallback order: the assets config on the first launch, then the stored config, then the
     * assets config again if nothing is stored.
     */
    public Map<String, AdzBaseConfig> readLocalConfig(Context context) {
        log("readLocalConfig");
        // A launch count of zero or less triggers the assets read, and the flag is set first so
        // later calls in the same process read storage instead.
        if (LaunchDayTracker.getInstance().getLaunchCount() <= 0 && !firstLaunchAssets) {
            firstLaunchAssets = true;
            return readAssetsConfig(context);
        }

        // Returns null when no stored config exists, which sends control to the assets fallback.
        AdzConfig adzConfig = AdzConfigFileManager.getInstance().readLocalAdzJson(context);
        if (adzConfig == null) {
            log("本地配置为空 读取assets目录下的配置文件");
            return readAssetsConfig(context);
        }
        return loadConfig(adzConfig);
    }

    /**
     * Returns null when the bundled app config is missing or has no app id. Otherwise
     * createLocalConfigMap fills adzConfig with the selected zones, and only then is adzConfig
     * saved, so the next readLocalConfig finds those zones in storage.
     */
    private Map<String, AdzBaseConfig> readAssetsConfig(Context context) {
        AppConfig appConfig = AdzConfigFileManager.getInstance().readAssetsAppJson(context);
        if (appConfig == null || TextUtils.isEmpty(appConfig.getAppId())) {
            return null;
        }
        AdzConfig adzConfig = new AdzConfig(appConfig);
        Map<String, AdzBaseConfig> parseMap = createLocalConfigMap(appConfig, context, adzConfig);
        printConfigInfo(parseMap);

        // Runs after the map is built, so the global params are published even when
        // createLocalConfigMap caught an exception and returned only part of the map.
        saveGlobalConfigParam(adzConfig);
        writeAdzConfig(adzConfig, context);
        return parseMap;
    }

    /**
     * Serialises with the shared Gson instance and hands the JSON to the file manager for storage.
     */
    private void writeAdzConfig(AdzConfig adzConfig, Context context) {
        log("writeAdzConfig adzConfig : " + adzConfig);
        String json = GsonUtil.getInstance().toJson(adzConfig);
        AdzConfigFileManager.getInstance().saveAssetsFile(json, context);
    }

    /**
     * Pipeline: match rules to get custom params and a rota id per zone, derive the exploratory
     * flags, load each permitted rotation file, merge params, then publish the shared state. Any
     * exception is logged, and the partly filled map is returned with the publishing steps after
     * the failing point skipped.
     */
    private Map<String, AdzBaseConfig> createLocalConfigMap(@NonNull AppConfig appConfig, Context context,
            AdzConfig adzConfig) {
        Map<String, AdzBaseConfig> configMap = new HashMap<>();
        try {
            // An empty zone list returns an empty map and leaves all DauAdzManager state
            // untouched.
            if (MapUtils.isEmpty(appConfig.getAdzList())) {
                return configMap;
            }
            LocalParam localParam = new LocalParam(context);
            log("localParam: " + localParam);
            HashMap<String, HashMap<String, String>> zKeyCustomParamMap = new HashMap<>();
            HashMap<String, Integer> rotaIdList = new HashMap<>();
            // Must run before the flags below are read, because it sets the instance rule flags
            // through getRotaIdByRule and checkSpecialOpzRule.
            matchAdzListRule(appConfig, localParam, zKeyCustomParamMap, rotaIdList);
            log("createLocalConfigMap rotaIdList : " + rotaIdList);
            // Exploratory mode needs an exploratory rule that matched, and also no cluster rule on
            // the base zone. For example, cluster true and exploratory true gives false.
            boolean isBeginInterExploratory = !isInterClusterRule && isInterExploratoryRule;
            boolean isBeginVideoExploratory = !isVideoClusterRule && isVideoExploratoryRule;
            log("createLocalConfigMap isBeginInterExploratory : " + isBeginInterExploratory +
                    " isBeginVideoExploratory : " + isBeginVideoExploratory);
            HashMap<String, HashSet<String>> sharedCachePoolCode = new HashMap<>();
            HashSet<String> amazonIdList = new HashSet<>();
            for (Map.Entry<String, Integer> entry : rotaIdList.entrySet()) {
                String zKey = entry.getKey();
                Integer rotaId = entry.getValue();
                // Skips either the base zone or its exploratory variant depending on the flags, so
                // only one of the pair is loaded.
                if (canReadRotaConfigFile(zKey, isBeginInterExploratory, isBeginVideoExploratory)) {
                    // Each rotation config is stored in a file named by its rota id.
                    Adzs adzList = AdzConfigFileManager.getInstance().readLocalAdzJson(context, rotaId + "");
                    // The zone key check throws away a rotation file that belongs to a different
                    // zone.
                    if (adzList != null && TextUtils.equals(adzList.getZkey(), zKey)) {
                        log("createLocalConfigMap zKey : " + zKey + " rotaId : " + rotaId);
                        AdzBaseConfig config = loadAdzConfig(adzList, isBeginInterExploratory,
                                isBeginVideoExploratory, appConfig.getAdmobAppid(), amazonIdList, sharedCachePoolCode);
                        // The rule-derived params are the base and the file's own params are put
                        // on top, so file values win when a key appears in both. The same map
                        // object stays in zKeyCustomParamMap.
                        if (zKeyCustomParamMap.containsKey(zKey)) {
                            HashMap<String, String> paramMap = zKeyCustomParamMap.get(zKey);
                            paramMap.putAll(config.customParams);
                            config.customParams = paramMap;
                        }
                        // Records the chosen Adzs with the merged params, so the AdzConfig saved
                        // afterwards carries them.
                        addAdzsToAdzConfig(adzConfig, adzList, config.customParams);
                        configMap.put(zKey, config);
                    }
                }
            }
            DauAdzManager.getInstance().setBeginIntExploratory(isBeginInterExploratory);
            DauAdzManager.getInstance().setBeginVideoExploratory(isBeginVideoExploratory);
            // Prunes partner codes of zones that were not loaded before the pools are published.
            checkSharedCachePoolCode(configMap, sharedCachePoolCode);
            DauAdzManager.getInstance().setIntVideoShareCachePools(sharedCachePoolCode);
            DauAdzManager.getInstance().setAdVantaSet(amazonIdList);
            parsingBlockAdConfig(configMap);
            parsingProhibitedConfig(configMap);
        } catch (Exception e) {
            LogUtil.LogDByDebug("createLocalConfigMap error " + e.getMessage());
        }
        return configMap;
    }

    /**
     * Replaces the Adzs custom param string with the JSON of the merged map. A null map leaves the
     * file's own string.
     */
    private void addAdzsToAdzConfig(AdzConfig adzConfig, Adzs adzList, HashMap<String, String> customParams) {
        if (customParams != null) {
            adzList.setCustomParam(GsonUtil.getInstance().toJson(customParams));
        }
        adzConfig.getAdzs().add(adzList);
    }

    /**
     * Decision table. With interstitial exploratory on, "INTERSTITAL" is skipped and keys
     * containing INTERSTITAL8 are read; with it off, the reverse. Video works the same way. Every
     * other key is read.
     */
    private boolean canReadRotaConfigFile(
            String zKey, boolean isBeginInterExploratory, boolean isBeginVideoExploratory) {
        if (TextUtils.equals(zKey, ADS_CODE_INTERSTITAL) && isBeginInterExploratory) {
            return false;
        }
        if (TextUtils.equals(zKey, ADS_CODE_VIDEO) && isBeginVideoExploratory) {
            return false;
        }
        if (zKey.contains(ADS_CODE_INTERSTITAL8) && !isBeginInterExploratory) {
            return false;
        }
        return !zKey.contains(ADS_CODE_VIDEO8) || isBeginVideoExploratory;
    }

    /**
     * Only zones with a non-empty key are processed. A zone whose rota id comes out zero or
     * negative is left out of rotaIdList and so is never loaded. A repeated zone key overwrites
     * the earlier entry.
     */
    private void matchAdzListRule(
            @NonNull AppConfig appConfig,
            LocalParam localParam,
            HashMap<String, HashMap<String, String>> zKeyCustomParamMap,
            HashMap<String, Integer> rotaIdList) {
        for (AdzList adzList : appConfig.getAdzList()) {
            if (adzList == null) {
                continue;
            }

            String zKey = adzList.getZkey();
            if (TextUtils.isEmpty(zKey)) {
                continue;
            }
            LogUtil.LogDByDebug("matchAdzRule = " + zKey);
            HashMap<String, String> paramMap = parseGlobalCustomParam(adzList, localParam);
            if (!MapUtils.isEmpty(paramMap)) {
                zKeyCustomParamMap.put(zKey, paramMap);
                LogUtil.LogDByDebug("zKeyCustomParamMap = " + zKeyCustomParamMap);
            }

            int rotaId = parseRotaConfig(adzList, localParam, zKey);
            if (rotaId > 0) {
                rotaIdList.put(zKey, rotaId);
                LogUtil.LogDByDebug("rotaIdList = " + rotaIdList);
            }
        }
    }

    /**
     * Maps each param name to its value. When a param has match rules, the matched value replaces
     * the default, and if no rule matches the result is "", so the param is dropped even when a
     * default exists.
     */
    private HashMap<String, String> parseGlobalCustomParam(AdzList adzList, LocalParam localParam) {
        HashMap<String, String> customParamMap = new HashMap<>();
        HashMap<String, CustomParam> paramMap = adzList.getCustomParamMap();
        if (MapUtils.isEmpty(paramMap)) {
            return customParamMap;
        }

        for (Map.Entry<String, CustomParam> entry : paramMap.entrySet()) {
            CustomParam customParam = entry.getValue();
            if (customParam == null) {
                continue;
            }

            String paramName = customParam.getParamName();
            if (TextUtils.isEmpty(paramName)) {
                continue;
            }

            String defaultValue = customParam.getDefaultValue();
            List<ParamMatchRule> matchRuleList = customParam.getMatchRuleList();
            if (!MapUtils.isEmpty(matchRuleList)) {
                defaultValue = getParamValueByRule(matchRuleList, localParam);
            }

            if (!TextUtils.isEmpty(defaultValue)) {
                customParamMap.put(paramName, defaultValue);
            }
        }
        return customParamMap;
    }

    /**
     * The first entry whose rules all match wins, so list order sets the priority. Null entries
     * are skipped, and "" comes back when none match.
     */
    private String getParamValueByRule(@NonNull List<ParamMatchRule> matchRuleList, LocalParam localParam) {
        for (ParamMatchRule matchRule : matchRuleList) {
            if (matchRule == null) {
                continue;
            }
            String matchValue = matchRule.getMatchValue();
            List<Rule> rule = matchRule.getRule();
            if (isMatchRule(rule, localParam)) {
                return matchValue;
            }
        }
        return "";
    }

    /**
     * Returns -1 when there is no rota list. Otherwise it returns the first matching positive id,
     * falling back to the first entry's id. The fallback does not call checkSpecialOpzRule, so the
     * rule flags only change for an entry whose condition actually matched.
     */
    private int parseRotaConfig(AdzList adzList, LocalParam localParam, String zKey) {
        int rotaId = -1;
        List<RotaConfigRule> rotaList = adzList.getRotaList();
        if (!MapUtils.isEmpty(rotaList)) {
            rotaId = getRotaIdByRule(rotaList, localParam, zKey);
            if (rotaId <= 0) {
                RotaConfigRule rotaConfigRule = rotaList.get(0);
                if (rotaConfigRule != null) {
                    rotaId = rotaConfigRule.getRotaId();
                }
            }
        }

        return rotaId;
    }

    /**
     * Entries with a non-positive rota id are skipped even if their condition matches.
     * checkSpecialOpzRule runs only for the entry that is returned.
     */
    private int getRotaIdByRule(
            @NonNull List<RotaConfigRule> rotaConfigRuleList, LocalParam localParam, String zKey) {
        for (RotaConfigRule rotaConfigRule : rotaConfigRuleList) {
            if (rotaConfigRule == null) {
                continue;
            }
            int rotaId = rotaConfigRule.getRotaId();
            log("getRotaIdByRule : " + rotaId + " zKey : " + zKey);
            if (rotaId > 0 && isMatchRule(rotaConfigRule.getCondition(), localParam)) {
                checkSpecialOpzRule(zKey, rotaConfigRule);
                log("isMatch : " + rotaId + " zKey : " + zKey);
                return rotaId;
            }
        }

        return -1;
    }


    /**
     * Logical AND over every rule. A null or empty list matches everything, and null entries are
     * ignored. For example, [A true, B false] returns false at B.
     */
    private boolean isMatchRule(List<Rule> ruleList, LocalParam localParam) {
        if (!MapUtils.isEmpty(ruleList)) {
            for (Rule rule : ruleList) {
                if (rule == null) {
                    continue;
                }

                boolean isMatch = RuleMatcher.judgeRules(localParam, rule.getColumnId(), rule.getColumnsRule());
                if (!isMatch) {
                    log("not match rule : " + rule.getColumnId());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * For the base INTERSTITAL and VIDEO zones the cluster flag is overwritten with true or false.
     * For the exploratory zones the flag is only ever turned on here, never off.
     */
    private void checkSpecialOpzRule(String zKey, @NonNull RotaConfigRule rotaConfigRule) {
        if (TextUtils.equals(zKey, ADS_CODE_INTERSTITAL)) {
            isInterClusterRule = isClusterRule(
                    rotaConfigRule.getReqOpzRule(), rotaConfigRule.getJhType(), zKey);
        } else if (TextUtils.equals(zKey, ADS_CODE_VIDEO)) {
            isVideoClusterRule = isClusterRule(
                    rotaConfigRule.getReqOpzRule(), rotaConfigRule.getJhType(), zKey);
        } else if (zKey.contains(ADS_CODE_INTERSTITAL8) && isBeginExploratory(rotaConfigRule)) {
            isInterExploratoryRule = true;
        } else if (zKey.contains(ADS_CODE_VIDEO8) && isBeginExploratory(rotaConfigRule)) {
            isVideoExploratoryRule = true;
        }
    }

    /**
     * True only for the two base zone keys, with jhType equal to CUSTOM_ADZ_UNION_TYPE and opzRule
     * one of 777, 168 or 666. This is the same set jsonBeanToConfig checks inline.
     */
    private boolean isClusterRule(int opzRule, int jhType, String zKey) {
        if (jhType != CUSTOM_ADZ_UNION_TYPE) {
            return false;
        }

        if (TextUtils.equals(zKey, ADS_CODE_INTERSTITAL)) {
            return opzRule == 777 || opzRule == 168 || opzRule == 666;
        }

        return TextUtils.equals(zKey, ADS_CODE_VIDEO) &&
                (opzRule == 777 ||
                        opzRule == 666 ||
                        opzRule == 168);
    }

    /**
     * Takes the first comma-separated item, for example "a,b" gives "a". Empty input gives "".
     */
    @NonNull
    private String getUnionId(String jhId) {
        if (!TextUtils.isEmpty(jhId)) {
            return jhId.split(",")[0];
        }
        return "";
    }

    /**
     * Takes the last item unless it is empty or "1", in which case the first. For example "x,y"
     * gives "y", "x,1" gives "x" and "x" gives "x". String.split drops trailing empty parts, so
     * "x," also gives "x".
     */
    @NonNull
    private String getIrsUnionId(String jhId) {
        if (!TextUtils.isEmpty(jhId)) {
            String[] ids = jhId.split(",");
            if (ids == null || ids.length == 0) {
                return "";
            }
            String firstId = ids[0];
            if (ids.length < 2) {
                return firstId;
            }
            String lastId = ids[ids.length - 1];
            if (TextUtils.isEmpty(lastId) || TextUtils.equals(lastId, "1")) {
                return firstId;
            }
            return lastId;
        }
        return "";
    }

    /**
     * Returns null when the vir id is empty. adzPlat 48, 70 and 577 need at least two parts and
     * return the first two joined, except that 577 with first part "1" returns the second part. So
     * "1,abc,z" gives "abc" for 577 and "1,abc" for 48.
     */
    private String getLocationId(@NonNull VirIds virIds) {
        String locationId = virIds.getVirId();
        if (TextUtils.isEmpty(locationId)) {
            return null;
        }
        int platformId = virIds.getPlatformId();
        int adzPlat = virIds.getAdzPlat();
        if (adzPlat == 48 || adzPlat == 70 || adzPlat == 577) {
            String[] ids = locationId.split(",");
            if (ids.length < 2) {
                return null;
            }
            if (adzPlat == 577 && ids[0].equals("1")) {
                return ids[1];
            }
            return ids[0] + "," + ids[1];
        }

        // Other adzPlat values: with no comma the whole id is returned. A first part containing a
        // fixed marker string returns that part. Otherwise the last part is used unless it is
        // empty or "1". For example "p,q" gives "q" and "p,1" gives "p", but "p,1" gives "1" when
        // the platform id falls in the 814 family.
        if (locationId.contains(",")) {
            String[] ids = locationId.split(",");
            if (ids == null || ids.length == 0) {
                return "";
            }
            String firstId = ids[0];
            if (ids.length < 2) {
                return firstId;
            }
            if (firstId.contains("applovin")) {
                return firstId;
            }

            String lastId = ids[ids.length - 1];
            if (!TextUtils.isEmpty(lastId) && (!TextUtils.equals(lastId, "1") || isSpecialPlatform(platformId, 814))) {
                return lastId;
            }
            return firstId;
        }
        return locationId;
    }

    /**
     * Matches the exact id or the id followed by two more digits, so 814 and 81400 to 81499 match,
     * because integer division gives 81412 / 100 = 814.
     */
    private boolean isSpecialPlatform(int platformId, int parentPlatId) {
        return platformId == parentPlatId || platformId / 100 == parentPlatId;
    }

    /**
     * A zone with neither bidding nor waterfall entries is never exploratory, whatever its rule
     * values are.
     */
    private boolean isBeginExploratory(@NonNull Adzs adzs) {
        if (adzs.getBidIdsInfos().isEmpty() && adzs.getIdsInfo().isEmpty()) {
            return false;
        }
        return isBeginExploratory(adzs.getReqOpzRule(), adzs.getJhType(), adzs.getGroupType());
    }

    /**
     * The same check as the Adzs overload, applied to a rotation rule before its file has been
     * read.
     */
    private boolean isBeginExploratory(@NonNull RotaConfigRule adzs) {
        if (adzs.isBiddingEmpty() && adzs.isWfEmpty()) {
            return false;
        }
        return isBeginExploratory(adzs.getReqOpzRule(), adzs.getJhType(), adzs.getGroupType());
    }

    /**
     * Zone-level fields come from dauConfig and child-level fields from idInfo. A null vir id
     * becomes "", and playinters is copied only for interstitial configs.
     */
    @NonNull
    public AdzInfo getDauChildConfig(AdzBaseConfig dauConfig, int platId, @NonNull VirIds idInfo) {
        AdzInfo adzInfo = new AdzInfo();
        adzInfo.virId = idInfo.getVirId() == null ? "" : idInfo.getVirId();
        adzInfo.adzId = dauConfig.adzId;
        adzInfo.adzType = dauConfig.adzType;
        adzInfo.adzCode = dauConfig.adzCode;
        adzInfo.adzUnionType = dauConfig.adzUnionType;
        adzInfo.timesLimit = dauConfig.timesLimit;
        adzInfo.platformId = idInfo.getPlatformId();
        adzInfo.pPlatId = platId;
        adzInfo.adzPlat = idInfo.getAdzPlat();
        adzInfo.bidding = idInfo.getBidding();
        adzInfo.setId = dauConfig.setId;
        adzInfo.flowGroupId = dauConfig.flowGroupId;
        adzInfo.rotaId = dauConfig.rotaId;
        adzInfo.adzReserved = dauConfig.adzReserved;
        adzInfo.setReserved = dauConfig.setReserved;
        adzInfo.flowGroupReserved = dauConfig.flowGroupReserved;
        adzInfo.rotaReserved = dauConfig.rotaReserved;
        adzInfo.showTimeOut = idInfo.getShowTimeOut();

        if (dauConfig instanceof InterstitialAdConfig) {
            adzInfo.playinters = ((InterstitialAdConfig) dauConfig).playinters;
        }

        return adzInfo;
    }

    /**
     * Resolves the platform family and picks the union id, using getIrsUnionId for families 5, 6
     * and 581 and getUnionId for the rest. Each child with a usable key is then registered both in
     * its family map and in the per-union map that DauAdzManager holds.
     */
    private void setInhouseAdmobMaxChildConfig(AdzBaseConfig dauConfig,
            List<VirIds> dauChildIdConfigs,
            int platId,
            String jhIds,
            HashSet<String> set) {
        int realPlatId = getJhTypeByPlatId(platId);

        String unionId;

        if (realPlatId == 5 || realPlatId == 6 || realPlatId == 581) {
            unionId = getIrsUnionId(jhIds);
        } else {
            unionId = getUnionId(jhIds);
        }

        Map<String, AdzInfo> virIdInfoMap = DauAdzManager.getInstance().getVirIds(unionId);
        // The per-union map is created and registered before the loop, so every zone sharing a
        // union id adds to the same map.
        if (virIdInfoMap == null) {
            virIdInfoMap = new HashMap<>();
            DauAdzManager.getInstance().putVirIds(unionId, virIdInfoMap);
        }
        for (VirIds idInfo : dauChildIdConfigs) {
            String key = getVirIdKey(idInfo, dauConfig);
            // A child whose location id resolves empty is skipped entirely, including the 820 and
            // 998 checks below.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            AdzInfo adzInfo = getDauChildConfig(dauConfig, platId, idInfo);

            if (realPlatId == 1) {
                DauAdzManager.getInstance().admobChildConfigs.put(key, adzInfo);
            } else if (realPlatId == 3) {
                DauAdzManager.getInstance().maxChildConfigs.put(key, adzInfo);
            } else if (realPlatId == 5) {
                DauAdzManager.getInstance().ironsourceChildConfigs.put(key, adzInfo);
            } else if (realPlatId == 6) {
                DauAdzManager.getInstance().tradplusChildConfigs.put(key, adzInfo);
                // In family 6, a child from the 760 family also gets a copy with platformId 805
                // under key plus "805", stored in both maps.
                if (isSpecialPlatform(idInfo.getPlatformId(), 760)) {
                    AdzInfo newAdzInfo = getDauChildConfig(dauConfig, platId, idInfo);
                    newAdzInfo.platformId = 805;
                    virIdInfoMap.put(key + "805", newAdzInfo);
                    // trad + webview empty
                    DauAdzManager.getInstance().tradplusChildConfigs.put(key + "805", newAdzInfo);
                }
            } else if (realPlatId == 581) {
                DauAdzManager.getInstance().pangleChildConfigs.put(key, adzInfo);
            }
            virIdInfoMap.put(key, adzInfo);

            // When several children belong to the 820 family, the last one's vir id is the one
            // kept in amazonIds.
            if (idInfo.getPlatformId() == 820 || idInfo.getPlatformId() / 100 == 820) {
                dauConfig.amazonIds = idInfo.getVirId();
            }
            // Ids from the 998 family go into the shared set that the callers later pass to
            // setAdVantaSet.
            if (idInfo.getPlatformId() == 998 || idInfo.getPlatformId() / 100 == 998) {
                set.add(idInfo.getVirId());
            }
        }
    }

    /**
     * Ids above 10000 are divided by 100 first, so 74401 becomes 744 and maps to 6. Unknown ids,
     * including 0, give -1, which matches no family branch, so those children go only into the
     * per-union map.
     */
    private int getJhTypeByPlatId(int platId) {
        if (platId > 10000) {
            platId /= 100;
        }
        switch (platId) {
            case 108:
                return 1;
            case 235:
            case 734:
                return 5;
            case 284:
            case 744:
                return 6;
            case 393:
            case 439:
                return 581;
            case 760:
            case 859:
                return 3;
        }
        return -1;
    }

    /**
     * Registers a placeholder with an empty vir id, platformId 404, adzPlat 588 and showTimeOut 2.
     * Its key is the union id written twice, so "abc" gives "abcabc". Nothing is registered for
     * empty ids, a null config or a platId of 0.
     */
    private void setErrorPlatJhMainPlatConfig(AdzBaseConfig dauConfig, int platId, String jhIds) {
        if (TextUtils.isEmpty(jhIds) || dauConfig == null || platId == 0) {
            return;
        }
        String unionId;
        int realPlatId = getJhTypeByPlatId(platId);
        if (realPlatId != 5 && realPlatId != 6 && realPlatId != 581) {
            unionId = getUnionId(jhIds);
        } else {
            unionId = getIrsUnionId(jhIds);
        }
        AdzInfo adzInfo = new AdzInfo();
        adzInfo.virId = "";
        adzInfo.adzId = dauConfig.adzId;
        adzInfo.adzType = dauConfig.adzType;
        adzInfo.adzCode = dauConfig.adzCode;
        adzInfo.adzUnionType = dauConfig.adzUnionType;
        adzInfo.timesLimit = dauConfig.timesLimit;
        adzInfo.pPlatId = platId;
        adzInfo.platformId = 404;
        adzInfo.adzPlat = 588;
        adzInfo.bidding = 0;
        adzInfo.setId = dauConfig.setId;
        adzInfo.flowGroupId = dauConfig.flowGroupId;
        adzInfo.rotaId = dauConfig.rotaId;
        adzInfo.adzReserved = dauConfig.adzReserved;
        adzInfo.setReserved = dauConfig.setReserved;
        adzInfo.flowGroupReserved = dauConfig.flowGroupReserved;
        adzInfo.rotaReserved = dauConfig.rotaReserved;
        adzInfo.showTimeOut = 2;
        if (dauConfig instanceof InterstitialAdConfig) {
            adzInfo.playinters = ((InterstitialAdConfig) dauConfig).playinters;
        }

        DauAdzManager.getInstance().errorMainConfigs.put(unionId + unionId, adzInfo);
    }

    /**
     * Strips spaces from the location id. For the listed platform families it appends the zone
     * type, so the same id in different zone types gets separate keys: "ab c" with type 1 gives
     * "abc1". Returns null when no location id resolves.
     */
    public String getVirIdKey(VirIds virIds, AdzBaseConfig config) {
        String locationId = getLocationId(virIds);
        if (TextUtils.isEmpty(locationId)) {
            return null;
        }
        int platformId = virIds.getPlatformId();
        String filterId = locationId.replaceAll(" ", "");
        if (isSpecialPlatform(platformId, 647) ||
                isSpecialPlatform(platformId, 709) ||
                isSpecialPlatform(platformId, 657) ||
                isSpecialPlatform(platformId, 658) ||
                isSpecialPlatform(platformId, 659) ||
                isSpecialPlatform(platformId, 814) ||
                isSpecialPlatform(platformId, 355)) {
            return filterId + config.adzType;
        }
        return filterId;
    }

    /**
     * Tests only 777 and 168. Stored reqOpzRule values never hold 666, because loadAdzConfig
     * rewrites 666 to 777.
     */
    public boolean isClusterReqRule(int reqOpzRule) {
        return reqOpzRule == 777 || reqOpzRule == 168;
    }

    /**
     * All three must hold: opzRule 888, the custom union type and group 1.
     */
    private boolean isBeginExploratory(int opzRule, int jhType, int groupId) {
        return opzRule == 888 && jhType == CUSTOM_ADZ_UNION_TYPE && groupId == 1;
    }

    /**
     * Returns null when there is no config or no app id. The global params are saved before the
     * API level check, so below API 23 the app id is still stored but an empty map is returned and
     * the zone state in DauAdzManager is left unchanged.
     */
    public Map<String, AdzBaseConfig> jsonBeanToConfig(AdzConfig adzConfig) {
        Map<String, AdzBaseConfig> configMap = new HashMap<>();
        if (adzConfig == null || TextUtils.isEmpty(adzConfig.getAppId())) {
            return null;
        }
        saveGlobalConfigParam(adzConfig);

        if (Build.VERSION.SDK_INT < 23) {
            return new HashMap<>();
        }

        HashSet<String> amazonIdList = new HashSet<>();
        // Clears the per-union child maps so the rebuild below starts from empty ones.
        DauAdzManager.getInstance().clearVirIds();

        // 记录共享缓存池的广告位
        HashMap<String, HashSet<String>> sharedCachePoolCode = new HashMap<>();

        boolean isBeginInterExploratory = false;
        boolean isBeginVideoExploratory = false;

        // First pass: decides the exploratory flags from the stored Adzs values, mirroring the
        // rule path. Each continue skips the remaining checks for that entry.
        if (adzConfig.getAdzs() != null) {
            boolean hasInterClusterRule = false;
            boolean hasVideoClusterRule = false;
            for (Adzs adzList : adzConfig.getAdzs()) {
                if (TextUtils.equals(adzList.getZkey(), ADS_CODE_INTERSTITAL)) {
                    if ((adzList.getReqOpzRule() == 777 || adzList.getReqOpzRule() == 168 ||
                            adzList.getReqOpzRule() == 666) && adzList.getJhType() == CUSTOM_ADZ_UNION_TYPE) {
                        hasInterClusterRule = true;
                        continue;
                    }
                }

                if (adzList.getZkey().contains(ADS_CODE_INTERSTITAL8) && isBeginExploratory(adzList)) {
                    isBeginInterExploratory = true;
                    continue;
                }

                if (TextUtils.equals(adzList.getZkey(), ADS_CODE_VIDEO)) {
                    if ((adzList.getReqOpzRule() == 777 || adzList.getReqOpzRule() == 666 ||
                            adzList.getReqOpzRule() == 168) && adzList.getJhType() == CUSTOM_ADZ_UNION_TYPE) {
                        hasVideoClusterRule = true;
                        continue;
                    }
                }

                if (adzList.getZkey().contains(ADS_CODE_VIDEO8) && isBeginExploratory(adzList)) {
                    isBeginVideoExploratory = true;
                    continue;
                }
            }
            // A cluster rule on the base zone cancels exploratory mode for that zone type, however
            // many exploratory zones qualified.
            if (hasInterClusterRule) {
                isBeginInterExploratory = false;
            }
            if (hasVideoClusterRule) {
                isBeginVideoExploratory = false;
            }

            // Second pass: loads every zone. Unlike createLocalConfigMap nothing is skipped here;
            // instead loadAdzConfig uses the flags to decide whether each zone registers child
            // configs.
            for (Adzs adzList : adzConfig.getAdzs()) {
                AdzBaseConfig config = loadAdzConfig(adzList, isBeginInterExploratory, isBeginVideoExploratory,
                        adzConfig.getAdmobAppid(), amazonIdList, sharedCachePoolCode);
                if (config != null) {
                    // A repeated zone key replaces the earlier config.
                    configMap.put(adzList.getZkey(), config);
                }
            }
        }
        // Publishing order: flags, pruned cache pools, the set collected from the 998 family, then
        // the prohibited and block switches scanned from every zone.
        DauAdzManager.getInstance().setBeginIntExploratory(isBeginInterExploratory);
        DauAdzManager.getInstance().setBeginVideoExploratory(isBeginVideoExploratory);
        checkSharedCachePoolCode(configMap, sharedCachePoolCode);
        DauAdzManager.getInstance().setIntVideoShareCachePools(sharedCachePoolCode);
        DauAdzManager.getInstance().setAdVantaSet(amazonIdList);
        parsingProhibitedConfig(configMap);
        parsingBlockAdConfig(configMap);

        return configMap;
    }

    /**
     * Only INTERSTITAL* and VIDEO* keys holding more than their own code are checked. Partner
     * codes that are not loaded zones are removed from both sets. For example INTERSTITAL4
     * {INTERSTITAL4, VIDEO3} with no VIDEO3 zone becomes {INTERSTITAL4}, and the global VIDEO3
     * entry is dropped.
     */
    private void checkSharedCachePoolCode(Map<String, AdzBaseConfig> configMap, HashMap<String, HashSet<String>> sharedCachePoolCode) {
        if (configMap == null || configMap.isEmpty()) {
            return;
        }
        Set<String> zkeys = configMap.keySet();
        for (String zkey : zkeys) {
            if (TextUtils.isEmpty(zkey)) {
                continue;
            }
            if (zkey.contains(ADS_CODE_INTERSTITAL) || zkey.contains(ADS_CODE_VIDEO)) {
                AdzBaseConfig config = configMap.get(zkey);

                if (config != null && config.sharedCachePoolCode.size() > 1) {
                    Iterator<String> iterator = config.sharedCachePoolCode.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!zkeys.contains(key)) {
                            iterator.remove();
                            sharedCachePoolCode.remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies app-level fields into DauAdzManager and turns the request switch on only when
     * checkMedia equals 1. The app id is also written to shared preferences under a key that
     * XorCodec builds at run time.
     */
    private void saveGlobalConfigParam(AdzConfig adzConfig) {
        EncryptSouHelper.getInstance().setRequestSwitch(adzConfig.getCheckMedia() == 1);
        DauAdzManager.getInstance().appId = adzConfig.getAppId();
        DauAdzManager.getInstance().adsUpMoreDtl = adzConfig.getAdsUpMoreDtl();
        DauAdzManager.getInstance().cfgVer = adzConfig.getCfgVer();
        DauAdzManager.getInstance().storeUrl = adzConfig.getStoreUrl();
        DauAdzManager.getInstance().category = adzConfig.getCategory();
        log("saveGlobalConfigParam appId : " + DauAdzManager.getInstance().appId);
        SharedPreferencesUtil.getInstance().setString(
                XorCodec.xorDecode(new byte[]{87,89, 69, 67, 88, 94, 72, 67, 86 ,84 ,67 ,93 ,76 ,76 ,85 ,88}, new byte[]{28})
                ,DauAdzManager.getInstance().appId);
    }

    /**
     * Parses one JSON rule per union id. The rate defaults to 0, operator 1 sets the max price and
     * operator 7 adds comma-separated invalid prices; other operators are ignored. The config is
     * stored only when the whole try finishes, so bad JSON or a non-numeric max drops that entry.
     */
    private void parsingPriceConfig(Adzs adzList, @NonNull AdzBaseConfig config) {
        HashMap<String, String> priceOutlierRuleMap = adzList.getOutlierRuleMap();
        if (priceOutlierRuleMap == null || priceOutlierRuleMap.isEmpty()){
            return;
        }
        for (String jhId : priceOutlierRuleMap.keySet()) {
            String priceOutlierJson = priceOutlierRuleMap.get(jhId);
            if (TextUtils.isEmpty(priceOutlierJson)){
                continue;
            }
                try {
                JSONObject rootObject = new JSONObject(priceOutlierJson);
                PriceFilterConfig filterConfig = new PriceFilterConfig();
                filterConfig.setRate(rootObject.optDouble("rate", 0));

                // For example, outlierList
                // [{"operator":1,"value":"20"},{"operator":7,"value":"0,0.01"}] gives a max price
                // of 20 and invalid prices "0" and "0.01".
                JSONArray array = rootObject.optJSONArray("outlierList");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            int operator = object.optInt("operator");
                            String value = object.optString("value");

                            if (operator == 1) {
                                if (!TextUtils.isEmpty(value)){
                                    filterConfig.setMaxPrice(Double.parseDouble(value));
                                }
                            } else if (operator == 7) {
                                if (!TextUtils.isEmpty(value)) {
                                    String[] ids = value.split(",");
                                    filterConfig.getInvalidPrice().addAll(Arrays.asList(ids));
                                }
                            }
                        }
                    }
                }
                config.priceFilterMap.put(jhId, filterConfig);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Every message goes through LogUtil.LogDByDebug with the TAG prefix.
     */
    private void log(String info) {
        LogUtil.LogDByDebug(TAG + "-" + info);
    }

    /**
     * The zone always joins its own set. Each listed code that is one of the five accepted keys
     * adds the zone to that code's global group, which is created seeded with the code. For
     * example VIDEO3 listing "INTERSTITAL,FOO" gives global INTERSTITAL {INTERSTITAL, VIDEO3} and
     * zone set {VIDEO3, INTERSTITAL}; FOO is ignored.
     */
    private void setSharedCachePoolCode(Adzs adzList, AdzBaseConfig config, @NonNull HashMap<String, HashSet<String>> sharedCachePoolCode) {
        if (TextUtils.isEmpty(adzList.getZkey())){
            return;
        }
        config.sharedCachePoolCode.add(adzList.getZkey());
        String code = adzList.getSharedCachePoolCode();
        if (!TextUtils.isEmpty(code)) {
            String[] codes = code.split(",");
            for (String s : codes) {
                if (!TextUtils.isEmpty(s)) {
                    if (TextUtils.equals("INTERSTITAL", s) || TextUtils.equals("INTERSTITAL4", s) || TextUtils.equals("INTERSTITAL5", s)
                            || TextUtils.equals("VIDEO", s) || TextUtils.equals("VIDEO3", s)) {
                        HashSet<String> sets = sharedCachePoolCode.get(s);
                        if (sets == null) {
                            sets = new HashSet<>();
                            sets.add(s);
                            sharedCachePoolCode.put(s, sets);
                        }
                        sets.add(adzList.getZkey());
                        config.sharedCachePoolCode.add(s);
                    }
                }
            }
        }
        LogUtil.LogDByDebug(" Zkey " + adzList.getZkey() + " sharedCachePoolCode " + config.sharedCachePoolCode);
    }

    /**
     * The defaults are reset on every call and then always applied. A boolean switch turns on if
     * any zone sets "1". A string or time takes the value from the last zone visited that sets it,
     * and with HashMap iteration that zone is not fixed.
     */
    private void parsingBlockAdConfig(@NonNull Map<String, AdzBaseConfig> configMap) {
        // 默认展示广告页面
        boolean isBlockAd = false;
        boolean reportAdsTestEvent = false;
        // 默认不过滤额外字段
        boolean reportExtraMessage = true;
        String unRegisterAdsActivity = "";
        String addRegisterAdsActivity = "";
        String addExceptionVcActivity = "";

        long clickNonInterceptTime = 0L;
        long clickReportActivityTime = 1L;
        for (AdzBaseConfig config : configMap.values()) {
            if (TextUtils.equals(config.customParams.get("block_auto_popup_ad"), "1")) {
                isBlockAd = true;
            }
            if (TextUtils.equals(config.customParams.get("report_ads_test_event"), "1")) {
                reportAdsTestEvent = true;
            }
            String unRegisterActivityName = config.customParams.get("un_register_ads_activity");
            if (!TextUtils.isEmpty(unRegisterActivityName)) {
                unRegisterAdsActivity = unRegisterActivityName;
            }
            String addRegisterActivityName = config.customParams.get("add_register_ads_activity");
            if (!TextUtils.isEmpty(addRegisterActivityName)) {
                addRegisterAdsActivity = addRegisterActivityName;
            }
            String addExceptionRegisActivityName = config.customParams.get("add_exception_vc_activity");
            if (!TextUtils.isEmpty(addExceptionRegisActivityName)) {
                addExceptionVcActivity = addExceptionRegisActivityName;
            }
            String clickDelayTime = config.customParams.get("click_non_intercept_time");
            if (!TextUtils.isEmpty(clickDelayTime)) {
                // A value that does not convert falls back to 0 through the given default.
                clickNonInterceptTime = ValueConverter.toLongOrDefault(clickDelayTime, 0L);
            }
            String resumeDelayTime = config.customParams.get("click_report_activity_time");
            if (!TextUtils.isEmpty(resumeDelayTime)) {
                clickReportActivityTime = ValueConverter.toLongOrDefault(resumeDelayTime, 1L);
            }
            // Runs on every zone, so a parsed value of 0 or less is clamped to 1. For example "0"
            // becomes 1 and "5" stays 5.
            clickReportActivityTime = clickReportActivityTime <= 0 ? 1L : clickReportActivityTime;
            // Inverted switch: "1" turns reportExtraMessage off, and any other value leaves the
            // current state.
            if (TextUtils.equals(config.customParams.get("is_report_extra_message"), "1")) {
                reportExtraMessage = false;
            }
        }

        ActivityManagerUtil.getInstance().setBlockPopUpAd(isBlockAd);
        ActivityManagerUtil.getInstance().setReportAdsTestEvent(reportAdsTestEvent);
        ActivityManagerUtil.getInstance().setReportExtraMessage(reportExtraMessage);
        ActivityManagerUtil.getInstance().unRegisterAdsActivity(unRegisterAdsActivity);
        ActivityManagerUtil.getInstance().addRegisterAdsActivity(addRegisterAdsActivity);
        ActivityManagerUtil.getInstance().addAppAdsActivity(addExceptionVcActivity);
        ActivityManagerUtil.getInstance().setClickReportActivityTime(clickReportActivityTime);

        DauAdzManager.getInstance().setNatGameOrBanner1ClickNonInterceptTime(clickNonInterceptTime);
    }

    /**
     * 禁止广告位 sdk 初始化的参数
     */
    private void parsingProhibitedConfig(@NonNull Map<String, AdzBaseConfig> configMap) {
        // Gathers comma-separated ids from "disable_sdk_init" across all zones into one set.
        // Entries that convert to 0 or less are dropped, so "5,0,-2" gives {5}.
        Set<Integer> prohibitedApp = new HashSet<>();
        for (AdzBaseConfig config : configMap.values()) {
            String appIdStr = config.customParams.get("disable_sdk_init");
            if (!TextUtils.isEmpty(appIdStr)) {
                String[] appIds = appIdStr.split(",");
                for (String appId : appIds) {
                    int id = ValueConverter.toIntOrDefault(appId, 0);
                    if (id > 0) {
                        prohibitedApp.add(id);
                    }
                }
            }
        }
        DauAdzManager.getInstance().setProhibitedAdzPlat(prohibitedApp);
    }

    /**
     * Splits "Rename_Network" into groups on ";" and each group into names on ",". "a,b;c,d" makes
     * two calls, with [a, b] and [c, d], and empty groups are skipped.
     */
    private void parsingOnlineNetworkNames(HashMap<String, String> customParams) {
        if (customParams == null || customParams.isEmpty()) {
            return;
        }
        String realNames = customParams.get("Rename_Network");
        if (TextUtils.isEmpty(realNames)) {
            return;
        }
        String[] netNames = realNames.split(";");
        if (netNames.length < 1) {
            return;
        }

        for (String str : netNames) {
            if (!TextUtils.isEmpty(str)) {
                NetworkNames.setOnlineNetworkNames(str.split(","));
            }
        }
    }

    /**
     * Before parsing, each backslash-quote pair is replaced by a single backslash, and the result
     * is read as a string map and merged into the existing params. On a parse error the error is
     * logged and the map keeps its earlier entries.
     */
    private void parsingCustomParams(String customParamStr, HashMap<String, String> customParams, Gson gson) {
        if (!TextUtils.isEmpty(customParamStr)) {
            String jsonStr = customParamStr.replace("\\\"", "\\");
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                HashMap<String, String> map = gson.fromJson(jsonStr, type);
                customParams.putAll(map);
            } catch (Exception e) {
                LogUtil.LogE("parsingCustomParams error " + e.getMessage());
            }
        }
    }

    /**
     * The ranges are assigned only when the JSON yields a non-empty list; otherwise the existing
     * itstShowIntervalRanges stays as it was.
     */
    private void parsingInt4Params(@NonNull Adzs adzsBean, @NonNull AdzBaseConfig config, Gson gson) {
        String json = adzsBean.getItstShowIntervalRange();
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<ItstShowIntervalRange>>() {
            }.getType();
            try {
                List<ItstShowIntervalRange> ranges = gson.fromJson(json, type);
                if (ranges != null && !ranges.isEmpty()) {
                    for (ItstShowIntervalRange range : ranges) {
                    }
                    config.itstShowIntervalRanges = ranges;
                }
            } catch (Exception e) {
                LogUtil.LogE("parsingInt4Params error " + e.getMessage());
            }
        }
    }

    /**
     * Uses the same backslash-quote replacement as the custom params, then appends each parsed map
     * to the existing delay request list.
     */
    private void parsingDelayRequestConfig(@NonNull Adzs adzList, @NonNull InterstitialAdConfig config, Gson gson) {
        String delayRequestConfig = adzList.getDelayReqConfig();
        if (TextUtils.isEmpty(delayRequestConfig)){
            return;
        }
        String jsonStr = delayRequestConfig.replace("\\\"", "\\");
        Type type = new TypeToken<List<HashMap<String, Object>>>(){}.getType();
        try {
            List<HashMap<String, Object>> maps = gson.fromJson(jsonStr, type);
            config.delayRequestConfig.addAll(maps);
        }catch (Exception e){
            LogUtil.LogE("parsingCustomParams error " + e.getMessage());
        }
    }

    /**
     * splashTime defaults to 30. isClick is read only when timesLimit has exactly four
     * comma-separated items, so "3,5,10,1" gives 1 and "3,5,10" gives 0.
     */
    private void parsingCallBackGameParams(Adzs adzsList, @NonNull GameAdConfig config, String admobAppid) {
        config.callBackGameParams.put(
                "splashTime", ValueConverter.toIntOrDefault(adzsList.getSpaceTime(), 30));
        config.callBackGameParams.put("pid",
                ValueConverter.toStringOrDefault(adzsList.getJhId(), ""));
        // admob appid
        config.callBackGameParams.put("appid",
                ValueConverter.toStringOrDefault(admobAppid, ""));
        // timesLimit 的第四个值为点击开关
        String timesLimit = adzsList.getTimesLimit();

        String[] split = timesLimit.split(",");
        if (split != null && split.length == 4) {
            config.callBackGameParams.put("isClick", ValueConverter.toIntOrDefault(split[3], 0));
        } else {
            config.callBackGameParams.put("isClick", 0);
        }
    }

    /**
     * Waterfall-level version of parsingCustomParams that writes into the platform's own
     * customParams.
     */
    private void parsingWfPlatCustomParams(
            @NonNull IdsInfo idsInfo, @NonNull AdPlatConfig platConfig, @NonNull Gson gson) {
        String customParamStr = idsInfo.getCustomParam();
        if (!TextUtils.isEmpty(customParamStr)) {
            String jsonStr = customParamStr.replace("\\\"", "\\");
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                HashMap<String, String> map = gson.fromJson(jsonStr, type);
                platConfig.customParams.putAll(map);
            } catch (Exception e) {
                LogUtil.LogE("parsingWfPlatCustomParams error " + e.getMessage());
            }
        }
    }

    /**
     * Bidding-level version that writes into the bidding platform's customParams.
     */
    private void parsingBiddingPlatCustomParams(
            @NonNull BidIdsInfo idsInfo, @NonNull BidPlatConfig platConfig,
            @NonNull Gson gson, @NonNull AdzBaseConfig adzBaseConfig) {
        String customParamStr = idsInfo.getCustomParam();
        if (!TextUtils.isEmpty(customParamStr)) {
            String jsonStr = customParamStr.replace("\\\"", "\\");
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                HashMap<String, String> map = gson.fromJson(jsonStr, type);
                platConfig.customParams.putAll(map);
            } catch (Exception e) {
                LogUtil.LogE("parsingBiddingPlatCustomParams error " + e.getMessage());
            }
        }
    }

    /**
     * Builds the type-specific config, copies the shared fields, parses the sub-configs, then
     * builds the waterfall and bidding lists. From here on the parameter isBeginInterExploratory
     * means whether this zone registers child configs. For example, with interstitial exploratory
     * on, INTERSTITAL registers nothing while the INTERSTITAL8 zone registers.
     */
    private AdzBaseConfig loadAdzConfig(Adzs adzList, boolean isBeginInterExploratory,
            boolean isBeginVideoExploratory, String admobAppid, HashSet<String> amazonIdList,
            HashMap<String, HashSet<String>> sharedCachePoolCode) {
        int adzType = adzList.getZoneType();
        String zKey = adzList.getZkey();

        // 下面起 isBeginInterExploratory 表示是否登记子平台配置
        AdzBaseConfig config;
        if (ADS_TYPE_BANNER == adzType) { // banner
            config = new BannerAdConfig();
            if (TextUtils.equals(zKey, ADS_CODE_BANNER3)) {
                ((BannerAdConfig) config).spaceTime = adzList.getSpaceTime();
                ((BannerAdConfig) config).interOtherItst = adzList.getInterOtherItst();
                ((BannerAdConfig) config).banShowInterTime = adzList.getBanShowInterTime();
                ((BannerAdConfig) config).bannerType = 2;
                // Banner, splash, native, icon and unknown zone types always register their child
                // configs.
                isBeginInterExploratory = true;
            } else if (TextUtils.equals(zKey, ADS_CODE_BANNER2)) {
                ((BannerAdConfig) config).spaceTime = adzList.getSpaceTime();
                ((BannerAdConfig) config).interOtherItst = adzList.getInterOtherItst();
                ((BannerAdConfig) config).bannerType = 1;
                isBeginInterExploratory = true;
            } else if (TextUtils.equals(zKey, ADS_CODE_BANNER)) {
                ((BannerAdConfig) config).bannerType = 0;
                isBeginInterExploratory = true;
            } else {
                ((BannerAdConfig) config).bannerType = 9;
                isBeginInterExploratory = true;
            }
            // 关闭按钮出现时间
            ((BannerAdConfig) config).closeBtn = adzList.getCloseBtn();
            // 横幅轮播间隔时间
            ((BannerAdConfig) config).banRefreshTime = adzList.getBanRefreshTime();
            ((BannerAdConfig) config).ecpmBannerList = adzList.getEcpmBanner();
            ((BannerAdConfig) config).banCloseTime = adzList.getBanCloseTime();
            // bidTimeOut
            ((BannerAdConfig) config).bidTime0ut = adzList.getBidTime0ut();
            // 竞价提前时间
            ((BannerAdConfig) config).bidAdvanceTime = adzList.getBidAdvanceTime();
            ((BannerAdConfig) config).bidAdvanceTime = Math.max(((BannerAdConfig) config).bidAdvanceTime, 0);
        } else if (ADS_TYPE_INTERS == adzType) {
            config = new InterstitialAdConfig();
            if (TextUtils.equals(zKey, ADS_CODE_INTERSTITAL5)) {
                ((InterstitialAdConfig) config).playinters = 3;
                isBeginInterExploratory = true;
                ((InterstitialAdConfig) config).interOtherItst = adzList.getInterOtherItst();
            } else if (TextUtils.equals(zKey, ADS_CODE_INTERSTITAL4)) {
                ((InterstitialAdConfig) config).playinters = 2;
                isBeginInterExploratory = true;
                ((InterstitialAdConfig) config).interOtherItst = adzList.getInterOtherItst();
            } else if (TextUtils.equals(zKey, "INTERSTITAL2") || TextUtils.equals(zKey, "INTERSTITAL3")) {
                ((InterstitialAdConfig) config).playinters = 1;
                isBeginInterExploratory = true;
            } else if (TextUtils.equals(zKey, ADS_CODE_INTERSTITAL)) {
                ((InterstitialAdConfig) config).playinters = 0;
                // The base interstitial registers only when interstitial exploratory is off, so
                // only one of INTERSTITAL and INTERSTITAL8 feeds the shared child maps.
                isBeginInterExploratory = !isBeginInterExploratory;
            } else if (!TextUtils.isEmpty(zKey) && zKey.contains(ADS_CODE_INTERSTITAL8)) {
                ((InterstitialAdConfig) config).playinters = 8;
                config.groupType = adzList.getGroupType();
                config.floorPrice = adzList.getFloorPrice();
                config.reqinter = adzList.getReqInter();
                config.retryTimes = adzList.getRetryTimes();
            } else {
                ((InterstitialAdConfig) config).playinters = 9;
                isBeginInterExploratory = true;
            }
            // 广告倒计时
            ((InterstitialAdConfig) config).countDown = adzList.getCountDown();
            config.reqInterTime = adzList.getReqInterTime();
            ((InterstitialAdConfig) config).bidTime0ut = adzList.getBidTime0ut();
            parsingDelayRequestConfig(adzList, ((InterstitialAdConfig) config), GsonUtil.getInstance());
        } else if (ADS_TYPE_SPLASH == adzType) {
            config = new SplashAdConfig();
            ((SplashAdConfig) config).skipBtn = adzList.getSplaClickSkip();
            ((SplashAdConfig) config).showMaxTime = adzList.getSplaMaxShowTm();
            if (TextUtils.equals(zKey, ADS_CODE_SPLASH2)) {
                ((SplashAdConfig) config).hotsplash = 1;
            } else if (TextUtils.equals(zKey, "SPLASH")) {
                ((SplashAdConfig) config).hotsplash = 0;
            } else {
                ((SplashAdConfig) config).hotsplash = 9;
            }
            isBeginInterExploratory = true;
        } else if (ADS_TYPE_VIDEO == adzType) {
            config = new RewardVideoAdConfig();
            // 关闭按钮出现时间
            ((RewardVideoAdConfig) config).closeBtn = adzList.getCloseBtn();
            config.reqInterTime = adzList.getReqInterTime();
            if (TextUtils.equals(zKey, "VIDEO4")) {
                ((RewardVideoAdConfig) config).videotype = 3;
                isBeginInterExploratory = true;
            } else if (TextUtils.equals(zKey, ADS_CODE_VIDEO3)) {
                ((RewardVideoAdConfig) config).videotype = 2;
                isBeginInterExploratory = true;
            } else if (TextUtils.equals(zKey, ADS_CODE_VIDEO2)) {
                ((RewardVideoAdConfig) config).videotype = 1;
                isBeginInterExploratory = true;
            } else if (TextUtils.equals(zKey, ADS_CODE_VIDEO)) {
                ((RewardVideoAdConfig) config).videotype = 0;
                // The base video zone registers only when video exploratory is off.
                isBeginInterExploratory = !isBeginVideoExploratory;
            } else if (!TextUtils.isEmpty(zKey) && zKey.contains(ADS_CODE_VIDEO8)) {
                ((RewardVideoAdConfig) config).videotype = 8;
                config.groupType = adzList.getGroupType();
                config.floorPrice = adzList.getFloorPrice();
                config.reqinter = adzList.getReqInter();
                config.retryTimes = adzList.getRetryTimes();
                // The exploratory video zone registers only when video exploratory is on, which
                // mirrors the base video branch.
                isBeginInterExploratory = isBeginVideoExploratory;
            } else {
                ((RewardVideoAdConfig) config).videotype = 9;
                isBeginInterExploratory = true;
            }
            ((RewardVideoAdConfig) config).bidTime0ut = adzList.getBidTime0ut();
        } else if (ADS_TYPE_NATIVE == adzType) {
            // The native zone key picks the subclass. NATIVE with jhType 1 also fills callback
            // params from admobAppid.
            if (TextUtils.equals(zKey, ADS_CODE_NATIVE_OVER)) {
                config = new NativeAdConfig();
            } else if (TextUtils.equals(zKey, ADS_CODE_NATIVE)) {
                config = new GameAdConfig();
                if (adzList.getJhType() == 1) {
                    parsingCallBackGameParams(adzList, ((GameAdConfig) config), admobAppid);
                }
            } else if (TextUtils.equals(zKey, ADS_CODE_NATIVE_BIG)) {
                config = new RefreshAdConfig();
                // 大图刷新时间
                ((RefreshAdConfig) config).showRefreshTime = adzList.getBanRefreshTime();
            } else {
                config = new AdzBaseConfig();
            }
            isBeginInterExploratory = true;
        } else if (ADS_TYPE_ICON == adzType) {// ICON
            config = new FeedAdConfig();
            isBeginInterExploratory = true;
        } else {
            config = new AdzBaseConfig();
            isBeginInterExploratory = true;
        }

        config.adzType = adzList.getZoneType();
        // 广告别名
        config.adzCode = adzList.getZkey();
        // 广告id
        config.adzId = adzList.getAdzId();
        // 哪个集群
        config.adzUnionType = adzList.getJhType();
        // 聚合平台开发者ids
        config.adzUnionIdVals = adzList.getJhId();
        // 广告配置版本号
        config.adzRefreshVer = adzList.getAdzVer();
        // 广告尺寸
        config.adSize = adzList.getZoneSize();
        config.acceptType = adzList.getAcceptType();
        config.skipOutTime = adzList.getRotaTimeout();
        // 请求超时时间
        config.reqOutTime = adzList.getReqTimeout();
        // 请求间隔
        config.spaceTime = adzList.getSpaceTime();
        config.delayTime = adzList.getDelayTime();
        config.dayDelayTime = adzList.getDayDelayTime();
        // req_opz_rule 666 改成定制型集群逻辑
        if (adzList.getReqOpzRule() == 666) {
            config.reqOpzRule = 777;
        } else {
            config.reqOpzRule = adzList.getReqOpzRule();
        }

        config.admobPlatVirIds = adzList.getVirIds();
        config.priority = adzList.getPriority();
        config.timesLimit = adzList.getTimesLimit();
        config.setId = adzList.getSetId();
        config.flowGroupId = adzList.getFlowGroupId();
        config.rotaId = adzList.getRotaId();
        // 广告位保留字段
        config.adzReserved = adzList.getAdzReserved();
        // 集群保留字段
        config.setReserved = adzList.getSetReserved();
        // 流量分组保留字段
        config.flowGroupReserved = adzList.getFlowGroupReserved();
        // 流量保留字段
        config.rotaReserved = adzList.getRotaReserved();
        //定时请求配置
        config.customReqTiming = adzList.getCustomReqTiming();
        config.admobMediationAutoInit = adzList.getAdmobMediationAutoInit();
        config.showOutTime = adzList.getShowOutTime();
        // 解析价格过滤
        parsingPriceConfig(adzList, config);
        // 解析自定义参数
        parsingCustomParams(adzList.getCustomParam(), config.customParams, GsonUtil.getInstance());
        parsingOnlineNetworkNames(config.customParams);
        parsingInt4Params(adzList, config, GsonUtil.getInstance());
        setSharedCachePoolCode(adzList, config, sharedCachePoolCode);

        // Without a user value group these four fields keep their defaults. A null ecpmLevels list
        // becomes an empty list.
        if (adzList.getUserValueGroup() != null){
            config.timeLimit = adzList.getUserValueGroup().getTimeLimit();
            config.timesShow = adzList.getUserValueGroup().getTimesLimit();
            config.resetPeriod = adzList.getUserValueGroup().getResetPeriod();
            List<String> list = adzList.getUserValueGroup().getEcpmLevels();
            if (list == null){
                list = new ArrayList<>();
            }
            config.ecpmLevels = list;
        }

        // 判断admob id 是否为空 并对内部集群的配置进行解析
        List<VirIds> jh_list = config.admobPlatVirIds;
        // Union types 1, 3, 5, 6 and 581 map to ids that getJhTypeByPlatId turns back into the
        // same family. Any other type leaves 0, so setErrorPlatJhMainPlatConfig returns early and
        // children go only into the per-union map.
        if (jh_list != null) {
            int jhTypeId = 0;
            if (config.adzUnionType == 1) {
                jhTypeId = 108; // admob
            } else if (config.adzUnionType == 3) {
                jhTypeId = 760; // max
            } else if (config.adzUnionType == 5) {
                jhTypeId = 734;//ironsource
            } else if (config.adzUnionType == 6) {
                jhTypeId = 744; //tradplus自身
            } else if (config.adzUnionType == 581) {
                jhTypeId = 393; // pangle
            }

            if (isBeginInterExploratory) {
                setInhouseAdmobMaxChildConfig(config, jh_list, jhTypeId, config.adzUnionIdVals, amazonIdList);
                setErrorPlatJhMainPlatConfig(config, jhTypeId, config.adzUnionIdVals);
            }
        }

        // ensure 0
        List<AdPlatConfig> platList = new ArrayList<>();
        // ensure 1
        List<AdPlatConfig> outList = new ArrayList<>();
        if (adzList.getIdsInfo() != null) {
            // Sorts waterfall entries by priority from 1 to 198 by rescanning the list for each
            // value. Entries with equal priority keep their input order, and a priority outside
            // that range is dropped.
            for (int tempPri = 1; tempPri < 199; tempPri++) {
                for (IdsInfo idsInfo : adzList.getIdsInfo()) {
                    if (idsInfo.getPriority() == tempPri) {
                        AdPlatConfig platConfig = new AdPlatConfig();
                        int platId = idsInfo.getPlatformId();
                        platConfig.platId = platId;
                        // Any entry in the 521 family marks the whole zone as having offline ads.
                        if (platId == 521 || platId / 100 == 521) { // 离线
                            config.hasOfflineAds = true;
                        }
                        if (platId == 998 || platId / 100 == 998) {
                            amazonIdList.add(idsInfo.getIdVals());
                        }
                        platConfig.adzPlat = idsInfo.getAdzPlat();
                        platConfig.adIdVals = idsInfo.getIdVals();
                        platConfig.priority = idsInfo.getPriority();
                        platConfig.percent = idsInfo.getPercent();
                        platConfig.groupId = idsInfo.getGroupId();
                        platConfig.reqInter = idsInfo.getReqInter();
                        platConfig.banShowTime = idsInfo.getBanShowTime();
                        platConfig.vSplaShowTm = idsInfo.getvSplaShowTm();
                        platConfig.timesLimit = idsInfo.getTimesLimit();
                        platConfig.clickAreaLegal = idsInfo.getClickAreaLegal();
                        platConfig.doublePop = idsInfo.getDoublePop();
                        platConfig.clsbtnPosition = idsInfo.getClsBtnPosition();
                        platConfig.clsbtnSize = idsInfo.getClsBtnSize();
                        platConfig.ensure = idsInfo.getEnsure();
                        platConfig.floorBidGroup = idsInfo.getFloorBidGroup();
                        platConfig.initBidGroup = idsInfo.getInitBidGroup();
                        platConfig.maxReqFailTimes = idsInfo.getMaxReqFailTimes();
                        platConfig.retryTimes = idsInfo.getRetryTimes();
                        platConfig.admobPlatVirIds = idsInfo.getVirIds();
                        platConfig.price = idsInfo.getPrice();
                        platConfig.rate = idsInfo.getRate();
                        platConfig.currency = idsInfo.getCurrency();
                        platConfig.closeAutoRetry = idsInfo.getCloseAutoRetry();
                        // An ensure value other than 0 or 1 puts the entry in neither list, but
                        // its child ids still register below.
                        if (platConfig.ensure == 0) {
                            platList.add(platConfig);
                        } else if (platConfig.ensure == 1) {
                            outList.add(platConfig);
                        }
                        platConfig.rotaTimeout = idsInfo.getRotaTimeout();
                        platConfig.showOutTime = idsInfo.getShowTimeOut();
                        parsingWfPlatCustomParams(idsInfo, platConfig, GsonUtil.getInstance());
                        if (platConfig.admobPlatVirIds != null && isBeginInterExploratory) {
                            setInhouseAdmobMaxChildConfig(
                                    config, platConfig.admobPlatVirIds, platConfig.platId, platConfig.adIdVals,
                                    amazonIdList);
                            setErrorPlatJhMainPlatConfig(config, platConfig.platId, platConfig.adIdVals);
                        }
                    }
                }
            }
        }
        // Test platforms are filtered out before the lists are stored, so the DauAdsApp
        // registration at the end only sees what is left.
        AdsTestUtils.getInstance().filterWfTestPlat(platList);
        AdsTestUtils.getInstance().filterWfTestPlat(outList);

        config.adPlatDistribConfigs = platList;
        config.bidTimeOut = adzList.getBidTime0ut();

        List<BidPlatConfig> bids = new ArrayList<>();
        // Bidding entries keep their input order and are not sorted by priority.
        if (adzList.getBidIdsInfos() != null) {
            for (BidIdsInfo idsInfo : adzList.getBidIdsInfos()) {
                BidPlatConfig platConfig = new BidPlatConfig();
                platConfig.platformId = idsInfo.getPlatformId();
                platConfig.adzPlat = idsInfo.getAdzPlat();
                platConfig.reqInter = idsInfo.getReqInter();
                platConfig.adIdVals = idsInfo.getIdVals();
                platConfig.adzType = config.adzType;
                // 百分比
                platConfig.rate = idsInfo.getRate();
                // 底线价格
                platConfig.floorPrice = ValueConverter.toDoubleOrDefault(idsInfo.getFloorPrice(), 0.0);
                // 聚合子平台id
                platConfig.platVirIds = idsInfo.getVirIds();
                platConfig.showTimeOut = idsInfo.getShowTimeOut();
                platConfig.timesLimit = idsInfo.getTimesLimit();
                platConfig.openRtb = idsInfo.getOpenRtb();
                platConfig.materialType = idsInfo.getMaterialType();
                platConfig.platType = idsInfo.getPlatType();
                platConfig.sharePercent = idsInfo.getSharePercent();
                platConfig.closeAutoRetry = idsInfo.getCloseAutoRetry();
                parsingBiddingPlatCustomParams(idsInfo, platConfig, GsonUtil.getInstance(), config);
                List<VirIds> platVirIds = platConfig.platVirIds;
                if (platVirIds != null) {
                    int platId = platConfig.platformId;
                    // Applies the same two-trailing-digit normalization as getJhTypeByPlatId.
                    if (platId > 10000) {
                        platId = platId / 100;
                    }
                    // Bidding ids in the 859, 235, 284 and 439 families register child configs the
                    // same way as the waterfall entries. Every other family goes to
                    // BiddingReportManager instead, and either path runs only when registration is
                    // on.
                    if (platId != 859 && platId != 235 && platId != 284 && platId != 439) {
                        if (isBeginInterExploratory) {
                            BiddingReportManager.getInstance().addPartnerPlat(platConfig.platVirIds, config, platId);
                        }
                    } else if (isBeginInterExploratory) {
                        setInhouseAdmobMaxChildConfig(
                                config, platVirIds, platConfig.platformId, platConfig.adIdVals, amazonIdList);
                        setErrorPlatJhMainPlatConfig(config, platConfig.platformId, platConfig.adIdVals);
                    }
                }
                bids.add(platConfig);
            }
        }
        AdsTestUtils.getInstance().filterBidTestPlat(bids);
        config.bidPlatVirIds = bids;
        config.outAdPlatDistribConfigs = outList;

        // Registers each platform and its id values from the main, guaranteed and bidding lists
        // with DauAdsApp against this zone config.
        for (AdPlatConfig x : config.adPlatDistribConfigs) {
            DauAdsApp.getInstance().setConfigPlatIdApp(x.platId, x.adIdVals, config);
        }
        for (AdPlatConfig x : config.outAdPlatDistribConfigs) {
            DauAdsApp.getInstance().setConfigPlatIdApp(x.platId, x.adIdVals, config);
        }
        for (BidPlatConfig x : config.bidPlatVirIds) {
            DauAdsApp.getInstance().setConfigPlatIdApp(x.platformId, x.adIdVals, config);
        }
        return config;
    }
}
