/*
 * Converts loosely typed values into numbers, booleans and strings. NumberParser does the parsing:
 * it treats null, the empty string and the text "null" as 0 and throws on other unparsable text.
 * The plain toXxx methods delegate to it, while the OrDefault variants catch those exceptions and
 * return the caller's default. Dates become strings through DateFormats in the yyyy-MM-dd HH:mm:ss
 * pattern.
 */
package app.util3;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ValueConverter {

    /**
     * The equality tests match only String inputs, because String.equals is false for other types.
     * Anything else that fails to parse throws; e.g. toInt(" 42") throws NumberFormatException
     * because Integer.parseInt does not trim.
     */
    public static class NumberParser {
        public static int toInt(Object value) {
            if (value == null) return 0;
            if ("".equals(value)) return 0;
            if ("null".equals(value)) return 0;
            if (value instanceof String) {
                return Integer.parseInt((String) value);
            }
            if (value instanceof Number) {
                // Number inputs are narrowed by truncation, e.g. 3.9 gives 3.
                return ((Number) value).intValue();
            }
            // Other types are parsed from toString(), e.g. a StringBuilder holding "7" gives 7,
            // while a Boolean throws.
            return Integer.parseInt(value.toString());
        }

        public static double toDouble(Object value) {
            if (value == null) return 0;
            if ("".equals(value)) return 0;
            if ("null".equals(value)) return 0;
            if (value instanceof String) {
                // Double.parseDouble accepts exponent forms and surrounding whitespace, e.g. " 1e3
                // " gives 1000.0.
                return Double.parseDouble((String) value);
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            return Double.parseDouble(value.toString());
        }

        /**
         * A Number is narrowed with longValue, so 2.7 gives 2; text beyond the long range throws
         * NumberFormatException.
         */
        public static long toLong(Object value) {
            if (value == null) return 0;
            if ("".equals(value)) return 0;
            if ("null".equals(value)) return 0;
            if (value instanceof String) {
                return Long.parseLong((String) value);
            }
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            return Long.parseLong(value.toString());
        }
    }

    /**
     * The formats are shared static SimpleDateFormat instances that use the JVM's default locale
     * and time zone.
     */
    public static class DateFormats {
        private static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        private static final DateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        private static final DateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        private static final DateFormat blankFormat1 = new SimpleDateFormat("");
        private static final DateFormat chineseDateTimeNoSeconds = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        private static final DateFormat dateTimeMinutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        private static final DateFormat blankFormat2 = new SimpleDateFormat("");
        private static final DateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd");
        private static final DateFormat slashDate = new SimpleDateFormat("yyyy/MM/dd");
        private static final DateFormat blankFormat3 = new SimpleDateFormat("");
        private static final DateFormat blankFormat4 = new SimpleDateFormat("");
        private static final DateFormat blankFormat5 = new SimpleDateFormat("");
        private static final DateFormat blankFormat6 = new SimpleDateFormat("");
        private static final DateFormat blankFormat7 = new SimpleDateFormat("");
        private static final DateFormat blankFormat8 = new SimpleDateFormat("");
        private static final DateFormat yearMonth = new SimpleDateFormat("yyyyMM");

        private static final DateFormat[] allFormats = new DateFormat[]{
                dateTimeFormat,
                slashDateTimeFormat,
                chineseDateTimeFormat,
                blankFormat1,
                chineseDateTimeNoSeconds,
                dateTimeMinutes,
                blankFormat2,
                isoDate,
                slashDate,
                blankFormat3,
                blankFormat4,
                blankFormat5,
                blankFormat6,
                blankFormat7,
                blankFormat8,
                yearMonth
        };

        /**
         * Returns null for a null date instead of throwing.
         */
        public static String format(Date date) {
            if (date == null) return null;
            return dateTimeFormat.format(date);
        }
    }

    public static int toInt(Object value) {
        return NumberParser.toInt(value);
    }

    public static double toDouble(Object value) {
        return NumberParser.toDouble(value);
    }

    /**
     * Narrows the double result, so large or very precise values lose digits; "0.1" gives 0.1f.
     */
    public static float toFloat(Object value) {
        return (float) toDouble(value);
    }

    public static long toLong(Object value) {
        return NumberParser.toLong(value);
    }

    public static boolean toBoolean(Object value) {
        return toBooleanOrDefault(value, false);
    }

    /**
     * Anything other than null, empty or "null" goes through Boolean.parseBoolean of its string
     * form, which is true only for "true" in any letter case. So "yes" or the number 1 give false
     * even when defaultValue is true.
     */
    public static boolean toBooleanOrDefault(Object value, boolean defaultValue) {
        boolean result = defaultValue;
        try {
            if (value == null || "".equals(value) || "null".equals(value)) {
                return result;
            } else {
                result = Boolean.parseBoolean(String.valueOf(value));
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Catching here turns parse failures into def: "abc" or "12.5" give def, while the Double 12.5
     * gives 12.
     */
    public static int toIntOrDefault(Object value, int def) {
        if (value == null) {
            return def;
        }
        try {
            if ("".equals(value)) {
                return def;
            }
            if ("null".equals(value)) {
                return def;
            }
            return NumberParser.toInt(value);
        } catch (Exception e) {

        }
        return def;
    }

    /**
     * Same pattern with float narrowing; "abc" gives def and "2.5" gives 2.5f.
     */
    public static float toFloatOrDefault(Object value, float def) {
        if (value == null) {
            return def;
        }
        try {
            if ("".equals(value)) {
                return def;
            }
            if ("null".equals(value)) {
                return def;
            }
            return (float) NumberParser.toDouble(value);
        } catch (Exception e) {

        }
        return def;
    }

    public static double toDoubleOrDefault(Object value, double def) {
        if (value == null) {
            return def;
        }
        try {
            if ("".equals(value)) {
                return def;
            }
            if ("null".equals(value)) {
                return def;
            }
            return NumberParser.toDouble(value);
        } catch (Exception e) {

        }
        return def;
    }

    /**
     * Same pattern with long parsing; "9999999999" gives 9999999999 here, while toIntOrDefault
     * would return def.
     */
    public static long toLongOrDefault(Object value, long def) {
        if (value == null) {
            return def;
        }
        try {
            if ("".equals(value)) {
                return def;
            }
            if ("null".equals(value)) {
                return def;
            }
            return NumberParser.toLong(value);
        } catch (Exception e) {

        }
        return def;
    }

    /**
     * def is returned only for null; the empty string and the text "null" come back unchanged,
     * unlike in the numeric converters.
     */
    public static String toStringOrDefault(Object value, String def) {
        if (value == null) {
            return def;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Date) {
            return DateFormats.format((Date) value);
        }
        return value.toString();
    }

    /**
     * Behaves like toStringOrDefault with a null default.
     */
    public static String toStringOrNull(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Date) {
            return DateFormats.format((Date) value);
        }
        return value.toString();
    }

    /**
     * The current time in the shared yyyy-MM-dd HH:mm:ss pattern and the default time zone.
     */
    public static String currentDateString() {
        return DateFormats.format(new Date());
    }
}
