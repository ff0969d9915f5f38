/*
 * Rates device performance on a small integer scale and builds a JSON snapshot of hardware facts.
 * Both are cached in static fields and in SharedPreferences, under keys that include the app
 * version code. loadDeviceScore adds points for core count, total RAM and peak CPU frequency,
 * takes off points for some hardware strings, divides by 9 and saves the result.
 * getPerformanceJson gathers core count, peak frequency, SDK level and RAM figures in GB. The peak
 * frequency comes from getMaxCpuFreq, which tries per-core sysfs files, then /proc/cpuinfo, then a
 * frequency-state table.
 */
package app.util3;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import Oies.GsonUtil;

/**
 * 设备评分
 */
public class DeviceScoreUtil {

    /**
     * -255 means no score has been loaded yet, and it is also the default for the
     * SharedPreferences lookup. So a stored -1 is a real result (frequency unknown or an error),
     * not a sign that nothing was computed.
     */
    private static int score = -255;

    /**
     * In-memory copy of the performance JSON; empty means it still has to be read from preferences
     * or built.
     */
    private static String performanceJson = "";

    /**
     * Peak frequency in kHz as last read by getCpuScore, and -1 until that runs. It only runs when
     * loadDeviceScore has no cached score, so getCachedMaxCpuFreq can return -1 even after a score
     * is known.
     */
    private static int maxCpuFreq = -1;

    /**
     * Maps peak frequency (kHz, as sysfs reports it) to 0–50 points in 10-point steps. For
     * example, 2,850,000 kHz falls in the 2,800,000 band and earns 40, and anything under
     * 2,000,000 earns 0. Returns -1 when no frequency could be read, which loadDeviceScore turns
     * into a score of -1.
     */
    private static int getCpuScore() {
        maxCpuFreq = getMaxCpuFreq();
        if (maxCpuFreq == -1) return -1;
        int cpuScore = 0;
        if (maxCpuFreq >= 2995000) cpuScore = 50;
        else if (maxCpuFreq >= 2800000) cpuScore = 40;
        else if (maxCpuFreq >= 2450000) cpuScore = 30;
        else if (maxCpuFreq >= 2340000) cpuScore = 20;
        else if (maxCpuFreq >= 2000000) cpuScore = 10;
        return cpuScore;
    }

    private static int getCpuCoreScore() {
        int cpucount = DevicesUtils.getCpuCount();
        logDebug("..获取CPU核数.>" + cpucount);
        // Only the 8-or-more threshold matters: 8 cores earn 10 points, while 4 or 6 earn none.
        return cpucount >= 8 ? 10 : 0;
    }

    /**
     * Returns MemoryInfo.totalMem in bytes, despite the local variable name; each call queries
     * ActivityManager afresh.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long availableMegs = mi.totalMem;
        logDebug("..当前设备总运行内存.>" + availableMegs);
        return availableMegs;
    }

    /**
     * Bytes the system reports as available right now, so the value changes from call to call.
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long availableMegs = mi.availMem;
        logDebug("..获取当前设备可用运行内存.>" + availableMegs);
        return availableMegs;
    }


    /**
     * Always passes true for the flag, but loadDeviceScore never reads it.
     */
    public static int getDeviceScore(Context context) {
        return loadDeviceScore(context, true);
    }

