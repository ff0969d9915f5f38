/*
 * Converts strings received from the game layer into Java booleans, numbers and arrays, with each
 * static method standing alone and no state shared between them. For malformed input, the scalar
 * parsers and the byte and JSON array parsers log under the GameBridge tag and return a fallback
 * instead of throwing: either the caller's default or an empty array. toStringArray takes an
 * already parsed JSONArray, so the result of toJsonArray can be passed straight into it.
 */
package app.util2;

import android.text.TextUtils;

import org.json.JSONArray;

import app.util3.SdkLog;

/**
 * 游戏交互值类型转换工具
 * 用于处理从游戏层接收到的字符串数据
 * 并将其转换为Java原生类型和数组
 */
public class GameValueParser
{


    /**
     * 游戏值转布尔值的工具方法
     * 将游戏层传来的布尔值转换成Java布尔值
     */
    public static boolean toBoolean(String stringValue, boolean defaultValue) {
        try {
            // Only the exact lowercase strings "true" and "1" give true; null, "TRUE", "yes" and
            // "0" all give false, not defaultValue.
            return TextUtils.equals(stringValue,"true") || TextUtils.equals(stringValue,"1");
        } catch (Exception e) {
            SdkLog.error("GameBridge", "stringToBoolean error, value = " + stringValue + ", error = " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * 游戏值转长整型的工具方法
     * 将游戏层传来的长整型值转换成Java长整型
     */
    public static long toLong(String stringValue, long defaultValue) {
        try {
            // Null, blank, decimal ("12.5") or out-of-range text throws here, and the catch
            // returns defaultValue.
            return Long.parseLong(stringValue);
        } catch (Exception e) {
            SdkLog.error("GameBridge", "stringToLong error, value = " + stringValue + ", error = " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * 游戏值转整型的工具方法
     * 将游戏层传来的整型值转换成Java整型
     */
    public static int toInt(String stringValue, int defaultValue) {
        try {
            // Overflow counts as failure: "2147483648" exceeds Integer.MAX_VALUE, so defaultValue
            // is returned rather than a wrapped number.
            return Integer.parseInt(stringValue);
        } catch (Exception e) {
            SdkLog.error("GameBridge", "stringToInt error, value = " + stringValue + ", error = " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * 游戏值转浮点型的工具方法
     * 将游戏层传来的浮点值转换成Java浮点（float）型
     */
    public static float toFloat(String stringValue, float defaultValue)
    {
        try
        {
            // Accepts forms such as "1e3", which gives 1000.0; a null string throws
            // NullPointerException, which the catch also turns into defaultValue.
            return Float.parseFloat(stringValue);
        }
        catch (Exception e)
        {
            SdkLog.error("GameBridge", "stringToFloat error, value = " + stringValue + ", error = " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * 游戏值转字节数组的工具方法
     * 将游戏层传来的字节值转换成Java字节数组
     */
    public static byte[] toByteArray(String stringValue)
    {
        try
        {
            if(TextUtils.isEmpty(stringValue))
            {
                return new byte[]{};
            }
            JSONArray jsonArray = new JSONArray(stringValue);
            byte[] byteArray = new byte[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // Non-numeric entries become 0 through optInt, and the cast keeps only the low 8
                // bits, so 255 becomes -1 and 300 becomes 44.
                byteArray[i] = (byte) jsonArray.optInt(i, 0);
            }
            return byteArray;
        }
        catch (Exception e)
        {
            SdkLog.error("GameBridge", "parseJsonArrayToBytes error, jsonString = " + stringValue + ", error = " + e.getMessage());
        }
        return new byte[]{};
    }


    /**
     * 游戏值转JSON数组的工具方法
     * 将游戏层传来的"动态类型数组"转换成Java的JSON数组类型
     */
    public static JSONArray toJsonArray(String stringValue)
    {
        // Null and "" give a fresh empty array without logging; only non-empty text that fails to
        // parse is logged below.
        if(TextUtils.isEmpty(stringValue))
        {
            return new JSONArray();
        }
        try
        {
            JSONArray jsonArray = new JSONArray(stringValue);
            return jsonArray;
        }
        catch (Exception e)
        {
            SdkLog.error("GameBridge", "stringToJsonArray error, jsonString = " + stringValue  + ", error = " + e.getMessage());
        }
        return new JSONArray();
    }

    /**
     * 游戏值转字符串数组的工具方法
     * 将游戏层传来的"字符串数组"转换成Java的字符串数组类型
     */
    public static String[] toStringArray(JSONArray jsonArray)
    {
        // Unlike the other converters, a null input yields null rather than an empty array.
        if(jsonArray==null)
        {
            return null;
        }
        final String[] values = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            // optString turns non-string entries into text, so the number 5 becomes "5".
            values[i] = jsonArray.optString(i);
        }
        return values;
    }
}
