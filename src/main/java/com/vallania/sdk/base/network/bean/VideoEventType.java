package com.vallania.sdk.base.network.bean;

/**
 * The video events that a video ad's tracking urls are listed under, named as in VAST.
 */
public enum VideoEventType {
    creativeView, start, firstQuartile, midpoint, thirdQuartile, complete, mute, unmute, pause, resume, close, closeLinear
}
