/*
 * Stand-in for the BlueX ad SDK's servers: the ad server (sdk-oversea.example/sdk and the test and pre-release hosts,
 * protobuf bid requests and bid responses), the configuration server (config-server.example/api/configuration,
 * protobuf) and the metrics collector (track.adsdk.example/track/request_flow, gzipped JSON); its IP lookup
 * (ip2city.example/json) is StartEndpoints'. A bid request for a placement id gets one bid: an HTML image ad, or a VAST video with an end
 * card for rewarded inventory; an empty placement id gets no bid. The creatives, the video, the end card image and
 * every tracking URL are served here; tracking hits are kept in the store "alsatro.events" (event -> hit count) and
 * metrics events in "alsatro.metrics" (event key -> count).
 * Also the AdVanta house-ads API (adsapi.example/AdsApiServer/api.do): the query's ENCODE_DATA (URL-safe Base64 of
 * zkey=..&zoneType=..) asks for a zone's config; zone type 4 gets a video resource, 0 to 2 an image resource, any
 * other type "5" (content and form do not match). A request that names the config id and version it holds gets
 * "noupdate". Answers are plain JSON, which the client reads as it is.
 */
package standin.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;

public final class AlsatroEndpoints {
    static final String[] AD_HOSTS = {"sdk-oversea.example", "sdk-test.example", "ssp-dev.example"};
    static final double PRICE = 2.5;
    static final int EXPIRY_SECONDS = 1800;
    /** APIFramework.OMID_1 */
    static final int OMID_1 = 7;

    private AlsatroEndpoints() {
    }

    public static void register(StandInServer server) {
        Map<String, Object> events = server.store("alsatro.events");
        Map<String, Object> metrics = server.store("alsatro.metrics");
        for (String host : AD_HOSTS) {
            server.route("/" + host + "/sdk", r -> bid(server, r));
            server.route("/" + host + "/sdkva", r -> bid(server, r));
        }
        server.route("/config-server.example/api/configuration", AlsatroEndpoints::configuration);
        server.route("/track.adsdk.example/track/request_flow", r -> metric(metrics, r));
        server.route("/alsatro/track", r -> track(events, r));
        server.route("/alsatro/video.mp4", r -> new StandInServer.Response(200, "video/mp4", VallaniaEndpoints.mp4(15000, 720, 1280)));
        server.route("/alsatro/endcard.png", r -> new StandInServer.Response(200, "image/png", solidPng(2, 0x2A7BE4)));
        server.route("/adsapi.example/AdsApiServer/api.do", r -> advanta(server, r));
        server.route("/alsatro/image.png", r -> new StandInServer.Response(200, "image/png", solidPng(4, 0xFF8C00)));
        server.route("/alsatro/landing", r -> new StandInServer.Response(200, "text/html; charset=utf-8",
                "<html><body>BlueX stand-in landing page</body></html>".getBytes(StandardCharsets.UTF_8)));
    }

    /** A BidRequest: id = 1, imp = 2 (tagid = 8, ext = 11 with rewarded = 2). */
    static StandInServer.Response bid(StandInServer server, StandInServer.Request request) throws IOException {
        UnknownFieldSet bidRequest = UnknownFieldSet.parseFrom(request.body);
        String requestId = string(bidRequest, 1);
        ByteArrayOutputStream seatBid = new ByteArrayOutputStream();
        CodedOutputStream seat = CodedOutputStream.newInstance(seatBid);
        for (ByteString impBytes : bidRequest.getField(2).getLengthDelimitedList()) {
            UnknownFieldSet imp = UnknownFieldSet.parseFrom(impBytes);
            String tagId = string(imp, 8);
            if (tagId.isEmpty()) {
                continue;
            }
            boolean rewarded = varint(message(imp, 11), 2) == 1;
            String base = server.baseUrl() + "/alsatro/track?bid=" + requestId + "&tag=" + tagId;
            String adm = rewarded ? vast(server.baseUrl(), base) : html(server.baseUrl(), base);
            seat.writeByteArray(1, bid(UUID.randomUUID().toString(), string(imp, 1), adm, base));
        }
        seat.flush();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream response = CodedOutputStream.newInstance(out);
        response.writeString(1, requestId);
        if (seatBid.size() > 0) {
            response.writeByteArray(2, seatBid.toByteArray());
        }
        response.writeString(3, UUID.randomUUID().toString());
        response.flush();
        return new StandInServer.Response(200, "application/x-protobuf", out.toByteArray());
    }

