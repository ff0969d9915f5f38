package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.common.game.GameActHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import Oies.NetworkState;
import app.config.AppHelper;
import brain.guess.word.quiz.puzzle.StartCommand;
import pay.PayGame;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayOrderRecoveryTest {

    /**
     * An order that the game's server reports paid is recovered, handed to the game, delivered and then
     * taken back after a refund; nothing is there to restore, and without a network the game hears so once.
     */
    @Test
    public void aPaidOrderIsRecoveredDeliveredAndRefunded() throws Exception {
        PayGame game = PayGame.start();
        GameActHelper.callGameBridgeParams(5004, "brain.guess.word.quiz.puzzle.coinb", "");
        String orderNo = (String) game.<Map<String, Object>>waitFor("32", 2).get(0).get("orderID");
        JSONObject order = (JSONObject) StandInServer.get().store("pay.orders").get(orderNo);

        GameActHelper.callGameBridgeParams(5035, orderNo, "1");
        GameActHelper.callGameBridgeParams(5007, "", "");
        List<Map<String, String>> unfinished = game.<List<Map<String, String>>>waitFor("27", 1).get(0);
        assertEquals(1, unfinished.size());
        assertEquals(orderNo, unfinished.get(0).get("orderNo"));
        assertEquals("brain.guess.word.quiz.puzzle.coinb", unfinished.get(0).get("productId"));

        GameActHelper.callGameBridgeParams(5006, orderNo, "");
        game.until(() -> order.optInt("shipStatus") == 10);
        PaySqliteHelper orders = PaySqliteHelper.obtainInstance(AppHelper.getApplication());
        assertEquals(1, orders.queryByOrderNum(orderNo).get(0).status);

        GameActHelper.callGameBridgeParams(5012, orderNo, "");
        game.until(() -> order.optInt("shipStatus") == 12 && orders.queryByOrderNum(orderNo).isEmpty());

        ConnectivityManager network = NetworkState.getConnectivityManager(AppHelper.getApplication());
        GameActHelper.callGameBridgeParams(5016, "", "");
        assertTrue(game.<List<?>>waitFor("26", 1).get(0).isEmpty());
        shadowOf(network).setActiveNetworkInfo(null);
        GameActHelper.callGameBridgeParams(5016, "", "");
        game.waitFor("26", 2);
        StartCommand.settle();
        assertEquals(2, game.waitFor("26", 2).size());
    }
}
