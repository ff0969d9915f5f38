package com.vallania.sdk.base.common.download.internal;

import com.vallania.sdk.base.common.download.FileCache;
import com.vallania.sdk.base.common.download.model.DownloadError;
import com.vallania.sdk.base.common.download.request.DownloadRequest;
import com.vallania.sdk.base.network.HttpClientHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a request's url into the cache's temporary folder, under the url's file name.
 */
public final class DownloadTask implements Runnable {
    private static final OkHttpClient CLIENT = new HttpClientHolder().client;
    private final DownloadRequest request;

    public DownloadTask(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        File file = new File(FileCache.getTempDir(), FileCache.fileName(request.url));
        try (Response response = CLIENT.newCall(new Request.Builder().url(request.url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                request.finish(null, new DownloadError(response.code(), "download failed, status " + response.code()));
                return;
            }
            request.contentType = response.header("Content-Type");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            request.finish(file, null);
        } catch (Exception e) {
            file.delete();
            request.finish(null, new DownloadError(0, String.valueOf(e)));
        }
    }
}
