/*
 * Holds the online configuration in memory and in shared preferences. It keeps a flat map of
 * string parameters, a separate map of A/B test values with per-test retry counters, a request
 * hash, and a server clock reading. saveConfig and updateCachedConfig write the config and A/B
 * JSON, encrypted, under the onlineSp2 tag and then parse them into memory through
 * parseAndStoreParams. getParam and getAllParams rebuild the maps from those cached strings on
 * first use. Server time is stored with the elapsedRealtime at which it arrived, so
 * getCurrentServerTime can project it forward.
 */
package app.sync;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import analytics.StatisticEventFilter;

import app.config.AppHelper;

import app.crypto.XorCodec;

import app.util3.VersionTracker;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineConfigCache {
    /**
     * Preference keys for the time values; these three are written with the untagged setLong and
     * setString calls, not the encrypted onlineSp2 store.
     */
    private static final String serverTimeKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    private static final String elapsedTimeKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    private static final String serverTimeZoneKey = XorCodec.xorDecode(new byte[]{}, new byte[]{});
    /**
     * Built by parseAbConfig and null until a parse succeeds; it holds both the test values and
     * their key_RETRY_COUNT counters.
     */
    private ConcurrentHashMap<String, String> abTests;
    /**
     * Test names in JSON order, rebuilt together with abTests; setRetryCount adds only to abTests,
     * not to this list.
     */
    private List<String> abTestKeys = new ArrayList(4);
    private String serverTimeZone;
    /**
     * Null means not loaded yet, which getParam and getAllParams use to trigger a lazy load from
     * the cache.
     */
    private ConcurrentHashMap<String, String> params;
    private volatile boolean ready = false;
    private String requestHash;
    /**
     * Boxed so that null means not yet read from preferences, while 0 means unknown or cleared;
     * the same holds for serverTime.
     */
    private Long localTimestamp;
    private Long serverTime;


    private long getLocalTimestamp() {
        if (this.localTimestamp == null) {
            this.localTimestamp = Long.valueOf(SharedPreferencesUtil.getInstance().getLong(AppHelper.getApplication(), elapsedTimeKey, 0L));
        }
        return this.localTimestamp.longValue();
    }


    /**
     * ParamsUtils encrypts values before storage and loadCache decrypts them, so all reads of
     * these keys must go through loadCache.
     */
    private void saveCache(String key, String value) {
        String prefixedValue = ParamsUtils.encrypt(value);
        SharedPreferencesUtil.getInstance().setStringWithTag("onlineSp2", key, prefixedValue);
    }

    private static String loadCache(String key) {
        String cachedWithPrefix = SharedPreferencesUtil.getInstance().getStringWithTag("onlineSp2", key, "");
        return ParamsUtils.decryptPrefixed(cachedWithPrefix);
    }

    private void parseAndStoreParams(String onLineJsonStr, String onLineJsonStrAb) {
        if (this.params == null) {
            this.params = new ConcurrentHashMap<>();
        }
        // Empty or {} input leaves the current params untouched instead of clearing them; AB
        // parsing below still runs.
        if (!TextUtils.isEmpty(onLineJsonStr) && !"{}".equals(onLineJsonStr)) {
            try {
                JsonParser jsonParser = new com.google.gson.JsonParser();
                JsonObject onLineJson = (JsonObject) jsonParser.parse(onLineJsonStr);
                // A parse failure or a non-object top level (the cast throws ClassCastException)
                // reaches the catch instead, which empties the map.
                this.params.clear();
                Iterator<String> it = onLineJson.keySet().iterator();
                while (it.hasNext()) {
                    String tmp = it.next();
                    String val = "";
                    JsonElement element = onLineJson.get(tmp);
                    // Primitives keep their plain text, so 5 becomes "5". Objects, arrays and JSON
                    // null are stored as JSON text, so {"a":1} stays {"a":1} and null becomes the
                    // text null.
                    if (element == null || !element.isJsonPrimitive()) {
                        if (element != null) {
                            val = element.toString();
                        }
                    } else {
                        val = element.getAsString();
                    }
                    if (val != null && tmp != null) {
                        this.params.put(tmp, val);
                    }
                }
                // The filter receives the raw nds_event_filter element, which is null when the key
                // is absent.
                StatisticEventFilter.getInstance().updateFilter(onLineJson.get("nds_event_filter"));
            } catch (Exception e) {
                this.params.clear();
            }
        }
        parseAbConfig(onLineJsonStrAb);
        // The mapper gets the live params map, including when a failed parse has just emptied it.
        OssConfigLoader.loadMapper(this.params);
    }

    /**
     * On success abTests is replaced by a fresh map and abTestKeys is rebuilt. Otherwise both are
     * emptied, and abTests stays null if it never existed. That happens for an empty string, a
     * non-object top level, or a value that getAsString cannot convert.
     */
    private void parseAbConfig(String onLineJsonStrAb) {
        try {
            if (!TextUtils.isEmpty(onLineJsonStrAb)) {
                JsonParser jsonParser = new JsonParser();
                JsonObject onLineJson = jsonParser.parse(onLineJsonStrAb).getAsJsonObject();
                if (onLineJson != null) {
                    this.abTests = new ConcurrentHashMap<>(4);
                    this.abTestKeys.clear();
                    Iterator<String> it = onLineJson.keySet().iterator();
                    while (it.hasNext()) {
                        String tmp = it.next();
                        this.abTestKeys.add(tmp);
                        this.abTests.put(tmp, onLineJson.get(tmp).getAsString());
                    }
                    ParamsUtils.log(this.abTests.toString());
                    return;
                }
            }
        } catch (Exception e) {
            ParamsUtils.log("解析AB配置出现异常");
        }
        if (this.abTests != null) {
            this.abTests.clear();
        }
        if (this.abTestKeys != null) {
            this.abTestKeys.clear();
        }
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<String> getAbKeys() {
        return this.abTestKeys;
    }

    /**
     * Drops the test, its key entry and its retry counter. Example: with
     * {"exp":"B","exp_RETRY_COUNT":"2"}, removeAbTest("exp", true) saves {} under onlineJsonAb. It
     * reads abTests directly, so the map must already exist.
     */
    public void removeAbTest(String baseKey, boolean saveCache) {
        this.abTests.remove(baseKey);
        this.abTestKeys.remove(baseKey);
        this.abTests.remove(baseKey + "_RETRY_COUNT");
        if (saveCache) {
            saveCache("onlineJsonAb", new Gson().toJsonTree(this.abTests).getAsJsonObject().toString());
        }
    }

    /**
     * A null object stores an empty value, which parseAbConfig later treats as no tests.
     */
    public void saveAbConfig(JsonObject abObj) {
        if (abObj != null) {
            ParamsUtils.log("" + abObj);
            saveCache("onlineJsonAb", abObj.toString());
            return;
        }
        saveCache("onlineJsonAb", "");
    }

    public Map<String, String> getAbTests() {
        return this.abTests;
    }

    /**
     * Reads the hash as plain text, matching setRequestHash, which bypasses the encrypted
     * saveCache. An empty stored value leaves the field unchanged.
     */
    public void loadRequestHash() {
        String loadRequestHashValue = SharedPreferencesUtil.getInstance().getStringWithTag("onlineSp2", "REQUEST_HASH_KEY", "");
        if (!TextUtils.isEmpty(loadRequestHashValue)) {
            this.requestHash = loadRequestHashValue;
            ParamsUtils.log("getCachedRequestHash hashValue:" + loadRequestHashValue);
        }
    }

    /**
     * Zero in both memory and preferences is the unknown state that getCurrentServerTime tests
     * for.
     */
    public void clearTimestamps() {
        this.serverTime = 0L;
        this.localTimestamp = 0L;
        SharedPreferencesUtil.getInstance().setLong(AppHelper.getApplication(), serverTimeKey, 0L);
        SharedPreferencesUtil.getInstance().setLong(AppHelper.getApplication(), elapsedTimeKey, 0L);
    }

    /**
     * Adds _cur_req_ver to the caller's JsonObject itself. It then persists the AB and main config
     * before parsing them, so memory and cache hold the same text.
     */
    public void saveConfig(Context context, JsonObject data, JsonObject abTestsJson) {
        data.addProperty("_cur_req_ver", VersionTracker.getInstance().getVersionName(context));
        String oldData = data.toString();
        saveAbConfig(abTestsJson);
        saveCache("onlineJson2", oldData);
        parseAndStoreParams(oldData, abTestsJson == null ? "" : abTestsJson.toString());
        ParamsUtils.log("请求缓存不生效，保存下发的参数配置");
    }


    public String getRequestHash() {
        return this.requestHash;
    }

    /**
     * Keeps the cached parameters but restamps them with the current version and takes the new AB
     * data. If the cached text does not parse as an object, the error is logged and nothing is
     * saved or reparsed.
     */
    public void updateCachedConfig(Context context, JsonObject abJSON) {
        String cached = loadCache("onlineJson2");
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject oldJsonAll = (JsonObject) jsonParser.parse(cached);
            oldJsonAll.addProperty("_cur_req_ver", VersionTracker.getInstance().getVersionName(context));
            String finalString = oldJsonAll.toString();
            saveAbConfig(abJSON);
            saveCache("onlineJson2", finalString);
            parseAndStoreParams(finalString, abJSON == null ? "" : abJSON.toString());
            ParamsUtils.log("请求缓存生效中，缓存参数配置 = " + finalString);
        } catch (Exception e) {
            ParamsUtils.log("请求缓存生效中，本地配置合并版本号失败, exception:" + e.getMessage());
        }
    }


    /**
     * Returns a copy, so callers cannot change the cached map.
     */
    public HashMap<String, String> getAllParams() {
        if (this.params == null) {
            parseAndStoreParams(loadCache("onlineJson2"), loadCache("onlineJsonAb"));
        }
        return new HashMap<>(this.params);
    }

    public void setRequestHash(String requestHash) {
        this.requestHash = requestHash;
        SharedPreferencesUtil.getInstance().setStringWithTag("onlineSp2", "REQUEST_HASH_KEY", requestHash);
    }

    /**
     * Pairs the server time with the elapsedRealtime at receipt and saves both, so the pair
     * survives app restarts until a reboot resets elapsedRealtime.
     */
    public void saveServerTime(JsonElement serverTime) {
        if (serverTime != null) {
            this.serverTime = Long.valueOf(serverTime.getAsLong());
            this.localTimestamp = Long.valueOf(SystemClock.elapsedRealtime());
            SharedPreferencesUtil.getInstance().setLong(AppHelper.getApplication(), serverTimeKey, this.serverTime.longValue());
            SharedPreferencesUtil.getInstance().setLong(AppHelper.getApplication(), elapsedTimeKey, this.localTimestamp.longValue());
        }
    }

    /**
     * Counters are stored as strings in abTests; a non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getRetryCount(String key) {
        String tmpKey = key + "_RETRY_COUNT";
        String val = this.abTests.get(tmpKey);
        if (val != null) {
            return Integer.parseInt(val);
        }
        return 0;
    }

    /**
     * Only the in-memory map changes; counters reach the cache only when removeAbTest saves the
     * remaining map.
     */
    public void setRetryCount(String key, String val) {
        String tmpKey = key + "_RETRY_COUNT";
        this.abTests.put(tmpKey, val);
    }

    public long getServerTime() {
        if (this.serverTime == null) {
            this.serverTime = Long.valueOf(SharedPreferencesUtil.getInstance().getLong(AppHelper.getApplication(), serverTimeKey, 0L));
        }
        long val = this.serverTime.longValue();
        return val;
    }

    // Last known server time advanced by the time elapsed since it was saved; 0 if unknown or the device rebooted
    public long getCurrentServerTime() {
        long timestamp = 0;
        long serverTime = getServerTime();
        if (serverTime != 0) {
            long del2Boot = SystemClock.elapsedRealtime();
            long localTimestamp = getLocalTimestamp();
            // A saved elapsed time larger than the current one means elapsedRealtime restarted, so
            // the pair is cleared and later calls return 0 until saveServerTime runs again.
            if (localTimestamp != 0 && localTimestamp <= del2Boot) {
                // Example: server time 1,000,000 saved at elapsed 5,000 ms, with elapsed now at
                // 8,000, gives 1,000,000 + 8,000 - 5,000 = 1,003,000.
                timestamp = (serverTime + del2Boot) - localTimestamp;
            } else {
                clearTimestamps();
            }
        }
        return timestamp;
    }

    /**
     * An empty stored zone is returned as null; because the field then holds an empty string,
     * preferences are not read again.
     */
    public String getServerTimeZone() {
        if (this.serverTimeZone == null) {
            this.serverTimeZone = SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(), serverTimeZoneKey, "");
        }
        return TextUtils.isEmpty(this.serverTimeZone) ? null : this.serverTimeZone;
    }

    /**
     * A missing name or any exception yields an empty string.
     */
    public String getParam(String name) {
        String result = "";
        try {
            if (this.params == null) {
                parseAndStoreParams(loadCache("onlineJson2"), loadCache("onlineJsonAb"));
            }
            if (this.params.containsKey(name)) {
                result = this.params.get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void markReady() {
        this.ready = true;
        ParamsUtils.log("通知在线参数已经拿到, 结果:true");
    }

    /**
     * Saved with plain setString alongside the time keys, not through the encrypted cache.
     */
    public void saveServerTimeZone(JsonElement serverTimeZone) {
        if (serverTimeZone != null) {
            String val = serverTimeZone.getAsString();
            if (val != null) {
                this.serverTimeZone = val;
                SharedPreferencesUtil.getInstance().setString(AppHelper.getApplication(), serverTimeZoneKey, this.serverTimeZone);
            }
        }
    }


    public boolean isReady() {
        return this.ready;
    }

}