    /**
     * Checks three places in order: the static field, then preferences under a version-specific
     * key, and only then measures the device and stores the result in both. So the RAM figures
     * reflect the first call after each version change.
     */
    public static String getPerformanceJson(Context context) {
        if (!TextUtils.isEmpty(performanceJson)) return performanceJson;
        String key = "Device_performance_" + VersionTracker.getInstance().getVersionCode(context);
        performanceJson = SharedPreferencesUtil.getInstance().getString(context, key, "");
        if (!TextUtils.isEmpty(performanceJson)) return performanceJson;
        double ramAllBytes = getTotalMemory(context);
        double ramAllByteUsed = getUsedMemory(context);
        double ramAllByteFree = getAvailMemory(context);
        // Converts bytes to GiB. For example, 6,000,000,000 bytes gives about 5.588, which the
        // rounding below turns into 5.59 (half-up, two decimals).
        double ramAllGB = ramAllBytes / 1024 / 1024 / 1024;
        double ramAllGBUseed = ramAllByteUsed / 1024 / 1024 / 1024;
        double ramAllGBFree = ramAllByteFree / 1024 / 1024 / 1024;
        BigDecimal bigDecimal = BigDecimal.valueOf(ramAllGB).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal bigDecimalRamUsed = BigDecimal.valueOf(ramAllGBUseed).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal bigDecimalRamFree = BigDecimal.valueOf(ramAllGBFree).setScale(2, BigDecimal.ROUND_HALF_UP);
        HashMap<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("cpu_core_num", DevicesUtils.getCpuCount());
        // Reads the frequency again instead of using maxCpuFreq, and does not update that field.
        jsonObject.put("cpu_max_freq", getMaxCpuFreq());
        jsonObject.put("os_version", Build.VERSION.SDK_INT);
        jsonObject.put("device_ram", bigDecimal.floatValue());
        jsonObject.put("device_used_ram", bigDecimalRamUsed.floatValue());
        jsonObject.put("device_free_ram", bigDecimalRamFree.floatValue());

        performanceJson = GsonUtil.gson.toJson(jsonObject);
        logDebug("performance json..>" + performanceJson);
        SharedPreferencesUtil.getInstance().setString(context, key, performanceJson);
        return performanceJson;
    }

    private static int getRamScore(Context context) {
        long totalRam = getTotalMemory(context);
        int totalRamScore = 0;
        // The L on the last factor keeps the product a long: 8*1024*1024 fits in an int, and the
        // final multiply by 1024L widens it, where an all-int product would overflow. 8 GiB or
        // more earns 30, 7–8 GiB earns 20 and 4–7 GiB earns 10.
        if (totalRam >= 8 * 1024 * 1024 * 1024L) totalRamScore = 30;
        else if (totalRam >= 7 * 1024 * 1024 * 1024L) totalRamScore = 20;
        else if (totalRam >= 4 * 1024 * 1024 * 1024L) totalRamScore = 10;
        return totalRamScore;
    }

    /**
     * Computes at most once per process and once per app version. The static field short-circuits
     * repeat calls, the preference key short-circuits later launches, and whatever is computed,
     * including -1, is written back. Example: 8 cores (10) + 8 GiB (30) + 3,000,000 kHz (50) = 90,
     * giving 90/9 = 10; if a hardware penalty removes 10, the result is 80/9 = 8.
     */
    public static int loadDeviceScore(Context context, boolean isNative) {
        logDebug("loadDeviceScore...start>");
        if (score != -255) {
            return score;
        }
        String key = "Device_score_" + VersionTracker.getInstance().getVersionCode(context);
        try {
            score = SharedPreferencesUtil.getInstance().getInt(context, key, -255);
            if (score != -255) return score;
            int cpuScore = getCpuCoreScore();
            int totalRamScore = getRamScore(context);
            int cpuMaxFreq = getCpuScore();
            if (cpuMaxFreq != -1) {
                int totalScore = cpuScore + totalRamScore + cpuMaxFreq;
                if (totalScore > 0) {
                    // Hardware penalties are checked only when the raw total is positive, and at
                    // most one branch applies. The "mt" and "kirin" branches take off 10 only when
                    // the first number in the string is below their cut-off; "helio" or "hi" take
                    // off 10 with no further check.
                    String hardware = getHardware().toLowerCase();
                    logDebug("hardware " + hardware + " totalScore before reduce..>" + totalScore);
                    if (!TextUtils.isEmpty(hardware)) {
                        if (hardware.contains("mt")) {
                            int num = parseFirstNumber(hardware);
                            if (num != -1 && num < 6833) {
                                totalScore -= 10;
                            }
                        } else if (hardware.contains("helio") || hardware.contains("hi")) {
                            totalScore -= 10;
                        } else if (hardware.contains("kirin")) {
                            int num = parseFirstNumber(hardware);
                            if (num != -1 && num < 960) {
                                totalScore -= 10;
                            }
                        }
                    }
                }
                // Integer division by 9 maps 0–90 onto 0–10, so any total under 9, including one
                // reduced to 0, gives 0.
                score = totalScore / 9;
                logDebug("lastScore..>" + score
                        + "\ntotalScore after reduce..>" + totalScore
                        + "\ncpuScore..>" + cpuScore
                        + "\ntotalRamScore..>" + totalRamScore
                        + "\ncpuMaxFreq..>" + cpuMaxFreq);
            } else {
                score = -1;
            }
        } catch (Exception e) {
            // Any exception while scoring records -1, which is then saved below like a real score.
            score = -1;
        }
        SharedPreferencesUtil.getInstance().setInt(context, key, score);
        return score;
    }

