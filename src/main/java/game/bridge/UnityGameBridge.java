package game.bridge;

import app.util3.SdkLog;

/**
 * The SDK's calls into a Unity game (app type u3d_game_app). This build hosts a Cocos2d-x game,
 * so there is no Unity player to tell; the calls are logged.
 */
public class UnityGameBridge {
    public static void onGameFirstSceneLoadEnd() {
        SdkLog.debugWithTag("UnityGameBridge", "first scene loaded: no Unity player in this build");
    }
}
