package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ad.config.storage.AdzConfigFileManager;
import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.Adzs;

/** J8: the ad config server's newer config replaces the one that the app carries. */
public class AdsConfigTest extends AdsJobsTest {
    @Test
    public void theServersNewerConfigReplacesTheAppsOwn() throws Exception {
        AdzConfig config = AdzConfigFileManager.getInstance().readLocalAdzJson(game);
        assertEquals("2", config.getCfgVer());
        List<String> units = new ArrayList<>();
        for (Adzs zone : config.getAdzs()) {
            units.add(zone.getZkey() + " " + zone.getJhId());
        }
        assertTrue(units.toString(), units.contains("INTERSTITAL max-inter-2002"));
    }
}
