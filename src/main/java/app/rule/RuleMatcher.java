/*
 * Decides whether a user's parameters satisfy a list of column rules of one rule type. judgeRules
 * reads the matching field from LocalParam and hands it to a type-specific judge. Each judge walks
 * the rules, turns each rule's value into a comparable form, and calls judgeOperate. judgeOperate
 * maps the rule's operator id to a ValueMatcher comparison. The class keeps no state: day, hour
 * and install-age rules read the system clock on each call, and any exception thrown while
 * matching gives a non-match.
 */
package app.rule;

import gson.config.bean.newconfig.ColumnRule;

import ads.LogUtil;
import ads.MapUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 规则匹配
 */
public class RuleMatcher {

    /**
     * 根据生效日期，检查今天是否命中
     *
     * @param rules eg.  [{"operate_id": 5,"operate_value": [1,2,3,4,5],"operate_tag": ""}]
     * @return
     */
    private static boolean judgeDayOfWeek(List<ColumnRule> rules) {
        Calendar calendar = Calendar.getInstance();
        boolean returnFlag = false;
        // Reads the device's default time zone, so the same rule can match on different days on
        // servers or phones in different zones.
        int realWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 through Saturday as 7 in every locale. The pre-decrement
        // shifts the value to Monday=1 through Saturday=6, and the resulting 0 for Sunday becomes
        // 7. Example: Wednesday reads 4 and becomes 3.
        realWeek = (--realWeek == 0) ? 7 : realWeek;
        // Every rule must pass, and the first failing one ends the check. An empty rule list
        // therefore matches. Values are day numbers in the shifted scale, e.g. [1,2,3,4,5] matches
        // Monday to Friday.
        for (ColumnRule col : rules) {
            Integer columnId = col.getOperateId();
            List<String> values = col.getOperateValue();
            returnFlag = judgeOperate(realWeek, columnId, values, false);
            if (!returnFlag) {
                return returnFlag;
            }
        }

        return true;
    }

    /**
     * 根据错误信息个数，检查错误码是否命中
     *
     * @param errorMsgCounts
     * @param rules          eg. [{"operate_id":3,"operate_value":[10105,2],"operate_tag":"40001"}]
     * @return
     */
    private static boolean judgeErrorMsg(Map<String, Integer> errorMsgCounts, List<ColumnRule> rules) {
        // An absent or empty count map never matches, even for a rule list that would otherwise
        // pass.
        if (MapUtils.isEmpty(errorMsgCounts)) {
            return false;
        }

        boolean returnFlag = false;
        for (ColumnRule col : rules) {
            // operate_tag names the error code to look up. A code with no recorded count fails the
            // whole rule list rather than being treated as zero.
            Integer count = errorMsgCounts.get(col.getOperateTag());
            if (Objects.isNull(count)) {
                return false;
            }
            Integer columnId = col.getOperateId();
            List<String> values = col.getOperateValue();
            returnFlag = judgeOperate(count, columnId, values, false);
            if (!returnFlag) {
                return returnFlag;
            }
        }

        return true;
    }

