package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.newstatistic.StatisticsAgent;
import com.common.tasks.ThreatMonitorTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.StandInServer;

/** The launch's threat check reports what it found to the event server. */
@RunWith(RobolectricTestRunner.class)
public class ThreatReportTest {
    @Test
    public void theThreatCheckReachesTheEventServer() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        new ThreatMonitorTask().run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        JSONObject report = null;
        for (int i = 0; i < 1200 && report == null; i++) {
            StatisticsAgent.getInstance().flush();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (Object batch : server.store("stats.events").values()) {
                JSONArray data = ((JSONObject) batch).getJSONArray("data");
                for (int e = 0; e < data.length(); e++) {
                    if ("threat_report".equals(data.getJSONObject(e).getString("_event"))) {
                        report = data.getJSONObject(e).getJSONObject("properties");
                    }
                }
            }
        }
        assertTrue("threat_report reached the server", report != null);
        assertEquals(false, report.getBoolean("root_check"));
        assertEquals(false, report.getBoolean("is_vpn_active"));
        assertEquals("", report.getString("msg"));
        assertTrue(report.has("is_pm_proxy") && report.has("is_package_info_creator_hooked") && report.has("is_proxy"));
    }
}
