/*
 * Stand-in for the vallania ad SDK's servers (api.adnetwork.example: app, ad type and ad unit settings, ad
 * loads and bidding; tracker.adnetwork.example: event reports). Ads are served from the store
 * "vallania.ads" (ad unit id -> list of ad objects, the server's "ad_responses" entries), which a caller
 * fills; a unit without ads answers 204 (no fill). The events that the SDK reports are kept in
 * "vallania.events" (event id -> event).
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public final class VallaniaEndpoints {
    public static final String API_HOST = "api.adnetwork.example";
    public static final String TRACK_HOST = "tracker.adnetwork.example";

    private VallaniaEndpoints() {
    }

    public static void register(StandInServer server) {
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
        server.route(api + "/ad/load", r -> load(ads, new JSONObject(r.bodyText())));
        server.route("/" + TRACK_HOST + "/event", r -> {
            JSONArray data = new JSONObject(r.bodyText()).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject event = data.getJSONObject(i);
                events.put(event.optString("event_id"), event);
            }
            return StandInServer.Response.json("{\"code\":0}");
        });
    }

    /** The unit's ads, each once; none left is no fill. */
    @SuppressWarnings("unchecked")
    private static StandInServer.Response load(Map<String, Object> ads, JSONObject request) throws Exception {
        List<JSONObject> unitAds = (List<JSONObject>) ads.get(request.optString("pid"));
        if (unitAds == null || unitAds.isEmpty()) {
            return new StandInServer.Response(204, "application/json", new byte[0]);
        }
        JSONObject ad;
        synchronized (unitAds) {
            ad = unitAds.remove(0);
        }
        return StandInServer.Response.json(new JSONObject().put("ort", ad.optInt("ort", 1))
                .put("ad_responses", new JSONArray().put(ad)).toString());
    }
}
