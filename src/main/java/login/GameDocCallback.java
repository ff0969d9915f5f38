package login;

import account.login.LoginUiUtils;

import callback.GameDocListener;

import bridge.DebugLogger;

public class GameDocCallback implements GameDocListener {

    public static GameDocCallback getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void onDownload(String value) {
        logMessage(value + "");
        DebugLogger.notifyDocValueResult(0, value, "");
    }

    @Override
    public void onUpload(String key) {
        logMessage(key + "");
        DebugLogger.notifyDocKeyResult(1, key);
    }

    @Override
    public void onDownloadError(String msg) {
        logMessage(msg + "");
        DebugLogger.notifyDocKeyResult(0, msg);

    }

    public void logMessage(String msg) {
        LoginUiUtils.logInfo("V1GameDocCallback ---" + msg);
    }

    @Override
    public void onUploadWithData(String key, String value) {
        logMessage(key + "");
        DebugLogger.notifyDocValueResult(1, key, value);
    }

    private GameDocCallback() {
    }

    private static class SingletonHolder {

        private static final GameDocCallback INSTANCE = new GameDocCallback();

        public static GameDocCallback getInstance() {
            return INSTANCE;
        }
    }
}
