package app.route;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A player's text is checked by the sensitive-word server. */
@RunWith(RobolectricTestRunner.class)
public class SensitiveWordBridgeTest {
    @Test
    public void aRefusedWordIsFlaggedAndCleanTextIsNot() throws Exception {
        FeaturesTestEnv.server();
        FeaturesTestEnv.app();
        List<String> results = new ArrayList<>();
        SensitiveWordBridge.checkThirdSensitiveInfo(1, "you idiot", "chat", results::add);
        FeaturesTestEnv.waitFor(() -> results.size() == 1);
        SensitiveWordBridge.checkThirdSensitiveInfo(1, "well played", "chat", results::add);
        FeaturesTestEnv.waitFor(() -> results.size() == 2);

        assertTrue(new JSONObject(results.get(0)).getJSONObject("data").getBoolean("levelFlag"));
        assertFalse(new JSONObject(results.get(1)).getJSONObject("data").getBoolean("levelFlag"));
    }
}
