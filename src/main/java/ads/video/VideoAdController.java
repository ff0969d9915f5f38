/*
 * Runs one VAST video ad from loading to playback. load() arms a main-thread timeout and has
 * VastAdParser read the VAST at videoUrl. It then downloads the media file the parser yields into
 * the app's files directory, reads its duration, marks the ad ready and calls onAdLoad; a parse
 * error, download failure or timeout calls onAdFail instead. The cancelled and finished flags gate
 * every callback, so only the first outcome of a load reaches the listener. start() registers a
 * VideoReportListener and launches VideoAct with the media path and tracking URLs; release() tears
 * everything down.
 */
package ads.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renralin.ortb.video.VideoAct;
import com.common.common.UserApp;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;

import tracking.ImpressionTracker;
import tracking.TrackingEvent;
import tracking.TrackingUrl;
import ads.admob.AdManager;
import videoevent.VideoReportListener;
import app.vast.VastAdParser;

public class VideoAdController {

    private Context context;
    private String videoUrl;
    private int adType;
    private int slotId;

    private String fileName;
    /**
     * Set only by release and never cleared, so after release no later callback reaches the
     * listener.
     */
    private boolean cancelled;
    /**
     * True once the current load has an outcome. load clears it, and each async callback returns
     * early while it or cancelled is set.
     */
    private boolean finished;
    private boolean ready;
    private String localVideoPath;
    private int videoDuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FileDownloader downloader = new FileDownloader();
    private VastAdParser vastParser;
    private Runnable timeoutTask;
    private AdLoadCallback adListener;
    private VideoReportListener adRequest;
    private VideoAdCallback networkState;

    public VideoAdController(Context context, String videoUrl, int adType, int slotId) {
        this.context = context;
        this.videoUrl = videoUrl;
        this.adType = adType;
        this.slotId = slotId;
    }


    /**
     * Every success or failure path calls this so that a pending timeout cannot report a second
     * outcome.
     */
    private void setFinishedAndCancelTimeout() {
        finished = true;
        cancelTimeout();
    }


    private void downloadVideo(String url) {
        // fileName must be set first because getCacheFilePath builds the target file from it.
        fileName = buildCachePath(url);
        VideoErrorReporter.reportVideoFailure(adType, "VIDEO_DOWNLOAD");
        downloader.download(url, new File(getCacheFilePath()), new FileDownloader.DownloadListener() {
            @Override
            public void onFailure() {
                if (cancelled || finished) {
                    return;
                }
                setFinishedAndCancelTimeout();
                VideoErrorReporter.reportVideoErrorDetail(adType, "VIDEO_DOWNLOAD_ERROR", url);
                adListener.onAdFail();
            }

            @Override
            public void onSuccess(String filePath) {
                if (cancelled || finished) {
                    return;
                }
                // readDuration reads vastParser, so this path relies on the parser still being
                // set. ready is set before onAdLoad so the listener already sees isReady() as
                // true.
                setFinishedAndCancelTimeout();
                localVideoPath = filePath;
                videoDuration = readDuration(filePath);
                ready = true;
                adListener.onAdLoad();
            }
        });
    }

    /**
     * Names the cache file after the slot and ad type. slotId 12 with adType 4 and a .webm URL
     * gives 12video.webm; any other adType gives 12inter.webm. The same slot and type always map
     * to the same file, so each download replaces the last.
     */
    private String buildCachePath(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String extension = getFileExtension(url), prefix = adType == 4 ? "video" : "inter";
        return slotId + prefix + "." + extension;
    }

