package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;

import org.junit.Test;

/** J3: the rewarded video rewards the game's flag once the player closes it; the second (custom) one loads too. */
public class AdsRewardedVideoTest extends AdsJobsTest {
    @Test
    public void theVideoRewardsWhenClosed() throws Exception {
        assertEquals("1", bridge(3025, ""));
        bridge(3030, "7");
        assertFalse(callbacks.toString().contains("67 "));
        closeAd();
        assertTrue(callbacks.toString(), last().startsWith("67 ") && last().contains("videoFlag=7"));
        waitFor("the custom video loads", () -> "1".equals(GameActHelper.callGameBridgeParams(3026, "", "")));
    }
}
