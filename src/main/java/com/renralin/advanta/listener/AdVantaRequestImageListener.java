/*
 * Callback pair reporting an image fetch as a Bitmap or an error message.
 */
package com.renralin.advanta.listener;

import android.graphics.Bitmap;

/**
 * 图片请求回调
 */
public interface AdVantaRequestImageListener {

    void onRequestSuccess(Bitmap bitmap);
    void onRequestFailure(String msg);

}
