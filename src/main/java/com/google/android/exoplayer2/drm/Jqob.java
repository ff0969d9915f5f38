/*
 * Default setPlayerIdForSession body that ignores the session id and player id and does nothing.
 */
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.analytics.PlayerId;

public final class Jqob {
    public static void $default$setPlayerIdForSession(ExoMediaDrm exoMediaDrm, byte[] bArr, PlayerId playerId) {
    }
}
