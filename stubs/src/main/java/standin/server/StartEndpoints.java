/*
 * Stand-in for the game's servers that the start part talks to: the online config server (params
 * of the store "config" and the server time, AES-encrypted answers as the SDK expects them; "same" in place of the
 * params when the request's cache_code is their current hash), the IP-to-country lookup (from the store "location"),
 * the game resource update check (an update to the store "resource"'s "version" when it has one, else none) and the
 * cloud object storage (path-style PUTs to /oss.example/<bucket>/<key>,
 * signed in Authorization; the objects are kept in the store "oss" by bucket and key). Hosts reach it as
 * /<host>/<path> (see com.android.volley.RequestQueue).
 */
package standin.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StartEndpoints {
    /** The config server's AES key and IV: the SDK pads an empty key with '0' to 16 characters. */
    private static final String ZEROS = "0000000000000000";

    private StartEndpoints() {
    }

    public static void register(StandInServer server) {
        Map<String, Object> params = server.store("config");
        server.route("/config-api.example", request -> {
            Map<String, String> query = request.params();
            if (!query.containsKey("scVer")) {
                // an A/B test event report
                return StandInServer.Response.json(encrypt("{\"code\":\"0000\"}"));
            }
            StringBuilder values = new StringBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                values.append(values.length() == 0 ? "" : ",").append(quote(e.getKey())).append(':')
                        .append(quote(String.valueOf(e.getValue())));
            }
            // the server's clock: the store "clock" may set it ("unixTimeStamp", in ms)
            Object clock = server.store("clock").get("unixTimeStamp");
            long now = clock != null ? Long.parseLong(clock.toString()) : System.currentTimeMillis();
            // the server's zone as its offset from UTC at that time, "+HH:MM" or "-HH:MM"
            int minutes = TimeZone.getDefault().getOffset(now) / 60000;
            String zone = String.format(Locale.ROOT, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
            String hash = Integer.toHexString(values.toString().hashCode());
            String sent = new String(Base64.getUrlDecoder().decode(query.getOrDefault("ENCODE_DATA", "")), StandardCharsets.UTF_8);
            boolean same = sent.startsWith("{") && hash.equals(new JSONObject(sent).optString("cache_code"));
            String json = "{\"code\":\"0000\",\"unixTimeStamp\":" + now + ",\"zoneTime\":" + quote(zone)
                    + ",\"paramValueMap\":{" + (same ? "\"resultCache\":\"same\"" : values) + "},\"abValueMap\":{},"
                    + "\"resultHashCode\":" + quote(hash) + "}";
            return StandInServer.Response.json(encrypt(json));
        });
        // the IP lookup: the country of the store "location" ("isoCode", else US) under the names that the SDK and
        // the BlueX SDK read, the IP, and what else the store gives (region, city, lat, lon)
        Map<String, Object> location = server.store("location");
        server.route("/ip2city.example/json", request -> {
            String country = String.valueOf(location.getOrDefault("isoCode", "US"));
            return StandInServer.Response.json(new JSONObject(location).put("ip", location.getOrDefault("ip", "127.0.0.1"))
                    .put("isoCode", country).put("country_code", country).toString());
        });
        Map<String, Object> resource = server.store("resource");
        server.route("/ops.gameservice.example/OpsServ/getUpdateInfo.do", request -> {
            Object version = resource.get("version");
            return StandInServer.Response.json(version == null ? "{\"code\":0,\"msg\":\"\"}"
                    : "{\"code\":1,\"msg\":" + quote(version.toString()) + "}");
        });
        Map<String, Object> objects = server.store("oss");
        server.route("/oss.example", request -> {
            if (!"PUT".equals(request.method) || request.headers.getOrDefault("authorization", "").isEmpty()) {
                return new StandInServer.Response(403, "text/plain", new byte[0]);
            }
            objects.put(request.path.substring("/oss.example/".length()), request.body);
            return new StandInServer.Response(200, "text/plain", new byte[0]);
        });
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ZEROS.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(ZEROS.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
