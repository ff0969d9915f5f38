/*
 * Holds one shared Gson and the reflected HashMap<String, Object> type. Parameter maps can then be
 * serialized without building a TypeToken on every call.
 */
package Oies;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GsonUtil {
    public static final Gson gson = new Gson();
    public static final Type mapType = new TypeToken<HashMap<String, Object>>() {
    }.getType();

    public static String toJson(HashMap<String, Object> params) {
        return gson.toJson(params, mapType);
    }
}
