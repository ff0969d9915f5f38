package app.pay.google;

import static org.junit.Assert.assertEquals;

import com.common.game.GameActHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import pay.PayGame;

@RunWith(RobolectricTestRunner.class)
public class GooglePayManagerTest {

    /** Product info comes from Play's details; a subscription never bought is not active. */
    @Test
    public void productInfoComesFromPlayAndANeverBoughtSubscriptionIsInactive() throws Exception {
        PayGame game = PayGame.start();
        GameActHelper.callGameBridgeParams(5018, "brain.guess.word.quiz.puzzle.coina:brain.guess.word.quiz.puzzle.coinf", "");
        game.until(() -> !GameActHelper.callGameBridgeParams(5019, "brain.guess.word.quiz.puzzle.coinf", "").isEmpty());
        JSONObject info = new JSONObject(GameActHelper.callGameBridgeParams(5019, "brain.guess.word.quiz.puzzle.coinf", ""));
        assertEquals("24.99", info.getString("price"));
        assertEquals("USD", info.getString("priceCountryCode"));
        assertEquals("金币F", info.getString("title"));

        GameActHelper.callGameBridgeParams(5017, "brain.guess.word.quiz.puzzle.coina", "");
        Map<String, Object> subscription = game.<Map<String, Object>>waitFor("29", 1).get(0);
        assertEquals("brain.guess.word.quiz.puzzle.coina", subscription.get("pProductID"));
        assertEquals(2, subscription.get("iStatue"));
    }
}
