/*
 * Holds an image resource id paired with a click listener through plain getters and setters; no
 * value is checked, so an unset id reads as 0 and an unset listener as null.
 */
package com.common.account.bean;

import android.view.View;

public class LoginOtherTypeBean {

    private int imageResourceId;
    private View.OnClickListener onClickListener;

    public int getImageResourceId() {
        return imageResourceId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
