package app.provider;

import android.os.Handler;
import android.os.Looper;

import com.common.route.watch.WatchProvider;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

import app.util3.SdkLog;
import standin.watch.Watch;

/**
 * The game's link to the player's paired watch: connecting tells the watch's battery level, messages and files go
 * to the watch (a file's progress in percent), and what the watch sends goes to the game. Results are 1 when done
 * and 0 when not, as WatchHelper answers 0 without a watch; each callback comes on the main thread.
 */
public class WatchProviderImpl implements WatchProvider {
    private static final String TAG = "COM-Watch";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Watch watch = Watch.paired();

    @Override
    public void initWatchConnect(InitWatchConnectCallback callback) {
        int battery = watch.on ? watch.battery : 0;
        SdkLog.debugWithTag(TAG, "connect, battery: " + battery);
        main.post(() -> callback.onConnected(battery));
    }

    @Override
    public void sendMessageToWatch(String message, SendDataToWatchCallback callback) {
        int result = watch.send(message) ? 1 : 0;
        main.post(() -> callback.onSendResult(result));
    }

    @Override
    public void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callback) {
        watch.listen(new Watch.Listener() {
            @Override
            public void onConnect(int state) {
                main.post(() -> callback.onConnect(state));
            }

            @Override
            public void onMessage(String message) {
                main.post(() -> callback.onMessage(message));
            }

            @Override
            public void onFile(String filePath) {
                main.post(() -> callback.onFile(filePath));
            }
        });
    }

    @Override
    public void sendFileToWatch(String filePath, SendDataToWatchCallback callback) {
        watch.sendFile(filePath, result -> main.post(() -> callback.onSendResult(result)));
    }

    @Override
    public void cancelFileToWatch(String filePath, CancelFileTransferCallback callback) {
        int result = watch.cancel(filePath) ? 1 : 0;
        main.post(() -> callback.onCancelResult(result));
    }

    @Override
    public long querySendFileToWatchProgress(String filePath) {
        return watch.progress(filePath);
    }
}
