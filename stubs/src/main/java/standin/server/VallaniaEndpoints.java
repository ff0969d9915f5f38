/*
 * Stand-in for the vallania ad SDK's servers (api.adnetwork.example: app, ad type and ad unit settings, ad
 * loads and bidding; tracker.adnetwork.example: event reports; cdn.adnetwork.example: the ads' videos).
 * Ads are served from the store "vallania.ads" (ad unit id -> list of ad objects, the server's
 * "ad_responses" entries), which a caller fills; a unit without ads answers 204 (no fill), and an ad
 * without a creation time gets the time it is served. The events that the SDK reports are kept in
 * "vallania.events" (event id -> event). The units of the store "vallania.inventory" are filled with their ad
 * every time that they have none queued (INTERSTITIAL_UNIT, VIDEO_UNIT). A video "/cdn.adnetwork.example/video/<seconds>s.mp4" is an
 * MP4 of that length (a header: the movie and its 1280x720 video track, no samples).
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VallaniaEndpoints {
    public static final String API_HOST = "api.adnetwork.example";
    public static final String TRACK_HOST = "tracker.adnetwork.example";
    public static final String CDN_HOST = "cdn.adnetwork.example";
    /** The units that the server always fills (the store "vallania.inventory"): an MRAID interstitial, a 15 s rewarded video. */
    public static final String INTERSTITIAL_UNIT = "2580001";
    public static final String VIDEO_UNIT = "2580002";

    private VallaniaEndpoints() {
    }

    public static void register(StandInServer server) throws JSONException {
        Map<String, Object> ads = server.store("vallania.ads");
        Map<String, Object> events = server.store("vallania.events");
        String api = "/" + API_HOST;
        server.route(api + "/setting/app", r -> StandInServer.Response.json(new JSONObject()
                .put("event_url", server.baseUrl() + "/" + TRACK_HOST)
                .put("sdk_server_host", new JSONArray().put(server.baseUrl() + api))
                .put("conf_interval", 3)
                .put("state", 0).toString()));
        server.route(api + "/setting/adtype", r -> StandInServer.Response.json("{}"));
        server.route(api + "/setting/adunit", r -> StandInServer.Response.json(new JSONObject()
                .put("unit_id", new JSONObject(r.bodyText()).optString("pid")).toString()));
        Map<String, Object> inventory = server.store("vallania.inventory");
        String page = "<html><head>{MRAID_JS}</head><body style=\"margin:0;background:#2A7BE4;color:#FFFFFF\">"
                + "<a href=\"https://advertiser.example/\" style=\"color:#FFFFFF\">Play the puzzle game</a></body></html>";
        inventory.put(INTERSTITIAL_UNIT, new JSONObject().put("adType", "interstitial-banner").put("mraid", 1).put("countdown", 3)
                .put("crid", "house-mraid").put("price", 1.0)
                .put("template_url", Base64.getEncoder().encodeToString(page.getBytes(StandardCharsets.UTF_8))));
        inventory.put(VIDEO_UNIT, new JSONObject().put("adType", "reward").put("imp_standard", 1).put("countdown", 15)
                .put("reward_time", 15).put("video_duration", 15).put("crid", "house-video").put("price", 1.0)
                .put("video_url", videoUrl(server, 15)));
        server.route(api + "/ad/load", r -> load(ads, inventory, new JSONObject(r.bodyText())));
        server.route("/" + TRACK_HOST + "/event", r -> {
            JSONArray data = new JSONObject(r.bodyText()).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject event = data.getJSONObject(i);
                events.put(event.optString("event_id"), event);
            }
            return StandInServer.Response.json("{\"code\":0}");
        });
        server.route("/" + CDN_HOST + "/video", r -> {
            Matcher name = Pattern.compile(".*/(\\d+)s\\.mp4").matcher(r.path);
            return name.matches() ? new StandInServer.Response(200, "video/mp4", mp4(Integer.parseInt(name.group(1)) * 1000L, 1280, 720))
                    : new StandInServer.Response(404, "text/plain", new byte[0]);
        });
    }

    /** The URL of a video of the given length on this server. */
    public static String videoUrl(StandInServer server, int seconds) {
        return server.baseUrl() + "/" + CDN_HOST + "/video/" + seconds + "s.mp4";
    }

    /** An MP4 file's header: ftyp, and a moov with the movie's length (mvhd) and one video track's size (tkhd). */
    static byte[] mp4(long durationMs, int width, int height) {
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        mvhd.putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt((int) durationMs).putInt(0x00010000).putShort((short) 0x0100);
        mvhd.position(100);
        mvhd.putInt(2);
        ByteBuffer tkhd = ByteBuffer.allocate(92);
        tkhd.putInt(92).put("tkhd".getBytes(StandardCharsets.ISO_8859_1)).putInt(3).putInt(0).putInt(0).putInt(1).putInt(0)
                .putInt((int) durationMs);
        tkhd.position(84);
        tkhd.putInt(width << 16).putInt(height << 16);
        byte[] trak = box("trak", tkhd.array());
        byte[] moov = box("moov", concat(mvhd.array(), trak));
        byte[] ftyp = box("ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
        return concat(ftyp, moov, box("mdat", new byte[0]));
    }

    private static byte[] box(String type, byte[] body) {
        return ByteBuffer.allocate(8 + body.length).putInt(8 + body.length).put(type.getBytes(StandardCharsets.ISO_8859_1)).put(body).array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteBuffer all = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
        for (byte[] part : parts) {
            all.put(part);
        }
        return all.array();
    }

    /** The unit's ads, each once, then the inventory's ad of the unit, every time; neither is no fill. */
    @SuppressWarnings("unchecked")
    private static StandInServer.Response load(Map<String, Object> ads, Map<String, Object> inventory, JSONObject request) throws Exception {
        String unit = request.optString("pid");
        List<JSONObject> unitAds = (List<JSONObject>) ads.get(unit);
        JSONObject ad = null;
        if (unitAds != null) {
            synchronized (unitAds) {
                ad = unitAds.isEmpty() ? null : unitAds.remove(0);
            }
        }
        if (ad == null && inventory.get(unit) != null) {
            ad = new JSONObject(inventory.get(unit).toString());
        }
        if (ad == null) {
            return new StandInServer.Response(204, "application/json", new byte[0]);
        }
        if (!ad.has("create_time")) {
            ad.put("create_time", System.currentTimeMillis());
        }
        return StandInServer.Response.json(new JSONObject().put("ort", ad.optInt("ort", 1))
                .put("ad_responses", new JSONArray().put(ad)).toString());
    }
}
