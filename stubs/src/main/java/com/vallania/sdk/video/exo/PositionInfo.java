/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PositionInfo, a position that a discontinuity reports.
 */
package com.vallania.sdk.video.exo;

public final class PositionInfo {
    public final long positionMs;

    public PositionInfo(long positionMs) {
        this.positionMs = positionMs;
    }
}
