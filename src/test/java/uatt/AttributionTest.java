package uatt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.common.utils.DevicesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

/** J28: the device's attribution comes from the attribution server, is kept, and reaches its listener. */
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
        for (int i = 0; i < 200 && handedOn.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        JSONObject attribution = new JSONObject(handedOn.get());
        assertEquals("ads_network", attribution.getString("media_source"));
        assertEquals("spring", new JSONObject(AttrProvider.getUattConfig()).getString("campaign"));
    }
}
