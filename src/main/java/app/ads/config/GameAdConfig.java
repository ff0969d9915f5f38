/*
 * Base slot fields plus a map of game callback parameters.
 */
package app.ads.config;

import java.util.HashMap;

public class GameAdConfig extends AdzBaseConfig {
    public HashMap<String, Object> callBackGameParams = new HashMap<>();
}
