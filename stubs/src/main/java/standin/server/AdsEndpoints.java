/*
 * Stand-in for the game's ad servers.
 * The ad config server (config.service.example, /AdsCfgServ/...) serves the ad config that it keeps in the store
 * "ads.config" (key "json"; at the start the resource standin/server/ads-config.json): the full config when the
 * app's version (cfgVer) differs from it, else only the code that says nothing changed, with the country.
 * The bidding server (bidding.service.example, /BiddingServer/bid/reqBidList for the server-to-server auction and
 * /BiddingServer/bid/reqBks for the bidding kit) runs an auction for each bidder that the app asks: the bidder bids
 * its demand (the store "ads.demand", platform id -> price in dollars, a number or its text; one dollar for a
 * platform not in it) when that reaches the floor, else it does not bid. The request comes in the framework encryption (the path in "p" and
 * the body AES/ECB-sealed with the key that the request carries, then ENCODE_DATA, URL-safe Base64 of JSON); the
 * answer is sealed the way the app opens it (AES/CBC with the bidding key, Base64). Win, loss and billing notices
 * are counted in the store "ads.notices" (kind -> count).
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AdsEndpoints {
    private static final String CONFIG_HOST = "/config.service.example";
    private static final Pattern CFG_VER = Pattern.compile("\"cfgVer\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern APP_ID = Pattern.compile("\"appId\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern COUNTRY = Pattern.compile("\"country\"\\s*:\\s*\"([^\"]*)\"");
    private static final String BIDDING_HOST = "/bidding.service.example";
    /** The key that the app opens the bidding server's answers with (app.bidding.BidRequestParams). */
    static final String BIDDING_KEY = "dau-bidding-2024";
    private static final double DEFAULT_DEMAND = 1.0;

    private AdsEndpoints() {
    }

    public static void register(StandInServer server) {
        Map<String, Object> config = server.store("ads.config");
        config.putIfAbsent("json", resource("ads-config.json"));
        server.route(CONFIG_HOST + "/AdsCfgServ/app/getAdzCfg.do", r -> adzConfig((String) config.get("json"), r));
        Map<String, Object> demand = server.store("ads.demand");
        Map<String, Object> notices = server.store("ads.notices");
        String base = server.baseUrl() + BIDDING_HOST + "/BiddingServer/notice/";
        server.route(BIDDING_HOST + "/BiddingServer/notice", r -> {
            notices.merge(r.path.substring(r.path.lastIndexOf('/') + 1), 1, (a, b) -> (Integer) a + (Integer) b);
            return StandInServer.Response.json("{}");
        });
        server.route(BIDDING_HOST, r -> bid(r, demand, base));
    }

    /** Opens a framework-encrypted request, runs the auction that its path names and seals the answer. */
    static StandInServer.Response bid(StandInServer.Request request, Map<String, Object> demand, String noticeBase)
            throws Exception {
        String sealedPath = request.params().get("p");
        String key = null;
        String path = null;
        for (String candidate : request.headers.values()) {
            if (sealedPath != null && candidate.matches("[A-Za-z0-9]{16}")) {
                try {
                    path = openEcb(sealedPath, candidate);
                    key = candidate;
                    break;
                } catch (Exception notTheKey) {
                    // another header
                }
            }
        }
        if (key == null || !path.startsWith("/BiddingServer/bid/")) {
            return new StandInServer.Response(400, "text/plain", "no framework encryption".getBytes(StandardCharsets.UTF_8));
        }
        String form = openEcb(request.bodyText(), key);
        String encoded = URLDecoder.decode(form.substring(form.indexOf('=') + 1), StandardCharsets.UTF_8);
        JSONObject root = new JSONObject(new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        if (path.endsWith("/reqBks")) {
            JSONArray bids = new JSONArray();
            JSONObject bidders = root.optJSONObject("bidder_data");
            for (Iterator<String> names = bidders == null ? null : bidders.keys(); names != null && names.hasNext(); ) {
                JSONObject bidder = bidders.getJSONObject(names.next());
                JSONArray imps = bidder.optJSONArray("imp");
                JSONObject imp = imps == null || imps.length() == 0 ? new JSONObject() : imps.getJSONObject(0);
                bids.put(auction(bidder.optInt("adzTag"), imp.optDouble("bidfloor", 0) / 100000, demand, noticeBase));
            }
            answer.put("bids", bids);
        } else {
            JSONArray bids = new JSONArray();
            JSONObject impList = root.optJSONObject("impList");
            for (Iterator<String> ids = impList == null ? null : impList.keys(); ids != null && ids.hasNext(); ) {
                String platId = ids.next();
                JSONArray imps = impList.getJSONArray(platId);
                JSONObject imp = imps.length() == 0 ? new JSONObject() : imps.getJSONObject(0);
                // the bid comes back under the imp's adzTag, the app's own id of the bidder
                JSONObject bid = auction(imp.optInt("adzTag", Integer.parseInt(platId)), imp.optDouble("bidFloor", 0) / 100000,
                        demand, noticeBase);
                if (bid.optDouble("price") > 0) {
                    bids.put(bid);
                }
            }
            answer.put("bidList", bids);
        }
        return new StandInServer.Response(200, "text/plain; charset=utf-8",
                sealCbc(answer.toString()).getBytes(StandardCharsets.UTF_8));
    }

    /** One bidder's answer: its demand when that reaches the floor, else a no-bid (price 0). */
    private static JSONObject auction(int platformId, double floor, Map<String, Object> demand, String noticeBase)
            throws Exception {
        double price = Double.parseDouble(String.valueOf(demand.getOrDefault(String.valueOf(platformId), DEFAULT_DEMAND)));
        JSONObject bid = new JSONObject().put("platformId", platformId);
        if (price < floor) {
            return bid.put("price", 0);
        }
        String id = platformId + "-" + System.nanoTime();
        return bid.put("price", price).put("bidId", id)
                .put("adm", "<html><body style=\"margin:0;background:#90caf9;text-align:center\">Ad</body></html>")
                .put("payload", id)
                .put("nurl", noticeBase + "win").put("lurl", noticeBase + "loss").put("burl", noticeBase + "bill");
    }

    private static String openEcb(String sealed, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sealed.trim())), StandardCharsets.UTF_8);
    }

    /** AES/CBC with the bidding key and an IV of '0's, both padded to 16 characters, then Base64. */
    private static String sealCbc(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = (BIDDING_KEY + "0000000000000000").substring(0, 16).getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Code "0" carries a config to apply; "1" says that the app's version is the latest. */
    static StandInServer.Response adzConfig(String json, StandInServer.Request request) {
        String served = field(CFG_VER, json);
        String asked = request.params().get("cfgVer");
        if (served.equals(asked)) {
            return StandInServer.Response.json("{\"code\":\"1\",\"appId\":\"" + field(APP_ID, json) + "\",\"cfgVer\":\""
                    + served + "\",\"country\":\"" + field(COUNTRY, json) + "\"}");
        }
        return StandInServer.Response.json(json);
    }

    private static String field(Pattern pattern, String json) {
        Matcher m = pattern.matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String resource(String name) {
        try (InputStream in = AdsEndpoints.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("missing resource " + name, e);
        }
    }
}
