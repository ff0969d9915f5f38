/*
 * Receives the results of game document uploads and downloads, logs each one with a fixed prefix
 * through LoginUiUtils, and forwards it to AdEventTracker as status 1 for success or 0 for
 * failure. One shared instance is reached through getInstance, and GameSdkFacade passes that same
 * object into every upload and download request.
 */
package app.sdk;

import account.login.LoginUiUtils;

import app.game.AdEventTracker;

import callback.GameDocListener;

/**
 * 游戏接入方需要传入的回调,用于接收doc上传下载回调
 */
public class GameDocCallback implements GameDocListener {

    /**
     * 获取单例
     */
    public static GameDocCallback getInstance() {
        return DocCallbackHolder.getInstance();
    }

    /**
     * 上传文档结果回调
     * <p>
     * key 上传key
     */
    @Override
    public void onUploadSuccess(String key) {
        logDoc("\u56de\u8c03\u6e38\u620f\uff1a \u4e0a\u4f20\u7528\u6237\u6570\u636e\u6210\u529f" + " key:" + key);
        AdEventTracker.onServerLoginUploadData(1, key);
    }

    /**
     * 上传文档结果回调
     * <p>
     * key 上传key
     */
    @Override
    public void onUploadFailed(String key) {
        logDoc("\u56de\u8c03\u6e38\u620f\uff1a \u4e0a\u4f20\u7528\u6237\u6570\u636e\u5931\u8d25" + " key:" + key);

        AdEventTracker.onServerLoginUploadData(0, key);
    }


    /**
     * 下载文档结果回调
     * <p>
     * key 下载key
     */
    @Override
    public void onDownloadSuccess(String key,String value) {
        logDoc("\u56de\u8c03\u6e38\u620f\uff1a \u4e0b\u8f7d\u7528\u6237\u6570\u636e\u6210\u529f" + " key:" + key);
        AdEventTracker.onServerLoginData(1, key, value);
    }

    /**
     * 下载文档结果回调
     * <p>
     * key 下载key
     */
    @Override
    public void onDownloadFailed(String key) {
        logDoc("\u56de\u8c03\u6e38\u620f\uff1a \u4e0b\u8f7d\u7528\u6237\u6570\u636e\u5931\u8d25" + " key:" + key);

        // A failed download has no value, so an empty string is passed and the tracker gets the
        // same three-argument call as on success.
        AdEventTracker.onServerLoginData(0, key, "");
    }

    public void logDoc(String message) {
        LoginUiUtils.logInfo("V3GameDocCallback ---" + message);
    }

    private GameDocCallback() {}

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization creates the instance once even when several threads call it.
     */
    private static class DocCallbackHolder {
        private static final GameDocCallback instance = new GameDocCallback();

        public static GameDocCallback getInstance() {
            return instance;
        }

    }
}
