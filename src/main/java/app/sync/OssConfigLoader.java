/*
 * Downloads the files named in a config response from a fixed prefix, stores each one encrypted
 * under the MD5 of its URL, and writes a "RCFOSSConfigMapper" file that maps each parameter key to
 * its file name. parseOssConfig drives the downloads through downloadFile, which fetches with
 * ConfigSyncer.fetchCdnText and skips files already on disk, and reports each attempt round to
 * OnlineConfigState. The static loadMapper reads the mapper back, decrypts each file into a
 * caller-supplied map and refreshes the event filter. When a response has no ossUrlParam, the
 * mapper file is deleted.
 */
package app.sync;

import app.config.AppHelper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import analytics.StatisticEventFilter;
import app.crypto.XorCodec;
import app.util3.CryptoUtil;
import app.util3.CryptoUtils;

public class OssConfigLoader {
    private final ConfigSyncer configManager;
    private final OnlineConfigState state;

    public OssConfigLoader(ConfigSyncer configManager, OnlineConfigState state) {
        this.configManager = configManager;
        this.state = state;
    }

    /**
     * Returns false when encryption is required but the key is empty, and true at once when a
     * non-empty file already exists. Otherwise it fetches, decrypts a non-empty encrypted body
     * with the key, re-encrypts it with ParamsUtils.encrypt and writes it under name. Fetch errors
     * propagate as exceptions.
     */
    private boolean downloadFile(Context context, boolean encrypt, String key, String url, String name) throws Exception {
        if (encrypt && TextUtils.isEmpty(key)) {
            ParamsUtils.log("【OSS】文件加密 但密钥为空，失败");
            return false;
        }
        if (isFileCached(context,name)) {
            ParamsUtils.log("【OSS】文件已经下载过, fileName:" + name);
            return true;
        }

        String responseBody = configManager.fetchCdnText(url);
        ParamsUtils.log("【OSS】下载文件内容 = " + url);
        if (!TextUtils.isEmpty(responseBody) && encrypt) {
            responseBody = CryptoUtil.decryptString(responseBody, key, "0000000000000000");
        }
        if (responseBody != null) {
            String result = ParamsUtils.encrypt(responseBody);
            ParamsUtils.writeFile(context, name, result);
            return true;
        }
        ParamsUtils.log("【OSS】下载文件内容出现异常");
        return false;
    }

    /**
     * A zero-length file does not count as cached, so it is downloaded again.
     */
    private boolean isFileCached(Context context,String fileName){
        File cacheFile = new File(context.getFilesDir(), fileName);
        return cacheFile.exists() && cacheFile.length() > 0;
    }

    private static final String ossPrefix = XorCodec.xorDecode(new byte[] {  }, new byte[] {  });

