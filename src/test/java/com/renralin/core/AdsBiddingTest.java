package com.renralin.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;
import com.common.newstatistic.StatisticsAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.StandInServer;

/**
 * Bidding: the interstitial's bidder (InMobi, server to server, 331) bids on the bidding server beside the
 * waterfall (MAX), and once it wins its ad is the one that the game shows.
 */
public class AdsBiddingTest extends AdsJobsTest {
    @BeforeClass
    public static void noSpacingBetweenInterstitials() throws Exception {
        StandInServer.start(0).store("config").put("chapin_time_v2", "0");
    }

    @Test
    public void theWinningBidsAdIsShown() throws Exception {
        StandInServer server = StandInServer.get();
        // the first round goes out while InMobi's SDK starts: the waterfall's ad shows, and the next round bids
        waitFor("the interstitial loads", () -> "1".equals(GameActHelper.callGameBridgeParams(3015, "", "0")));
        bridge(3010, "auto");
        closeAd();
        waitFor("the bidder's win notice", () -> server.store("ads.notices").containsKey("win"));
        bridge(3010, "auto");
        // the game hears that it showed, and the revenue of the winning bid (the bidding server's one dollar)
        assertTrue(callbacks.toString(), callbacks.get(callbacks.size() - 2).startsWith("64 {result=1")
                && last().equals("68 {adzCode=INTERSTITAL, revenue=1.0}"));
        waitFor("the show reported from the bidder", () -> shownFrom(server, "331"));
        assertFalse(shown("Close ad").isEmpty());
    }

    /** Whether the app told its event server that the platform showed an ad. */
    private static boolean shownFrom(StandInServer server, String platform) {
        StatisticsAgent.getInstance().flush();
        for (Object batch : server.store("stats.events").values()) {
            JSONArray events = ((JSONObject) batch).optJSONArray("data");
            for (int i = 0; events != null && i < events.length(); i++) {
                JSONObject ad = events.optJSONObject(i).optJSONObject("properties");
                if (ad != null && ad.optInt("upType") == 3 && platform.equals(ad.optString("platformId"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
