/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PlaylistTimeline, the timeline of a playlist: a window per entry.
 */
package com.vallania.sdk.video.exo;

import com.vallania.sdk.video.guava.ShuffleOrder;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistTimeline extends Timeline {
    public final int windowCount;
    private final List<PlaylistEntry> entries;
    private final ShuffleOrder shuffleOrder;

    public PlaylistTimeline(List<PlaylistEntry> entries, ShuffleOrder shuffleOrder) {
        this.entries = new ArrayList<>(entries);
        this.windowCount = entries.size();
        this.shuffleOrder = shuffleOrder;
    }

    @Override
    public int getWindowCount() {
        return windowCount;
    }

    @Override
    public Object getUid(int windowIndex) {
        return entries.get(windowIndex).uid;
    }

    public PlaylistEntry getEntry(int windowIndex) {
        return entries.get(windowIndex);
    }

    /** The first window to play, or -1 for none. */
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        if (isEmpty()) {
            return -1;
        }
        return shuffleModeEnabled && shuffleOrder.getFirstIndex() >= 0 ? shuffleOrder.getFirstIndex() : 0;
    }
}
