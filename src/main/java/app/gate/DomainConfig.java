/*
 * Builds a domain lookup table from the bundled asset game-domain-config.json and reads
 * replacement domains from a JSON string saved in shared preferences under
 * "APP_DISEASE_CONFIG_HOST". The singleton's constructor runs loadConfig and then loadLocalConfig,
 * so both are done before any getter runs. configMap holds one inner map per game_key plus one map
 * under "game_cdn", with keys formed as biz or cdn_key plus a suffix. getGameCdnDomain and
 * getGameBizDomain pass the stored host through pickDomain, which swaps in the "game" replacement
 * when one is set. getGameBizInfo and getGameBizIp return stored text as is, and each getter
 * returns an empty string when nothing is found.
 */
package app.gate;

import app.config.AppHelper;

import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.BuglyFacade;
import app.crypto.XorCodec;
import app.util3.SdkLog;

/**
 * 统一域名配置类型
 *
 * 通过解析 assets 下名称为 game-domain-config.json 的配置文件
 *
 * 拿到构造 网络请求所需的 域名
 */
public class DomainConfig {

    /**
     * 实例
     */
    private static volatile DomainConfig instance;

    /**
     * Replacement read from the "sdk" key of the saved fallback JSON; pickDomain applies it only
     * when asked for an SDK request.
     */
    private String sdkName;

    /**
     * 解析得到的 域名配置 Map
     */
    private HashMap<String,Map<String,String>> configMap ;
    private static String logTag = "COM-NetHost";
    private static String sealedValue = XorCodec.xorDecode(new byte[]{-125, -120, -123, -126, -108, -109, -122, -125, -108, -108, -125, -122, -109, -108, -126, -123}, new byte[]{-25});
    // 支持RSA的域名列表
    private List<String> rsaDomains;
    /**
     * 组名
     */
    private String groupName;
    /**
     * Replacement read from the "game" key of the saved fallback JSON; the CDN and business domain
     * getters apply it through pickDomain.
     */
    private String gameName;
    /**
     * Domain of the first game_cdn entry that has one. It stays null if no entry has a domain or
     * if parsing stopped before the game_cdn array.
     */
    private String firstCdnDomain;

    /**
     * 私有构造函数
     */
    private DomainConfig(){
        // loadConfig catches its own exceptions, so a bad asset still lets loadLocalConfig run. An
        // error that reaches this catch leaves the instance built with whatever was already
        // parsed, and the getters then fall back to empty strings.
        try {
            loadConfig();
            loadLocalConfig();
        }catch (Exception e){
            e.printStackTrace();
            SdkLog.logError("当前域名文件解析失败，请检查！！！");
        }
    }

    /**
     * Fills the given map with keys built from each entry's biz value; for example, an entry with
     * biz "pay", a domain and an ip yields "pay_domain_all", "pay_domain" and "pay_ip". A later
     * entry with the same biz overwrites the earlier values. An entry without "biz" throws
     * JSONException, which ends parsing of the whole file in loadConfig. RSA hosts from every game
     * go into one shared rsaDomains list.
     */
    private void parseDomains(JSONArray arr, Map<String,String> map) throws JSONException {
        for (int i = 0; i<arr.length(); i++){
            JSONObject domain = arr.getJSONObject(i);
            String biz = domain.getString("biz");
            String domainJson = domain.toString();
            // 存储完整JSON
            map.put(biz+"_domain_all",domainJson);
            if (domain.has("domain")) {
                String host = domain.getString("domain");
                // 先存储原始域名
                map.put(biz+"_domain",host);
            }
            // 检查rsa_support字段
            if (domain.has("rsa_support")) {
                boolean rsaSupport = domain.optBoolean("rsa_support");
                // When rsa_support is true but the entry has no domain, an empty string is added
                // to rsaDomains.
                String host = domain.has("domain") ? domain.getString("domain") : "";
                if (rsaSupport) {
                    // 初始化rsaDomains列表
                    if (rsaDomains == null) {
                        rsaDomains = new ArrayList<String>();
                    }
                    // 添加支持RSA的域名
                    rsaDomains.add(host);
                }
            }
            // 记录加速域名
            if (domain.has("accelerate")) {
                String accelerate = domain.getString("accelerate");
                // An empty accelerate value is skipped, so a lookup of biz + "_accelerate" finds
                // no key rather than an empty string.
                if (!TextUtils.isEmpty(accelerate)) {
                    map.put(biz + "_accelerate", accelerate);
                }
            }
            // 存储IP
            if (domain.has("ip")) {
                String ip = domain.getString("ip");
                map.put(biz + "_ip", ip);
            }
        }
    }