    /**
     * Replaces any pending timeout. A timeoutMs of zero or less leaves the load with no timeout at
     * all.
     */
    private void scheduleTimeout(long timeoutMs) {
        cancelTimeout();
        if (timeoutMs <= 0) return;
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (cancelled || finished) {
                    return;
                }
                // On expiry it marks the load finished, invalidates the downloader, calls
                // startParse on the parser and drops it. It then reports VIDEO_DOWNLOAD_TIMEOUT
                // and fails the load, whether parsing or downloading was underway.
                finished = true;
                downloader.invalidate();
                if (vastParser != null) {
                    vastParser.startParse();
                    vastParser = null;
                }
                VideoErrorReporter.reportVideoError(adType, "VIDEO_DOWNLOAD_TIMEOUT");
                adListener.onAdFail();
            }
        };
        handler.postDelayed(timeoutTask, timeoutMs);
    }

    /**
     * Prefers the duration in seconds from the VAST data. If that value is not positive, it reads
     * the file's metadata, which is in milliseconds, and truncates: 15500 gives 15. A
     * RuntimeException from the retriever leaves the VAST value, which may be 0 or negative.
     */
    private int readDuration(String path) {
        int duration = vastParser.getDurationSeconds();
        if (duration <= 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String durationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!TextUtils.isEmpty(durationValue)) {
                    duration = Integer.parseInt(durationValue) / 1000;
                }
            } catch (RuntimeException ignore) {
            } finally {
                try {
                    // The retriever is released in finally so it is freed even after a failed
                    // read; exceptions from the release itself are ignored.
                    retriever.release();
                } catch (Exception ignore) {
                }
            }
        }
        return duration;

    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Builds the extras for VideoAct, and the parser getters fill keys whose names differ from
     * their own. getAdTitle fills both endImageUrl and iconUrl, getAdSystem fills clickPath,
     * getMediaUrl fills adTitle and getVideoUrl fills adDescription.
     */
    private void startVideoActivity() {
        String iconUrl = vastParser.getAdTitle(),
                endImgUrl = vastParser.getCreativeViewUrl(),
                clickPath = vastParser.getAdSystem();
        ArrayList<TrackingUrl> clickTrackInfos = vastParser.getErrorUrls();
        ArrayList<String> clickTrackingUrls = new ArrayList<>();
        for (TrackingUrl info : clickTrackInfos) {
            clickTrackingUrls.add(info.getUrl());
        }
        String errorUrl = vastParser.getTitle();
        ArrayList<ImpressionTracker> trackingEvents = vastParser.getExtensions();
        ArrayList<TrackingEvent> impressions = vastParser.getImpressions();
        ArrayList<String> startUrls = new ArrayList<>();
        ArrayList<String> firstQuartileUrls = new ArrayList<>();
        ArrayList<String> midpointUrls = new ArrayList<>();
        ArrayList<String> thirdQuartileUrls = new ArrayList<>();
        ArrayList<String> completeUrls = new ArrayList<>();
        // A non-empty getCreativeViewUrl value serves both as the first completion URL and as
        // endImageTrack.
        if (!TextUtils.isEmpty(endImgUrl)) {
            completeUrls.add(endImgUrl);
        }

        // Every extension tracker URL counts as a start URL and comes before any start events
        // added below.
        for (ImpressionTracker tracker : trackingEvents) {
            startUrls.add(tracker.getUrl());
        }

        // Events other than the listed progress points count as completion tracking
        for (TrackingEvent tracker : impressions) {
            String event = tracker.getEvent();
            // A switch on a String requires each event to be non-null.
            switch (event) {
                case "firstQuartile":
                    firstQuartileUrls.add(tracker.getUrl());
                    break;
                case "midpoint":
                    midpointUrls.add(tracker.getUrl());
                    break;
                case "start":
                    startUrls.add(tracker.getUrl());
                    break;
                case "thirdQuartile":
                    thirdQuartileUrls.add(tracker.getUrl());
                    break;
                default:
                    completeUrls.add(tracker.getUrl());
                    break;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("videoPath", localVideoPath);
        bundle.putString("clickPath", clickPath);
        bundle.putInt("videoDuration", videoDuration);
        bundle.putString("endImageUrl", iconUrl);
        bundle.putString("endImageTrack", endImgUrl);
        bundle.putString("adTitle", vastParser.getMediaUrl());
        bundle.putString("adDescription", vastParser.getVideoUrl());
        bundle.putString("iconUrl", iconUrl);
        bundle.putStringArrayList("clickTrackingUrls", clickTrackingUrls);
        bundle.putStringArrayList("startTrackingUrls", startUrls);
        bundle.putStringArrayList("firstQTrackingUrls", firstQuartileUrls);
        bundle.putStringArrayList("midTrackingUrls", midpointUrls);
        bundle.putStringArrayList("thirdQTrackingUrls", thirdQuartileUrls);
        bundle.putStringArrayList("completeTrackingUrls", completeUrls);
        bundle.putInt("adType", adType);
        bundle.putString("errorUrl", errorUrl);

        Intent intent = new Intent(context, VideoAct.class);
        intent.putExtras(bundle);
        // The cast requires the constructor's context to be an Activity.
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533((Activity) context, intent);

    }

    /**
     * Empty paths and missing files are skipped, and the result of delete is not checked.
     */
    private void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public void release() {
        // Both flags are raised before teardown so that callbacks still in flight return without
        // touching the listener.
        cancelled = true;
        setFinishedAndCancelTimeout();
        downloader.release();
        deleteFile(localVideoPath);
        if (!TextUtils.isEmpty(fileName)) {
            String filePath = getCacheFilePath();
            deleteFile(filePath);
            // Deletes the .tmp sibling of the cache file as well as the file itself.
            deleteFile(filePath + ".tmp");
        }
        if (vastParser != null) {
            vastParser.startParse();
        }
        if (AdManager.getInstance().isRegistered(adRequest)) {
            AdManager.getInstance().unregister(adRequest);
        }
    }

    /**
     * Resets the per-load state but not cancelled, so a released controller stays silent. The
     * timeout is armed before parsing starts, so it covers parsing and download together.
     */
    public void load(AdLoadCallback listener, long timeoutMs) {
        ready = false;
        localVideoPath = null;
        videoDuration = 0;
        finished = false;
        adListener = listener;
        scheduleTimeout(timeoutMs);
        vastParser = new VastAdParser(new VastAdParser.ParseCallback() {
            @Override
            public void onSuccess(String videoUrl) {
                if (cancelled || finished) {
                    return;
                }
                downloadVideo(videoUrl);
            }

            @Override
            public void onError(String error, String fullXml) {
                if (cancelled || finished) {
                    return;
                }
                setFinishedAndCancelTimeout();
                VideoErrorReporter.reportVideoError(adType, error);
                adListener.onAdFail();
            }
        });
        VideoErrorReporter.reportVideoFailure(adType, "VAST_PARSER");
        // Passes the constructor's videoUrl field, which is the VAST source, not the media file.
        vastParser.parseXml(videoUrl);
    }

    /**
     * Keeps at most one registered VideoReportListener per controller. The listener is built
     * around whatever setNetworkState last stored, which may be null.
     */
    public void start() {
        if (adRequest != null && AdManager.getInstance().isRegistered(adRequest)) {
            AdManager.getInstance().unregister(adRequest);
        }
        adRequest = new VideoReportListener(networkState);
        AdManager.getInstance().register(adRequest);
        startVideoActivity();
    }

    /**
     * Takes the text after the last dot of the URL path, so a path ending in /a/b.webm yields
     * webm, and the query string never counts. A dot in a directory name, as in /a.b/c, leaves a
     * slash in the result and falls back to mp4. A path with no dot and any parse error also fall
     * back to mp4.
     */
    public String getFileExtension(String url) {
        String defaultExtension = "mp4";
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path != null) {
                int lastDotIndex = path.lastIndexOf(".");
                if (lastDotIndex >= 0) {
                    String extension = path.substring(lastDotIndex + 1);
                    if (extension.indexOf('/') < 0 && extension.indexOf('\\') < 0
                            && extension.indexOf(File.separatorChar) < 0) {
                        return extension;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return defaultExtension;
    }

    /**
     * True only after the current load's download has completed and been accepted; load resets it.
     */
    public boolean isReady() {
        return ready;
    }

    public void setNetworkState(VideoAdCallback lVideoAdCallback) {
        networkState = lVideoAdCallback;
    }


    /**
     * Logs the call through the SafeDK Logger, then starts the activity unless intent is null.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }



    /**
     * These static helpers let other classes read and change this controller's private state, and
     * each setter returns the value it stored.
     */
    public static int probeDuration(VideoAdController videoAdController, String filePath) {
        return videoAdController.readDuration(filePath);
    }

    public static int setVideoDuration(VideoAdController videoAdController, int videoDuration) {
        videoAdController.videoDuration = videoDuration;
        return videoDuration;
    }

    public static String setLocalVideoPath(VideoAdController videoAdController, String localVideoPath) {
        videoAdController.localVideoPath = localVideoPath;
        return localVideoPath;
    }

    public static boolean setReady(VideoAdController videoAdController, boolean ready) {
        videoAdController.ready = ready;
        return ready;
    }

    /**
     * Sets only the flag; unlike finishDownload, it leaves any pending timeout in place.
     */
    public static boolean setFinished(VideoAdController videoAdController, boolean finished) {
        videoAdController.finished = finished;
        return finished;
    }

    public static FileDownloader getDownloader(VideoAdController videoAdController) {
        return videoAdController.downloader;
    }

    public static void finishDownload(VideoAdController videoAdController) {
        videoAdController.setFinishedAndCancelTimeout();
    }

    public static void startDownload(VideoAdController videoAdController, String str) {
        videoAdController.downloadVideo(str);
    }

    /**
     * Resolves fileName inside the files directory of UserApp.curApp(), not of the stored context.
     */
    private String getCacheFilePath() {
        return UserApp.curApp().getFilesDir().getAbsolutePath()
                + File.separator + fileName;
    }

    public static boolean isCancelled(VideoAdController videoAdController) {
        return videoAdController.cancelled;
    }

    public static boolean isFinished(VideoAdController videoAdController) {
        return videoAdController.finished;
    }

    public static VastAdParser getVastParser(VideoAdController videoAdController) {
        return videoAdController.vastParser;
    }

    public static AdLoadCallback getAdListener(VideoAdController videoAdController) {
        return videoAdController.adListener;
    }

    /**
     * Replacing the parser changes which object readDuration and startVideoActivity read from.
     */
    public static VastAdParser setVastParser(VideoAdController videoAdController, VastAdParser vastAdParser) {
        videoAdController.vastParser = vastAdParser;
        return vastAdParser;
    }

    public static int getAdType(VideoAdController videoAdController) {
        return videoAdController.adType;
    }
}
