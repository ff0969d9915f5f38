package com.common.common.utils;

import app.util3.ValueConverter;

/**
 * Values read from config and storage in the form their users want: text, numbers, and text
 * that holds a number as that number.
 */
public class ValueNormalizer {

    /** A text that holds a whole or decimal number becomes that number; anything else stays. */
    public static Object normalize(Object value) {
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.matches("-?\\d{1,18}")) {
                return Long.parseLong(text);
            }
            if (text.matches("-?\\d*\\.\\d+([eE][-+]?\\d+)?")) {
                return Double.parseDouble(text);
            }
        }
        return value;
    }

    public static String toText(Object value) {
        return ValueConverter.toStringOrNull(value);
    }

    public static long toLong(Object value, long defaultValue) {
        return ValueConverter.toLongOrDefault(value, defaultValue);
    }

    public static double parseDouble(Object value, double defaultValue) {
        return ValueConverter.toDoubleOrDefault(value, defaultValue);
    }
}
