package com.vallania.sdk.base.common.util;

import com.vallania.sdk.base.network.AdResponse;

import java.util.Comparator;

/**
 * Orders ads by price, highest first; equal prices by creation, newest first.
 */
public final class AdResponseComparator implements Comparator<AdResponse> {
    @Override
    public int compare(AdResponse a, AdResponse b) {
        int byPrice = Double.compare(b.getPrice(), a.getPrice());
        return byPrice != 0 ? byPrice : Long.compare(b.getCreateTime(), a.getCreateTime());
    }
}
