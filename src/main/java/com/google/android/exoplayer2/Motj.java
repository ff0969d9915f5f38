/*
 * Default-method body for getPlayerError that forwards to the player's getPlayerError_2 and
 * returns its result, which may be null.
 */
package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

public final class Motj {
    @Nullable
    public static PlaybackException $default$getPlayerError(ExoPlayer exoPlayer) {
        return exoPlayer.getPlayerError_2();
    }
}
