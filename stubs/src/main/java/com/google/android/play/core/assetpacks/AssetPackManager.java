/*
 * Stand-in for Play Asset Delivery, com.google.android.play.core.assetpacks. Without the Play Store, a pack is a zip that
 * the game's stand-in server hands out at <standin.server>/play.googleapis.com/assetpacks/<package>/<pack>.zip (the
 * system property "standin.server" names the server); fetch downloads and unpacks it into the app's files
 * (assetpacks/<pack>/assets), telling the listeners of its progress.
 */
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetPackManager {
    /** AssetPackErrorCode.NETWORK_ERROR and PACK_UNAVAILABLE. */
    static final int NETWORK_ERROR = -6;
    static final int PACK_UNAVAILABLE = -2;

    private final Context context;
    private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    AssetPackManager(Context context) {
        this.context = context;
    }

    boolean isFor(Context other) {
        return context == other.getApplicationContext();
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public AssetPackLocation getPackLocation(String packName) {
        File assets = new File(packDir(packName), "assets");
        return assets.isDirectory() ? new AssetPackLocation(assets.getAbsolutePath()) : null;
    }

    public void fetch(List<String> packNames) {
        for (String name : packNames) {
            Thread download = new Thread(() -> download(name), "assetpack-" + name);
            download.setDaemon(true);
            download.start();
        }
    }

    private File packDir(String packName) {
        return new File(context.getFilesDir(), "assetpacks/" + packName);
    }

    private void download(String name) {
        notify(new AssetPackState(name, AssetPackStatus.PENDING, 0, 0, 0));
        String base = System.getProperty("standin.server", "");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(base + "/play.googleapis.com/assetpacks/"
                    + context.getPackageName() + "/" + name + ".zip").openConnection();
            if (connection.getResponseCode() != 200) {
                notify(new AssetPackState(name, AssetPackStatus.FAILED, PACK_UNAVAILABLE, 0, 0));
                return;
            }
            long total = Math.max(0, connection.getContentLengthLong());
            File zip = new File(context.getCacheDir(), name + ".zip");
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[16 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    notify(new AssetPackState(name, AssetPackStatus.DOWNLOADING, 0, done, total));
                }
            }
            notify(new AssetPackState(name, AssetPackStatus.TRANSFERRING, 0, done, total));
            File assets = new File(packDir(name), "assets");
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    File target = new File(assets, entry.getName());
                    if (!target.getCanonicalPath().startsWith(assets.getCanonicalPath())) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[16 * 1024];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
            assets.mkdirs();
            zip.delete();
            notify(new AssetPackState(name, AssetPackStatus.COMPLETED, 0, done, total));
        } catch (Exception e) {
            notify(new AssetPackState(name, AssetPackStatus.FAILED, NETWORK_ERROR, 0, 0));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void notify(AssetPackState state) {
        main.post(() -> {
            for (AssetPackStateUpdateListener listener : listeners) {
                listener.onStateUpdate(state);
            }
        });
    }
}
