package uatt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.common.utils.DevicesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import analytics.NDStatisticHelper;
import app.util3.AnalyticsEvents;
import standin.server.StandInServer;

/**
 * The device's attribution comes from the attribution server, is kept and reaches its listener; the install
 * referrer that the app learns goes to the user-info server as a user property.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    @Test
    public void theAttributionServersAnswerIsKeptAndHandedOn() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("standin.server", server.baseUrl());
        server.store("uatt.configs").put(DevicesUtils.getDeviceId(), "{\"media_source\":\"ads_network\",\"campaign\":\"spring\"}");

        AtomicReference<String> handedOn = new AtomicReference<>();
        AttrProvider.setSupportUatt(true);
        AttrProvider.registerCallback(handedOn::set);
        AttrProvider.initialize();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        for (int i = 0; i < 3000 && handedOn.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        JSONObject attribution = new JSONObject(handedOn.get());
        assertEquals("ads_network", attribution.getString("media_source"));
        assertEquals("spring", new JSONObject(AttrProvider.getUattConfig()).getString("campaign"));

        AnalyticsEvents.initStatistics(RuntimeEnvironment.getApplication());
        NDStatisticHelper.setUserProperty("install_referrer", "utm_source=google-play");
        String referrer = null;
        for (int i = 0; i < 3000 && referrer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Object report : server.store("stats.users").values()) {
                String sent = ((JSONObject) report).getJSONObject("properties").optString("install_referrer", null);
                referrer = sent != null ? sent : referrer;
            }
        }
        assertEquals("utm_source=google-play", referrer);
    }
}
