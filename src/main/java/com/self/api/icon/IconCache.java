package com.self.api.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import api.ApiLog;
import api.AppFileUtils;
import api.DeepLinkHelper;
import app.bidding.ThreadPool;

/**
 * The icon ads' images on disk: fetched once per URL, then read from the cache folder.
 */
public class IconCache {
    private static volatile IconCache instance;
    private File dir;

    public interface InitCacheListener {
        void onFinish();
    }

    public static IconCache getInstance() {
        if (instance == null) {
            synchronized (IconCache.class) {
                if (instance == null) {
                    instance = new IconCache();
                }
            }
        }
        return instance;
    }

    /**
     * Makes the cache folder off the main thread, then calls the listener on the main thread.
     */
    public void initCache(Context context, InitCacheListener listener) {
        ThreadPool.runOnThreadPool(() -> {
            File folder = new File(AppFileUtils.getLocatDirPath(), "icons");
            folder.mkdirs();
            dir = folder;
            new Handler(Looper.getMainLooper()).post(listener::onFinish);
        });
    }

    /**
     * The icon's image, from the cache or fetched into it; null when it cannot be had. Runs off the main thread.
     */
    public Bitmap getIcon(String url) {
        String name = DeepLinkHelper.getUrlFileName(url, ".png");
        if (dir == null || name == null) {
            return null;
        }
        File file = new File(dir, name);
        if (!file.exists()) {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                ApiLog.LogW("icon", "icon fetch failed " + url + " " + e);
                file.delete();
                return null;
            }
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
