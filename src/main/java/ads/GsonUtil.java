/*
 * Holds two lazily created, lenient Gson instances shared across the app, one that omits null
 * fields and one that writes them, and wraps common to- and from-JSON calls around them. Both use
 * double-checked locking on the class with volatile fields.
 */
package ads;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * @description: (The tool to operate the Json data)
 */
public class GsonUtil {

    private static volatile Gson instance = null;

    private static volatile Gson sGsonWithNulls = null;

    private GsonUtil() {

    }

    public static Map<String, Object> fromJsonToMap(String json) {
        // Gson's default mapping for Object values yields Double for JSON numbers, and nested maps
        // and lists for objects and arrays.
        return getInstance().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static String toJson(Object src) {
        return getInstance().toJson(src);
    }

    public static String toJsonWithNulls(Object src) {
        return getGsonWithNulls().toJson(src);
    }

    /**
     * Convert json to class
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return getInstance().fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return getInstance().fromJson(json, typeOfT);
    }

    public static Gson getGsonWithNulls() {
        if (sGsonWithNulls == null) {
            synchronized (GsonUtil.class) {
                if (sGsonWithNulls == null) {
                    // serializeNulls writes null fields as JSON null instead of leaving them out,
                    // and lenient parsing accepts input that strict JSON would reject.
                    sGsonWithNulls = new GsonBuilder().setLenient().serializeNulls().create();
                }
            }
        }
        return sGsonWithNulls;
    }

    /**
     * @return Gson
     */
    public static Gson getInstance() {
        if (instance == null) {
            synchronized (GsonUtil.class) {
                if (instance == null) {
                    instance = new GsonBuilder().setLenient().create();
                }
            }
        }
        return instance;
    }
}
