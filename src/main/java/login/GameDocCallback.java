/*
 * Singleton listener for game document transfers that logs each download or upload outcome and
 * forwards it to AdEventTracker, passing 1 for success and 0 for failure. The instance is created
 * lazily by a holder class.
 */
package login;

import account.login.LoginUiUtils;

import callback.GameDocListener;

import app.game.AdEventTracker;

public class GameDocCallback implements GameDocListener {

    public static GameDocCallback getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void onDownloadFailed(String value) {
        logMessage(value + "");
        // On failure the message takes the key's place in the report and the value argument is
        // empty.
        AdEventTracker.onLoginGetUserData(0, value, "");
    }

    @Override
    public void onUploadSuccess(String key) {
        logMessage(key + "");
        AdEventTracker.onLoginUploadUserData(1, key);
    }

    @Override
    public void onUploadFailed(String msg) {
        logMessage(msg + "");
        AdEventTracker.onLoginUploadUserData(0, msg);

    }

    public void logMessage(String msg) {
        LoginUiUtils.logInfo("V1GameDocCallback ---" + msg);
    }

    @Override
    public void onDownloadSuccess(String key, String value) {
        logMessage(key + "");
        AdEventTracker.onLoginGetUserData(1, key, value);
    }

    private GameDocCallback() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that creation thread safe.
     */
    private static class SingletonHolder {

        private static final GameDocCallback INSTANCE = new GameDocCallback();

        public static GameDocCallback getInstance() {
            return INSTANCE;
        }
    }
}
