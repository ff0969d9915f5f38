/*
 * Works out the pid string to report for bidding mediation child networks and finds the AdzInfo
 * child config to use. Child configs come from DauAdzManager's per-unit map, or, when a unit has
 * none, from a shared map for each mediation (ironsource, max, pangle or tradplus). Separately,
 * addPartnerPlat fills a per-placement cache in mChildConfig for parent platform 128, and
 * getVirIdsByName reads it by name substring. getInstance provides the single instance that holds
 * that cache.
 */
package ads;

import android.text.TextUtils;

import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import ad.dau.DauAdzManager;
import gson.config.bean.local.VirIds;
import ad.config.storage.Downloader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiddingReportManager {
    private static final String TAG = "BiddingReportManager";

    private static BiddingReportManager  instance;

    public static final int Helium_Bidding_Platid = 128;

    public static final String CHILD_NAME_CHARTBOOST = "chartboost";
    public static final String CHILD_NAME_GOOGLE_BIDDING = "google";

    /**
     * The outer key is adzId concatenated with the parent platform id, for example "123" and 128
     * give "123128". The inner map is keyed by child network name.
     */
    private volatile Map<String,Map<String,AdzInfo>> mChildConfig = new HashMap<>();

    /**
     * The instance is created lazily; the second null check inside the lock stops two threads from
     * each creating one.
     */
    public static BiddingReportManager getInstance() {
        if (instance == null) {
            synchronized (BiddingReportManager.class) {
                if (instance == null) {
                    instance = new BiddingReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the unit's own child configs, or the shared ironsource map when the unit has none.
     * Returns the first comma-separated part of virId that ends with "0" plus adzType, else "".
     * With adzType 2, "x,abc02" gives "abc02".
     */
    private static String getIrsBidMachineReportPid(AdzBaseConfig trueAdzBase, String unitId,boolean isSub){
        Map<String, AdzInfo> bidMachineChildConfigs = DauAdzManager.getInstance().getVirIds(unitId);
        if (bidMachineChildConfigs == null){
            bidMachineChildConfigs = DauAdzManager.getInstance().ironsourceChildConfigs;
        }
        // A sub-chain uses parent 235, otherwise 734. A pPlatId matches either exactly or through
        // its value divided by 100, for example 23501/100 = 235.
        int pPlatid;
        if(isSub){
            // irs子链
            pPlatid = 235;
        }else{
            pPlatid = 734;
        }
        for (Map.Entry<String, AdzInfo> setEntry : bidMachineChildConfigs.entrySet()) {
            AdzInfo adzInfo = setEntry.getValue();
            // Accepts platform 870 or 869, or any id whose integer division by 100 gives one of
            // them, such as 87012.
            if(adzInfo.platformId == 870 || adzInfo.platformId/100 == 870||adzInfo.platformId == 869 || adzInfo.platformId/100 == 869){
                //广告位一致的bidmachine流量
                if(adzInfo.adzId.equals(trueAdzBase.adzId)){
                    //父平台一致
                    if(adzInfo.pPlatId == pPlatid||adzInfo.pPlatId/100 == pPlatid){
                        String idVal = adzInfo.virId;
                        // A virId without a comma is skipped even when it ends with the wanted
                        // suffix.
                        if(idVal.contains(",")){
                            for (String idv : idVal.split(",")) {
                                if(idv.endsWith("0"+trueAdzBase.adzType)){
                                    return idv;
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Runs the same search as the ironsource variant, but falls back to the shared max map and
     * matches parents 859 (sub-chain) or 760.
     */
    private static String getMaxBidMachineReportPid(AdzBaseConfig trueAdzBase, String unitId,boolean isSub){
        Map<String, AdzInfo> bidMachineChildConfigs = DauAdzManager.getInstance().getVirIds(unitId);
        if (bidMachineChildConfigs == null){
            bidMachineChildConfigs = DauAdzManager.getInstance().maxChildConfigs;
        }
        int pPlatid;
        if(isSub){
            // mx子链
            pPlatid = 859;
        }else{
            pPlatid = 760;
        }
        for (Map.Entry<String, AdzInfo> setEntry : bidMachineChildConfigs.entrySet()) {
            AdzInfo adzInfo = setEntry.getValue();
            if(adzInfo.platformId == 870 || adzInfo.platformId/100 == 870||adzInfo.platformId == 869 || adzInfo.platformId/100 == 869){
                //广告位一致的bidmachine流量
                if(adzInfo.adzId.equals(trueAdzBase.adzId)){
                    //父平台一致
                    if(adzInfo.pPlatId == pPlatid||adzInfo.pPlatId/100 == pPlatid){
                        String idVal = adzInfo.virId;
                        if(idVal.contains(",")){
                            for (String idv : idVal.split(",")) {
                                if(idv.endsWith("0"+trueAdzBase.adzType)){
                                    return idv;
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    private static String getMaxAmazonReportPid(AdzBaseConfig trueAdzBase, String unitId,boolean isSub){
        Map<String, AdzInfo> bidMachineChildConfigs = DauAdzManager.getInstance().getVirIds(unitId);
        if (bidMachineChildConfigs == null){
            bidMachineChildConfigs = DauAdzManager.getInstance().maxChildConfigs;
        }
        int pPlatid;
        if(isSub){
            // mx子链
            pPlatid = 859;
        }else{
            pPlatid = 760;
        }
        for (Map.Entry<String, AdzInfo> setEntry : bidMachineChildConfigs.entrySet()) {
            AdzInfo adzInfo = setEntry.getValue();
            // Amazon children belong to the 820 family, for example 820 or 82005.
            if(adzInfo.platformId == 820 || adzInfo.platformId/100 == 820){
                //广告位一致的amazon流量
                if(adzInfo.adzId.equals(trueAdzBase.adzId)){
                    //父平台一致
                    if(adzInfo.pPlatId == pPlatid||adzInfo.pPlatId/100 == pPlatid){
                        String idVal = adzInfo.virId;
                        if(idVal.contains(",")){
                            // Returns the second comma-separated field. The -1 limit keeps
                            // trailing empty fields, so "a,b" gives "b" and "a," gives "".
                            String[] idvals = idVal.split(",", -1);
                            return idvals[1];
                        }
                    }
                }
            }
        }
        return "";
    }


    private void log(String s) {
    }


    /**
     * Only 177 and 709 map to names. Any other id returns "", and addPartnerPlat skips those
     * items.
     */
    private String getPlatNameById(int platformId) {
        switch (platformId) {
            case 177:
                return CHILD_NAME_GOOGLE_BIDDING;
            case 709:
                return CHILD_NAME_CHARTBOOST;
        }
        return "";
    }




    public static void setChildParam(HashMap<String, Object> params,AdzInfo adzInfo,int pPlatid,int issub){
        // Does nothing when params or adzInfo is null. Otherwise it writes five keys, replacing
        // any earlier values under them.
        if(params == null|| adzInfo == null) return;
        params.put("platformId",adzInfo.platformId);
        params.put("adzPlat",adzInfo.adzPlat);
        params.put("adIdVals",adzInfo.virId);
        params.put("isSubPlat",issub);
        params.put("pPlatId",pPlatid);
    }

    /**
     * 获取子项平台上报用的Pid
     *
     * @param childName 子项平台名称
     * @param pid 子项的广告位id
     * @param trueAdzBase 子项的广告位配置
     * @param baseUnitId 主广告位id
     * @param isSub 是否子链
     * @return 返回上报用的Pid
     */
    public String getIrsBiddingReportPid(String childName,String pid,AdzBaseConfig trueAdzBase,String baseUnitId,boolean isSub){
        // Names are matched as case-insensitive substrings. bidmachine children get the looked-up
        // pid, which may be "". applovin children get adzType appended. All other names keep pid
        // unchanged.
        if (childName.toLowerCase().contains("bidmachine")) {
            pid = getIrsBidMachineReportPid(trueAdzBase, baseUnitId,isSub);
        } else if (childName.toLowerCase().contains("applovin")) {
            pid += trueAdzBase.adzType;
        }
        return pid;
    }

    public AdzInfo getIrsVirIdsByUnitid(String childName, String baseUnitId){
        // Returns null when neither map exists or childName is empty. Otherwise it does an
        // exact-key lookup, which can also return null.
        Map<String, AdzInfo> bidMachineChildConfigs = DauAdzManager.getInstance().getVirIds(baseUnitId);
        if(bidMachineChildConfigs == null){
            bidMachineChildConfigs = DauAdzManager.getInstance().ironsourceChildConfigs;
        }
        if(bidMachineChildConfigs == null) return null;
        if(TextUtils.isEmpty(childName)) return null;
        return bidMachineChildConfigs.get(childName);
    }

    public AdzInfo getPangleVirIdsByUnionId(String childName, String baseUnitId){
        Map<String, AdzInfo> bidMachineChildConfigs = DauAdzManager.getInstance().getVirIds(baseUnitId);
        if(bidMachineChildConfigs == null){
            bidMachineChildConfigs = DauAdzManager.getInstance().pangleChildConfigs;
        }
        if(bidMachineChildConfigs == null) return null;
        if(TextUtils.isEmpty(childName)) return null;
        return bidMachineChildConfigs.get(childName);
    }
    public AdzInfo getTpVirIdsByUnionId(String childName, String baseUnitId){
        Map<String, AdzInfo> bidMachineChildConfigs = DauAdzManager.getInstance().getVirIds(baseUnitId);
        if(bidMachineChildConfigs == null){
            bidMachineChildConfigs = DauAdzManager.getInstance().tradplusChildConfigs;
        }
        if(bidMachineChildConfigs == null) return null;
        if(TextUtils.isEmpty(childName)) return null;
        return bidMachineChildConfigs.get(childName);
    }

    public String getMaxBiddingReportPid(String childName,String pid,AdzBaseConfig trueAdzBase,String baseUnitId,boolean isSub){
        // bidmachine is checked first, so a name containing both bidmachine and amazon takes the
        // bidmachine path. amazon takes the second virId field.
        if (childName.toLowerCase().contains("bidmachine")) {
            pid = getMaxBidMachineReportPid(trueAdzBase, baseUnitId,isSub);
        } else if (childName.toLowerCase().contains("amazon")){
            pid = getMaxAmazonReportPid(trueAdzBase, baseUnitId,isSub);
        } else if ((childName.toLowerCase().contains(CHILD_NAME_CHARTBOOST)||childName.toLowerCase().contains("ironsource")||childName.toLowerCase().contains("verve")||childName.toLowerCase().contains("hybid")) && !TextUtils.isEmpty(pid)) {
            pid += trueAdzBase.adzType;
        }
        return pid;
    }


    public AdzInfo getMaxVirIdsByUnitid(String childName, String baseUnitId){
        Map<String, AdzInfo> bidMachineChildConfigs = DauAdzManager.getInstance().getVirIds(baseUnitId);
        if(bidMachineChildConfigs == null){
            bidMachineChildConfigs = DauAdzManager.getInstance().maxChildConfigs;
        }
        if(bidMachineChildConfigs == null) return null;
        if(TextUtils.isEmpty(childName)) return null;
        return bidMachineChildConfigs.get(childName);
    }

    /**
     * 增加竞价子项平台
     * @param items 子项平台列表
     * @param trueAdzBase 广告位配置
     * @param pPlatId 父平台id
     */
    public void addPartnerPlat(List<VirIds> items,AdzBaseConfig trueAdzBase,int pPlatId){
        // A null or empty list returns before any cache entry is created.
        if(items == null ||items.size() ==0) return;

        String cacheKey = trueAdzBase.adzId+pPlatId;
        Map<String, AdzInfo> bidMachineChildConfigs = mChildConfig.get(cacheKey);
        // The map is cached before the switch, so a pPlatId other than 128 leaves an empty map
        // that getVirIdsByName will find but not match.
        if(bidMachineChildConfigs == null){
            bidMachineChildConfigs = new HashMap<>();
            mChildConfig.put(cacheKey,bidMachineChildConfigs);
        }
        switch (pPlatId){
            case Helium_Bidding_Platid:
                for (VirIds virIds:items) {
                    // Null items and unmapped platform ids are skipped. A later item with the same
                    // name replaces the earlier AdzInfo.
                    if(virIds == null) continue;
                    String name = getPlatNameById(virIds.getPlatformId());
                    if(TextUtils.isEmpty(name)) continue;
                    AdzInfo adzInfo = Downloader.getInstance().getDauChildConfig(trueAdzBase, pPlatId,virIds);
                    bidMachineChildConfigs.put(name,adzInfo);
                }
                break;
        }
    }

    public AdzInfo getVirIdsByName(AdzBaseConfig trueAdzBase,String childname,int pPlatId){
        String cacheKey = trueAdzBase.adzId+pPlatId;
        Map<String, AdzInfo> bidMachineChildConfigs = mChildConfig.get(cacheKey);
        if(bidMachineChildConfigs == null) return null;
        if(TextUtils.isEmpty(childname)) return null;
        for (String key:bidMachineChildConfigs.keySet()){
            // A key matches when the lowercased childname contains it, so "GoogleBidding" matches
            // "google". If several keys match, HashMap iteration order decides which one is
            // returned.
            if(childname.toLowerCase().contains(key)){
                return bidMachineChildConfigs.get(key);
            }

        }
        return null;
    }


}
