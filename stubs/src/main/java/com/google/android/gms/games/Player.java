/* Stand-in for Google Play games services (v2): a signed-in player. */
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String getDisplayName();
}