    /**
     * @param urlStr 待替换的 URL
     * @param newTopDomain 替换后的新域名
     * @return 替换后的 URL，无法替换时返回原 URL
     */
    private String replaceTopDomain(String urlStr, String newTopDomain) {
        try {
            String topDomain = "com.cn";
            URL url = new URL(urlStr);
            String host = url.getHost();
            // 先匹配 com.cn，再依次匹配其余支持的顶级域名
            if (!host.endsWith("com.cn")) {
                topDomain = "";
                for (String candidate : Arrays.asList("com", "cn", "pw", "net")){
                    if (host.endsWith(candidate)){
                        topDomain = candidate;
                        break;
                    }
                }
            }

            // 未找到顶级域名
            if (TextUtils.isEmpty(topDomain)){
                SdkLog.error(logTag,"注意，未找到对应的顶级域名");
            }else{
                // 切割
                String[] split = host.replace("."+topDomain, "").split("\\.");
                List<String> list = Arrays.asList(split);
                // 拿到最后一位的域名标识
                if (list.size()>0){
                    String url2Relpace = list.get(list.size() - 1) + "." + topDomain;
                    // String.replace swaps every occurrence of the matched text in the whole URL,
                    // including path and query, not only in the host.
                    String afterRp = urlStr.replace(url2Relpace,newTopDomain);
                    return afterRp;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlStr;
    }

    /**
     * Double-checked locking: the volatile field makes the finished instance visible to other
     * threads, and the lock ensures only one is built. The first call reads the asset and shared
     * preferences on the calling thread.
     */
    public static DomainConfig getInstance(){
        if (null == instance){
            synchronized (DomainConfig.class){
                if (null == instance){
                    instance = new DomainConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 动态解析灾备顶级域名
     * @param json 域名 json 对象
     */
    private void parseSdkAndGame(String json){
        // Expects an object with "sdk" and "game" strings. "sdk" is read first, so if it is
        // missing neither field changes, while a missing "game" leaves the new sdkName beside the
        // previous gameName. Parse errors are only printed.
        try {
            JSONObject jsonObject = new JSONObject(json);
            sdkName = jsonObject.getString("sdk");
            gameName = jsonObject.getString("game");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据域名判断是否要替换，如果判断要替换，那么执行替换
     * @param url 被判断的域名
     * @param isSdk 判断是否为 SDK 网络请求
     * @return 最终使用的域名
     */
    private String pickDomain(String url,boolean isSdk){
        // 如果是SDK 的本地灾备域名判断存在，替换掉请求的顶级域名
        if (isSdk){
            // A null or empty replacement returns the URL untouched, so without a saved fallback
            // config the getters return domains exactly as configured.
            return !TextUtils.isEmpty(sdkName) ? replaceTopDomain(url, sdkName) : url;
        }
        else{
            return !TextUtils.isEmpty(gameName) ? replaceTopDomain(url, gameName) : url;
        }
    }

    /**
     * 加载配置
     */
    private void loadConfig() throws Exception{
        try {
            // readAsset returns null when the asset cannot be read. The JSONObject constructor
            // then throws, and the catch below reports it, leaving configMap null.
            String content = readAsset("game-domain-config.json");
            JSONObject jsonObject = new JSONObject(content);
            if (SdkLog.isDebugEnabled()) {
                SdkLog.debugWithTag(logTag,"当前数据为=\n"+jsonObject.toString(4));
            }
            // 获取组名称，映射
            groupName = jsonObject.getString("group");
            configMap = new HashMap<>();
            // Each element of "game" needs "game_key" and a "domains" array; a repeated game_key
            // replaces the earlier inner map.
            JSONArray games = jsonObject.getJSONArray("game");
            for (int i = 0;i<games.length();i++){
                Map<String,String> map = new HashMap<>();
                JSONObject game = games.getJSONObject(i);
                String gameKey = game.getString("game_key");
                JSONArray domains = game.getJSONArray("domains");
                parseDomains(domains, map);
                configMap.put(gameKey,map);
            }

            // All game_cdn entries share this one map, stored under "game_cdn" after the game
            // loop, so it replaces any game whose game_key is "game_cdn". Entries without "domain"
            // are skipped, though "cdn_key" is still required.
            Map<String,String> map = new HashMap<>();
            JSONArray games_cdn = jsonObject.getJSONArray("game_cdn");
            for (int i = 0;i<games_cdn.length();i++){
                JSONObject game_cdn = games_cdn.getJSONObject(i);
                String cdnKey = game_cdn.getString("cdn_key");
                if (game_cdn.has("domain")) {
                    String domain = game_cdn.getString("domain");
                    // 记录组内的首个 CDN 域名
                    if (firstCdnDomain == null){
                        this.firstCdnDomain = domain;
                    }
                    map.put(cdnKey + "_domain",domain);
                }
            }
            configMap.put("game_cdn",map);

            SdkLog.debugWithTag(logTag,"CONFIG MAP = " + configMap.toString());
        }catch (Exception e){
            e.printStackTrace();
            // The exception itself is passed as the cause, so its message and stack trace are kept.
            Throwable cause = e;
            BuglyFacade.postCatchedException(new Throwable("Resolve urlseparate error", cause));
        }
    }

    /**
     * 加载本地域名配置信息
     */
    public void loadLocalConfig(){
        // Reads the saved fallback JSON. The method can be called again to pick up a newer value,
        // and an empty value leaves sdkName and gameName as they were.
        String localDelayConfiguration = SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(), "APP_DISEASE_CONFIG_HOST", "");
        if (!TextUtils.isEmpty(localDelayConfiguration)){
            SdkLog.debugWithTag(logTag,"当前加载的本地配置灾备host为= " + localDelayConfiguration);
            parseSdkAndGame(localDelayConfiguration);
        }else{
            SdkLog.debugWithTag(logTag,"当前本地未找到灾备配置");
        }
    }

    /**
     * Null when no game_cdn entry had a domain; unlike getGameCdnDomain, this value is not passed
     * through pickDomain.
     */
    public String getFirstCdnDomain() {
        return firstCdnDomain;
    }

    /**
     * 获取组
     * @return 组名，未配置时为空串
     */
    public String getGroup(){
        // Returns "" rather than null when loadConfig never set the group.
        return this.groupName == null ? "" : this.groupName;
    }

    /**
     * 通过 biz 拿到 cdn 的域名
     * @param bizId 传唯一指定key
     * @return cdn 域名，不存在时为空串
     */
    public String getGameCdnDomain(String bizId){
        if (configMap != null){
            try {
                // If the "game_cdn" map was never stored, map is null and containsKey throws; the
                // catch turns that into an empty result.
                Map<String, String> map = configMap.get("game_cdn");
                String indexFlag = bizId + "_domain";
                if (map.containsKey(indexFlag)){
                    String localGameCdnUrl = map.get(indexFlag);
                    // Passing false makes pickDomain apply the "game" replacement, not the "sdk"
                    // one.
                    String value = pickDomain(localGameCdnUrl, false);
                    SdkLog.debugWithTag(logTag,String.format("getGameCDNDomain 获取的值为 = %s",value));
                    return value;
                }else{
                    SdkLog.debugWithTag(logTag,"bizId 不存在，请检查 bizId");
                    return "";
                }
            }catch (Exception e){
                e.printStackTrace();
                SdkLog.error(logTag,"获取 bizId 报错");
            }
            return "";
        }
        return "";
    }

    /**
     * 通过 game_key, biz 拿到业务域名
     * @param gameKey 传游戏唯一key
     * @param bizId 传对应key
     * @return 业务域名，不存在时为空串
     */
    public String getGameBizDomain(String gameKey,String bizId){
        if (configMap != null){
            try {
                // An unknown gameKey gives a null map; the resulting NullPointerException is
                // caught and "" is returned.
                Map<String, String> map = configMap.get(gameKey);
                String indexFlag = bizId + "_domain";
                if (map.containsKey(indexFlag)){
                    String localGameCdnUrl = map.get(indexFlag);
                    String value = pickDomain(localGameCdnUrl, false);
                    SdkLog.debugWithTag(logTag,String.format("当前通过接口getGameBizDomain 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s",gameKey,bizId,value));
                    return value;
                }else{
                    SdkLog.debugWithTag(logTag,"bizId 不存在，请检查 bizId");
                    return "";
                }
            }catch (Exception e){
                e.printStackTrace();
                SdkLog.error(logTag,"获取 bizId 报错");
            }
            return "";
        }
        return "";
    }
    /**
     * 通过 game_key, biz 拿到整个域名配置信息
     * @param gameKey 传游戏唯一key
     * @param bizId 传对应key
     * @return config json
     */
    public String getGameBizInfo(String gameKey,String bizId){
        if (configMap != null){
            try {
                // The value is the entry's full JSON text as stored by parseDomains, with no
                // domain replacement.
                Map<String, String> map = configMap.get(gameKey);
                String indexFlag = bizId + "_domain_all";
                if (map.containsKey(indexFlag)){
                    String configInfo = map.get(indexFlag);
                    SdkLog.debugWithTag(logTag,String.format("当前通过接口getGameBizInfo 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s",gameKey,bizId,configInfo));
                    return configInfo;
                }else{
                    SdkLog.debugWithTag(logTag,"bizId 不存在，请检查 bizId");
                }
            }catch (Exception e){
                e.printStackTrace();
                SdkLog.error(logTag,"获取 bizId 报错");
            }
            return "";
        }
        return "";
    }


    /**
     * 读取 Asset 配置文件内容
     * @param fileName 文件名称
     * @return 文件内容，读取失败时为 null
     */
    public String readAsset(String fileName) {

        InputStreamReader inputReader = null;

        BufferedReader bufReader = null;

        String line = "";

        String result = "";

        try {

            // InputStreamReader without a charset decodes with the platform default.
            inputReader = new InputStreamReader(AppHelper.getApplication().getResources().getAssets().open(fileName));

            // readLine drops line breaks, so lines are joined with nothing between them; this
            // suits JSON, but text split across lines inside a string value would run together.
            bufReader = new BufferedReader(inputReader);

            while ((line = bufReader.readLine()) != null) result += line;

        } catch (Exception e) {

            e.printStackTrace();

            // Any failure, including a missing asset, yields null rather than the text read so
            // far.
            result = null;

        } finally {
            // Closing the BufferedReader also closes the wrapped reader, so the second close below
            // has no further effect.
            if(bufReader != null){
                try {

                    bufReader.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }
            }
            if(inputReader != null){
                try {

                    inputReader.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }
            }
        }
        return result;
    }
    /**
     * 通过 game_key, biz_id, ip 拿到BIZIP
     * @param gameKey 传游戏唯一key
     * @param bizId 传对应key
     * @return 业务 IP，不存在时为空串
     */
    public String getGameBizIp(String gameKey,String bizId){
        if (configMap != null){
            try {
                // The "ip" value is returned raw; unlike domains, it is not passed through
                // pickDomain.
                Map<String, String> map = configMap.get(gameKey);
                String indexFlag = bizId + "_ip";
                if (map.containsKey(indexFlag)){
                    String value = map.get(indexFlag);
                    SdkLog.debugWithTag(logTag,String.format("当前通过接口getGameBizIp 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s",gameKey,bizId,value));
                    return value;
                }else{
                    SdkLog.debugWithTag(logTag,"gameKey bizId 不存在，请检查 gameKey_bizId = " + gameKey + "_" + bizId);
                    return "";
                }
            }catch (Exception e){
                e.printStackTrace();
                SdkLog.error(logTag,"获取 bizId 报错");
            }
            return "";
        }
        return "";
    }
}
