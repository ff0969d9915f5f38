/*
 * Static facade over a GoogleGameServiceProvider covering setup, sign-in and sign-out, account
 * status, user info, leaderboard scores and achievements, plus forwarding of activity lifecycle
 * events. Every method repeats the ServiceLocator lookup, so nothing is cached, and a missing
 * provider turns actions into no-ops and queries into 0, false or an empty string.
 */
package app.route;

import android.app.Activity;
import android.content.Intent;

import com.common.route.other.GameServiceSignInCallback;
import com.common.route.other.GoogleGameServiceProvider;

import service.ServiceLocator;

public class GoogleGameServiceHelper {

    /**
     * This is the only method here that hands an activity to the provider.
     */
    public static void initGameService(Activity activity) {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            gameService.init(activity);
        }
    }

    /**
     * 获取登录状态
     *
     * @return 状态
     */
    public static int getAccountStatus() {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            return gameService.getAccountStatus();
        } else {
            // Status 0 is returned when no provider exists; the meaning of other values is up to
            // the provider.
            return 0;
        }
    }

    /**
     * 是否展示成就入口
     */
    public static boolean getShowAchievementsEntrance() {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            return gameService.getShowAchievementsEntrance();
        } else {
            return false;
        }
    }

    /**
     * The callback is forwarded unchanged; with no provider it is never invoked, so callers must
     * not depend on it firing.
     */
    public static void signIn(GameServiceSignInCallback callback) {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            gameService.signIn(callback);
        }
    }

    /**
     * 排行榜更新
     *
     * @param leaderboardId 排行榜id
     * @param score         新的分数值
     */
    public static void updateScore(String leaderboardId, int score) {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            // The score and leaderboard id are passed straight through with no checking here.
            gameService.updateScore(leaderboardId, score);
        }
    }

    /**
     * 成就解锁
     *
     * @param type          成就类型
     * @param achievementId 成就id
     * @param value         数值
     */
    public static void unlockAchievements(int type, String achievementId, int value) {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            // type and value are forwarded as given; their meaning is defined by the provider.
            gameService.unlockAchievements(type, achievementId, value);
        }
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public static String getUserInfo() {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            return gameService.getUserInfo();
        } else {
            // Empty string, not null, when the provider is missing.
            return "";
        }
    }

    /**
     * 显示成就界面
     */
    public static void showAchievements() {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            gameService.showAchievements();
        }
    }

    /**
     * 注销登录
     */
    public static void signOut() {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            gameService.signOut();
        }
    }


    /**
     * 显示排行榜界面
     *
     * @param leaderboardId 排行榜id
     * @param type          排行榜类型
     **/
    public static void showLeaderboards(String leaderboardId, int type) {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            // leaderboardId and type are passed unchanged to the provider's display call.
            gameService.showLeaderboards(leaderboardId, type);
        }
    }

    /**
     * Relays the host activity's result to the provider unchanged; nothing reaches the provider
     * unless the activity calls this.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            gameService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Relays the activity resume event; like onActivityResult it relies on the host activity
     * calling it.
     */
    public static void onResume() {
        GoogleGameServiceProvider gameService = ServiceLocator.getInstance().getService(GoogleGameServiceProvider.class);
        if (gameService != null) {
            gameService.onResume();
        }
    }
}
