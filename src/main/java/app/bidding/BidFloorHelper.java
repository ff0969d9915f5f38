package app.bidding;

import android.text.TextUtils;

import java.util.Map;

import bidding.BidRequest;

/**
 * Puts the floor on a server-to-server bid request: the configured price in US dollars, unless the zone's custom
 * parameter "s2s_return_floor_price" is "0", which asks the auction for no floor.
 */
public final class BidFloorHelper {
    private BidFloorHelper() {
    }

    public static void setBidFloor(Map<String, String> customParams, BidRequest request, double price) {
        boolean returnFloor = customParams == null || !TextUtils.equals(customParams.get("s2s_return_floor_price"), "0");
        if (returnFloor) {
            request.setS2s_return_floor_price(true);
            request.setBidFloor(price);
            request.setBidFloorCur("USD");
        }
    }
}
