package login.bridge;

import android.app.Activity;
import android.content.Intent;

import account.login.LoginUiUtils;

import com.common.route.other.GameServiceSignInCallback;
import com.common.route.other.GoogleGameServiceProvider;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

/**
 * Google Play 游戏服务：登录、排行榜和成就。
 */
public class GoogleGameServiceProviderImpl implements GoogleGameServiceProvider {
    private static final int REQUEST_GAME_UI = 9004;

    private Activity activity;

    /**
     * 当前登录的玩家，未登录时为 null。
     */
    private Player player;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        PlayGamesSdk.initialize(activity);
        PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(task -> onAuthenticated(task, null));
    }

    @Override
    public void signIn(GameServiceSignInCallback callback) {
        PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener(task -> onAuthenticated(task, callback));
    }

    private void onAuthenticated(Task<AuthenticationResult> task, GameServiceSignInCallback callback) {
        if (!task.isSuccessful() || !task.getResult().isAuthenticated()) {
            player = null;
            log("未登录 Play 游戏");
            if (callback != null) {
                callback.onSignInFailed(statusCode(task), "not signed in to Play games");
            }
            return;
        }
        PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(result -> {
            player = result.isSuccessful() ? result.getResult() : null;
            if (callback == null) {
                return;
            }
            if (player != null) {
                callback.onSignInSuccess(player.getPlayerId());
            } else {
                callback.onSignInFailed(statusCode(result), "no current player");
            }
        });
    }

    private static int statusCode(Task<?> task) {
        Exception e = task.getException();
        return e instanceof ApiException ? ((ApiException) e).getStatusCode() : CommonStatusCodes.SIGN_IN_REQUIRED;
    }

    @Override
    public void signOut() {
        // Play 游戏服务 v2 没有退出登录接口，这里只清除本地的玩家
        player = null;
    }

    @Override
    public void showLeaderboards(String leaderboardID, int timeSpan) {
        startGameUi(PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(leaderboardID, timeSpan), "排行榜");
    }

    @Override
    public void updateScore(String leaderboardId, int newScore) {
        PlayGames.getLeaderboardsClient(activity).submitScoreImmediate(leaderboardId, newScore)
                .addOnCompleteListener(task -> log("提交分数 " + leaderboardId + ":" + task.isSuccessful()));
    }

    @Override
    public void showAchievements() {
        startGameUi(PlayGames.getAchievementsClient(activity).getAchievementsIntent(), "成就");
    }

    private void startGameUi(Task<Intent> intent, String name) {
        intent.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                activity.startActivityForResult(task.getResult(), REQUEST_GAME_UI);
            } else {
                log("无法显示" + name + ": " + statusCode(task));
            }
        });
    }

    /**
     * type 为 0 时解锁成就，否则按 investSteps 增加步数。
     */
    @Override
    public void unlockAchievements(int type, String achievementId, int investSteps) {
        Task<?> task = type == 0 ? PlayGames.getAchievementsClient(activity).unlockImmediate(achievementId)
                : PlayGames.getAchievementsClient(activity).incrementImmediate(achievementId, investSteps);
        task.addOnCompleteListener(result -> log("成就 " + achievementId + ":" + result.isSuccessful()));
    }

    @Override
    public void onResume() {
        if (activity != null) {
            PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(task -> onAuthenticated(task, null));
        }
    }

    @Override
    public String getUserInfo() {
        if (player == null) {
            return "";
        }
        try {
            return new JSONObject().put("playerId", player.getPlayerId()).put("displayName", player.getDisplayName()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean getShowAchievementsEntrance() {
        return player != null;
    }

    @Override
    public int getAccountStatus() {
        return player != null ? 1 : 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GAME_UI) {
            log("排行榜/成就界面关闭: " + resultCode);
        }
    }

    private void log(String msg) {
        LoginUiUtils.logInfo("GoogleGameService ---" + msg);
    }
}
