package pay.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.config.AppHelper;
import pay.PayGame;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RedeemProviderImplTest {

    /** A gift granted to the device reaches the game and is marked sent; a redeem code is got, checked and written off. */
    @Test
    public void giftsReachTheGameAndARedeemCodeIsUsedOnce() throws Exception {
        StandInServer server = StandInServer.start(0);
        server.store("config").put("given_gift", "1");
        PayGame game = PayGame.start();
        server.store("pay.gifts").put("g1", new JSONObject().put("id", "g1").put("prodId", "brain.guess.word.quiz.puzzle.coinc")
                .put("prodNum", 2).put("deviceId", AppHelper.getOrCreateDeviceId(false)));

        GameActHelper.callGameBridgeParams(5013, "", "");
        List<Map<String, String>> gifts = game.<List<Map<String, String>>>waitFor("31", 1).get(0);
        assertEquals("g1", gifts.get(0).get("orderNo"));
        assertEquals("2", gifts.get(0).get("quantity"));
        GameActHelper.callGameBridgeParams(5014, "g1", "");
        JSONObject gift = (JSONObject) server.store("pay.gifts").get("g1");
        game.until(() -> gift.optBoolean("sent"));

        GameActHelper.callGameBridgeParams(7188, "", "");
        Map<String, Object> all = game.<Map<String, Object>>waitFor("55", 1).get(0);
        assertEquals(2, new JSONArray((String) all.get("msg")).length());
        GameActHelper.callGameBridgeParams(7189, "1", "");
        String code = new JSONObject((String) game.<Map<String, Object>>waitFor("56", 1).get(0).get("msg")).getString("code");
        GameActHelper.callGameBridgeParams(7190, code, "");
        assertEquals("1", game.<Map<String, Object>>waitFor("57", 1).get(0).get("code"));
        GameActHelper.callGameBridgeParams(7191, "1", code);
        assertEquals("1", game.<Map<String, Object>>waitFor("58", 1).get(0).get("code"));
        GameActHelper.callGameBridgeParams(7190, code, "");
        assertEquals("1003", game.<Map<String, Object>>waitFor("57", 2).get(1).get("code"));
        assertTrue(((JSONObject) server.store("redeem.codes").get(code)).getBoolean("used"));
    }
}
