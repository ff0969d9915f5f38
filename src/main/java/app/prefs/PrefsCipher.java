package app.prefs;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import app.config.AppHelper;

/**
 * Values that the game engine keeps Base64-encoded as text in its preferences file, read back as
 * their own type.
 */
public class PrefsCipher {

    /** The text stored under the key in the preferences file, or null. */
    public static String getRawValue(String file, String key) {
        Object value = AppHelper.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getAll().get(key);
        return value instanceof String ? (String) value : null;
    }

    public static boolean isValid(String raw) {
        return decode(raw) != null;
    }

    public static String decodeString(String raw, String defaultValue) {
        String text = decode(raw);
        return text == null ? defaultValue : text;
    }

    public static boolean decodeBoolean(String raw, boolean defaultValue) {
        String text = decode(raw);
        return text == null ? defaultValue : "true".equalsIgnoreCase(text.trim()) || "1".equals(text.trim());
    }

    public static int decodeInt(String raw, int defaultValue) {
        try {
            return Integer.parseInt(decode(raw).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private static String decode(String raw) {
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        try {
            return new String(Base64.decode(raw, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
