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
        System.setProperty("standin.server", "http://127.0.0.1:1");
        GameActHelper.onNewEvent("hint_used", "{\"hints\":2}");
        for (int i = 0; i < 100 && !failed(); i++) {
            StatisticsAgent.getInstance().flush();
            Thread.sleep(50);
        }
        assertTrue("the send failed", failed());

        System.setProperty("standin.server", server.baseUrl());
        JSONObject retried = null;
        for (int i = 0; i < 100 && retried == null; i++) {
            StatisticsAgent.getInstance().flush();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (Object stored : server.store("stats.events").values()) {
                JSONArray data = ((JSONObject) stored).getJSONArray("data");
                for (int e = 0; e < data.length(); e++) {
                    if ("hint_used".equals(data.getJSONObject(e).getString("_event"))) {
                        retried = (JSONObject) stored;
                    }
                }
            }
        }
        assertTrue("the batch reached the server", retried != null);
        assertEquals(1, retried.getInt("retry"));
    }

    private static boolean failed() {
        RequestStatusRecord.RecentStatus recent = Volley.getRecentRequestInfo();
        return recent != null && "event".equals(recent.getBizName()) && !recent.getRequestSuccess();
    }
}
