package com.vallania.sdk.base.common.download.request;

import com.vallania.sdk.base.common.download.internal.DownloadRegistry;
import com.vallania.sdk.base.common.download.internal.DownloadTask;
import com.vallania.sdk.base.common.download.listener.DownloadCompleteListener;
import com.vallania.sdk.base.common.download.model.DownloadError;
import com.vallania.sdk.base.common.executor.ExecutorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One download of a url; the listeners that are added while it runs all hear its end.
 */
public final class DownloadRequest {
    public final String url;
    public String contentType;
    private final List<DownloadCompleteListener> listeners = new ArrayList<>();
    private boolean started;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public void enqueue(DownloadCompleteListener listener) {
        boolean start;
        synchronized (this) {
            listeners.add(listener);
            start = !started;
            started = true;
        }
        if (start) {
            DownloadRegistry.instance.requests.put(url, this);
            ExecutorManager.submitIO(new DownloadTask(this));
        }
    }

    public void finish(File file, DownloadError error) {
        DownloadRegistry.instance.requests.remove(url, this);
        List<DownloadCompleteListener> done;
        synchronized (this) {
            done = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (DownloadCompleteListener listener : done) {
            listener.onComplete(file, error);
        }
    }
}
