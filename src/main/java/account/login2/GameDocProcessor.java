/*
 * Reads and writes per-key game data on the server through LoginNetUtils, but only when
 * AccountProcessor reports login state 1, meaning a token plus in-memory login data. Each call
 * checks the state first; if it is not 1, it reports failure to the GameDocListener without a
 * network call. Otherwise a DocCallback forwards the network result to the matching listener
 * method.
 */
package account.login2;

import account.login.LoginNetUtils;
import account.login.LoginUiUtils;

import callback.DocCallback;
import callback.GameDocListener;

/**
 * 用户信息管理
 */
public class GameDocProcessor {
    public static GameDocProcessor getInstance() {
        return SingletonHolder.getInstance();
    }

    private void log(String msg) {
        LoginUiUtils.logInfo("GameDocProcessor ---" + msg);
    }


    public void downloadGameDoc(String key, final GameDocListener listener) {
        log(" 下拉游戏信息 " + key);
        // State 2, a token without in-memory data, also fails here. On this path the listener
        // receives the key, while on the network error path it receives an error message.
        if (AccountProcessor.getInstance().getLoginState() != 1) {
            log(" 用户未登录成功，信息获取失败");
            listener.onDownloadFailed(key);
            return;
        }
        LoginNetUtils.getInstance().getUserData(key, new DocCallback() {
            @Override
            public void onError(String msg) {
                listener.onDownloadFailed(msg);
            }

            @Override
            public void onValue(String key,String data) {
                listener.onDownloadSuccess(key,data);
            }
        });
    }

    public void uploadGameDoc(String key, String data, final GameDocListener listener) {
        log(" 上传游戏信息");
        // Same gate as downloads: any state other than 1 reports upload failure with the key and
        // sends nothing.
        if (AccountProcessor.getInstance().getLoginState() != 1) {
            log(" 用户未登录成功,上传游戏信息失败");
            listener.onUploadFailed(key);
            return;
        }
        LoginNetUtils.getInstance().reportUserData(key, data, new DocCallback() {
            @Override
            public void onError(String msg) {
                listener.onUploadFailed(msg);
            }

            @Override
            public void onValue(String key,String msg) {
                // The response message is dropped, and only the key is reported.
                listener.onUploadSuccess(key);
            }
        });
    }

    private static class SingletonHolder {
        private static final GameDocProcessor INSTANCE = new GameDocProcessor();

        public static GameDocProcessor getInstance() {
            return INSTANCE;
        }
    }

    private GameDocProcessor() {

    }
}
