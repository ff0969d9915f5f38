package com.alsatro.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.network.HttpClient;

import java.io.File;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the pictures that the SDK's pages show: remote images, the first frame of a video and the
 * spinning loading mark. Work runs on the SDK executor, results on the main thread.
 */
public class GlideUtils {
    public interface LoadCallback {
        boolean onReady();

        boolean onFailed(String errorMsg);
    }

    public interface Source {
        Bitmap load() throws Exception;
    }

    public static void showLoading(Context context, ImageView view) {
        if (view == null) {
            return;
        }
        view.setImageResource(R.drawable.bx_ads_loading);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotate);
    }

    public static void loadImageResource(Context context, int resId, ImageView view) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void loadImage(Context context, final String url, ImageView view, LoadCallback callback) {
        load(view, callback, new Source() {
            @Override
            public Bitmap load() throws Exception {
                try (Response response = HttpClient.getInstance().newCall(new Request.Builder().url(url).build()).execute()) {
                    return BitmapFactory.decodeStream(response.body().byteStream());
                }
            }
        });
    }

    /**
     * Fetches an image ahead of time, so that it is at hand when the page shows it.
     */
    public static void preload(Context context, String url) {
        loadImage(context, url, null, null);
    }

    public static void loadVideoFrame(Context context, final File videoFile, ImageView view, LoadCallback callback) {
        load(view, callback, new Source() {
            @Override
            public Bitmap load() throws Exception {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoFile.getAbsolutePath());
                    return retriever.getFrameAtTime();
                } finally {
                    retriever.release();
                }
            }
        });
    }

    public static void loadVideoFrameUrl(Context context, final String videoUrl, ImageView view, LoadCallback callback) {
        load(view, callback, new Source() {
            @Override
            public Bitmap load() throws Exception {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    return retriever.getFrameAtTime();
                } finally {
                    retriever.release();
                }
            }
        });
    }

    public static void load(final ImageView view, final LoadCallback callback, final Source source) {
        PlatformSdk.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = "";
                try {
                    bitmap = source.load();
                } catch (Throwable e) {
                    error = String.valueOf(e);
                }
                final Bitmap result = bitmap;
                final String message = bitmap == null && error.isEmpty() ? "图片为空" : error;
                PlatformSdk.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && view != null) {
                            view.setImageBitmap(result);
                        }
                        if (callback != null) {
                            if (result != null) {
                                callback.onReady();
                            } else {
                                callback.onFailed(message);
                            }
                        }
                    }
                });
            }
        });
    }
}
