/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): DeviceInfo, the playback device.
 */
package com.vallania.sdk.video.exo;

public final class DeviceInfo {
}
