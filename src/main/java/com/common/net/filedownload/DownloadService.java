/*
 * A bound service that gives every client the same empty binder and only logs when it is created,
 * unbound and destroyed. It keeps no download state and does no work of its own.
 */
package com.common.net.filedownload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.common.net.log.DownloadLogger;

/**
 * 描    述：后台下载服务
 */
public class DownloadService extends Service {

    private static final String TAG = "FileDownloader-DownloadService";

    /**
     * One binder is created for each service instance, and every onBind call returns it.
     */
    private final DownloadBinder binder = new DownloadBinder();

    public class DownloadBinder extends Binder {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadLogger.debug(TAG, "onCreate");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DownloadLogger.debug(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        DownloadLogger.debug(TAG, "onDestroy");
        super.onDestroy();
    }
}
