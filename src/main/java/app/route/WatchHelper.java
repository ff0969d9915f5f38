/*
 * Lazily created singleton that relays smartwatch connection, message and file sending, transfer
 * progress, cancelling and incoming-message registration to a WatchProvider. The provider is
 * looked up once, in the private constructor, and kept in an instance field. When it is null, each
 * callback-taking method still answers its callback with 0, and the progress query returns 0.
 */
package app.route;

import com.common.route.watch.WatchProvider;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

import service.ServiceLocator;

public class WatchHelper {

    private static volatile WatchHelper instance;
    /**
     * Fixed at construction; a provider registered after the first getInstance call is never
     * picked up.
     */
    private WatchProvider provider;

    public static WatchHelper getInstance() {
        if (instance == null) {
            // Double-checked locking on the class with a volatile field, so the constructor, and
            // thus the lookup, runs once even under concurrent first calls.
            synchronized (WatchHelper.class) {
                if (instance == null) {
                    instance = new WatchHelper();
                }
            }
        }
        return instance;
    }

    private WatchHelper() {
        provider = ServiceLocator.getInstance().getService(WatchProvider.class);
    }

    /**
     * 与设备建立链接
     */
    public void initWatchConnect(InitWatchConnectCallback callback) {
        if (provider == null) {
            if (callback != null) {
                // 0 is the result reported when no provider exists; null callbacks are skipped.
                callback.onConnected(0);
            }
        } else {
            provider.initWatchConnect(callback);
        }
    }

    /**
     * 发送消息到手表
     */
    public void sendMessageToWatch(String msg, final SendDataToWatchCallback callback) {
        if (this.provider == null) {
            if (callback != null) {
                callback.onSendResult(0);
            }
        } else {
            this.provider.sendMessageToWatch(msg, callback);
        }
    }

    /**
     * 发送文件到手表
     */
    public void sendFileToWatch(String path, final SendDataToWatchCallback callback) {
        if (this.provider == null) {
            if (callback != null) {
                callback.onSendResult(0);
            }
        } else {
            this.provider.sendFileToWatch(path, callback);
        }
    }

    /**
     * 查询当前发送至手表文件的进度
     */
    public long querySendFileToWatchProgress(String path) {
        // 0 without a provider; otherwise the provider's value for that path.
        long ret = 0;
        if (this.provider == null) {
            ret = 0;
        } else {
            ret = this.provider.querySendFileToWatchProgress(path);
        }
        return ret;
    }

    /**
     * 取消发送至手表文件
     */
    public void cancelFileToWatch(String path, final CancelFileTransferCallback callback) {
        if (this.provider == null) {
            if (callback != null) {
                callback.onCancelResult(0);
            }
        } else {
            this.provider.cancelFileToWatch(path, callback);
        }
    }

    /**
     * 注册手表发来消息监听
     */
    public void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callback) {
        if (this.provider == null) {
            if (callback != null) {
                // Registration without a provider reports through onConnect with 0 instead of
                // registering anything.
                callback.onConnect(0);
            }
        } else {
            this.provider.receiveMessageFromWatch(callback);
        }
    }

}
