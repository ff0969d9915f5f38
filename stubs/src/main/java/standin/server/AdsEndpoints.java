/*
 * Stand-in for the game's ad servers: the ad config server (config.service.example, /AdsCfgServ/...). It serves
 * the ad config that it keeps in the store "ads.config" (key "json"; at the start the resource
 * standin/server/ads-config.json): the full config when the app's version (cfgVer) differs from it, else only
 * the code that says nothing changed, with the country.
 */
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdsEndpoints {
    private static final String CONFIG_HOST = "/config.service.example";
    private static final Pattern CFG_VER = Pattern.compile("\"cfgVer\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern APP_ID = Pattern.compile("\"appId\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern COUNTRY = Pattern.compile("\"country\"\\s*:\\s*\"([^\"]*)\"");

    private AdsEndpoints() {
    }

    public static void register(StandInServer server) {
        Map<String, Object> config = server.store("ads.config");
        config.putIfAbsent("json", resource("ads-config.json"));
        server.route(CONFIG_HOST + "/AdsCfgServ/app/getAdzCfg.do", r -> adzConfig((String) config.get("json"), r));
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
