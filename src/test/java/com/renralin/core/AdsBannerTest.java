package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The banner shows on the game page, and hides. */
public class AdsBannerTest extends AdsJobsTest {
    @Test
    public void theBannerShowsAndHides() throws Exception {
        bridge(3001, "1");
        assertEquals(1, shown("Ad").size());
        bridge(3005, "");
        assertTrue(shown("Ad").isEmpty());
    }
}
