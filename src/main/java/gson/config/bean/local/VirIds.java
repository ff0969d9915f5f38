package gson.config.bean.local;

/**
 * One id of an ad source inside a mediation or bidding group: the network, its placement id and whether it bids.
 */
public class VirIds {
    private int platformId;
    private int adzPlat;
    private String virId;
    private int bidding; // 1: the id takes part in bidding
    private int showTimeOut;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getVirId() {
        return virId;
    }

    public int getBidding() {
        return bidding;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }
}
