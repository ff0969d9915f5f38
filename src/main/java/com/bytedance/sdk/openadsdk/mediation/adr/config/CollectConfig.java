/*
 * Holds one collector's settings parsed from JSON: its name, on/off state, covered ad types,
 * image-recording options and the drop_Invalid flag. parse returns null for a null object, an
 * empty name or enable false, so any object it does return has a non-empty name and enable set to
 * true. Fields missing from the JSON keep the defaults declared below.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adr.utils.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectConfig {
    public String name;
    public boolean enable = false;

    /**
     * Filled only by parse, holding positive values in input order; duplicates are kept.
     */
    public final List<Integer> adTypes = new ArrayList<>();

    public boolean recordImage = false;
    public long recordImageAfterTime = 2000;
    public float recordImageQuality = 0.5f;
    public float recordImageScaleY = 0.5f;
    public boolean dropInvalid = false;

    /**
     * Returns false for every type when ad_types was absent or empty, because the list is then
     * empty.
     */
    public boolean containsAdType(int adType) {
        return adTypes.contains(adType);
    }

    public static CollectConfig parse(JSONObject json) {
        if (json == null) return null;
        CollectConfig ret = new CollectConfig();
        ret.name = JSON.getString(json, "name", "");
        ret.enable = JSON.getBoolean(json, "enable", false);
        if (TextUtils.isEmpty(ret.name) || !ret.enable) return null;

        JSONArray ad_type = JSON.getJsonArray(json, "ad_types");
        if (ad_type != null) {
            for (int i = 0, size = ad_type.length(); i < size; i++) {
                // Entries that are not numbers come back as -1 from optInt and, like zero or
                // negative values, are skipped; for example [1, 0, "x", 3] yields [1, 3].
                try {int v = ad_type.optInt(i, -1);
                    if (v > 0) {
                        ret.adTypes.add(v);
                    }
                } catch (Throwable ignore) {}
            }
        }

        ret.recordImage = JSON.getBoolean(json, "record_image",false);
        ret.recordImageAfterTime = JSON.getLong(json, "record_image_after_time", 2000L);
        // Read as a double and narrowed to float, with no range enforced, so values outside 0 to 1
        // pass through unchanged.
        ret.recordImageQuality = Double.valueOf(JSON.getDouble(json, "record_image_quality", 0.5)).floatValue();
        ret.recordImageScaleY = Double.valueOf(JSON.getDouble(json, "record_image_scaley", 0.5)).floatValue();

        ret.dropInvalid = JSON.getBoolean(json, "drop_Invalid", false);

        return ret;
    }
}
