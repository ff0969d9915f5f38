package app.provider;

import com.common.route.other.GoogleAssetDeliveryProvider;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStatus;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config.AppHelper;

/**
 * The game's Play asset packs: fetches a pack once, reports its progress, and gives the folder of its assets;
 * a pack that is already on the device succeeds at once.
 */
public class GoogleAssetDeliveryProviderImpl implements GoogleAssetDeliveryProvider {
    private AssetPackManager manager;
    private final Map<String, GoogleAssetDownloadCallBack> callbacks = new ConcurrentHashMap<>();
    private final Map<String, AssetPackState> states = new ConcurrentHashMap<>();

    private synchronized AssetPackManager manager() {
        AssetPackManager current = AssetPackManagerFactory.getInstance(AppHelper.getApplication());
        if (current != manager) {
            manager = current;
            manager.registerListener(this::onStateUpdate);
        }
        return manager;
    }

    private void onStateUpdate(AssetPackState state) {
        states.put(state.name(), state);
        GoogleAssetDownloadCallBack callBack = callbacks.get(state.name());
        if (callBack == null) {
            return;
        }
        switch (state.status()) {
            case AssetPackStatus.DOWNLOADING:
            case AssetPackStatus.TRANSFERRING:
                callBack.downloadScheduleCallBack(state.name(), state.bytesDownloaded(), state.totalBytesToDownload());
                break;
            case AssetPackStatus.COMPLETED:
                callbacks.remove(state.name());
                callBack.downloadSuccessCallBack(state.name(), getGoogleAssetPath(state.name()));
                break;
            case AssetPackStatus.FAILED:
                callbacks.remove(state.name());
                callBack.downloadFailCallBack(state.name(), state.errorCode());
                break;
            default:
                break;
        }
    }

    @Override
    public void downloadGoogleAsset(String moduleName, GoogleAssetDownloadCallBack callBack) {
        String path = getGoogleAssetPath(moduleName);
        if (!path.isEmpty()) {
            callBack.downloadSuccessCallBack(moduleName, path);
            return;
        }
        if (callbacks.put(moduleName, callBack) == null) {
            manager().fetch(Collections.singletonList(moduleName));
        }
    }

    @Override
    public String getGoogleAssetPath(String moduleName) {
        AssetPackLocation location = manager().getPackLocation(moduleName);
        return location == null ? "" : location.assetsPath();
    }

    @Override
    public long getGoogleAssetTotalSize(String moduleName) {
        AssetPackState state = states.get(moduleName);
        return state == null ? 0L : state.totalBytesToDownload();
    }

    @Override
    public long getGoogleAssetDownloadSize(String moduleName) {
        AssetPackState state = states.get(moduleName);
        return state == null ? 0L : state.bytesDownloaded();
    }
}
