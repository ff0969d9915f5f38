package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.game.GameActHelper;
import com.common.newstatistic.StatisticsAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** A batch that the event server did not take is sent again, as a retry under the same id. */
@RunWith(RobolectricTestRunner.class)
public class EventRetryTest {
    @Test
    public void aBatchThatFailedIsSentAgainAsARetry() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        GameActHelper.onNewEvent("quiz_open", "{}");
        assertTrue("what was waiting went out", sent(server, "quiz_open") != null);

        System.setProperty("standin.server", "http://127.0.0.1:1");
        GameActHelper.onNewEvent("hint_used", "{\"hints\":2}");
        for (int i = 0; i < 1200 && !failed(); i++) {
            StatisticsAgent.getInstance().flush();
            Thread.sleep(50);
        }
        assertTrue("the send failed", failed());

        System.setProperty("standin.server", server.baseUrl());
        JSONObject retried = sent(server, "hint_used");
        assertTrue("the batch reached the server", retried != null);
        assertEquals(1, retried.getInt("retry"));
    }

    /** Flushes until a batch with the event has reached the server, and answers that batch. */
    private static JSONObject sent(StandInServer server, String eventName) throws Exception {
        for (int i = 0; i < 1200; i++) {
            StatisticsAgent.getInstance().flush();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (Object stored : server.store("stats.events").values()) {
                JSONArray data = ((JSONObject) stored).getJSONArray("data");
                for (int e = 0; e < data.length(); e++) {
                    if (eventName.equals(data.getJSONObject(e).getString("_event"))) {
                        return (JSONObject) stored;
                    }
                }
            }
        }
        return null;
    }

    private static boolean failed() {
        RequestStatusRecord.RecentStatus recent = Volley.getRecentRequestInfo();
        return recent != null && "event".equals(recent.getBizName()) && !recent.getRequestSuccess();
    }
}
