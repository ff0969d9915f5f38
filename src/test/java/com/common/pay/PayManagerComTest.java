package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.common.game.GameActHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.config.AppHelper;
import brain.guess.word.quiz.puzzle.StartCommand;
import pay.PayGame;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayManagerComTest {

    /** The game buys; the server makes the order, Play opens and the user does not pay. */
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

    /**
     * A purchase that gets no order fails with its reason: the pay server makes none for a device in its
     * blacklist, a second purchase within a second is refused at once, and a pay server that cannot be reached
     * makes none. The purchase signature check stays in force: a purchase that Play reports paid (the test's own
     * doing: the billing stand-in sells nothing), with a signature that the app's key does not verify, goes to no
     * verification and is delivered to no one.
     */
    @Test
    public void aPurchaseWithoutAnOrderOrAValidSignatureIsNotTaken() throws Exception {
        PayGame game = PayGame.start();
        Map<String, Object> orders = StandInServer.get().store("pay.orders");
        int ordersBefore = orders.size();
        StandInServer.get().store("pay.blacklist").put(AppHelper.getOrCreateDeviceId(false), "refunds taken back");
        // the first purchase loads the pay path and, on a busy machine, takes longer than the too-soon interval:
        // the two purchases a moment apart come after it
        GameActHelper.callGameBridgeParams(5004, "brain.guess.word.quiz.puzzle.coina", "");
        game.waitFor("32", 1);
        Thread.sleep(1000);
        GameActHelper.callGameBridgeParams(5004, "brain.guess.word.quiz.puzzle.coina", "");
        GameActHelper.callGameBridgeParams(5004, "brain.guess.word.quiz.puzzle.coina", "");
        List<Object> codes = new ArrayList<>();
        for (Map<String, Object> call : game.<Map<String, Object>>waitFor("32", 4)) {
            codes.add(call.get("errorCode"));
        }
        assertTrue(codes.toString(), codes.containsAll(Arrays.asList(PayManagerCom.PAY_FAIL_CREATE_ORDER_BLACKLIST,
                PayManagerCom.PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT)));

        Thread.sleep(1000);
        StandInServer.get().store("pay.blacklist").clear();
        System.setProperty("standin.server", "http://127.0.0.1:1");
        try {
            GameActHelper.callGameBridgeParams(5004, "brain.guess.word.quiz.puzzle.coina", "");
            Map<String, Object> failed = game.<Map<String, Object>>waitFor("32", 5).get(4);
            assertEquals(4, failed.get("type"));
            assertEquals(PayManagerCom.PAY_FAIL_CREATE_ORDER_FAIL, failed.get("errorCode"));
        } finally {
            System.setProperty("standin.server", StandInServer.get().baseUrl());
        }
        assertEquals(ordersBefore, orders.size());

        Thread.sleep(1000);
        GameActHelper.callGameBridgeParams(5004, "brain.guess.word.quiz.puzzle.coina", "");
        String orderNo = (String) game.<Map<String, Object>>waitFor("32", 7).get(5).get("orderID");
        Object helper = ReflectionHelpers.getField(ReflectionHelpers.getField(com.common.ad.PayManager.getInstance(), "payHelper"), "helper");
        PurchasesUpdatedListener play = ReflectionHelpers.getField(ReflectionHelpers.getField(helper, "billingClient"), "listener");
        JSONObject paid = new JSONObject().put("orderId", "GPA.0000-0000-0000-00001").put("productId", "brain.guess.word.quiz.puzzle.coina")
                .put("purchaseToken", "token-" + orderNo).put("obfuscatedAccountId", orderNo).put("purchaseTime", System.currentTimeMillis());
        play.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(paid.toString(), "bm90IHNpZ25lZA==")));
        for (int i = 0; i < 10; i++) {
            StartCommand.settle();
        }
        for (String host : new String[]{"pay.payserver.example", "payverify.payserver.example"}) {
            for (String action : new String[]{"purchaseOrder", "verifyOrder"}) {
                assertTrue(action, StandInServer.get().received("/" + host + "/PayServer/api/v3/order/" + action).isEmpty());
            }
        }
        assertEquals(7, game.<Map<String, Object>>waitFor("32", 7).size());
        assertEquals(2, PaySqliteHelper.obtainInstance(AppHelper.getApplication()).queryByOrderNum(orderNo).get(0).status);
    }
}