    /**
     * 根据安装时长，检查是否命中
     *
     * @param installTime
     * @param rules       eg.    [{"operate_id": 3,"operate_value": [1.5],"operate_tag": "1"}]
     * @return
     */
    private static boolean judgeInstallTime(Long installTime, List<ColumnRule> rules) {
        if (installTime == null) {
            return false;
        }

        // Time is in seconds, and installTime is taken to be in seconds too (it is multiplied by
        // 1000 for Calendar below). It is read once, so every rule in the list is measured against
        // the same instant.
        long currentTime = System.currentTimeMillis() / 1000;

        Calendar nowcal = null;

        boolean returnFlag = false;
        for (ColumnRule col : rules) {
            // operate_tag selects the time unit: 1 is hours, 2 is days, 3 is weeks and 4 is
            // calendar days. A non-numeric tag throws, and judgeRules catches that and returns
            // false. Any other tag leaves apkHours null, and judgeOperate then returns false unless
            // the operator is isNull (10).
            Integer hours = Integer.parseInt(col.getOperateTag());

            if (Objects.isNull(hours)) {
                return false;
            }

            Double apkHours = null;
            if (hours == 1) {
                // Elapsed time as a fraction. For example, an install 36 hours ago gives 36.0
                // under tag 1, 1.5 under tag 2 and about 0.214 under tag 3, so "ge 1.5" with tag 2
                // matches.
                apkHours = ((currentTime - installTime) * 1D) / 60 / 60;
            } else if (hours == 2) {
                apkHours = ((currentTime - installTime) * 1D) / 60 / 60 / 24;
            } else if (hours == 3) {
                apkHours = ((currentTime - installTime) * 1D) / 60 / 60 / 24 / 7;
            } else if (hours == 4) {
                // 按自然日计算：两端都取当天零点
                Calendar startTimeCal = Calendar.getInstance();
                // Both timestamps are whole seconds times 1000, so the millisecond field is
                // already zero and only hour, minute and second need clearing.
                startTimeCal.setTimeInMillis(installTime * 1000);
                startTimeCal.set(Calendar.HOUR_OF_DAY, 0);
                startTimeCal.set(Calendar.MINUTE, 0);
                startTimeCal.set(Calendar.SECOND, 0);
                long startTime = startTimeCal.getTimeInMillis() / 1000;
                nowcal = Calendar.getInstance();
                nowcal.setTimeInMillis(currentTime * 1000);
                nowcal.set(Calendar.HOUR_OF_DAY, 0);
                nowcal.set(Calendar.MINUTE, 0);
                nowcal.set(Calendar.SECOND, 0);
                long nowStartTime = nowcal.getTimeInMillis() / 1000;
                // Counts midnights crossed rather than elapsed time. An install at 23:00 yesterday
                // checked at 01:00 today gives 1.0, although only two hours have passed.
                apkHours = ((nowStartTime - startTime) * 1D) / 60 / 60 / 24;
            }

            Integer columnId = col.getOperateId();
            List<String> values = col.getOperateValue();
            returnFlag = judgeOperate(apkHours, columnId, values, false);
            if (!returnFlag) {
                return returnFlag;
            }

        }
        return true;
    }

    /**
     * 根据内存大小，检查是否命中
     *
     * @param memory
     * @param rules  eg.  [{"operate_id": 3,"operate_value": [1.5],"operate_tag": "1"}]
     * @return
     */
    private static boolean judgeMemory(Integer memory, List<ColumnRule> rules) {

        boolean returnFlag = false;

        for (ColumnRule col : rules) {
            Integer columnId = col.getOperateId();
            List<String> values = col.getOperateValue();
            // eq N treats N as a bucket of 1024 units: memory must satisfy ge (N-1)*1024 and lt
            // N*1024. For example, 4 matches 3072 up to but not including 4096.
            if (columnId == 5) {
                Integer mem = Integer.valueOf(values.get(0));
                Integer min = (mem - 1) * 1024;
                Integer max = mem * 1024;
                List<String> minVal = new ArrayList<>();
                minVal.add(String.valueOf(min));
                List<String> maxVal = new ArrayList<>();
                maxVal.add(String.valueOf(max));
                returnFlag = judgeOperate(memory, 3, minVal, false);
                if (!returnFlag) {
                    return returnFlag;
                }
                returnFlag = judgeOperate(memory, 2, maxVal, false);
                if (!returnFlag) {
                    return returnFlag;
                }
            } else if (columnId == 7) {
                // include matches if memory falls in any listed bucket. This rule's result is
                // returned at once, so later rules in the list are not evaluated.
                for (String value : values) {
                    Integer mem = Integer.valueOf(value);
                    Integer min = (mem - 1) * 1024;
                    Integer max = mem * 1024;
                    List<String> minVal = new ArrayList<>();
                    minVal.add(String.valueOf(min));
                    List<String> maxVal = new ArrayList<>();
                    maxVal.add(String.valueOf(max));
                    returnFlag = judgeOperate(memory, 3, minVal, false) && judgeOperate(memory, 2, maxVal, false);
                    if (returnFlag) {
                        return true;
                    }
                }
                return false;
            } else if (columnId == 6) {
                // ne is the complement of eq: memory below (N-1)*1024 or at or above N*1024. Like
                // include, it returns immediately.
                Integer mem = Integer.valueOf(values.get(0));
                Integer min = (mem - 1) * 1024;
                Integer max = mem * 1024;
                List<String> minVal = new ArrayList<>();
                minVal.add(String.valueOf(min));
                List<String> maxVal = new ArrayList<>();
                maxVal.add(String.valueOf(max));
                returnFlag = judgeOperate(memory, 2, minVal, false) || judgeOperate(memory, 3, maxVal, false);
                return returnFlag;
            } else if (columnId == 8) {
                // notInclude requires memory to lie outside every listed bucket. Unlike include
                // and ne, it falls through to the next rule.
                for (String value : values) {
                    Integer mem = Integer.valueOf(value);
                    Integer min = (mem - 1) * 1024;
                    Integer max = mem * 1024;
                    List<String> minVal = new ArrayList<>();
                    minVal.add(String.valueOf(min));
                    List<String> maxVal = new ArrayList<>();
                    maxVal.add(String.valueOf(max));
                    returnFlag = judgeOperate(memory, 2, minVal, false) || judgeOperate(memory, 3, maxVal, false);
                    if (!returnFlag) {
                        return returnFlag;
                    }
                }
            } else if ((columnId >= 1 && columnId <= 4) || columnId == 11) {
                // gt, lt, ge, le and between compare with the values in units of 1024, e.g. ge 1.5
                // matches from 1536.
                List<String> memVal = new ArrayList<>();
                for (String value : values) {
                    memVal.add(String.valueOf((int) (Double.parseDouble(value) * 1024)));
                }
                returnFlag = judgeOperate(memory, columnId, memVal, false);
                if (!returnFlag) {
                    return returnFlag;
                }
            }

        }

        // Operators other than 1 to 8 and 11, such as notNull or isNull, are skipped here. A null
        // memory value still fails every bucket and range comparison through judgeOperate.
        return true;
    }

