/*
 * Keeps one shared map from network name to AdnConfig, stored as a single encoded JSON string
 * under "adn_config" in a ConfigStore. saveConfig parses the given JSON into the map and then
 * encodes and writes it, while loadConfig reads, decodes and parses it back. getConfig fills the
 * map from storage on demand while it is empty. Loads and saves are synchronized; lookups are not,
 * and rely on whole-map swaps.
 */
package com.bytedance.sdk.openadsdk.mediation.adnconfig;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.core.factory.ConfigFactory;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.storage.ConfigCodec;
import com.bytedance.sdk.openadsdk.mediation.storage.ConfigStore;
import com.safedk.android.internal.partials.PangleNetworkBridge;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdnConfigManager {
    /**
     * Volatile is required by the double-checked locking in getInstance, so no thread can see a
     * partly built instance.
     */
    private static volatile AdnConfigManager instance;
    /**
     * parseConfig replaces this map whole rather than editing it, and volatile makes the new map
     * visible to the unsynchronized getConfig.
     */
    private volatile Map<String, AdnConfig> configs = new ConcurrentHashMap<>();
    private ConfigStore store = ConfigFactory.createStore();

    private AdnConfigManager() {}

    public static AdnConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdnConfigManager.class) {
                if (instance == null) {
                    instance = new AdnConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * The current map is left as it is when the stored value is missing, decodes to empty, or is
     * not valid JSON.
     */
    public synchronized void loadConfig() {
        final String enc = store.get("adn_config");
        final String json = ConfigCodec.decode(enc);
        if (json == null || TextUtils.isEmpty(json)) {
            return;
        }
        try {
            final JSONObject jobj = PangleNetworkBridge.jsonObjectInit(json);
            parseConfig(jobj);
        } catch (JSONException e) {
        }
    }

    private void parseConfig(JSONObject jobj) {
        // The new map is filled aside and swapped in whole, so readers never see a partial map.
        final Map<String, AdnConfig> parsed = new ConcurrentHashMap<>();
        final Iterator<String> keys = jobj.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final JSONObject jsub = jobj.optJSONObject(key);
            // An entry is dropped only when AdnConfig.parse returns null; an object with no usable
            // entries gives an empty map, so getConfig will load again.
            final AdnConfig config = AdnConfig.parse(jsub);
            if (config != null) {
                parsed.put(key, config);
            }
        }
        configs = parsed;
    }

    public synchronized void saveConfig(JSONObject jobj) {
        if (jobj == null) {
            return;
        }
        // The map is updated before encoding, so the in-memory configs change even when encoding
        // yields nothing and nothing is stored.
        parseConfig(jobj);
        final String json = jobj.toString();
        final String enc = ConfigCodec.encode(json);
        if (enc == null || TextUtils.isEmpty(enc)) {
            return;
        }
        store.put("adn_config", enc);
    }

    public AdnConfig getConfig(String adnName) {
        if (TextUtils.isEmpty(adnName)) {
            return null;
        }
        // Lazily restore the persisted config on first lookup
        if (configs.size() == 0) {
            loadConfig();
        }
        return configs.get(adnName);
    }
}
