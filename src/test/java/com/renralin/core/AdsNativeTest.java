package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;

import org.junit.Test;

/**
 * The game's ad block (its widget, in the rectangle that the game gives) shows the native game ad that the ad
 * config serves through Yandex's adapter (the zone NATIVE_BIG), and it goes when the game removes the widget.
 */
public class AdsNativeTest extends AdsJobsTest {
    @Test
    public void theAdBlockShowsTheNativeAd() throws Exception {
        String widget = bridge(3040, "");
        GameActHelper.callGameBridgeJson(3045, "[" + widget + ",\"root\",0,100,300,250]");
        assertEquals("1", GameActHelper.callGameBridgeJson(3041, "[" + widget + ",0,0]"));
        GameActHelper.callGameBridgeJson(3042, "[" + widget + ",0,0]");
        waitFor("the native ad on the game page", () -> !shown("Yandex ad").isEmpty());
        bridge(3039, widget);
        assertTrue(shown("Yandex ad").isEmpty());
    }
}
