package com.common.pay;

import static org.junit.Assert.assertEquals;

import com.common.game.GameActHelper;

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
public class PayManagerComTest {

    /** J14: the game buys; the server makes the order, Play opens and the user does not pay. */
    @Test
    public void aPurchaseEndsUnpaidWithItsOrderKept() throws Exception {
        PayGame game = PayGame.start();
        GameActHelper.callGameBridgeParams(5004, "brain.guess.word.quiz.puzzle.coina", "");
        List<Map<String, Object>> calls = game.waitFor("32", 2);

        String orderNo = (String) calls.get(0).get("orderID");
        assertEquals(2, calls.get(0).get("type"));
        assertEquals(4, calls.get(1).get("type"));
        assertEquals(30003, calls.get(1).get("errorCode"));
        assertEquals(orderNo, calls.get(1).get("orderID"));
        PayData row = PaySqliteHelper.obtainInstance(AppHelper.getApplication()).queryByOrderNum(orderNo).get(0);
        assertEquals("brain.guess.word.quiz.puzzle.coina", row.productId);
        assertEquals(2, row.status);
        JSONObject order = (JSONObject) StandInServer.get().store("pay.orders").get(orderNo);
        game.until(() -> order.optInt("payStatus") == 10);
        assertEquals(30003, order.optInt("failCode"));
        assertEquals(row.orderSign, order.optString("orderSign"));
    }
}
