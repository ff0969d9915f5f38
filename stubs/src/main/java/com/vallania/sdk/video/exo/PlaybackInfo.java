/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PlaybackInfo, the player's state: its timeline, the period it plays, and the playback state (1 idle, 2 buffering, 3 ready, 4 ended).
 */
package com.vallania.sdk.video.exo;

public final class PlaybackInfo {
    public static final PlaybackInfo EMPTY = new PlaybackInfo(Timeline.EMPTY, new PeriodId(new Object()), 1);

    public final Timeline timeline;
    public final PeriodId periodId;
    public final int playbackState;

    public PlaybackInfo(Timeline timeline, PeriodId periodId, int playbackState) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.playbackState = playbackState;
    }

    public PlaybackInfo withPlaybackState(int playbackState) {
        return new PlaybackInfo(timeline, periodId, playbackState);
    }

    public static final class PeriodId {
        public final Object periodUid;

        public PeriodId(Object periodUid) {
            this.periodUid = periodUid;
        }
    }
}
