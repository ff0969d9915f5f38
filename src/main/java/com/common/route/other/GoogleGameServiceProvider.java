/*
 * Game-services contract: set up with an Activity, sign in through GameServiceSignInCallback, show
 * or update leaderboards and achievements, and query user info and account status.
 */
package com.common.route.other;

import android.app.Activity;
import android.content.Intent;

import provider.BaseProvider;

public interface GoogleGameServiceProvider extends BaseProvider {
    String TAG = "COM-GoogleGameServiceProvider";

    /**
     * 初始化google play 游戏服务
     */
    void init(Activity activity);

    /**
     * 登录
     */
    void signIn(GameServiceSignInCallback callback);

    /**
     * 登出
     */
    void signOut();

    void showLeaderboards(String leaderboardID, int timeSpan);

    void updateScore(String leaderboardId, int newScore);

    void showAchievements();

    void unlockAchievements(int type, String achievementId, int investSteps);

    void onResume();

    /**
     * 获取用户信息
     */
    String getUserInfo();

    boolean getShowAchievementsEntrance();

    /**
     * 获取账号登录状态
     */
    int getAccountStatus();

    /**
     * Same signature as Activity.onActivityResult, so a host activity can forward its arguments
     * unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