    /**
     * Reads one chunk of at most 1024 bytes and looks for a line that starts with the feature
     * text, byte by byte. On a full match, parseDigitsAt returns the first run of digits on the
     * rest of that line; e.g. "cpu MHz : 1800.000" yields 1800. Returns -1 if the text is not in
     * the first chunk, no digit follows, or reading or parsing fails.
     */
    private static int readCpuInfoValue(String cpuinfoFeature, FileInputStream fis) {
        byte[] content = new byte[1024];
        try {
            int length = fis.read(content);
            for (int i = 0; i < length; i++) {
                // A line starts either at the buffer start or just after a newline. i is moved
                // past the newline so the inner comparison begins on the next line's first
                // character.
                if (content[i] == '\n' || i == 0) {
                    if (content[i] == '\n') {
                        i++;
                    }

                    for (int j = i; j < length; j++) {
                        int cpuinfoFeatureIndex = j - i;
                        // A mismatch drops this candidate line, and the outer loop carries on from
                        // i toward the next newline.
                        if (content[j] != cpuinfoFeature.charAt(cpuinfoFeatureIndex)) {
                            break;
                        }
                        if (cpuinfoFeatureIndex == cpuinfoFeature.length() - 1) {
                            return parseDigitsAt(content, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {

        }

        return -1;
    }

    /**
     * CPU 最大频率
     */
    private static int getMaxCpuFreq() {
        // Highest frequency seen so far, in kHz. A value of -1 means failure so far and decides
        // whether each later fallback runs.
        int result = -1;
        try {
            int cpucount = DevicesUtils.getCpuCount();
            // Scheme 1 takes the maximum over every core's cpuinfo_max_freq, so a device whose
            // cores differ reports its fastest core. Missing or unreadable files are skipped.
            for (int i = 0; i < cpucount; ++i) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        int length = stream.read(buffer);
                        int number = 0;
                        if (length > 0) {
                            // Counts leading digit bytes so the trailing newline is left out of
                            // the parse. A file that starts with a non-digit gives an empty string
                            // and a NumberFormatException, which is ignored for that core.
                            while (Character.isDigit(buffer[number])) {
                                number++;
                            }
                            Integer freqMax = Integer.parseInt(new String(buffer, 0, number));
                            if (freqMax > result)
                                result = freqMax;
                        }
                    } catch (NumberFormatException ignored) {
                    } finally {
                        stream.close();
                    }
                }
            }
            if (result == -1) {
                logDebug("..cpu 频率获取方案1失败，采用方案2..>");
                FileInputStream is = new FileInputStream("/proc/cpuinfo");
                try {
                    // cpuinfo reports MHz, so multiplying by 1000 matches the kHz of scheme 1. A
                    // -1 from readCpuInfoValue becomes -1000, which fails the comparison and
                    // leaves result at -1.
                    int freqBound = readCpuInfoValue("cpu MHz", is) * 1000;
                    if (freqBound > result) {
                        result = freqBound;
                    }
                } finally {
                    is.close();
                }

            }
            if (result == -1) {
                logDebug("..cpu 频率获取方案2失败，采用方案3..>");
                FileInputStream fileInputStream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;

                try {
                    fileInputStream = new FileInputStream("/sys/devices/system/cpu/cpufreq/all_time_in_state");
                    inputStreamReader = new InputStreamReader(fileInputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Skips blank lines and the header line starting with "freq". For every
                        // other line, the first tab-separated column is read as a frequency and
                        // the largest is kept.
                        if (!TextUtils.isEmpty(line) && !line.startsWith("freq")) {
                            int freqBound = Integer.parseInt(line.split("\t")[0]);
                            if (freqBound > result)
                                result = freqBound;
                        }
                    }
                } catch (NumberFormatException e) {
                    logDebug("..方式3 获取cpu 频率最大值失败>" + e.toString());
                } finally {
                    if (bufferedReader != null)
                        bufferedReader.close();
                    if (inputStreamReader != null)
                        inputStreamReader.close();
                    if (fileInputStream != null)
                        fileInputStream.close();
                }

            }
            logDebug("..cpu 频率最大值..>" + result);
        } catch (IOException ex) {
            // Any IOException, including a missing /proc/cpuinfo, ends the search early, and the
            // best value found so far is returned.
            logDebug("..获取cpu 频率最大值失败>" + ex.toString());
        }

        return result;
    }

    /**
     * Checks only the saved value for the current version code, not the static field. It returns
     * false until loadDeviceScore has written its result.
     */
    public static boolean hasCachedScore(Context context) {
        String key = "Device_score_" + VersionTracker.getInstance().getVersionCode(context);
        return SharedPreferencesUtil.getInstance().getInt(context, key, -255) != -255;
    }


    /**
     * 提取内容中的 数字
     */
    private static int parseDigitsAt(byte[] content, int i) {
        // Scans from i to the end of the line for the first digit, then extends over the digits
        // that follow; from " : 1800.000" it stops at the dot and returns 1800. The four-argument
        // String constructor treats each byte as a character with high byte 0.
        while (i < content.length && content[i] != '\n') {
            if (Character.isDigit(content[i])) {
                int digitIdx = i + 1;
                while (digitIdx < content.length && Character.isDigit(content[digitIdx])) {
                    digitIdx++;
                }

                return Integer.parseInt(new String(content, 0, i, digitIdx - i));
            }
            i++;
        }

        return -1;
    }

    /**
     * Returns the value captured by the last getCpuScore call, or -1 if none ran in this process.
     */
    public static int getCachedMaxCpuFreq() {
        return maxCpuFreq;
    }

    private static void logDebug(String content) {
        SdkLog.debugWithTag("COM-DeviceScoreUtil", content);
    }

    /**
     * 获取当前设备已使用运行内存
     */
    public static long getUsedMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Used memory is total minus available; e.g. 8 GiB total with 3 GiB available gives 5 GiB.
        long availableMegs = mi.totalMem - mi.availMem;
        logDebug("..获取当前设备已使用运行内存.>" + availableMegs);
        return availableMegs;
    }

    /**
     * Returns the first run of digits anywhere in the string, or -1 when there is none. A run too
     * long for an int throws NumberFormatException, which loadDeviceScore's catch turns into -1.
     */
    private static int parseFirstNumber(String input) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            String numberStr = matcher.group(0);
            if (!TextUtils.isEmpty(numberStr)) {
                return Integer.parseInt(numberStr);
            }
        }
        return -1;
    }

    /**
     * Read from Build.HARDWARE on each call; loadDeviceScore lower-cases it before matching.
     */
    public static String getHardware() {
        return Build.HARDWARE;
    }
}
