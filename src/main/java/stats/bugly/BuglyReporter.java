/*
 * Static BuglyProvider helpers: isReportEnabled returns false for any input, and report ignores
 * its arguments.
 */
package stats.bugly;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.Map;

public final class BuglyReporter {

    public static boolean isReportEnabled(BuglyProvider buglyProvider) {
        return false;
    }

    public static void report(BuglyProvider buglyProvider,String tag, Map data) {
    }

}
