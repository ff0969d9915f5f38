/*
 * Stand-in for the game's ads API server (adsapi.service.example, /AdsApiServ/ad/getAd.do), the house ads of the
 * app's own ads API (com.self.api). A request names the kind of ad (adType: banner, itst, video, icon) and the app's
 * position (pid); an empty position gets no ad. A banner or an interstitial is a picture ad, a video a video ad with
 * its start and end trackers, icons three apps to try. The creatives are served here too, and each tracking hit is
 * counted in the store "adhouse.tracks" (event -> count).
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public final class AdhouseEndpoints {
    private static final String HOST = "/adsapi.service.example";

    private AdhouseEndpoints() {
    }

    public static void register(StandInServer server) {
        String base = server.baseUrl() + HOST;
        Map<String, Object> tracks = server.store("adhouse.tracks");
        server.route(HOST + "/AdsApiServ/ad/getAd.do", r -> StandInServer.Response.json(ad(r.params(), base).toString()));
        server.route(HOST + "/creative/ad.png", r -> new StandInServer.Response(200, "image/png",
                AlsatroEndpoints.solidPng(8, 0x3CB371)));
        server.route(HOST + "/creative/icon.png", r -> new StandInServer.Response(200, "image/png",
                AlsatroEndpoints.solidPng(4, 0xDC143C)));
        server.route(HOST + "/creative/video.mp4", r -> new StandInServer.Response(200, "video/mp4",
                VallaniaEndpoints.mp4(3000, 1280, 720)));
        server.route(HOST + "/track", r -> {
            tracks.merge(r.params().get("e"), 1, (a, b) -> (Integer) a + (Integer) b);
            return StandInServer.Response.json("{}");
        });
    }

    static JSONObject ad(Map<String, String> params, String base) throws Exception {
        String type = params.getOrDefault("adType", "");
        String pid = params.get("pid");
        if (pid == null || pid.isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "no position");
        }
        if ("icon".equals(type)) {
            JSONArray icons = new JSONArray();
            for (int i = 1; i <= 3; i++) {
                icons.put(new JSONObject().put("id", "icon-" + i).put("iconUrl", base + "/creative/icon.png?i=" + i)
                        .put("title", "Game " + i).put("priority", i)
                        .put("storeUrl", "market://details?id=house.game" + i).put("packageName", "house.game" + i));
            }
            return new JSONObject().put("code", 0).put("icons", icons);
        }
        JSONObject tracking = new JSONObject()
                .put("Track_Show", new JSONArray().put(base + "/track?e=show"))
                .put("Track_Click", new JSONArray().put(base + "/track?e=click&x=__DOWN_X__&y=__DOWN_Y__"));
        JSONObject ad = new JSONObject().put("id", type + "-" + pid).put("Title", "House game").put("Text", "Try it")
                .put("atu", "market://details?id=house.game1").put("actionType", "2").put("tracking", tracking);
        if ("video".equals(type)) {
            ad.put("mIsVideoAd", true).put("mPositionType", type).put("mVideoVurl", base + "/creative/video.mp4")
                    .put("mVideoVdura", 3).put("iconUrl", base + "/creative/icon.png")
                    .put("urlAction", new JSONObject().put("atu", "market://details?id=house.game1"))
                    .put("mVideoEvt", new JSONObject()
                            .put("start", new JSONArray().put(base + "/track?e=start"))
                            .put("complete", new JSONArray().put(base + "/track?e=complete")));
        } else {
            ad.put("img", base + "/creative/ad.png").put("width", 320).put("height", 480);
        }
        return new JSONObject().put("code", 0).put("ad", ad);
    }
}
