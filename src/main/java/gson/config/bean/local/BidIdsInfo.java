package gson.config.bean.local;

import java.util.ArrayList;
import java.util.List;

/**
 * One bidding ad source of an ad zone: the network, its ids and how it bids.
 */
public class BidIdsInfo {
    private int platformId;
    private int adzPlat;
    private double reqInter;
    private String idVals; // the network's ids, comma separated
    private String rate;
    private String floorPrice;
    private List<VirIds> virIds = new ArrayList<>();
    private int showTimeOut;
    private String timesLimit;
    private int openRtb;
    private int materialType; // 1: rendered on the device; 2: rendered by the API
    private int platType;
    private int sharePercent;
    private int closeAutoRetry;
    private String customParam; // JSON of the source's own parameters

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public double getReqInter() {
        return reqInter;
    }

    public String getIdVals() {
        return idVals;
    }

    public String getRate() {
        return rate;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getOpenRtb() {
        return openRtb;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getPlatType() {
        return platType;
    }

    public int getSharePercent() {
        return sharePercent;
    }

    public int getCloseAutoRetry() {
        return closeAutoRetry;
    }

    public String getCustomParam() {
        return customParam;
    }
}
