package com.jh.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/** The native ad offered in the auction: the assets that it is to carry. */
public class BidNativeInfo {
    private List<BidAsset> assets = new ArrayList<>();

    public void setAssets(List<BidAsset> assets) {
        this.assets = assets;
    }
}
