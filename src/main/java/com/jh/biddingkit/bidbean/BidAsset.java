package com.jh.biddingkit.bidbean;

/** One asset that a native ad offered in the auction is to carry. */
public class BidAsset {
    private int id;
    private BidAssetTitle title;
    private BidAssetImage img;
    private BidAssetData data;

    public BidAsset(int id) {
        this.id = id;
    }

    public void setTitle(BidAssetTitle title) {
        this.title = title;
    }

    public void setImg(BidAssetImage img) {
        this.img = img;
    }

    public void setData(BidAssetData data) {
        this.data = data;
    }
}