    /**
     * Returns true when there is no ossUrlParam or every file downloaded, and false on any
     * exception. A missing paramValueMap makes getAsJsonObject return null, and the
     * NullPointerException that follows is caught and turned into false.
     */
    public boolean parseOssConfig(Context context, JsonObject jsonObj) {
        if (jsonObj.has("ossUrlParam")) {
            try {
                JsonArray ossUrlParam = jsonObj.getAsJsonArray("ossUrlParam");
                JsonObject ossUrlEncryption = jsonObj.getAsJsonObject("ossUrlEncryption");
                JsonElement ossKeyElement = jsonObj.get("remoteOssSecretKey");
                String remoteOssSecretKey = ossKeyElement == null ? null : ossKeyElement.getAsString();
                Map<String, String> ossUrlParamMap = new HashMap<>();
                JsonObject paramValueMap = jsonObj.getAsJsonObject("paramValueMap");
                // Keys listed in ossUrlParam with no entry in paramValueMap are skipped without a
                // log line.
                for (JsonElement keyElement : ossUrlParam) {
                    String key = keyElement.getAsString();
                    if (paramValueMap.has(key)) {
                        String value = paramValueMap.get(key).getAsString();
                        ossUrlParamMap.put(key, value);
                    }
                }
                ParamsUtils.log("【OSS】ossUrlParamMap = " + ossUrlParamMap.toString());
                JsonObject ossMapperObj = new JsonObject();


                boolean success = false;
                String lastUrl = "";
                // up to 5 attempts to download every mapped file
                for (int runCount = 0; runCount < 5; runCount++) {
                    // Each round gets a fresh UUID and its own timing, and is reported with
                    // attempt number runCount + 1.
                    String reportUuid = UUID.randomUUID().toString();

                    long startTime = System.currentTimeMillis();
                    try {
                        // Every round walks all keys, but cached files return early, so a retry
                        // only refetches what is missing. For example, with three keys where the
                        // second fails in round 1, round 2 finds the first on disk and retries
                        // from the second.
                        for (String key : ossUrlParamMap.keySet()) {
                            JsonElement encryptElement = ossUrlEncryption == null ? null : ossUrlEncryption.get(key);
                            boolean isEncryption = encryptElement != null && encryptElement.getAsBoolean();

                            String value = ossUrlParamMap.get(key);
                            String fullUrl = ossPrefix + value;
                            // Using the MD5 of the full URL as the file name means the same URL
                            // maps to the same file across syncs, so it is downloaded only once.
                            String fileName = CryptoUtils.md5Utf8(fullUrl);


                        // Records the URL in progress so that both the failure log and the
                        // statistics event name the file that failed.
                        lastUrl = fullUrl;
                        if (downloadFile(context,isEncryption, remoteOssSecretKey, fullUrl, fileName)) {
                            // ossMapperObj outlives the rounds; adding a key again in a later
                            // round overwrites the earlier entry with the same name.
                            ossMapperObj.add(key, new JsonPrimitive(fileName));
                        } else {
                            ParamsUtils.log("" + lastUrl);
                            throw new RuntimeException("文件下载失败");
                        }
                        }
                        success = true;
                        int duration = (int) (System.currentTimeMillis() - startTime);
                        state.reportOssEvent(true, lastUrl, reportUuid, runCount + 1, duration);
                        break;
                    } catch (Exception retryEx) {
                        ParamsUtils.log("【OSS】下载文件内容出现异常" + lastUrl);
                        int duration = (int) (System.currentTimeMillis() - startTime);
                        state.reportOssEvent(false, lastUrl, reportUuid, runCount + 1, duration);
                    }
                }
                // After five failed rounds the exception is caught below and false is returned, so
                // the previous mapper file stays in place.
                if (!success) {
                    ParamsUtils.log("");
                    throw new RuntimeException("文件下载失败");
                }
                // The mapper is written only after every key has downloaded in one round.
                ParamsUtils.writeFile(context, "RCFOSSConfigMapper", ossMapperObj.toString());
                ParamsUtils.log("");
            } catch (Exception ex) {
                ParamsUtils.log("");
                return false;
            }
        } else {
            // A response without ossUrlParam deletes only the mapper; the downloaded files stay on
            // disk.
            if (ParamsUtils.fileExists(context, "RCFOSSConfigMapper")) {
                boolean deleted = ParamsUtils.deleteFile(context, "RCFOSSConfigMapper");
                ParamsUtils.log("【OSS】OSS_LOCAL_FILE_NAME delete success:" + deleted);
            }
            ParamsUtils.log("");
        }
        return true;
    }

    /**
     * Reads the mapper, then for each key reads the named file, decrypts it with decryptPrefixed
     * and stores the result. An exception, including the NullPointerException ConcurrentHashMap
     * throws for a null value, stops the remaining keys, but entries already added stay in the
     * map.
     */
    public static void loadMapper(ConcurrentHashMap<String,String> map){
        if (ParamsUtils.fileExists(AppHelper.getApplication(), "RCFOSSConfigMapper")) {
            String result = ParamsUtils.readFile(AppHelper.getApplication(), "RCFOSSConfigMapper");
            try {
                if (!TextUtils.isEmpty(result)) {
                    ParamsUtils.log("OSS配置文件内容 = " + result);
                }
                JsonParser jsonParser = new JsonParser();
                JsonObject ossObj = (JsonObject) jsonParser.parse(result);

                for (String paramKey : ossObj.keySet()) {
                    String fileName = ossObj.get(paramKey).getAsString();
                    String value = ParamsUtils.decryptPrefixed(ParamsUtils.readFile(AppHelper.getApplication(), fileName));
                    ParamsUtils.log("" + paramKey + " value:" + value);
                    map.put(paramKey,value);

                    // The "nds_event_filter" value also replaces the statistics event filter.
                    if ("nds_event_filter".equals(paramKey)){
                        StatisticEventFilter.getInstance().updateFilter(new JsonPrimitive(value));
                    }



                }
                } catch(Exception ex){
                    ParamsUtils.log("解析OSS配置文件出现异常");
                }

        }
        }



}
