/*
 * Static predicates that test one runtime value against a condition value given as text. Each
 * method branches on the runtime type of the value: String, Double, Integer or Long. It parses the
 * condition text to the same type before comparing. Strings are compared in one of two ways. With
 * fuzzyMatch, or when a side has more than two dot-separated parts, they go through
 * versionCompare. Otherwise they are compared exactly or parsed as doubles. Values of any other
 * type give false, except isNull/notNull, which accept any object. Condition text that does not
 * parse throws NumberFormatException to the caller rather than returning false.
 */
package app.rule;

import java.util.List;
import java.util.Objects;

/**
 * 值匹配类
 */
public class ValueMatcher {
    /**
     * 是否空
     */
    public static boolean isNull(Object value) {
        // Null counts as empty, and so does any object whose String.valueOf form is "", not just
        // an empty String.
        if (value == null) {
            return true;
        }

        String text = String.valueOf(value);
        if (text.isEmpty()) {
            return true;
        }

        return false;
    }


    /**
     * 不为空
     */
    public static boolean notNull(Object value) {
        if (value == null) {
            return false;
        }

        String text = String.valueOf(value);
        if (text.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 等于
     */
    public static boolean eq(Object value, String compareValue, boolean fuzzyMatch) {
        // Only the four listed types can match; a Boolean or any other type falls through to
        // false.
        if (value instanceof String) {
            if (fuzzyMatch) {
                //模糊匹配，按版本号比较
                String stringValue = String.valueOf(value);
                // A fuzzy match treats missing trailing parts as zero, so "1.2" equals "1.2.0"
                // here, while the exact branch below would say false.
                int compareResult = versionCompare(stringValue, compareValue);
                if (compareResult == 0) {
                    return true;
                }
            } else {
                //精准匹配
                String stringValue = String.valueOf(value);
                return stringValue.equals(compareValue);
            }
        } else if (value instanceof Double) {
            Double doubleValue = (Double) value;
            // Objects.equals on Double uses Double.equals, so NaN equals NaN, but 0.0 and -0.0 are
            // unequal.
            if (Objects.equals(doubleValue, Double.parseDouble(compareValue))) {
                return true;
            }
        } else if (value instanceof Integer) {
            Integer integerValue = (Integer) value;
            // Condition text such as "3.0" makes Integer.parseInt throw instead of returning
            // false.
            if (Objects.equals(integerValue, Integer.parseInt(compareValue))) {
                return true;
            }
        } else if (value instanceof Long) {
            Long longValue = (Long) value;
            if (Objects.equals(longValue, Long.parseLong(compareValue))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 大于
     */
    public static boolean gt(Object value, String compareValue) {
        if (value instanceof String) {
            String stringValue = String.valueOf(value);
            // The version path is used when either side has three or more dot parts. "1.2.3" vs
            // "1.2" goes through versionCompare. "1.10" vs "1.9" is parsed as doubles 1.1 and 1.9
            // and is not greater.
            if (stringValue.split("\\.").length > 2 || compareValue.split("\\.").length > 2) {
                int compareResult = versionCompare(stringValue, compareValue);
                //比较版本号
                if (compareResult < 1) {
                    return false;
                }
            } else if (!(Double.parseDouble(stringValue) > Double.parseDouble(compareValue))) {
                return false;
            }
        } else if (value instanceof Double) {
            Double doubleValue = (Double) value;
            if (!(doubleValue > Double.parseDouble(compareValue))) {
                return false;
            }
        } else if (value instanceof Integer) {
            Integer integerValue = (Integer) value;
            if (!(integerValue > Integer.parseInt(compareValue))) {
                return false;
            }
        } else if (value instanceof Long) {
            Long longValue = (Long) value;
            if (!(longValue > Long.parseLong(compareValue))) {
                return false;
            }
        } else {
            // Types other than the four handled ones never satisfy a comparison.
            return false;
        }
        return true;
    }

    /**
     * 小于
     */
    public static boolean lt(Object value, String compareValue) {
        if (value instanceof String) {
            String stringValue = String.valueOf(value);
            // Same routing rule as gt; only a result of exactly -1 from versionCompare counts as
            // "less".
            if (stringValue.split("\\.").length > 2 || compareValue.split("\\.").length > 2) {
                int compareResult = versionCompare(stringValue, compareValue);
                //比较版本号
                if (compareResult != -1) {
                    return false;
                }
            } else if (!(Double.parseDouble(stringValue) < Double.parseDouble(compareValue))) {
                return false;
            }
        } else if (value instanceof Double) {
            Double doubleValue = (Double) value;
            if (!(doubleValue < Double.parseDouble(compareValue))) {
                return false;
            }
        } else if (value instanceof Integer) {
            Integer integerValue = (Integer) value;
            if (!(integerValue < Integer.parseInt(compareValue))) {
                return false;
            }
        } else if (value instanceof Long) {
            Long longValue = (Long) value;
            if (!(longValue < Long.parseLong(compareValue))) {
                return false;
            }
        } else {
            return false;
        }
        return true;

    }

    /**
     * 大于等于
     */
    public static boolean ge(Object value, String compareValue) {
        if (value instanceof String) {
            String stringValue = String.valueOf(value);
            // Version path when either side has more than two dot parts; otherwise both sides are
            // parsed as doubles, which throws on text like "abc".
            if (stringValue.split("\\.").length > 2 || compareValue.split("\\.").length > 2) {
                //比较版本号
                int compareResult = versionCompare(stringValue, compareValue);
                if (compareResult == 1 || compareResult == 0) {
                    return true;
                }
            } else if (Double.parseDouble(stringValue) >= Double.parseDouble(compareValue)) {
                //比较数字
                return true;
            }
        } else if (value instanceof Double) {
            Double doubleValue = (Double) value;
            if (doubleValue >= Double.parseDouble(compareValue)) {
                return true;
            }
        } else if (value instanceof Integer) {
            Integer integerValue = (Integer) value;
            if (integerValue >= Integer.parseInt(compareValue)) {
                return true;
            }
        } else if (value instanceof Long) {
            Long longValue = (Long) value;
            // For Long the result is returned directly; every other branch falls through to the
            // shared false when its test fails.
            return longValue >= Long.parseLong(compareValue);
        }
        return false;
    }

    /**
     * 小于等于
     */
    public static boolean le(Object value, String compareValue) {
        if (value instanceof String) {
            String stringValue = String.valueOf(value);
            if (stringValue.split("\\.").length > 2 || compareValue.split("\\.").length > 2) {
                //比较版本号
                int compareResult = versionCompare(stringValue, compareValue);
                // Accepts -1 or 0 from versionCompare: the value is at most the condition.
                if (compareResult != -1 && compareResult != 0) {
                    return false;
                }
            } else if (!(Double.parseDouble(stringValue) <= Double.parseDouble(compareValue))) {
                //比较数字
                return false;
            }
        } else if (value instanceof Double) {
            Double doubleValue = (Double) value;
            if (!(doubleValue <= Double.parseDouble(compareValue))) {
                return false;
            }
        } else if (value instanceof Integer) {
            Integer integerValue = (Integer) value;
            if (!(integerValue <= Integer.parseInt(compareValue))) {
                return false;
            }
        } else if (value instanceof Long) {
            Long longValue = (Long) value;
            if (!(longValue <= Long.parseLong(compareValue))) {
                return false;
            }
        } else {
            // Unhandled types give false, so le is not the opposite of gt for them; both return
            // false.
            return false;
        }
        return true;
    }

    /**
     * 不等于
     */
    public static boolean ne(Object value, String compareValue, boolean fuzzyMatch) {
        if (value instanceof String) {
            if (fuzzyMatch) {
                //模糊匹配，按版本号比较
                String stringValue = String.valueOf(value);
                // A fuzzy not-equal is true when versionCompare finds any difference. "1.2" vs
                // "1.2.0" counts as equal, so it gives false.
                int compareResult = versionCompare(stringValue, compareValue);
                if (compareResult != 0) {
                    return true;
                }
            } else {
                //精准匹配
                String stringValue = String.valueOf(value);
                // The exact mode is plain String.equals, so case and padding matter: "1.0" is not
                // equal to "1".
                return !stringValue.equals(compareValue);
            }
        } else if (value instanceof Double) {
            Double doubleValue = (Double) value;
            Double compareDouble = Double.parseDouble(compareValue);
            return !Objects.equals(doubleValue, compareDouble);
        } else if (value instanceof Integer) {
            Integer integerValue = (Integer) value;
            Integer compareInt = Integer.parseInt(compareValue);
            return !Objects.equals(integerValue, compareInt);
        } else if (value instanceof Long) {
            Long longValue = (Long) value;
            Long compareLong = Long.parseLong(compareValue);
            return !Objects.equals(longValue, compareLong);
        }
        // Reached by unhandled types and by a fuzzy comparison that found the versions equal; both
        // give false.
        return false;
    }


    /**
     * 包含
     */
    public static boolean include(Object typeValue, List<String> value, boolean fuzzyMatch) {
        // Returns true if any list item matches; an empty list always gives false.
        if (typeValue instanceof String) {
            String stringValue = String.valueOf(typeValue);
            // Fuzzy mode tries versionCompare against each item and stops at the first equal one;
            // exact mode uses List.contains with String.equals.
            if (fuzzyMatch) {
                //模糊匹配，按版本号比较
                for (String item : value) {
                    int compareResult = versionCompare(stringValue, item);
                    if (compareResult == 0) {
                        return true;
                    }
                }
            } else {
                //精准匹配
                return value.contains(stringValue);
            }
        } else if (typeValue instanceof Double) {
            Double doubleValue = (Double) typeValue;
            for (String item : value) {
                // Every item is parsed as a double, so one non-numeric item before a match throws
                // NumberFormatException.
                Double compareDouble = Double.parseDouble(item);
                if (Objects.equals(doubleValue, compareDouble)) {
                    return true;
                }

            }
        } else if (typeValue instanceof Integer) {
            // Integers and Longs match by their decimal text, so item "05" does not match 5, and
            // "5.0" does not either.
            return value.contains(String.valueOf(typeValue));
        } else if (typeValue instanceof Long) {
            return value.contains(String.valueOf(typeValue));
        }
        return false;


    }


    /**
     * 不包含
     */
    public static boolean notInclude(Object typeValue, List<String> value, boolean fuzzyMatch) {
        // The mirror of include: true only when no item matches, so an empty list gives true for
        // the four handled types.
        if (typeValue instanceof String) {
            String stringValue = String.valueOf(typeValue);
            if (fuzzyMatch) {
                //模糊匹配，按版本号比较
                for (String item : value) {
                    // One version-equal item, such as "2.0.0" for value "2", is enough to return
                    // false.
                    int compareResult = versionCompare(stringValue, item);
                    if (compareResult == 0) {
                        return false;
                    }
                }
            } else {
                //精准匹配
                return !value.contains(stringValue);
            }
        } else if (typeValue instanceof Double) {
            Double doubleValue = (Double) typeValue;
            for (String item : value) {
                Double compareDouble = Double.parseDouble(item);
                if (Objects.equals(doubleValue, compareDouble)) {
                    return false;
                }

            }

        } else if (typeValue instanceof Integer) {
            return !value.contains(String.valueOf(typeValue));

        } else if (typeValue instanceof Long) {
            return !value.contains(String.valueOf(typeValue));
        } else {
            // Unlike the other types, an unhandled type returns false here rather than true.
            return false;
        }
        // Reached only after a full scan found no equal item, either fuzzy or Double.
        return true;


    }


    /**
     * 介于两值之间（含两端）
     */
    public static boolean between(Object realValue, String star, String end) {
        if (realValue instanceof String) {
            String stringValue = String.valueOf(realValue);
            // Both ends are inclusive. Any of the three values having more than two dot parts
            // switches all of them to version comparison. "1.5.0" between "1.2" and "2.0" checks 1
            // or 0 against the start and -1 or 0 against the end.
            if (stringValue.split("\\.").length > 2 || star.split("\\.").length > 2 || end.split("\\.").length > 2) {
                //符合版本号则比较版本号
                int compareResultStar = versionCompare(String.valueOf(realValue), star);
                int compareResultEnd = versionCompare(String.valueOf(realValue), end);
                if ((compareResultStar == 1 || compareResultStar == 0) &&
                        (compareResultEnd == -1 || compareResultEnd == 0)) {
                    return true;
                }
            } else {
                //符合数字则比较数字
                Double doubleValue = Double.parseDouble(stringValue);
                // If star is greater than end, no value satisfies both tests and the result is
                // false.
                if (doubleValue >= Double.parseDouble(star) && doubleValue <= Double.parseDouble(end)) {
                    return true;
                }
            }

        } else if (realValue instanceof Double) {
            Double doubleValue = (Double) realValue;
            if (doubleValue >= Double.parseDouble(star) && doubleValue <= Double.parseDouble(end)) {
                return true;
            }
        } else if (realValue instanceof Integer) {
            Integer integerValue = (Integer) realValue;
            if (integerValue >= Integer.parseInt(star) && integerValue <= Integer.parseInt(end)) {
                return true;
            }
        } else if (realValue instanceof Long) {
            Long longValue = (Long) realValue;
            if (longValue >= Long.parseLong(star) && longValue <= Long.parseLong(end)) {
                return true;
            }
        }
        // Unhandled types and values outside the range both end here.
        return false;
    }


    /**
     * Compares dot-separated numeric versions part by part and returns only -1, 0 or 1. Identical
     * strings return 0 before any parsing. Otherwise every part compared must parse as an int, or
     * NumberFormatException is thrown.
     */
    public static int versionCompare(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        // flag 1 means version1 has more parts. Equal lengths give flag 2, which is harmless
        // because no extra parts remain to scan.
        int flag = version1Array.length > version2Array.length ? 1 : 2;
        // 获取最小长度值
        int minLen = flag == 1 ? version2Array.length : version1Array.length;
        boolean diff = true;// 标记已比较的各位是否都相等
        // diff holds the result of the last compared pair. Leaving the loop with diff true means
        // every shared part was equal; false means index points at the first differing part.
        while (index < minLen && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index]) == 0)) {
            index++;
        }// 比较短的版本号各位与较长版本号各位相等

        if (diff) {// 较长版本号剩余各位中有非零值则较大
            if (flag == 1) {
                for (int i = index; i < version1Array.length; i++) {
                    if (Integer.parseInt(version1Array[i]) > 0) {
                        return 1;
                    }
                }
            } else {
                for (int i = index; i < version2Array.length; i++) {
                    if (Integer.parseInt(version2Array[i]) > 0) {
                        return -1;
                    }
                }
            }
            return 0;
        } else {
            // The first differing part decides: "1.10" vs "1.9" compares 10 with 9 and returns 1.
            String v1 = version1Array[index];
            String v2 = version2Array[index];
            int diffCode = Integer.parseInt(v1) - Integer.parseInt(v2);
            if (diffCode > 0) {
                return 1;
            } else if (diffCode < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
