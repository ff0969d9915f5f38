/*
 * Holds a static lookup from lowercase ad network names to numeric network id strings, filled once
 * when the class loads, so callers can resolve any of the listed spellings to one id.
 */
package adsource;

import java.util.HashMap;

public class AdNetworkMap {

    /**
     * Public and mutable, so any caller can add or overwrite entries; keys are all lowercase and
     * HashMap matching is case sensitive, so a differently cased name returns null unless the
     * caller lowercases it first.
     */
    public static HashMap<String, String> networkIds = new HashMap<>();
    static {
        // Several names share one id: admob and ad manager both give 4, and fyber, inneractive and
        // dt exchange all give 19.
        networkIds.put("admob", "4");
        networkIds.put("ad manager", "4");
        networkIds.put("amazon", "59");
        networkIds.put("applovin", "8");
        networkIds.put("bidmachine", "69");
        networkIds.put("bigo", "524");
        networkIds.put("chartboost", "29");
        networkIds.put("fyber", "19");
        networkIds.put("inneractive", "19");
        networkIds.put("dt exchange", "19");
        networkIds.put("inmobi", "80");
        networkIds.put("ironsource", "18");
        networkIds.put("vungle", "7");
        networkIds.put("liftoff", "7");
        networkIds.put("line", "522");
        networkIds.put("facebook", "17");
        networkIds.put("meta", "17");
        networkIds.put("mbridge", "15");
        networkIds.put("mintegral", "15");
        networkIds.put("moloco", "549");
        networkIds.put("mytarget", "33");
        networkIds.put("pangle", "81");
        networkIds.put("pubmatic", "513");
        networkIds.put("branovan", "70");
        networkIds.put("tradplus", "58");
        networkIds.put("unity", "6");
        networkIds.put("verve", "50");
        networkIds.put("hybid", "50");
        networkIds.put("yandex", "63");
        networkIds.put("vallania", "542");
    }
}
