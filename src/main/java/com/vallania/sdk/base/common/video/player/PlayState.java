/*
 * Lists the states a player passes to its state-change listener.
 */
package com.vallania.sdk.base.common.video.player;

/**
 * @desc: Player status
 */
public enum PlayState {
    IDLE,
    PREPARE,
    BUFFERING,
    STARTED,
    PAUSED,
    COMPLETED,
    FAILED,
    RELEASE
}
