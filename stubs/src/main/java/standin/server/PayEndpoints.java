/*
 * Stand-in for the game's pay servers (pay.payserver.example and payverify.payserver.example, /PayServer/...):
 * pre-orders, purchase verification, pay results, ship status, the pending and order-info lists, subscriptions
 * and given gifts; and for the code server (codeman.gameservice.example, /CodeManServ/redeem/...): redeem codes.
 * It keeps the orders it is sent in the store "pay.orders" (order number -> order), the subscriptions it knows in
 * "pay.subscriptions" (purchase token -> subscription), the gifts granted to a device in "pay.gifts" (gift id ->
 * gift), the devices that it makes no orders for in "pay.blacklist" (device id -> reason), the items that can be
 * redeemed in "redeem.items" (item id -> item; it starts with standin/server/redeem-items.json) and the codes it
 * gave in "redeem.codes" (code -> code). An order, gift or code may be put in as JSON text (a start argument).
 * Requests carry ENCODE_DATA (Base64 of JSON or of key=value pairs), or plain JSON for the given gifts; answers are
 * JSON sealed the way the client opens them (AES/CBC, the client's key and IV, Base64), plain JSON for the given
 * gifts. Google Play sells nothing here, so no purchase token verifies.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PayEndpoints {
    /** pay status: 0 created, 10 failed, 20 paid; ship status: 10 delivered, 12 taken back after a refund */
    static final int PAID = 20;
    static final int SHIPPED = 10;

    private static final String[] HOSTS = {"pay.payserver.example", "payverify.payserver.example"};
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private PayEndpoints() {
    }

    public static void register(StandInServer server) throws Exception {
        Map<String, Object> orders = server.store("pay.orders");
        Map<String, Object> subscriptions = server.store("pay.subscriptions");
        Map<String, Object> gifts = server.store("pay.gifts");
        Map<String, Object> blacklist = server.store("pay.blacklist");
        for (String host : HOSTS) {
            String v3 = "/" + host + "/PayServer/api/v3/order";
            server.route(v3 + "/preOrder", r -> preOrder(orders, blacklist, data(r)));
            server.route(v3 + "/purchaseOrder", r -> verify(orders, data(r)));
            server.route(v3 + "/verifyOrder", r -> verify(orders, data(r)));
            server.route(v3 + "/payResult", r -> payResult(orders, data(r)));
            server.route(v3 + "/updateShipStatus", r -> shipStatus(orders, data(r)));
            server.route(v3 + "/list/pending", r -> pending(orders, data(r)));
            server.route(v3 + "/list/queryOrderInfoListByOrderNos", r -> orderInfo(orders, data(r)));
            server.route(v3 + "/querySubscriptions", r -> subscriptions(subscriptions, data(r)));
            server.route("/" + host + "/PayServer/givenGift/qryGivenGift", r -> givenGifts(gifts, data(r)));
            server.route("/" + host + "/PayServer/givenGift/upSendGivenGiftResult", r -> giftsSent(gifts, data(r)));
        }
        Map<String, Object> items = server.store("redeem.items");
        JSONArray given = new JSONArray(resource("/standin/server/redeem-items.json"));
        for (int i = 0; i < given.length(); i++) {
            items.put(given.getJSONObject(i).getString("infoId"), given.getJSONObject(i));
        }
        Map<String, Object> codes = server.store("redeem.codes");
        String redeem = "/codeman.gameservice.example/CodeManServ/redeem";
        server.route(redeem + "/getAllInfo", r -> redeemInfo(items, codes, data(r)));
        server.route(redeem + "/getCode", r -> redeemCode(items, codes, data(r)));
        server.route(redeem + "/verifyCode", r -> verifyCode(items, codes, data(r)));
        server.route(redeem + "/offCode", r -> offCode(codes, data(r)));
    }

    /** A new order: the server's order number and its signature; none for a device in the blacklist. */
    private static StandInServer.Response preOrder(Map<String, Object> orders, Map<String, Object> blacklist, JSONObject in)
            throws Exception {
        if (blacklist.containsKey(in.optString("deviceId"))) {
            return answer("-1", "user in blacklist", null);
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date())
                + String.format(Locale.US, "%08d", SEQUENCE.incrementAndGet() % 100_000_000L);
        JSONObject order = new JSONObject(in.toString());
        order.put("orderNo", orderNo);
        order.put("orderSign", sign(orderNo));
        order.put("payStatus", 0);
        order.put("shipStatus", 0);
        order.put("prodNum", in.optInt("prodNum", 1));
        orders.put(orderNo, order);
        return ok(new JSONObject().put("orderNo", orderNo).put("orderSign", order.getString("orderSign")));
    }

    /** Google Play sold nothing, so the purchase token is unknown and the order stays unpaid. */
    private static StandInServer.Response verify(Map<String, Object> orders, JSONObject in) throws Exception {
        JSONObject order = stored(orders, in.optString("orderNo"));
        if (order != null) {
            order.put("thirdOrderNo", in.optString("thirdOrderNo"));
        }
        return answer("2001", "purchase not found on Google Play", null);
    }

    private static StandInServer.Response payResult(Map<String, Object> orders, JSONObject in) throws Exception {
        JSONObject order = stored(orders, in.optString("orderNo"));
        if (order == null) {
            return answer("1001", "order not found", null);
        }
        order.put("payStatus", in.optInt("payStatus"));
        order.put("failCode", in.opt("failCode"));
        order.put("failResult", in.opt("failResult"));
        return ok(null);
    }

    private static StandInServer.Response shipStatus(Map<String, Object> orders, JSONObject in) throws Exception {
        JSONObject order = stored(orders, in.optString("orderNo"));
        if (order == null) {
            return answer("1001", "order not found", null);
        }
        order.put("shipStatus", in.optInt("shipStatus"));
        return ok(null);
    }

    /** The user's paid orders still to deliver, and the refunded ones still to take back. */
    private static StandInServer.Response pending(Map<String, Object> orders, JSONObject in) throws Exception {
        JSONArray fix = new JSONArray();
        JSONArray refund = new JSONArray();
        for (String orderNo : orders.keySet()) {
            JSONObject order = stored(orders, orderNo);
            if (!order.optString("aid").equals(in.optString("aid")) || !order.optString("userId").equals(in.optString("userId"))) {
                continue;
            }
            JSONObject item = new JSONObject().put("orderNo", order.optString("orderNo"))
                    .put("prodId", order.optString("prodId")).put("prodNum", order.optInt("prodNum", 1));
            if (order.optBoolean("refunded")) {
                if (order.optInt("shipStatus") != 12) {
                    refund.put(item);
                }
            } else if (order.optInt("payStatus") == PAID && order.optInt("shipStatus") != SHIPPED) {
                fix.put(item);
            }
        }
        return ok(new JSONObject().put("fixOrder", fix).put("refundOrder", refund));
    }

    private static StandInServer.Response orderInfo(Map<String, Object> orders, JSONObject in) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray orderNos = in.optJSONArray("orderNos");
        for (int i = 0; orderNos != null && i < orderNos.length(); i++) {
            JSONObject order = stored(orders, orderNos.optString(i));
            if (order != null) {
                list.put(new JSONObject().put("orderNo", order.optString("orderNo"))
                        .put("prodId", order.optString("prodId")).put("pkg", order.optString("pkg"))
                        .put("payStatus", order.optInt("payStatus")).put("shipStatus", order.optInt("shipStatus"))
                        .put("prodNum", order.optInt("prodNum", 1)).put("amount", order.optString("amount"))
                        .put("currency", order.optString("currency")).put("userId", order.optString("userId"))
                        .put("deviceId", order.optString("deviceId"))
                        .put("origThirdOrderNo", order.optString("thirdOrderNo")));
            }
        }
        return ok(list);
    }

    /** The known subscriptions among the purchase tokens sent. */
    private static StandInServer.Response subscriptions(Map<String, Object> known, JSONObject in) throws Exception {
        JSONArray list = new JSONArray();
        Matcher token = Pattern.compile("purchaseToken=?\"?:?\"?([^,}\"]+)").matcher(in.optString("subscribeList"));
        while (token.find()) {
            JSONObject subscription = (JSONObject) known.get(token.group(1).trim());
            if (subscription != null) {
                boolean expired = subscription.optLong("endTimeOfPeriod") < System.currentTimeMillis();
                list.put(new JSONObject(subscription.toString()).put("isExpired", expired ? 1 : 0));
            }
        }
        return ok(new JSONObject().put("payOrderDtoList", list));
    }

    /** The gifts granted to this device that it has not reported delivered. */
    private static StandInServer.Response givenGifts(Map<String, Object> gifts, JSONObject in) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : gifts.keySet()) {
            JSONObject gift = stored(gifts, id);
            if (gift.optString("deviceId").equals(in.optString("deviceId")) && !gift.optBoolean("sent")) {
                list.put(new JSONObject().put("id", gift.optString("id")).put("prodId", gift.optString("prodId"))
                        .put("prodNum", gift.optInt("prodNum", 1)));
            }
        }
        return StandInServer.Response.json(body("0000", "success", new JSONObject().put("giftList", list)));
    }

    private static StandInServer.Response giftsSent(Map<String, Object> gifts, JSONObject in) throws Exception {
        JSONArray results = in.optJSONArray("upSendGiftResList");
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject gift = stored(gifts, results.getJSONObject(i).optString("id"));
            if (gift != null) {
                gift.put("sent", true);
            }
        }
        return StandInServer.Response.json(body("0000", "success", null));
    }

    /** The items that can be redeemed, each with the code that this user got for it, if any. */
    private static StandInServer.Response redeemInfo(Map<String, Object> items, Map<String, Object> codes, JSONObject in)
            throws Exception {
        JSONArray list = new JSONArray();
        for (Object value : items.values()) {
            JSONObject item = new JSONObject(value.toString());
            for (String c : codes.keySet()) {
                JSONObject code = stored(codes, c);
                if (code.optString("infoId").equals(item.optString("infoId")) && code.optString("aid").equals(in.optString("aid"))) {
                    item.put("code", code.optString("code")).put("used", code.optBoolean("used"));
                }
            }
            list.put(item);
        }
        return ok(list);
    }

    /** A new code for the item, for this user. */
    private static StandInServer.Response redeemCode(Map<String, Object> items, Map<String, Object> codes, JSONObject in)
            throws Exception {
        if (!items.containsKey(in.optString("infoId"))) {
            return answer("1001", "no such item", null);
        }
        String code = Long.toString(Math.abs(new java.security.SecureRandom().nextLong()), 36).toUpperCase(Locale.US);
        JSONObject issued = new JSONObject().put("code", code).put("infoId", in.optString("infoId"))
                .put("aid", in.optString("aid")).put("used", false);
        codes.put(code, issued);
        return ok(new JSONObject().put("code", code).put("infoId", issued.getString("infoId")));
    }

    private static StandInServer.Response verifyCode(Map<String, Object> items, Map<String, Object> codes, JSONObject in)
            throws Exception {
        JSONObject code = stored(codes, in.optString("code"));
        if (code == null) {
            return answer("1002", "no such code", null);
        }
        if (code.optBoolean("used")) {
            return answer("1003", "code already used", null);
        }
        return ok(new JSONObject(items.get(code.optString("infoId")).toString()).put("code", code.optString("code")));
    }

    /** Writes off a code given for the item. */
    private static StandInServer.Response offCode(Map<String, Object> codes, JSONObject in) throws Exception {
        JSONObject code = stored(codes, in.optString("code"));
        if (code == null || !code.optString("infoId").equals(in.optString("infoId"))) {
            return answer("1002", "no such code", null);
        }
        if (code.optBoolean("used")) {
            return answer("1003", "code already used", null);
        }
        code.put("used", true);
        return ok(new JSONObject().put("code", code.optString("code")).put("infoId", code.optString("infoId")));
    }

    /** A stored order, gift or code; one given as text (a start argument) is read as JSON and kept as that. */
    private static JSONObject stored(Map<String, Object> store, String key) throws JSONException {
        Object value = store.get(key);
        if (value instanceof String) {
            value = new JSONObject((String) value);
            store.put(key, value);
        }
        return (JSONObject) value;
    }

    private static String resource(String name) throws Exception {
        try (java.io.InputStream in = PayEndpoints.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the client sent: ENCODE_DATA decoded, JSON or key=value pairs, with the other form fields. */
    static JSONObject data(StandInServer.Request request) throws JSONException {
        Map<String, String> params = request.params();
        String encoded = params.get("ENCODE_DATA");
        String text = encoded == null ? request.bodyText()
                : new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
        JSONObject data;
        if (text.trim().startsWith("{")) {
            data = new JSONObject(text);
        } else {
            data = new JSONObject();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    data.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!"ENCODE_DATA".equals(param.getKey()) && !data.has(param.getKey())) {
                data.put(param.getKey(), param.getValue());
            }
        }
        return data;
    }

    private static StandInServer.Response ok(Object data) throws Exception {
        return answer("0000", "success", data);
    }

    private static StandInServer.Response answer(String code, String msg, Object data) throws Exception {
        return StandInServer.Response.json(seal(body(code, msg, data)));
    }

    private static String body(String code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
        return new JSONObject(body).toString();
    }

    /** Sealed as the client opens it: AES/CBC/PKCS5 with its key and IV (both "0" padded to 16), Base64. */
    static String seal(String json) throws Exception {
        byte[] keyAndIv = "0000000000000000".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyAndIv, "AES"), new IvParameterSpec(keyAndIv));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static String sign(String orderNo) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(orderNo.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
