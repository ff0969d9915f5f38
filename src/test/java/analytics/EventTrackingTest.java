package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;
import com.common.tasks.AppLaunchTask;
import com.common.newstatistic.StatisticsAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.provider.AppsFlyerTracker;
import app.route.FeaturesTestEnv;
import app.sync.OssConfigLoader;
import app.sync.ParamsUtils;
import app.util3.AnalyticsEvents;

import standin.server.StandInServer;

/** The game's events reach the event server in a batch, and its attribution events Firebase and AppsFlyer. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {
    @Test
    public void theGamesEventsReachTheEventServerInABatch() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        // what the launch tasks start: Firebase, then AppsFlyer and the statistics SDK
        new AppLaunchTask().run();
        AnalyticsEvents.initStatistics(RuntimeEnvironment.getApplication());
        GameActHelper.onNewEvent("level_up", "{\"att\":true,\"level\":5}");
        GameActHelper.onNewEvent("game_start", "{\"game_name\":\"quiz\",\"mode_name\":\"classic\",\"mode_level\":3}");
        GameActHelper.onEvent("menu_open", "settings");

        JSONObject gameStart = null;
        JSONObject menuOpen = null;
        Map<String, Object> batches = server.store("stats.events");
        for (int i = 0; i < 1200 && (gameStart == null || menuOpen == null); i++) {
            StatisticsAgent.getInstance().flush();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (Object batch : batches.values()) {
                JSONArray events = ((JSONObject) batch).getJSONArray("data");
                for (int e = 0; e < events.length(); e++) {
                    JSONObject event = events.getJSONObject(e);
                    if ("game_start".equals(event.getString("_event"))) {
                        gameStart = event.getJSONObject("properties");
                    } else if ("menu_open".equals(event.getString("_event"))) {
                        menuOpen = event.getJSONObject("properties");
                    }
                }
            }
        }
        assertTrue("game_start reached the server", gameStart != null);
        assertEquals(3, gameStart.getInt("mode_level"));
        assertEquals(1, gameStart.getInt("total_count"));
        assertEquals("settings", menuOpen.getString("label"));
        assertTrue(logged("FA", "Logging event: name=level_up, params={level=5}"));
        assertTrue(logged("AppsFlyer", "EVENT: name=level_up, values={level=5}"));
    }

    /** With reporting delayed and the location off, AppsFlyer's events go out once the 240 s wait ends. */
    @Test
    public void theDelayedAttributionEventsGoOutWhenTheWaitEnds() {
        SharedPreferencesUtil.getInstance().setString(RuntimeEnvironment.getApplication(), "online_iso_country_code", "cn");
        AppsFlyerTracker tracker = new AppsFlyerTracker();
        tracker.init2(RuntimeEnvironment.getApplication(), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(240));
        tracker.onTimeLevelEvent(6);
        assertTrue(logged("AppsFlyer", "EVENT: name=af_level_achieved, values={af_level=6}"));
    }

    /** A failed config request without a request id is still reported. */
    @Test
    public void aConfigRequestFailureWithoutRequestIdIsReported() {
        RequestStatistics.getInstance().reportTimeout("https://config.example/cfg", "remotecfg", null, 5);
    }

    /** The events that the online param nds_event_filter names (a list, its commas of either width) are not sent. */
    @Test
    public void theEventsThatTheOnlineFilterNamesAreNotSent() throws Exception {
        StandInServer server = FeaturesTestEnv.server();
        FeaturesTestEnv.onlineConfig("nds_event_filter", "hint_used\uff0cad_click");
        GameActHelper.onNewEvent("hint_used", "{}");
        GameActHelper.onNewEvent("ad_click", "{}");
        GameActHelper.onNewEvent("quiz_open", "{}");

        java.util.List<String> sent = new java.util.ArrayList<>();
        for (int i = 0; i < 1200 && !sent.contains("quiz_open"); i++) {
            StatisticsAgent.getInstance().flush();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            sent.clear();
            for (Object batch : server.store("stats.events").values()) {
                JSONArray events = ((JSONObject) batch).getJSONArray("data");
                for (int e = 0; e < events.length(); e++) {
                    sent.add(events.getJSONObject(e).getString("_event"));
                }
            }
        }
        assertTrue(sent.toString(), sent.contains("quiz_open"));
        assertTrue(sent.toString(), !sent.contains("hint_used") && !sent.contains("ad_click"));
    }

    /** A filter that the online config keeps in a downloaded file, which its mapper names, filters the events listed in the file. */
    @Test
    public void theFilterInAConfigFileFiltersItsEvents() {
        ParamsUtils.writeFile(RuntimeEnvironment.getApplication(), "filterFile", ParamsUtils.encrypt("hint_used,ad_click"));
        ParamsUtils.writeFile(RuntimeEnvironment.getApplication(), "RCFOSSConfigMapper", "{\"nds_event_filter\":\"filterFile\"}");
        OssConfigLoader.loadMapper(new ConcurrentHashMap<>());
        assertTrue(StatisticEventFilter.getInstance().isFiltered("ad_click"));
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(text));
    }
}