    /** A Bid: id 1, impid 2, price 3, nurl 4, burl 5, lurl 6, adm 7, exp 8, api 9. */
    static byte[] bid(String id, String impId, String adm, String track) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream bid = CodedOutputStream.newInstance(out);
        bid.writeString(1, id);
        bid.writeString(2, impId);
        bid.writeDouble(3, PRICE);
        bid.writeString(4, track + "&e=win&price=${AUCTION_PRICE}");
        bid.writeString(5, track + "&e=billing&price=${AUCTION_PRICE}");
        bid.writeString(6, track + "&e=loss&price=${AUCTION_PRICE}");
        bid.writeString(7, adm);
        bid.writeInt32(8, EXPIRY_SECONDS);
        bid.writeInt32(9, OMID_1);
        bid.flush();
        return out.toByteArray();
    }

    static String html(String serverBase, String track) {
        return "<div style=\"width:100%;height:100%;background:#2A7BE4;color:#FFFFFF\">"
                + "<a href=\"" + serverBase + "/alsatro/landing\">BlueX stand-in ad</a>"
                + "<img src=\"" + track + "&e=impression\" width=\"1\" height=\"1\"/></div>";
    }

    static String vast(String serverBase, String track) {
        StringBuilder events = new StringBuilder();
        for (String event : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "mute", "unmute", "pause", "resume"}) {
            events.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(track).append("&e=").append(event)
                    .append("]]></Tracking>");
        }
        return "<VAST version=\"3.0\"><Ad id=\"" + UUID.randomUUID() + "\"><InLine>"
                + "<AdSystem>BlueX stand-in</AdSystem><AdTitle>BlueX stand-in video</AdTitle>"
                + "<Impression><![CDATA[" + track + "&e=impression]]></Impression>"
                + "<Creatives><Creative id=\"1\" sequence=\"1\"><Linear><Duration>00:00:15</Duration>"
                + "<TrackingEvents>" + events + "</TrackingEvents>"
                + "<VideoClicks><ClickThrough><![CDATA[" + serverBase + "/alsatro/landing]]></ClickThrough>"
                + "<ClickTracking><![CDATA[" + track + "&e=click]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"720\" height=\"1280\" bitrate=\"1000\">"
                + "<![CDATA[" + serverBase + "/alsatro/video.mp4]]></MediaFile></MediaFiles></Linear></Creative>"
                + "<Creative id=\"2\" sequence=\"1\"><CompanionAds><Companion width=\"720\" height=\"1280\">"
                + "<StaticResource creativeType=\"image/png\"><![CDATA[" + serverBase + "/alsatro/endcard.png]]></StaticResource>"
                + "<CompanionClickThrough><![CDATA[" + serverBase + "/alsatro/landing]]></CompanionClickThrough>"
                + "<TrackingEvents><Tracking event=\"creativeView\"><![CDATA[" + track + "&e=endcard]]></Tracking></TrackingEvents>"
                + "</Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST>";
    }

    static final int ADVANTA_CONFIG_ID = 5;
    static final int ADVANTA_CONFIG_VERSION = 1;

    static StandInServer.Response advanta(StandInServer server, StandInServer.Request request) throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        String encoded = request.params().getOrDefault("ENCODE_DATA", "");
        for (String pair : new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int zoneType = Integer.parseInt(query.getOrDefault("zoneType", "-1"));
        if (String.valueOf(ADVANTA_CONFIG_ID).equals(query.get("lid")) && String.valueOf(ADVANTA_CONFIG_VERSION).equals(query.get("cfgVer"))) {
            return StandInServer.Response.json("{\"status\":\"noupdate\"}");
        }
        if (zoneType < 0 || zoneType > 4 || zoneType == 3) {
            return StandInServer.Response.json("{\"status\":\"5\",\"msg\":\"no ad for zone type " + zoneType + "\"}");
        }
        String base = server.baseUrl() + "/alsatro";
        JSONObject resource = new JSONObject()
                .put("id", 100 + zoneType).put("advantaAdId", 200 + zoneType).put("priority", 1).put("ratio", 100)
                .put("playName", "house").put("price", 1.0).put("currency", "USD")
                .put("adtype", zoneType == 0 ? "banner" : "inter").put("title", "Stand-in house ad").put("text", "Try it")
                .put("w", "320").put("h", "480").put("Iconurl", base + "/image.png")
                .put("action", new JSONObject().put("att", "1").put("atu", base + "/landing"));
        if (zoneType == 4) {
            resource.put("vDtl", new JSONObject().put("vUrl", base + "/video.mp4").put("vDura", 3).put("vaildTime", 3600));
        } else {
            resource.put("url", base + "/image.png");
        }
        JSONObject config = new JSONObject().put("id", ADVANTA_CONFIG_ID).put("cfgVer", ADVANTA_CONFIG_VERSION)
                .put("resourceList", new JSONArray().put(resource));
        return StandInServer.Response.json(new JSONObject().put("status", "success").put("advantaConfig", config).toString());
    }

    /** ConfigurationRequest: request_id = 4. ConfigurationResponse: code 1, request_id 2, configuration 3 (version 1, metrics_log_rate 4). */
    static StandInServer.Response configuration(StandInServer.Request request) throws IOException {
        String requestId = string(UnknownFieldSet.parseFrom(request.body), 4);
        ByteArrayOutputStream configuration = new ByteArrayOutputStream();
        CodedOutputStream config = CodedOutputStream.newInstance(configuration);
        config.writeString(1, "1");
        config.writeString(4, "1");
        config.flush();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream response = CodedOutputStream.newInstance(out);
        response.writeEnum(1, 0);
        response.writeString(2, requestId);
        response.writeByteArray(3, configuration.toByteArray());
        response.flush();
        return new StandInServer.Response(200, "application/x-protobuf", out.toByteArray());
    }

    /** A metrics event: JSON, gzipped when the request says so. */
    static StandInServer.Response metric(Map<String, Object> metrics, StandInServer.Request request) throws Exception {
        byte[] body = request.body;
        if ("gzip".equalsIgnoreCase(request.headers.getOrDefault("content-encoding", ""))) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        String event = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("event");
        count(metrics, event);
        return StandInServer.Response.json("{\"code\":0}");
    }

    static StandInServer.Response track(Map<String, Object> events, StandInServer.Request request) {
        count(events, request.params().getOrDefault("e", ""));
        return new StandInServer.Response(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    /** A square PNG of one colour. */
    static byte[] solidPng(int size, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(idat)) {
            deflate.write(raw.toByteArray());
        }
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static void count(Map<String, Object> store, String key) {
        ((AtomicInteger) store.computeIfAbsent(key, k -> new AtomicInteger())).incrementAndGet();
    }

    static String string(UnknownFieldSet message, int field) {
        List<ByteString> values = message.hasField(field) ? message.getField(field).getLengthDelimitedList() : List.of();
        return values.isEmpty() ? "" : values.get(0).toStringUtf8();
    }

    static long varint(UnknownFieldSet message, int field) {
        List<Long> values = message.hasField(field) ? message.getField(field).getVarintList() : List.of();
        return values.isEmpty() ? 0 : values.get(0);
    }

    static UnknownFieldSet message(UnknownFieldSet message, int field) throws InvalidProtocolBufferException {
        List<ByteString> values = message.hasField(field) ? message.getField(field).getLengthDelimitedList() : List.of();
        return values.isEmpty() ? UnknownFieldSet.getDefaultInstance() : UnknownFieldSet.parseFrom(values.get(0));
    }
}
