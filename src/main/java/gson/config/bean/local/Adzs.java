package gson.config.bean.local;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The configuration of one ad zone in one rotation, as the ad config server and the assets give it: the union that
 * serves it, its waterfall and bidding sources and the rules it is requested and shown by.
 */
public class Adzs {
    private String zkey; // the ad zone's key, such as BANNER or VIDEO
    private int zoneType; // 0 banner, 1 interstitial, 2 splash, 3 native, 4 video, 7 icon
    private String adzId;
    private int adzVer;
    private int zoneSize;
    private int acceptType;
    private int jhType; // the union (mediation) type that serves the zone
    private String jhId; // the union's ids, comma separated
    private int rotaId;
    private double rotaTimeout;
    private double reqTimeout;
    private double spaceTime;
    private double delayTime;
    private double dayDelayTime;
    private int reqOpzRule;
    private int priority;
    private String timesLimit;
    private int setId;
    private int flowGroupId;
    private String adzReserved;
    private String setReserved;
    private String flowGroupReserved;
    private String rotaReserved;
    private int customReqTiming;
    private int admobMediationAutoInit;
    private int showOutTime;
    private String customParam; // JSON of the zone's own parameters
    private double interOtherItst;
    private double banShowInterTime;
    private int closeBtn;
    private double banRefreshTime;
    private List<EcpmBanner> ecpmBanner = new ArrayList<>();
    private double banCloseTime;
    private double bidTime0ut;
    private double bidAdvanceTime;
    private int groupType;
    private double floorPrice;
    private int reqInter;
    private int retryTimes;
    private double countDown;
    private double reqInterTime;
    private int splaClickSkip;
    private double splaMaxShowTm;
    private String itstShowIntervalRange; // JSON of the interstitial's show intervals by eCPM
    private HashMap<String, String> outlierRuleMap;
    private String sharedCachePoolCode;
    private String delayReqConfig;
    private UserValueGroup userValueGroup;
    private List<VirIds> virIds = new ArrayList<>(); // the union's own sources
    private List<IdsInfo> idsInfo = new ArrayList<>(); // the waterfall
    private List<BidIdsInfo> bidIdsInfos = new ArrayList<>(); // the bidders

    public String getZkey() {
        return zkey;
    }

    public int getZoneType() {
        return zoneType;
    }

    public String getAdzId() {
        return adzId;
    }

    public int getAdzVer() {
        return adzVer;
    }

    public int getZoneSize() {
        return zoneSize;
    }

    public int getAcceptType() {
        return acceptType;
    }

    public int getJhType() {
        return jhType;
    }

    public String getJhId() {
        return jhId;
    }

    public int getRotaId() {
        return rotaId;
    }

    public double getRotaTimeout() {
        return rotaTimeout;
    }

    public double getReqTimeout() {
        return reqTimeout;
    }

    public double getSpaceTime() {
        return spaceTime;
    }

    public double getDelayTime() {
        return delayTime;
    }

    public double getDayDelayTime() {
        return dayDelayTime;
    }

    public int getReqOpzRule() {
        return reqOpzRule;
    }

    public int getPriority() {
        return priority;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getSetId() {
        return setId;
    }

    public int getFlowGroupId() {
        return flowGroupId;
    }

    public String getAdzReserved() {
        return adzReserved;
    }

    public String getSetReserved() {
        return setReserved;
    }

    public String getFlowGroupReserved() {
        return flowGroupReserved;
    }

    public String getRotaReserved() {
        return rotaReserved;
    }

    public int getCustomReqTiming() {
        return customReqTiming;
    }

    public int getAdmobMediationAutoInit() {
        return admobMediationAutoInit;
    }

    public int getShowOutTime() {
        return showOutTime;
    }

    public String getCustomParam() {
        return customParam;
    }

    public double getInterOtherItst() {
        return interOtherItst;
    }

    public double getBanShowInterTime() {
        return banShowInterTime;
    }

    public int getCloseBtn() {
        return closeBtn;
    }

    public double getBanRefreshTime() {
        return banRefreshTime;
    }

    public List<EcpmBanner> getEcpmBanner() {
        return ecpmBanner;
    }

    public double getBanCloseTime() {
        return banCloseTime;
    }

    public double getBidTime0ut() {
        return bidTime0ut;
    }

    public double getBidAdvanceTime() {
        return bidAdvanceTime;
    }

    public int getGroupType() {
        return groupType;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public int getReqInter() {
        return reqInter;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public double getCountDown() {
        return countDown;
    }

    public double getReqInterTime() {
        return reqInterTime;
    }

    public int getSplaClickSkip() {
        return splaClickSkip;
    }

    public double getSplaMaxShowTm() {
        return splaMaxShowTm;
    }

    public String getItstShowIntervalRange() {
        return itstShowIntervalRange;
    }

    public HashMap<String, String> getOutlierRuleMap() {
        return outlierRuleMap;
    }

    public String getSharedCachePoolCode() {
        return sharedCachePoolCode;
    }

    public String getDelayReqConfig() {
        return delayReqConfig;
    }

    public UserValueGroup getUserValueGroup() {
        return userValueGroup;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public List<IdsInfo> getIdsInfo() {
        return idsInfo;
    }

    public List<BidIdsInfo> getBidIdsInfos() {
        return bidIdsInfos;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    /** How often and how long a player of a value group is shown this zone's ads. */
    public static class UserValueGroup {
        private double timeLimit;
        private int timesLimit;
        private double resetPeriod;
        private List<String> ecpmLevels;

        public double getTimeLimit() {
            return timeLimit;
        }

        public int getTimesLimit() {
            return timesLimit;
        }

        public double getResetPeriod() {
            return resetPeriod;
        }

        public List<String> getEcpmLevels() {
            return ecpmLevels;
        }
    }
}
