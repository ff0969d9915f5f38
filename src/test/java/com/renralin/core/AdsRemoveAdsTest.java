package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** With the ads removed, neither the banner nor the interstitial shows. */
public class AdsRemoveAdsTest extends AdsJobsTest {
    @Test
    public void removedAdsShowNoMore() throws Exception {
        bridge(3075, "");
        assertEquals("1", bridge(3078, ""));
        bridge(3001, "1");
        assertTrue(shown("Ad").isEmpty());
        bridge(3010, "auto");
        assertTrue(callbacks.toString(), last().startsWith("64 ") && last().contains("result=0"));
    }
}
