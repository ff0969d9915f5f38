package com.renralin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.config.storage.AdzConfigFileManager;
import ads.ShowCountUtil;
import app.ads.config.InterstitialAdConfig;
import app.rule.LocalParam;
import app.rule.RuleMatcher;
import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.Adzs;
import gson.config.bean.newconfig.ColumnRule;

/** The ad config server's newer config replaces the one that the app carries. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the config case reads what the process's first start saved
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

    @Test
    public void theSlotLimitCapsTheSlotAlsoWhenItListsOneCount() {
        InterstitialAdConfig slot = new InterstitialAdConfig(1, "INTERSTITAL");
        slot.timesLimit = "1";
        ShowCountUtil counts = ShowCountUtil.getInstance();
        counts.clearNumCount("1_INTERSTITAL_all_0");
        assertTrue(counts.canBaseConfigReqMaxNum(slot));
        counts.setNumCount("1_INTERSTITAL_all_0");
        assertFalse(counts.canBaseConfigReqMaxNum(slot));
    }

    // A zone's memory rule (23) compares with its values in units of 1024: ge and le two above the device's memory
    @Test
    public void zoneRulesOnMemoryCompareWithTheirValuesInUnitsOf1024() {
        LocalParam device = new LocalParam(game);
        ColumnRule rule = new ColumnRule();
        rule.setOperateValue(Collections.singletonList(String.valueOf(device.getMemory() / 1024 + 2)));
        rule.setOperateId(3);
        assertFalse(RuleMatcher.judgeRules(device, 23, Collections.singletonList(rule)));
        rule.setOperateId(4);
        assertTrue(RuleMatcher.judgeRules(device, 23, Collections.singletonList(rule)));
    }
}
