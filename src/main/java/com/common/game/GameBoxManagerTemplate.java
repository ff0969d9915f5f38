package com.common.game;

import callback.MiniGameLaunchListener;

import app.util3.SdkLog;

/**
 * The game box (mini games) module, when the build has one: the class
 * com.common.game.GameBoxManager, a subclass of this one. Without it, launches are only logged.
 */
public class GameBoxManagerTemplate {
    private static final String TAG = "COM-GameBoxManager";
    private static final String MANAGER = "com.common.game.GameBoxManager";
    private static volatile GameBoxManagerTemplate instance;

    public static GameBoxManagerTemplate getInstance() {
        if (instance == null) {
            synchronized (GameBoxManagerTemplate.class) {
                if (instance == null) {
                    GameBoxManagerTemplate manager;
                    try {
                        manager = (GameBoxManagerTemplate) Class.forName(MANAGER).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException | ClassCastException e) {
                        manager = new GameBoxManagerTemplate();
                    }
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public void launcherMiniGame(String gameId, MiniGameLaunchListener listener) {
        SdkLog.debugWithTag(TAG, "no game box in this build, mini game " + gameId + " not launched");
    }
}
