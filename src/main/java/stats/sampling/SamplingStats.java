/*
 * Process-wide sampling state for stats logging: init stores the debug flag and logger, then
 * decides whether this run is sampled. report and log forward to that logger and are dropped while
 * it is null.
 */
package stats.sampling;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Random;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SamplingStats {

    private static StatsLogger logger;

    public static boolean sampleHit;
    public static boolean enabled;
    public static long sampleTimeMillis;

    /**
     * 是否命中抽样, 抽样率为 1/sampling
     */
    private static boolean shouldSample(String rate) {
        // The rate is rounded up, so "2.3" gives 3 and nextInt(3) hits 0 with chance 1/3; the
        // sampling > 0 check keeps nextInt from getting a non-positive bound, so empty,
        // unparseable, zero or negative rates never hit.
        final int sampling = parseSamplingRate(rate, 0);
        return sampling > 0 && (new Random()).nextInt(sampling) == 0;
    }

    public static void init(boolean isDebug, String rate, StatsLogger iLog) {
        SamplingStats.enabled = isDebug;
        // The logger is set before the first log call so the init message reaches it.
        SamplingStats.logger = iLog;

        log("初始化CMWorkManager, samplingRate:" + rate);

        boolean shouldSample = shouldSample(rate);
        if (shouldSample) {
            // Set only on a hit; a miss leaves the earlier value.
            sampleTimeMillis = System.currentTimeMillis();
            log("命中采样率");
        }
        SamplingStats.sampleHit = shouldSample;
    }

    private static int parseSamplingRate(String rate, int defultRate) {
        int result = defultRate;
        if (TextUtils.isEmpty(rate)) {
            return result;
        }
        // 向上取整, 解析失败时使用默认值
        try {
            double tempRate = Double.valueOf(rate).doubleValue();
            result = Double.valueOf(Math.ceil(Double.valueOf(tempRate).doubleValue())).intValue();
        } catch (Exception e) {
        }

        return result;
    }

    public static void report(HashMap<String, Object> data) {
        if (SamplingStats.logger != null) {
            SamplingStats.logger.onReport(data);

        }
    }

    public static void log(String msg) {
        if (SamplingStats.logger != null) {
            SamplingStats.logger.onLog("cmwm-", msg);
        }
    }
}
