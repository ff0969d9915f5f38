/*
 * Sink for SamplingStats: tagged log lines and maps of reported data.
 */
package stats.sampling;

import java.util.HashMap;

public interface StatsLogger {

    void onLog(String tag, String info);

    void onReport(HashMap<String, Object> data);
}
