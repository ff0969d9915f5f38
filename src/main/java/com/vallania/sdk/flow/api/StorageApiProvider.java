package com.vallania.sdk.flow.api;

import com.vallania.sdk.base.common.download.FileDownloadManager;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ActionMessage;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad flow's file store ("Storage"): "downloadFile" downloads the "file_url" of its arguments
 * into the SDK's cache (a cached file is not downloaded again); the callback hears the file, or
 * null when there is none.
 */
public final class StorageApiProvider implements ApiProvider {

    @Override
    public void execute(String method, Object args, ActionMessage message, AdContext context, boolean async, ApiResultCallback callback) {
        Object url = args instanceof Map ? ((Map) args).get("file_url") : null;
        if (!"downloadFile".equals(method) || !(url instanceof String)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        FileDownloadManager.downloadFileAsyncWithWeak((String) url, new Listener(callback));
    }

    /** Held by the download while it runs, so the callback outlives the call. */
    private static final class Listener implements FileDownloadManager.FileDownloadListener {
        private static final Set<Listener> running = ConcurrentHashMap.newKeySet();
        private final ApiResultCallback callback;

        Listener(ApiResultCallback callback) {
            this.callback = callback;
            running.add(this);
        }

        @Override
        public void onFinished(File file, String errMsg) {
            running.remove(this);
            if (callback != null) {
                callback.onResult(file);
            }
        }
    }
}
