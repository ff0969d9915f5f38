/*
 * Stand-in for Google Play games services (v2): PlayGamesSdk. There is no Play games app or
 * server here; see PlayGames.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
    }
}
