package ads.mediation;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;

import java.util.Iterator;
import java.util.Map;

import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import ad.dau.DauAdzManager;

public class AdReportIds {
    private static String getBidMachineReportPid(MaxAd maxAd, AdzBaseConfig adzBaseConfig, boolean isAdzId, String adUnitId) {
        String reportId = "";
        // 根据adUnitId获取对应的配置
        Map<String, AdzInfo> adzInfoMap = DauAdzManager.getInstance().getVirIds(adUnitId);
        if (null == adzInfoMap) {
            adzInfoMap = DauAdzManager.getInstance().maxChildConfigs;
        }
        // Parent platform id differs between adz-id and other report ids.
        int pPlatPlatId = isAdzId ? 859 : 760;
        Iterator<Map.Entry<String, AdzInfo>> it = adzInfoMap.entrySet().iterator();
        while (it.hasNext()) {
            AdzInfo adzInfo = it.next().getValue();
            // Both an exact id and a two-digit-longer id with the same prefix match, for example
            // 870 and 87012.
            if ((adzInfo.platformId != 870 && adzInfo.platformId / 100 != 870 && adzInfo.platformId != 869 && adzInfo.platformId / 100 != 869)
                    || !adzInfo.adzId.equals(adzBaseConfig.adzId)) {
                continue;
            }
            if ((adzInfo.pPlatId != pPlatPlatId && adzInfo.pPlatId / 100 != pPlatPlatId)
                    || !adzInfo.virId.contains(",")) {
                continue;
            }
            String[] vids = adzInfo.virId.split(",");
            // 取以adzType结尾的id
            for (String vid : vids) {
                // Example: adzType 3 matches an id ending in "03". No match returns an empty string.
                if (vid.endsWith("0" + adzBaseConfig.adzType)) {
                    reportId = vid;
                    break;
                }
            }
            if (!TextUtils.isEmpty(reportId)) {
                break;
            }
        }
        return reportId;

    }

    private static String getAmazonReportPid(MaxAd maxAd, AdzBaseConfig adzBaseConfig, boolean isAdzId, String adUnitId) {
        // amazon取virtualId
        String reportId = "";
        // 根据adUnitId获取对应的配置
        Map<String, AdzInfo> adzInfoMap = DauAdzManager.getInstance().getVirIds(adUnitId);
        if (null == adzInfoMap) {
            adzInfoMap = DauAdzManager.getInstance().maxChildConfigs;
        }
        int pPlatPlatId = isAdzId ? 859 : 760;
        Iterator<Map.Entry<String, AdzInfo>> it = adzInfoMap.entrySet().iterator();
        while (it.hasNext()) {
            AdzInfo adzInfo = it.next().getValue();
            if ((adzInfo.platformId != 820 && adzInfo.platformId / 100 != 820)
                    || !adzInfo.adzId.equals(adzBaseConfig.adzId)) {
                continue;
            }
            if ((adzInfo.pPlatId != pPlatPlatId && adzInfo.pPlatId / 100 != pPlatPlatId)
                    || !adzInfo.virId.contains(",")) {
                continue;
            }
            String[] vids = adzInfo.virId.split(",", -1);
            // For these networks the second entry of virId is the report id.
            reportId = vids[1];
            break;
        }
        return reportId;
    }

    private static final String TYPE_EXACT = "exact";
    private static final String TYPE_DEFINED = "publisher_defined";
    private static final String TYPE_ESTIMATED = "estimated";
    private static final String TYPE_UNDEFINED = "undefined";

    /**
     * BidMachine and Amazon use the configured ids as they are; four other networks get adzType
     * appended to their placement; every other network keeps the placement unchanged.
     */
    public static String getReportPid(MaxAd maxAd, AdzBaseConfig adzBaseConfig, boolean isAdzId) {
        String pid = "";

        String networkName = maxAd.getNetworkName();
        String networkPlacement = maxAd.getNetworkPlacement();
        String maxAdUnitId = maxAd.getAdUnitId();
        // bidMachine 另有处理
        if (networkName.toLowerCase().contains("bidmachine")) {
            pid = getBidMachineReportPid(maxAd, adzBaseConfig, isAdzId, maxAdUnitId);
            return pid;
        }

        if (networkName.toLowerCase().contains("amazon")) {
            pid = getAmazonReportPid(maxAd, adzBaseConfig, isAdzId, maxAdUnitId);
            return pid;
        } else if (networkName.toLowerCase().contains("chartboost")
                || networkName.toLowerCase().contains("ironsource")
                || networkName.toLowerCase().contains("verve")
                || networkName.toLowerCase().contains("hybid")) {
            pid = networkPlacement;
        }

        if (!TextUtils.isEmpty(pid)) {
            pid += adzBaseConfig.adzType;
            return pid;
        }
        pid = networkPlacement;
        return pid;

    }

    public static boolean needUpRevenue(MaxAd maxAd) {
        if (null == maxAd) {
            return false;
        }
        // Exact revenue always counts; estimated counts only for Facebook and publisher-defined
        // only for Amazon; Google counts at any precision.
        return maxAd.getRevenuePrecision().equals(AdReportIds.TYPE_EXACT) || isFacebook(maxAd) || isAmazon(maxAd) || isAdmob(maxAd);
    }

    public static boolean isAdmob(MaxAd maxAd) {
        if (null == maxAd) {
            return false;
        }
        return maxAd.getNetworkName().toLowerCase().contains("google");

    }

    public static boolean isAmazon(MaxAd maxAd) {
        if (null == maxAd) {
            return false;
        }
        return maxAd.getRevenuePrecision().equals(AdReportIds.TYPE_DEFINED) && maxAd.getNetworkName().toLowerCase().contains("amazon");
    }

    public static boolean isFacebook(MaxAd maxAd) {
        if (null == maxAd) {
            return false;
        }
        return maxAd.getRevenuePrecision().equals(AdReportIds.TYPE_ESTIMATED) && maxAd.getNetworkName().toLowerCase().contains("facebook");
    }

}
