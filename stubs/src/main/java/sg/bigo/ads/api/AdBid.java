/* Stand-in for the Bigo Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package sg.bigo.ads.api;

/** An ad's bid: its price, and the notices of the auction's outcome. */
public class AdBid {
    private final double price;
    private Boolean won;

    public AdBid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(double secondPrice, String secondBidder) {
        won = true;
    }

    public void notifyLoss(double firstPrice, String firstBidder, int reason) {
        won = false;
    }
}
