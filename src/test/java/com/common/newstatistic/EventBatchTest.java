package com.common.newstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.newstatistic.utils.RemoteService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EventBatchTest {
    @Test
    public void eventsGoOutAsOneBatchAndAFailedBatchIsSentAgainUnderItsId() throws Exception {
        List<JSONObject> sent = new CopyOnWriteArrayList<>();
        boolean[] up = {false};
        RemoteService service = (url, data, gzip, ssf, biz) -> {
            sent.add(new JSONObject(data));
            if (!up[0]) {
                throw new RemoteService.ServiceUnavailableException("down");
            }
            return "{code:0}";
        };
        StatisticsAgent agent = StatisticsAgent.getInstance();
        agent.init(RuntimeEnvironment.getApplication(), false, () -> new JSONObject(), service);
        agent.track("level_start", new JSONObject().put("level", "1"));
        agent.track("level_finish", new JSONObject().put("level", "1"));
        flushUntil(agent, sent, 1);
        JSONObject first = sent.get(0);
        JSONArray events = first.getJSONArray("data");
        assertEquals(2, events.length());
        assertEquals("level_start", events.getJSONObject(0).getString("_event"));
        up[0] = true;
        flushUntil(agent, sent, 2);
        assertEquals(first.getString("_uuid"), sent.get(1).getString("_uuid"));
        assertEquals(1, sent.get(1).getInt("retry"));
        agent.flush();
        Thread.sleep(500);
        assertEquals(2, sent.size());
    }

    /** Flushes until the service has been called count times: a flush while a send runs is dropped. */
    private static void flushUntil(StatisticsAgent agent, List<JSONObject> sent, int count) throws InterruptedException {
        for (int i = 0; i < 100 && sent.size() < count; i++) {
            agent.flush();
            Thread.sleep(50);
        }
        assertTrue("sent " + sent.size(), sent.size() >= count);
    }
}
