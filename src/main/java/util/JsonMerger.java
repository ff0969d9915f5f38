package util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies the keys of one JSON object into another.
 */
public final class JsonMerger {
    private JsonMerger() {
    }

    /** Puts every key of source into target, replacing the keys that target already has. */
    public static void merge(JSONObject source, JSONObject target) throws JSONException {
        if (source == null || target == null) {
            return;
        }
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
    }
}
