package gson.config.bean.local;

import java.util.ArrayList;
import java.util.List;

/**
 * One waterfall ad source of an ad zone: the network, its ids, priority and the rules it is shown by.
 */
public class IdsInfo {
    private int platformId;
    private int adzPlat;
    private String idVals; // the network's ids, comma separated
    private int priority;
    private double percent;
    private int groupId;
    private double reqInter;
    private double banShowTime;
    private double vSplaShowTm;
    private String timesLimit;
    private int clickAreaLegal;
    private int doublePop;
    private int clsBtnPosition;
    private String clsBtnSize;
    private int ensure;
    private int floorBidGroup;
    private int initBidGroup;
    private double maxReqFailTimes;
    private double retryTimes;
    private List<VirIds> virIds = new ArrayList<>();
    private double price;
    private double rate;
    private String currency;
    private int closeAutoRetry;
    private int rotaTimeout;
    private int showTimeOut;
    private String customParam; // JSON of the source's own parameters

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getIdVals() {
        return idVals;
    }

    public int getPriority() {
        return priority;
    }

    public double getPercent() {
        return percent;
    }

    public int getGroupId() {
        return groupId;
    }

    public double getReqInter() {
        return reqInter;
    }

    public double getBanShowTime() {
        return banShowTime;
    }

    public double getvSplaShowTm() {
        return vSplaShowTm;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getClickAreaLegal() {
        return clickAreaLegal;
    }

    public int getDoublePop() {
        return doublePop;
    }

    public int getClsBtnPosition() {
        return clsBtnPosition;
    }

    public String getClsBtnSize() {
        return clsBtnSize;
    }

    public int getEnsure() {
        return ensure;
    }

    public int getFloorBidGroup() {
        return floorBidGroup;
    }

    public int getInitBidGroup() {
        return initBidGroup;
    }

    public double getMaxReqFailTimes() {
        return maxReqFailTimes;
    }

    public double getRetryTimes() {
        return retryTimes;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public double getPrice() {
        return price;
    }

    public double getRate() {
        return rate;
    }

    public String getCurrency() {
        return currency;
    }

    public int getCloseAutoRetry() {
        return closeAutoRetry;
    }

    public int getRotaTimeout() {
        return rotaTimeout;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }

    public String getCustomParam() {
        return customParam;
    }
}
