/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): Timeline, the windows (pieces of media) that the player plays, one period each.
 */
package com.vallania.sdk.video.exo;

public class Timeline {
    public static final Timeline EMPTY = new Timeline();

    public boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public int getWindowCount() {
        return 0;
    }

    /** The uid of a window's period. */
    public Object getUid(int windowIndex) {
        throw new IndexOutOfBoundsException(String.valueOf(windowIndex));
    }

    /** Fills period with the window of the period that uid names. */
    public Period getPeriodByUid(Object uid, Period period) {
        for (int i = 0; i < getWindowCount(); i++) {
            if (getUid(i).equals(uid)) {
                period.windowIndex = i;
                return period;
            }
        }
        throw new IllegalArgumentException("no period " + uid);
    }

    public static final class Period {
        public int windowIndex;
    }
}
