package com.vallania.sdk.base.common.download;

import com.vallania.sdk.base.common.download.internal.DownloadRegistry;
import com.vallania.sdk.base.common.download.request.DownloadRequest;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Downloads files into the cache: a url whose file is cached is not downloaded again.
 */
public final class FileDownloadManager {
    /** Hears the cached file, or null and why. */
    public interface FileDownloadListener {
        void onFinished(File file, String errMsg);
    }

    private FileDownloadManager() {
    }

    /** Downloads a url; the listener is held weakly, so a listener that is gone hears nothing. */
    public static void downloadFileAsyncWithWeak(String url, FileDownloadListener listener) {
        WeakReference<FileDownloadListener> ref = new WeakReference<>(listener);
        File cached = FileCache.getCacheFile(url);
        if (cached.isFile()) {
            listener.onFinished(cached, "");
            return;
        }
        DownloadRequest request = (DownloadRequest) DownloadRegistry.instance.requests.get(url);
        DownloadRequest download = request != null ? request : new DownloadRequest(url);
        download.enqueue((file, error) -> {
            File taken = file == null ? null : FileCache.put(url, file, download.contentType);
            FileDownloadListener l = ref.get();
            if (l != null) {
                l.onFinished(taken, taken == null ? String.valueOf(error) : "");
            }
        });
    }
}
