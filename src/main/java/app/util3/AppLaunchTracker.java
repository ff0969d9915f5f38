/*
 * Times an app launch and sends one "cold_launch" analytics event. reportAppLaunch starts a
 * DurationTracker timer named by launchEventName. reportColdLaunch must run after it: it reads the
 * elapsed milliseconds and posts them through StatisticHelper, and a static flag makes every later
 * call return at once.
 */
package app.util3;

import analytics.StatisticHelper;

import java.util.Date;
import java.util.HashMap;

public class AppLaunchTracker {
    public static String launchEventName = "app_launch";
    private static boolean coldLaunchReported = false;

    public static void reportAppLaunch() {
        DurationTracker.getInstance().start(launchEventName);
    }

    public static void reportColdLaunch() {
        if (coldLaunchReported) {
            return;
        }
        // The flag is set before the elapsed value is read, so a call that finds no elapsed value
        // still stops any later report.
        coldLaunchReported = true;
        Long coldLaunchTime = DurationTracker.getInstance().getElapsed(launchEventName);
        if (coldLaunchTime != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("type", "cold_launch");
            params.put("_duration_ms", coldLaunchTime);
            StatisticHelper.trackEventAsync(launchEventName, params, new Date(), 1);
        }
    }
}
