/*
 * Holds integer error codes in two groups: error types (10 to 12) and extra codes naming the
 * player step (1001 to 1007) or player-view step (1010 to 1011) that failed.
 */
package com.vallania.sdk.base.common.video;

public class Const {
    /**
     * Player extra codes run in sequence. The view codes start at 1010, so the two groups stay
     * apart.
     */
    public static final int ERROR_PLAYER_EXTRA_CRASH_PREPARE = 1001;
    public static final int ERROR_PLAYER_EXTRA_CRASH_START = 1002;
    public static final int ERROR_PLAYER_EXTRA_CRASH_PAUSE = 1003;
    public static final int ERROR_PLAYER_EXTRA_CRASH_PROGRESS = 1004;
    public static final int ERROR_PLAYER_EXTRA_CRASH_RELEASE = 1005;
    public static final int ERROR_PLAYER_EXTRA_CRASH_SEEK_TO = 1006;
    public static final int ERROR_PLAYER_EXTRA_CRASH_VOLUME = 1007;
    public static final int ERROR_PLAYER_VIEW_EXTRA_CRASH_INIT = 1010;
    public static final int ERROR_PLAYER_VIEW_EXTRA_CRASH_PREPARE = 1011;
    public static final int ERROR_TYPE_FIRST_FRAME = 10;
    public static final int ERROR_TYPE_PLAYER_CRASH = 11;
    public static final int ERROR_TYPE_PLAYER_VIEW_CRASH = 12;
}
