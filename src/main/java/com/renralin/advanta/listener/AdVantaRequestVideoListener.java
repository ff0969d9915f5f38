/*
 * Callback pair reporting a video fetch; success and failure each carry a String.
 */
package com.renralin.advanta.listener;

/**
 * 视频请求回调
 */
public interface AdVantaRequestVideoListener {

    void onRequestSuccess(String msg);
    void onRequestFailure(String msg);

}
