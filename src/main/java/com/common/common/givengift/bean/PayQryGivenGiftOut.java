/*
 * Holds a given-gift query response as the shared BaseResponse fields plus one GivenGiftData
 * payload.
 */
package com.common.common.givengift.bean;

import androidx.annotation.Keep;

import response.BaseResponse;

@Keep
public class PayQryGivenGiftOut extends BaseResponse {

    private GivenGiftData data;

    public GivenGiftData getData() {
        return data;
    }

    public void setData(GivenGiftData data) {
        this.data = data;
    }
}
