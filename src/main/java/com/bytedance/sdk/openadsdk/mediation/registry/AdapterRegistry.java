/*
 * Maps mediation platform keys to fully qualified adapter class names using three hard-coded
 * sources. A private static set is filled once at class load, getPlatformNames builds an ordered
 * key list, and getAdapterClassName resolves a key through an if-chain. Nothing links the three
 * structurally, so adding or renaming a platform means editing all of them by hand. Lookups are
 * exact and case-sensitive, and an unmatched key yields an empty string rather than null.
 */
package com.bytedance.sdk.openadsdk.mediation.registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 聚合平台适配器注册
 */
public class AdapterRegistry {
    // 存储聚合平台的适配器类名
    private static final Set<String> adapterClassNames = new HashSet<>();

    // 静态代码块，用于初始化适配器类名集合
    static {
        // 添加各个聚合平台的适配器类名
        adapterClassNames.add("com.bytedance.sdk.openadsdk.adapter.PangleMediationAdapter");
        // The HashSet keeps no insertion order and drops duplicates; its 15 entries equal the 15
        // class names returned by getAdapterClassName for the keys in getPlatformNames.
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.unity.UnityMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.ironsource.IronSourceMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.applovin.AppLovinMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.vungle.VungleMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.MintegralMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.bigo.BigoMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.gam.GoogleAdManagerMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.dtexchange.DTExchangeMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.chartboost.ChartboostMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.line.LineMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.inmobi.InmobiMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.webeye.WebEyeMediationAdapter");
        adapterClassNames.add("com.bytedance.sdk.openadsdk.mediation.adapter.opera.OperaMediationAdapter");
    }

    /**
     * 获取所有聚合平台名称的列表。
     *
     * @return 返回一个包含所有聚合平台名称的列表。
     */
    public static List<String> getPlatformNames() {
        // Builds a new ArrayList on every call, so a caller can modify the result without
        // affecting later calls. The 15 keys come in a fixed order, and each of them resolves to a
        // non-empty name in getAdapterClassName.
        List<String> list = new ArrayList<>();
        list.add("pangle");
        list.add("admob");
        list.add("unity");
        list.add("applovin");
        list.add("ironsource");
        list.add("mintegral");
        list.add("vungle");
        list.add("bigo");
        list.add("gam");
        list.add("dtexchange");
        list.add("chartboost");
        list.add("line");
        list.add("inmobi");
        list.add("webeye");
        list.add("opera");
        return list;
    }

    /**
     * 根据平台字符串获取对应的适配器类名。
     *
     * @param platform 平台名称的字符串表示。
     * @return 返回对应平台的适配器类名字符串，如果没有找到则返回空字符串。
     */
    public static String getAdapterClassName(String platform) {
        // Calling equals on the literal means a null platform matches no branch and ends in the
        // empty-string result instead of throwing. Matching is case-sensitive, so "Pangle" also
        // returns "".
        if ("pangle".equals(platform)) {
            // The only adapter whose package sits outside the mediation.adapter hierarchy used by
            // every other entry.
            return "com.bytedance.sdk.openadsdk.adapter.PangleMediationAdapter";
        } else if ("unity".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.unity.UnityMediationAdapter";
        } else if ("admob".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.admob.AdMobMediationAdapter";
        } else if ("applovin".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.applovin.AppLovinMediationAdapter";
        } else if ("ironsource".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.ironsource.IronSourceMediationAdapter";
        } else if ("mintegral".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.mintegral.MintegralMediationAdapter";
        } else if ("vungle".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.vungle.VungleMediationAdapter";
        } else if ("bigo".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.bigo.BigoMediationAdapter";
        } else if ("gam".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.gam.GoogleAdManagerMediationAdapter";
        } else if ("dtexchange".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.dtexchange.DTExchangeMediationAdapter";
        } else if ("chartboost".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.chartboost.ChartboostMediationAdapter";
        } else if ("line".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.line.LineMediationAdapter";
        } else if ("inmobi".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.inmobi.InmobiMediationAdapter";
        } else if ("webeye".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.webeye.WebEyeMediationAdapter";
        } else if ("test".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.test.TestMediationAdapter";
        } else if ("opera".equals(platform)) {
            return "com.bytedance.sdk.openadsdk.mediation.adapter.opera.OperaMediationAdapter";
        } else {
            // An empty string, not null, marks an unmatched platform, so callers must test for
            // emptiness.
            return "";
        }
    }
}
