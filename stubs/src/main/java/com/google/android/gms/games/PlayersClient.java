/* Stand-in for Google Play games services (v2): the current player, which needs a signed-in player. */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public final class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        return PlayGames.signInRequired();
    }
}
