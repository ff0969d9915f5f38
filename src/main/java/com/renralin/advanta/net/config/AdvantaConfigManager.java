/*
 * Keeps a static in-memory cache of ad configs keyed by placement key, each mirrored by a
 * "<key>.json" file in the Advanta directory. initLocalAdConfig refills the cache at startup by
 * reading, decrypting, parsing and validating each saved file, and deletes the files that fail.
 * AdvantaRequest saves and puts each fresh config after a successful request, and
 * removeAdvantaConfig clears both the entry and its file.
 */
package com.renralin.advanta.net.config;

import app.config.AppHelper;

import android.text.TextUtils;

import com.renralin.advanta.net.bean.AdvantaConfig;
import com.renralin.advanta.net.bean.AdvantaConfigResponse;
import com.renralin.advanta.utils.AdvantaUtil;
import com.renralin.advanta.utils.LogUtils;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.concurrent.ConcurrentSkipListMap;

public class AdvantaConfigManager {
    /**
     * ConcurrentSkipListMap lets callbacks on other threads read and write without locks, but it
     * throws on null keys or values, which is why each method rejects an empty key first and put
     * also rejects a null config.
     */
    private static final ConcurrentSkipListMap<String, AdvantaConfig> adConfig = new ConcurrentSkipListMap<>();


    public static AdvantaConfig getAdvantaConfig(String zKey) {
        if (TextUtils.isEmpty(zKey)) return null;
        return adConfig.get(zKey);
    }

    /**
     * Reloads configs saved by earlier requests. Each entry is "pid,..." and only the part before
     * the first comma names the file, so "123,x" reads "123.json" and is cached under "123".
     */
    public static void initLocalAdConfig(HashSet<String> pidNames) {
        LogUtils.logD(" initLocalAdConfig pidNames " + pidNames);
        if (pidNames == null || pidNames.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        for (String configName : pidNames) {
            // A name made only of commas, such as ",,", splits to an empty array and is skipped
            // here instead of failing on index 0.
            if (TextUtils.isEmpty(configName) || configName.split(",").length < 1)
                continue;
            String configPID = configName.split(",")[0];
            String name = configPID + ".json";
            String config = AdvantaUtil.readStringFromJsonFile(AppHelper.getApplication(), name);
            if (TextUtils.isEmpty(config)) {
                AdvantaUtil.deleteFile(name);
                continue;
            }
            config = AdvantaUtil.getDecryptConfig(config);
            if (TextUtils.isEmpty(config)) {
                AdvantaUtil.deleteFile(name);
            }
            AdvantaConfigResponse advantaConfigResponse = null;
            try {
                advantaConfigResponse = gson.fromJson(config, AdvantaConfigResponse.class);
            } catch (Exception ex) {
                LogUtils.logE(ex.getMessage());
            }
            if (advantaConfigResponse == null
                    || !AdvantaUtil.checkSourceEffective(1, advantaConfigResponse.getAdvantaConfig())) {
                AdvantaUtil.deleteFile(name);
                continue;
            }
            LogUtils.logD(" initLocalAdConfig advantaConfigResponse " + advantaConfigResponse);
            putAdvantaConfig(configPID, advantaConfigResponse.getAdvantaConfig());
        }
    }

    public static void putAdvantaConfig(String zKey, AdvantaConfig config) {
        if (TextUtils.isEmpty(zKey) || config == null) {
            return;
        }
        adConfig.put(zKey, config);
    }

    public static void removeAdvantaConfig(String zKey) {
        if (TextUtils.isEmpty(zKey)) {
            return;
        }
        adConfig.remove(zKey);
        AdvantaUtil.deleteFile(zKey + ".json");
    }
}
