/*
 * Reads a sync server's JSON reply and applies it to the config cache. Server time and zone are
 * saved before the result code is checked. Only code "0000" goes further: a reply that marks the
 * params "same" keeps the cached config and refreshes only the AB data, while a new config is
 * saved only after the OSS loader succeeds. The outcome is returned as a SyncResult holding
 * success and whether the cache was kept.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ResponseParser {
    private final OnlineConfigCache listener;
    private final OssConfigLoader cache;

    public ResponseParser(ConfigSyncer manager, OnlineConfigCache cache, OnlineConfigState state) {
        // The field named listener holds the config cache, and the field named cache holds an OSS
        // loader built here from the syncer and state.
        this.listener = cache;
        this.cache = new OssConfigLoader(manager, state);
    }

    private void saveResultHash(JsonObject response) {
        // 保存服务端下发的 hash 码
        if (response.has("resultHashCode")) {
            // An empty hash is not stored, but it is still logged.
            String hash = response.get("resultHashCode").getAsString();
            if (!TextUtils.isEmpty(hash)) {
                this.listener.setRequestHash(hash);
            }
            ParamsUtils.log("保存下发的参数配置，hash = " + hash);
        }
    }

    private boolean isSameCache(JsonObject configParams) {
        if (configParams.has("resultCache")) {
            // Only the exact string "same" counts; a missing key means the reply carries new
            // content.
            return "same".equals(configParams.get("resultCache").getAsString());
        }
        return false;
    }


    public SyncResult parseResponse(Context context, String responseData) {
        boolean success = false;
        boolean isCacheUsed = false;
        try {
            // Malformed JSON, a missing code, or a missing or non-object paramValueMap all throw
            // and fall to the catch. An exception thrown after the cache check still returns
            // fromCache as it was already set.
            JsonObject object = new JsonParser().parse(responseData).getAsJsonObject();
            listener.saveServerTime(object.get("unixTimeStamp"));
            listener.saveServerTimeZone(object.get("zoneTime"));

            JsonElement codeElem = object.get("code");
            if (codeElem.isJsonPrimitive()) {
                String resultCode = codeElem.getAsJsonPrimitive().getAsString();
                ParamsUtils.log("解析json 返回 code:" + resultCode);
                // 0000 请求成功
                if ("0000".equals(resultCode)) {

                    // 读取 AB 实验数据
                    JsonElement abElem = object.get("abValueMap");
                    JsonObject ab = abElem != null ? abElem.getAsJsonObject() : null;

                    // 读取 params 配置，判断params参数是否与缓存相同
                    JsonObject configParams = (JsonObject) object.get("paramValueMap");
                    isCacheUsed = isSameCache(configParams);
                    if (isCacheUsed) {
                        listener.updateCachedConfig(context, ab);
                    } else {
                        // The OSS result gates the save: the hash and config are stored only when
                        // parseOssConfig returns true.
                        if (cache.parseOssConfig(context, object)) {

                            saveResultHash(object);
                            listener.saveConfig(context, configParams, ab);
                        } else {
                            ParamsUtils.log("请求OSS过程出现异常，本次请求不生效。");
                            // Returns early, so the stored hash and config are left unchanged.
                            return new SyncResult(false, false);
                        }
                    }
                    success = true;
                }
            }
        } catch (Exception e) {
            ParamsUtils.log("同步程序异常，返回数据解析异常:" + e);
        }
        return new SyncResult(success, isCacheUsed);
    }
}
