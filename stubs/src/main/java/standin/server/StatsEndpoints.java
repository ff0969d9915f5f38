/*
 * Stand-in for the game's statistics servers: the event server (event.statserver.example and its backup
 * ga-event.statserver.example, /EventStatServ/reportByBody.do: batches of events), the user-info server
 * (/UserStatServ/reportV2), the sequence report of the older event counter (oldevent.statserver.example,
 * /EventStatSeqRTServ/report.do) and the attribution server (attribution.example, /UattServ/getUatt).
 * Requests carry ENCODE_DATA (Base64 of the JSON) and sign (its MD5); an event batch comes as JSON, sealed
 * with the request's random key (AES/ECB, Base64) when the framework encryption is on. The servers check the
 * sign and keep what they receive by its id: event batches in the store "stats.events" (_uuid -> batch),
 * user-info reports in "stats.users" (_uuid -> report), sequence reports in "stats.seq" (uuid -> report).
 * The attribution server answers the attribution kept for the device in "uatt.configs" (device id -> JSON
 * object), sealed the way the client opens it (AES/CBC, Base64), and an empty answer until there is one.
 */
package standin.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StatsEndpoints {
    /** The client's key and IV for the attribution answer: its hidden key is not decoded here, so it pads to zeros. */
    private static final String UATT_KEY = "0000000000000000";

    private StatsEndpoints() {
    }

    public static void register(StandInServer server) {
        Map<String, Object> events = server.store("stats.events");
        Map<String, Object> users = server.store("stats.users");
        Map<String, Object> seq = server.store("stats.seq");
        Map<String, Object> uatt = server.store("uatt.configs");
        for (String host : new String[]{"event.statserver.example", "ga-event.statserver.example"}) {
            server.route("/" + host + "/EventStatServ/reportByBody.do", r -> keep(events, "_uuid", eventBatch(r), "0"));
            server.route("/" + host + "/UserStatServ/reportV2", r -> keep(users, "_uuid", r.params(), "0000"));
        }
        server.route("/oldevent.statserver.example/EventStatSeqRTServ/report.do", r -> keep(seq, "uuid", r.params(), "0"));
        server.route("/attribution.example/UattServ/getUatt", r -> attribution(uatt, new JSONObject(r.bodyText())));
    }

    /** The batch's fields: the body opened with the request's key when it is sealed. */
    private static Map<String, String> eventBatch(StandInServer.Request request) throws Exception {
        String body = request.bodyText();
        String key = request.headers.get("encrypt-key");
        if (key != null && !body.trim().startsWith("{")) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            body = new String(cipher.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8);
        }
        JSONObject fields = new JSONObject(body);
        Map<String, String> map = new LinkedHashMap<>();
        for (String name : new String[]{"apiVer", "ENCODE_DATA", "sign"}) {
            map.put(name, fields.optString(name));
        }
        return map;
    }

    /** Checks the sign, keeps the report under its id (a report sent again replaces itself) and answers the code. */
    private static StandInServer.Response keep(Map<String, Object> store, String idKey, Map<String, String> params,
                                               String okCode) throws Exception {
        String encoded = params.get("ENCODE_DATA");
        if (encoded == null || encoded.isEmpty()) {
            return answer("1000", "no data");
        }
        String json = new String(Base64.getUrlDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
        if (!md5(json).equalsIgnoreCase(params.getOrDefault("sign", ""))) {
            return answer("1001", "sign mismatch");
        }
        JSONObject report = new JSONObject(json);
        store.put(report.optString(idKey, String.valueOf(store.size())), report);
        return answer(okCode, "");
    }

    private static StandInServer.Response attribution(Map<String, Object> configs, JSONObject request) throws Exception {
        String json = new String(Base64.getUrlDecoder().decode(request.optString("encodeData")), StandardCharsets.UTF_8);
        if (!md5(json).equalsIgnoreCase(request.optString("sign"))) {
            return answer("1001", "sign mismatch");
        }
        Object config = configs.get(new JSONObject(json).optString("_dev_id"));
        JSONObject answer = new JSONObject().put("code", "0000").put("msg", "")
                .put("data", config == null ? new JSONObject() : new JSONObject(config.toString()));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(UATT_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(UATT_KEY.getBytes(StandardCharsets.UTF_8)));
        byte[] sealed = cipher.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8));
        return new StandInServer.Response(200, "text/plain; charset=utf-8",
                Base64.getEncoder().encodeToString(sealed).getBytes(StandardCharsets.UTF_8));
    }

    private static StandInServer.Response answer(String code, String msg) throws Exception {
        return StandInServer.Response.json(new JSONObject().put("code", code).put("msg", msg).toString());
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
