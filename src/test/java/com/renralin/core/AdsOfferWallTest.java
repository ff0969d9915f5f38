package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** There is no offer wall; its page closes at once. */
public class AdsOfferWallTest extends AdsJobsTest {
    @Test
    public void theOfferWallPageClosesAtOnce() throws Exception {
        assertEquals("0", bridge(3019, ""));
        bridge(3021, "shop");
        assertTrue(callbacks.toString(), last().startsWith("97 "));
    }
}