    /**
     * 普通数值类型 直接比较
     *
     * @param appVer 用户参数
     * @param rules  规则参数
     * @return
     */
    private static boolean judgeNormal(Object appVer, List<ColumnRule> rules, boolean isVersion) {
        boolean returnFlag = false;
        for (ColumnRule col : rules) {
            Integer columnId = col.getOperateId();
            List<String> values = col.getOperateValue();
            // isVersion is passed on only to eq, ne, include and notInclude. The order comparisons
            // and between do not receive it.
            returnFlag = judgeOperate(appVer, columnId, values, isVersion);
            if (!returnFlag) {
                return returnFlag;
            }
        }
        return true;
    }


    /**
     * 运算符计算
     *
     * @param appVer
     * @param columnId
     * @param values
     * @param isVersion
     * @return
     */
    private static boolean judgeOperate(Object appVer, int columnId, List<String> values, boolean isVersion) {
        boolean returnFlag = false;
        // A null user value never matches except for isNull (10), and an empty value list never matches.
        if ((appVer == null && columnId != 10) || MapUtils.isEmpty(values)) {
            // The empty-list check also applies to notNull (9) and isNull (10), so those rules
            // need at least one placeholder value to ever match.
            return false;
        }
        switch (columnId) {
            // An unknown operator id matches unconditionally.
            default:
                returnFlag = true;
                break;
            case 1:
                returnFlag = ValueMatcher.gt(appVer, values.get(0));
                break;
            case 2:
                returnFlag = ValueMatcher.lt(appVer, values.get(0));
                break;
            case 3:
                returnFlag = ValueMatcher.ge(appVer, values.get(0));
                break;
            case 4:
                returnFlag = ValueMatcher.le(appVer, values.get(0));
                break;
            case 5:
                returnFlag = ValueMatcher.eq(appVer, values.get(0), isVersion);
                break;
            case 6:
                returnFlag = ValueMatcher.ne(appVer, values.get(0), isVersion);
                break;
            case 7:
                returnFlag = ValueMatcher.include(appVer, values, isVersion);
                break;
            case 8:
                returnFlag = ValueMatcher.notInclude(appVer, values, isVersion);
                break;
            case 9:
                returnFlag = ValueMatcher.notNull(appVer);
                break;
            case 10:
                returnFlag = ValueMatcher.isNull(appVer);
                break;
            case 11:
                // between needs a lower and an upper value. With fewer than two values the rule
                // fails.
                if (values.size() >= 2) {
                    returnFlag = ValueMatcher.between(appVer, values.get(0), values.get(1));
                }
                break;
        }
        return returnFlag;
    }

