/*
 * Converts loosely typed values to int and reverses strings. The reversal is logged through
 * DebugLog when that flag is on.
 */
package app.util4;

public class ConfigParser {
    public static class IntParser {
        public static int parse(Object value){
            // null, "" and the text "null" all give 0; any other String goes to Integer.parseInt
            // and may throw NumberFormatException.
            if (value == null || "".equals(value) || "null".equals(value)) {
                return 0;
            }
            if (value instanceof String) {
                return Integer.parseInt((String) value);
            }
            if (value instanceof Number) {
                // intValue drops any fraction, so 2.9 gives 2.
                return ((Number) value).intValue();
            }
            // Any other type is parsed from its toString text.
            return Integer.parseInt(value.toString());
        }
    }
    public static int toInt(Object value) {
        return IntParser.parse(value);
    }

    /**
     * Works like toInt but returns defaultValue on any exception too, so "abc" with default 5
     * yields 5.
     */
    public static int toIntOrDefault(Object value,int defaultValue) {
        try {
            if(value == null) return defaultValue;
            if("".equals(value)) return defaultValue;
            if("null".equals(value)) return defaultValue;
            return IntParser.parse(value);
        }catch (Exception ignored){
            return defaultValue;
        }
    }

    public static String reverseString(String originString) {
        String output = new StringBuilder().append(originString).reverse().toString();
        if (DebugLog.enabled) {
            DebugLog.debug("NDStatistic.Info", "reverseOriginString: " + originString + " output: " + output);
        }
        return output;
    }


}
