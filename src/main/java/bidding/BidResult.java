package bidding;

import org.json.JSONObject;

/**
 * One bid that came back from the auction server: the bidding network, its price and what loads its ad (the markup
 * or the network's payload), with the win, loss and billing notice URLs.
 */
public class BidResult {
    private int platformId;
    private double price;
    private String bidId;
    private String adm;
    private String payLoad;
    private String nurl;
    private String lurl;
    private String burl;

    /** A bid of the bidding kit (BKS): a bidder that answered with a price and a payload. */
    public BidResult setBKSBidder(JSONObject bid) {
        read(bid);
        payLoad = bid.optString("payload", "");
        return this;
    }

    /** A bid of the server-to-server auction (S2S): a price and the ad's markup. */
    public BidResult setS2SBidder(JSONObject bid) {
        read(bid);
        adm = bid.optString("adm", "");
        payLoad = bid.optString("payload", "");
        return this;
    }

    private void read(JSONObject bid) {
        platformId = bid.optInt("platformId");
        price = bid.optDouble("price", 0);
        bidId = bid.optString("bidId", "");
        nurl = bid.optString("nurl", "");
        lurl = bid.optString("lurl", "");
        burl = bid.optString("burl", "");
    }

    /** Whether the entry is a bid at all: a no-bid comes back without a price. */
    public boolean isBidder() {
        return price > 0;
    }

    public int getPlatformId() {
        return platformId;
    }

    public double getPrice() {
        return price;
    }

    public String getBidId() {
        return bidId;
    }

    public String getAdm() {
        return adm;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }

    public String getBurl() {
        return burl;
    }
}