    /**
     * 根据国家代码，检查是否命中
     *
     * @param countryCode
     * @param rules       [{"operate_id":5,"operate_value":["AC"],"operate_tag":"0"}]
     * @return
     */
    private static boolean judgeRegion(String countryCode, List<ColumnRule> rules) {

        // A country rule whose eq or include values contain "OTHER" matches every user, including
        // one with no country code. It short-circuits all other region rules.
        for (ColumnRule rule : rules) {
            Integer columnId = rule.getOperateId();
            List<String> values = rule.getOperateValue();
            if ((columnId == 5 || columnId == 7)) {
                if (values != null && values.contains("OTHER")) {
                    return true;
                }
            }
        }

        // Without an "OTHER" wildcard, each region rule must hold for the country code, compared
        // as a plain value.
        return judgeNormal(countryCode, rules, false);
    }


    /**
     * 按规则类型匹配用户参数
     *
     * @param otherParam
     * @param ruleType
     * @param rules
     * @return
     */
    public static boolean judgeRules(LocalParam otherParam, int ruleType, List<ColumnRule> rules) {
        try {

            // Rule types not listed fall out of the switch and return false.
            switch (ruleType) {
                //----------------------------------------业务维度------------------------------
                case 8:   //品牌
                    return judgeNormal(otherParam.getBrand(), rules, false);
                case 10:   //渠道号
                    return judgeNormal(otherParam.getChnl(), rules, false);
                case 9:   //网络类型
                    return judgeNormal(otherParam.getNetType(), rules, false);
                case 1:   //包体版本
                    return judgeNormal(otherParam.getAppVer(), rules, true);
                case 3:   //SDK版本
                    return judgeNormal(otherParam.getSdkVer(), rules, true);
                case 28:
                    return judgeNormal(otherParam.getUmp(), rules, false);
                case 17:  //用户类型
                    return judgeNormal(otherParam.getUserType(), rules, false);
                case 19:    //安装时间
                    // Type 19 compares the raw install timestamp with the rule values. Type 2
                    // instead converts it into an age through judgeInstallTime.
                    return judgeNormal(otherParam.getInstallTime(), rules, false);
                case 4:   //设备号
                    return judgeNormal(otherParam.getDeviceId(), rules, false);
                case 2:   //包体天数
                    // A missing install time fails type 2 before any rule is read.
                    return judgeInstallTime(otherParam.getInstallTime(), rules);
                case 23:   //内存
                    return judgeMemory(otherParam.getMemory(), rules);
                case 15: //地区
                    return judgeRegion(otherParam.getCountryCode(), rules);
                case 6:   //安卓版本
                    return judgeNormal(otherParam.getOsVer(), rules, true);
                case 30:   //Google 广告主标识符
                    return judgeNormal(otherParam.getGaid(), rules, false);
                case 36:
                    return judgeNormal(otherParam.getEnm(), rules, false);
                case 37:
                    return judgeNormal(otherParam.getEnc(), rules, false);
                case 13: //时区
                    return judgeNormal(otherParam.getTimeZone(), rules, false);
                case 12: //生效日期
                    return judgeDayOfWeek(rules);
                case 14: //时间规则
                    return judgeTimeOfDay(rules);
                case 34:
                    return judgeNormal(otherParam.getAgePopResult(), rules, false);
            }
        } catch (Exception e) {
            // Parse errors from malformed rule values, index errors and null dereferences, such as
            // a null rule list, null parameters or a null operator id, all end here as a
            // non-match.
            LogUtil.LogDByDebug("规则匹配异常 " + e.getMessage());
            return false;
        }
        // Reached only for an unhandled rule type.
        return false;
    }

    private static boolean judgeTimeOfDay(List<ColumnRule> rules) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int monte = c.get(Calendar.MINUTE);
        // Builds an hour.minute string with no zero padding, e.g. 14:05 becomes "14.5" and 9:30
        // becomes "9.30". It uses the device's default time zone.
        String realTime = hour + "." + monte;
        for (ColumnRule col : rules) {
            Integer columnId = col.getOperateId();
            List<String> values = col.getOperateValue();
            List<String> dotValues = new ArrayList<>();
            for (String value : values) {
                // Rule times such as "09:30" become "09.30", so they share the dotted form of
                // realTime.
                dotValues.add(value.replace(":", "."));
            }
            // Passed as a version comparison, so eq, ne, include and notInclude compare the dotted
            // times as versions. All rules must pass, and an empty list matches.
            boolean returnFlag = judgeOperate(realTime, columnId, dotValues, true);
            if (!returnFlag) {
                return returnFlag;
            }
        }
        return true;
    }
}
