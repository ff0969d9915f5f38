package apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.game.GameActHelper;
import com.common.newstatistic.StatisticsAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import analytics.BuglyFacade;
import app.route.FeaturesTestEnv;
import app.util3.AnalyticsEvents;
import standin.server.StandInServer;

/**
 * A Java crash is caught by the APM, which reports it, uploads its log file and sends app_exception; the APM's
 * active events go out too, and so does the game's own error under the name and message that the game gave.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Test
    public void aJavaCrashIsReportedWithItsStackAndSendsAppException() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        // the online config has the APM report every error (by default it samples half of them)
        FeaturesTestEnv.onlineConfig("APMReport_sampling", "{\"Error\":100}");
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            AnalyticsEvents.initBugly(RuntimeEnvironment.getApplication());
            Thread game = new Thread(() -> {
                throw new IllegalStateException("boom in the game thread");
            }, "GLThread");
            game.start();
            game.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(BuglyFacade.isHappenException());
        BuglyFacade.reportActiveEvent("app_open_apm", null);
        GameActHelper.reportException(4, "LuaError", "nil value", "main.lua:12", false);

        // the crash's log file (the other threads' stacks, the page events, logcat) goes to the cloud storage
        java.util.function.BooleanSupplier crashLogKept = () -> server.store("oss").entrySet().stream()
                .anyMatch(o -> o.getKey().contains("ApmLog") && new String((byte[]) o.getValue()).startsWith("<otherThread>"));
        List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < 1200 && (events.size() < 5 || !crashLogKept.getAsBoolean()); i++) {
            StatisticsAgent.getInstance().flush();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            events.clear();
            for (Object batch : server.store("stats.events").values()) {
                JSONArray data = ((JSONObject) batch).getJSONArray("data");
                for (int e = 0; e < data.length(); e++) {
                    String name = data.getJSONObject(e).getString("_event");
                    if (name.equals("apm_event") || name.equals("app_exception") || name.equals("app_open_apm")) {
                        events.add(data.getJSONObject(e));
                    }
                }
            }
        }
        assertEquals(5, events.size());
        assertTrue(crashLogKept.getAsBoolean());
        for (JSONObject event : events) {
            JSONObject properties = event.getJSONObject("properties");
            if (event.getString("_event").equals("apm_event") && properties.has("unity_error_name")) {
                assertEquals("LuaError", properties.getString("unity_error_name"));
                assertEquals("nil value", properties.getString("unity_error_message"));
            } else if (event.getString("_event").equals("apm_event")) {
                assertEquals("APM", event.getString("_category"));
                assertEquals(0, properties.getInt("business_type"));
                assertTrue(properties.getString("error_thread_stack_trace").contains("boom in the game thread"));
            } else if (event.getString("_event").equals("app_open_apm")) {
                assertEquals("APM", event.getString("_category"));
                assertTrue(properties.has("apm_version"));
            } else if (properties.getInt("exception_type") == 0) {
                assertTrue(properties.getString("error_stack").contains("IllegalStateException"));
            }
        }
    }
}
