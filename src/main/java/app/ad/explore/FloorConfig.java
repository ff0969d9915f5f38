/*
 * Holds a platform id and its maximum floor price; negative prices passed to the setter are
 * ignored, so the field keeps its earlier value, 0 at first.
 */
package app.ad.explore;

public class FloorConfig {
    private double maxFloorPrice;

    private int platID;

    public double getMaxFloorPrice() {
        return maxFloorPrice;
    }

    public int getPlatID() {
        return platID;
    }

    public void setMaxFloorPrice(double maxFloorPrice) {
        if (maxFloorPrice >= 0) {
            this.maxFloorPrice = maxFloorPrice;
        }
    }

    public void setPlatID(int platID) {
        this.platID = platID;
    }
}
