package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;

import org.junit.Test;

/** The interstitial shows; the game hears that it showed, then that it closed. */
public class AdsInterstitialTest extends AdsJobsTest {
    @Test
    public void theInterstitialShowsAndCloses() throws Exception {
        waitFor("the interstitial loads", () -> "1".equals(GameActHelper.callGameBridgeParams(3015, "", "0")));
        bridge(3010, "auto");
        assertTrue(callbacks.toString(), last().startsWith("64 ") && last().contains("result=1"));
        closeAd();
        assertEquals("65 {}", last());
        assertTrue(shown("Close ad").isEmpty());
    }
}
