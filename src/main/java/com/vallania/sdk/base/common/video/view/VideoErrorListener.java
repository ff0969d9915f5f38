/*
 * Empty marker type. BaseVideoView casts it to VideoErrorCallback.
 */
package com.vallania.sdk.base.common.video.view;

public interface VideoErrorListener {
}
