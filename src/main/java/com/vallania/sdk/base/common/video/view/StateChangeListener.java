/*
 * Empty marker type. BaseVideoView casts it to VideoEventCallback.
 */
package com.vallania.sdk.base.common.video.view;

public interface StateChangeListener {
}
