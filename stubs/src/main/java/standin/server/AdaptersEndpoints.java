/*
 * Stand-in for the ad config server's side of the network adapters. With the setting standin.adNetwork (a name in
 * NETWORKS), the ad config that AdsEndpoints hands out serves the interstitial (INTERSTITAL) and the rewarded video
 * (VIDEO) through that network's adapter: union type 0, the in-house waterfall, with the network as its one source.
 * Each change comes as a newer config version, which the app takes when it next asks.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class AdaptersEndpoints {
    /** By network: the platform id that its adapters declare, the interstitial's ids, the rewarded video's ids. */
    public static final Map<String, String[]> NETWORKS = Map.of(
            "admob", new String[]{"807", "ca-app-pub-0000000000000000~1000000000,ca-app-pub-0000000000000000/1000000012",
                    "ca-app-pub-0000000000000000~1000000000,ca-app-pub-0000000000000000/1000000013"},
            "max", new String[]{"760", "max-inter-807", "max-video-807"},
            "unity", new String[]{"642", "1000642,unity-inter", "1000642,unity-video"},
            "vungle", new String[]{"111", "vungle-app,vungle-inter", "vungle-app,vungle-video"},
            "inmobi", new String[]{"106", "inmobi-account,1000000106", "inmobi-account,1000000206"},
            "api", new String[]{"528", "house_inter", "house_video"},
            "vallania", new String[]{"258", "vallania-app," + VallaniaEndpoints.INTERSTITIAL_UNIT, "vallania-app," + VallaniaEndpoints.VIDEO_UNIT},
            "bluex", new String[]{"402", "bx_interstitial", "bx_rewarded"},
            "advanta", new String[]{"998", "advanta_interstitial", "advanta_video"});

    private AdaptersEndpoints() {
    }

    public static void register(StandInServer server) {
        String network = System.getProperty("standin.adNetwork");
        if (network != null) {
            useNetwork(server, network);
        }
    }

    /** Makes the ad config that the server hands out name the network for the interstitial and the rewarded video. */
    public static void useNetwork(StandInServer server, String network) {
        String[] ids = NETWORKS.get(network);
        if (ids == null) {
            throw new IllegalArgumentException("no such network: " + network + ", one of " + NETWORKS.keySet());
        }
        Map<String, Object> store = server.store("ads.config");
        try {
            JSONObject config = new JSONObject((String) store.get("json"));
            JSONArray zones = config.getJSONArray("adzs");
            for (int i = 0; i < zones.length(); i++) {
                JSONObject zone = zones.getJSONObject(i);
                int which = "INTERSTITAL".equals(zone.optString("zkey")) ? 1 : "VIDEO".equals(zone.optString("zkey")) ? 2 : 0;
                if (which > 0) {
                    JSONObject source = new JSONObject().put("platformId", Integer.parseInt(ids[0])).put("idVals", ids[which])
                            .put("priority", 1).put("percent", 100).put("groupId", 1);
                    zone.put("jhType", 0).put("idsInfo", new JSONArray().put(source)).remove("bidIdsInfos");
                }
            }
            config.put("cfgVer", String.valueOf(config.optInt("cfgVer") + 1));
            store.put("json", config.toString());
        } catch (JSONException e) {
            throw new IllegalStateException("the ad config is no JSON", e);
        }
    }
}
