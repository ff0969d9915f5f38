package com.common.common.givengift.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The gifts that a query finds.
 */
@Keep
public class GivenGiftData {

    private List<GivenGift> giftList;

    public List<GivenGift> getGiftList() {
        return giftList;
    }
}
