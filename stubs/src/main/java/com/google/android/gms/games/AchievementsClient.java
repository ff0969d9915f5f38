/* Stand-in for Google Play games services (v2): achievements, which need a signed-in player. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class AchievementsClient {
    AchievementsClient() {
    }

    public Task<Void> unlockImmediate(String achievementId) {
        return PlayGames.signInRequired();
    }

    public Task<Boolean> incrementImmediate(String achievementId, int numSteps) {
        return PlayGames.signInRequired();
    }

    public Task<Intent> getAchievementsIntent() {
        return PlayGames.signInRequired();
    }
}
