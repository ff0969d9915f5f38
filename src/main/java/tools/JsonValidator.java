package tools;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks properties before they are stored: every value is a string, a number, a boolean, an array or an object.
 */
public final class JsonValidator {
    private JsonValidator() {
    }

    public static boolean isValid(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            Object value = properties.opt(keys.next());
            if (!(value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof JSONArray || value instanceof JSONObject)) {
                return false;
            }
        }
        return true;
    }
}
