/*
 * Decides whether a network or adapter name belongs to a mediation platform's own main network. It
 * first matches built-in names case-insensitively, then consults lists delivered at runtime.
 * setOnlineNetworkNames fills four static concurrent maps keyed by set id, choosing the map from a
 * numeric platform code. The isOnline lookups read these maps with exact, case-sensitive matching.
 * The maps are concurrent so updates and lookups can come from different threads, and a later
 * update for the same set id replaces the earlier list.
 */
package ads;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;

import app.util3.ValueConverter;

public class NetworkNames {
    /**
     * Each map goes from a set id to the names listed for it; the checks below read fixed ids,
     * such as "8" and "47" for this map.
     */
    public static ConcurrentSkipListMap<String, ConcurrentSkipListSet<String>> onlineMaxNetworkNames = new ConcurrentSkipListMap<>();
    public static ConcurrentSkipListMap<String, ConcurrentSkipListSet<String>> onlineAdmobMainNetworkNames = new ConcurrentSkipListMap<>();
    public static ConcurrentSkipListMap<String, ConcurrentSkipListSet<String>> onlineLevelPlayMainNetworkNames = new ConcurrentSkipListMap<>();
    public static ConcurrentSkipListMap<String, ConcurrentSkipListSet<String>> onlineTradPlusMainNetworkNames = new ConcurrentSkipListMap<>();

    public static boolean isMaxApplovin(String networkName) {
        if (TextUtils.isEmpty(networkName)) {
            return false;
        }
        // The built-in name matches in any case, but names from the online list under set id "8"
        // must match exactly.
        return networkName.equalsIgnoreCase("AppLovin") || isOnlineMaxNetworkNames("8", networkName);
    }

    public static boolean isMaxApplovinExchange(String networkName) {
        if (TextUtils.isEmpty(networkName)) {
            return false;
        }
        return networkName.equalsIgnoreCase("APPLOVIN_EXCHANGE") || isOnlineMaxNetworkNames("47", networkName);
    }

    public static boolean isMaxMainNetWorkName(String mediationName) {
        if (TextUtils.isEmpty(mediationName)) {
            return false;
        }
        // True when either check matches; for example, "applovin" passes through the first check
        // alone.
        return isMaxApplovin(mediationName) || isMaxApplovinExchange(mediationName);
    }

    public static boolean isTradPlusMainNetworkNames(String networkName) {
        if (TextUtils.isEmpty(networkName)) {
            return false;
        }
        // Accepts "Adx" or "Advalue" in any case, otherwise only names listed under set id "58" of
        // the TradPlus map.
        return networkName.equalsIgnoreCase("Adx") || networkName.equalsIgnoreCase("Advalue") || isOnlineTradPlusMainNetworkNames("58", networkName);
    }

    public static boolean isAdmobMainClassName(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        // Compares a full adapter class name rather than a network name; extra class names come
        // from set id "4" of the AdMob map.
        return className.equalsIgnoreCase("com.google.ads.mediation.admob.AdMobAdapter") || isOnlineAdmobMainNetworkNames("4", className);
    }

    public static boolean isLevelPlayMainNetworkName(String networkName) {
        if (TextUtils.isEmpty(networkName)) {
            return false;
        }
        return networkName.equalsIgnoreCase("ironsource")
                || networkName.equalsIgnoreCase("ironsourceads")
                || networkName.equalsIgnoreCase("directdeals")
                || networkName.equalsIgnoreCase("crosspromotion")
                || isOnlineLevelPlayMainNetworkNames("18", networkName);
    }

    /**
     * Exact, case-sensitive match against five fixed adapter class names; no online list applies
     * here.
     */
    public static boolean isNeedStartReportShowBanner(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        return TextUtils.equals(className, "com.branovan.ads.custom.AdmobCustomAdapter")
                || TextUtils.equals(className, "com.google.ads.mediation.inmobi.custom.InmobiAdapter")
                || TextUtils.equals(className, "com.google.ads.mediation.bigoads.custom.BigoAdapter")
                || TextUtils.equals(className, "com.google.ads.mediation.mintegral.custom.MintegralAdapter")
                || TextUtils.equals(className, "com.google.ads.mediation.pangle.custom.PangleAdapter");
    }


    /**
     * Returns false for empty input or when nothing has been stored for platId yet, so before any
     * update only the built-in names count.
     */
    public static boolean isOnlineAdmobMainNetworkNames(String platId, String networkName) {
        if (TextUtils.isEmpty(platId) || TextUtils.isEmpty(networkName)) {
            return false;
        }
        ConcurrentSkipListSet<String> set = onlineAdmobMainNetworkNames.get(platId);
        if (set != null) {
            return set.contains(networkName);
        }
        return false;
    }

    public static boolean isOnlineLevelPlayMainNetworkNames(String platId, String networkName) {
        if (TextUtils.isEmpty(platId) || TextUtils.isEmpty(networkName)) {
            return false;
        }
        ConcurrentSkipListSet<String> set = onlineLevelPlayMainNetworkNames.get(platId);
        if (set != null) {
            return set.contains(networkName);
        }
        return false;
    }

    public static boolean isOnlineMaxNetworkNames(String platId, String networkName) {
        if (TextUtils.isEmpty(platId) || TextUtils.isEmpty(networkName)) {
            return false;
        }
        ConcurrentSkipListSet<String> set = onlineMaxNetworkNames.get(platId);
        if (set != null) {
            return set.contains(networkName);
        }
        return false;
    }

    public static boolean isOnlineTradPlusMainNetworkNames(String platId, String networkName) {
        if (TextUtils.isEmpty(platId) || TextUtils.isEmpty(networkName)) {
            return false;
        }
        ConcurrentSkipListSet<String> set = onlineTradPlusMainNetworkNames.get(platId);
        if (set != null) {
            return set.contains(networkName);
        }
        return false;
    }


    /**
     * Expects callback as platform code, set id, then one or more names; an array shorter than
     * three, or with any empty element, is dropped whole.
     */
    public static void setOnlineNetworkNames(String[] callback) {
        if (callback == null || callback.length < 3) {
            return;
        }
        for (int i = 0; i < callback.length; i++) {
            if (TextUtils.isEmpty(callback[i])) {
                return;
            }

        }
        String platId = callback[0];
        String setId = callback[1];
        ConcurrentSkipListSet<String> concurrentSkipListSet = new ConcurrentSkipListSet<>();
        // Names start at index 2; duplicates collapse because the set keeps one copy of each.
        for (int i = 2; i < callback.length; i++) {
            concurrentSkipListSet.add(callback[i]);
        }
        if (concurrentSkipListSet.isEmpty()) {
            return;
        }
        // An unparseable code becomes -1 and is ignored like any unknown code. For example,
        // {"3","8","Foo"} stores {Foo} under "8" in the Max map, after which isMaxApplovin("Foo")
        // returns true.
        switch (ValueConverter.toIntOrDefault(platId, -1)) {
            case 1:
                onlineAdmobMainNetworkNames.put(setId, concurrentSkipListSet);
                break;
            case 3:
                onlineMaxNetworkNames.put(setId, concurrentSkipListSet);
                break;
            case 5:
                onlineLevelPlayMainNetworkNames.put(setId, concurrentSkipListSet);
                break;
            case 6:
                onlineTradPlusMainNetworkNames.put(setId, concurrentSkipListSet);
                break;
            default:
                break;
        }
    }
}
