/* Stand-in for Google Play games services (v2): leaderboards, which need a signed-in player. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class LeaderboardsClient {
    LeaderboardsClient() {
    }

    public Task<Void> submitScoreImmediate(String leaderboardId, long score) {
        return PlayGames.signInRequired();
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId, int timeSpan) {
        return PlayGames.signInRequired();
    }
}
