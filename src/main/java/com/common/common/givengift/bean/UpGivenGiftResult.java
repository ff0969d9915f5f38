package com.common.common.givengift.bean;

import androidx.annotation.Keep;

/**
 * One gift order reported as sent.
 */
@Keep
public class UpGivenGiftResult {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
