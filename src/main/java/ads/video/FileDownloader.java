/*
 * Downloads one URL to a file on a single background thread and reports the result on the main
 * thread, with up to three attempts. download bumps the generation, cancels pending work and
 * submits a DownloadTask. That task calls downloadToFile, then posts a DownloadResultRunnable,
 * which either notifies the listener or calls retryAfterDelay to re-enter startDownload after a
 * delay. The volatile generation and released fields are checked at every stage, so invalidate or
 * a newer download makes in-flight work stop and its callbacks drop.
 */
package ads.video;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 文件下载器（单线程执行 + 主线程回调 + 代次控制无效回调）。
 * <p>
 * 职责：
 * - 负责下载任务的调度、超时/重定向处理、结果回调的线程封送，以及代次控制以丢弃过期回调。
 * 重要点：
 * - 所有的业务面回调（成功/失败）均在主线程执行。
 * - 使用代次 generation 判断当前下载回调是否属于最新一次请求。
 * - 网络请求在后台单线程执行器中运行。
 */
public class FileDownloader {
    /**
     * Per request, one of these fires: success, or failure after the last attempt. Neither fires
     * if the request is superseded or released first.
     */
    interface DownloadListener {
        void onSuccess(String path);

        void onFailure();
    }

    /**
     * A single worker means downloads never overlap. A superseded task still holds the thread
     * until it notices the interrupt or staleness.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Used both to deliver results and to delay retries; cancelPending clears everything posted to
     * it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean released = false;
    /**
     * Bumped by download and invalidate. Each task captures the value at submission, and any later
     * mismatch marks that task stale.
     */
    private volatile int generation = 0;
    /**
     * Holds only the most recently submitted attempt's Future, which is the one cancelPending can
     * interrupt.
     */
    private volatile Future<?> downloadTask;

    /**
     * These static bridges let DownloadTask and DownloadResultRunnable reach a given instance's
     * private state and methods.
     */
    public static boolean doDownload(FileDownloader downloader, String url, File targetFile, int currentGeneration) {
        return downloader.downloadToFile(url, targetFile, currentGeneration);
    }

    public static boolean isReleased(FileDownloader downloader) {
        return downloader.released;
    }

    public static int getGeneration(FileDownloader downloader) {
        return downloader.generation;
    }

    public static Handler getMainHandler(FileDownloader downloader) {
        return downloader.mainHandler;
    }

    public static void submitDownload(FileDownloader downloader, String url, File targetFile, DownloadListener listener, int attempt, int currentGeneration) {
        downloader.startDownload(url, targetFile, listener, attempt, currentGeneration);
    }

    public static void retryAfterDelay(FileDownloader downloader, String url, File targetFile, DownloadListener listener, int attempt, int currentGeneration) {
        downloader.scheduleRetry(url, targetFile, listener, attempt, currentGeneration);
    }

    /**
     * Follows redirects by hand so that every hop re-checks release, staleness and interruption.
     * redirect starts at 0 and the test is redirect <= 5, so the first request plus five redirect
     * targets are tried. A sixth redirect exits the loop with null, as does a redirect without a
     * Location header.
     */
    private HttpURLConnection openConnection(String url, int currentGeneration) throws IOException {
        String current = url;
        int redirect = 0;
        while (redirect <= 5 && !released && currentGeneration == generation && !Thread.currentThread().isInterrupted()) {
            URL urlObj = new URL(current);
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setInstanceFollowRedirects(false);
            int code;
            try {
                conn.connect();
                code = conn.getResponseCode();
            } catch (IOException | RuntimeException e) {
                // Disconnects before rethrowing so a failed connect leaves nothing open;
                // downloadToFile's catch turns the exception into false.
                conn.disconnect();
                throw e;
            }
            if (isRedirectCode(code)) {
                String loc = conn.getHeaderField("Location");
                conn.disconnect();
                if (loc == null || loc.isEmpty()) return null;
                // Resolving against the current URL accepts both relative and absolute Location
                // values.
                current = new URL(urlObj, loc).toString();
                redirect++;
                continue;
            }
            return conn;
        }
        return null;
    }

    /**
     * 301, 302, 303, 307 and 308 count as redirects; any other code, errors included, comes back
     * to the caller as a connection.
     */
    private boolean isRedirectCode(int code) {
        return code == HttpURLConnection.HTTP_MOVED_PERM ||
                code == HttpURLConnection.HTTP_MOVED_TEMP ||
                code == HttpURLConnection.HTTP_SEE_OTHER ||
                code == 307 || code == 308;
    }

    private void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * 执行下载并将结果返回（可在后台线程调用）。
     *
     * @param url 下载地址
     * @param targetFile 目标文件（下载完成后覆盖）
     * @param currentGeneration 当前请求的代次，用于丢弃过期结果
     * @return true 表示下载成功，false 表示失败
     */
    private boolean downloadToFile(String url, File targetFile, int currentGeneration) {
        // The body goes to a sibling .tmp file and is renamed onto the target only after a full
        // read, so a partial body never sits under the target name.
        File tmpFile = new File(targetFile.getAbsolutePath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = targetFile.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
            // The old target is deleted up front, so any failure leaves no file at the target
            // path.
            if (targetFile.exists() && !targetFile.delete()) return false;
            if (tmpFile.exists() && !tmpFile.delete()) return false;

            conn = openConnection(url, currentGeneration);
            if (conn == null) return false;

            // Only 2xx passes: 200 or 206 continue, while 304 or 404 return false.
            int code = conn.getResponseCode();
            if (code < HttpURLConnection.HTTP_OK || code >= HttpURLConnection.HTTP_MULT_CHOICE)
                return false;

            in = conn.getInputStream();
            out = new FileOutputStream(tmpFile);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                // Checked after each read, so invalidate, release or cancel(true) stops the copy
                // within one 8 KB buffer. The early return still runs finally, which deletes the
                // partial .tmp file.
                if (released || currentGeneration != generation || Thread.currentThread().isInterrupted())
                    return false;
                out.write(buf, 0, len);
            }
            out.flush();
            // After a successful rename the .tmp file is gone, so the delete in finally only
            // removes leftovers from failed paths.
            return tmpFile.renameTo(targetFile);
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) conn.disconnect();
            if (tmpFile.exists()) tmpFile.delete();
        }
    }

    private void scheduleRetry(String url, File targetFile, DownloadListener listener, int attempt, int currentGeneration) {
        // Attempt 2 waits 500 ms and attempt 3 waits 1000 ms; the 1000 ms cap bounds any later
        // attempt.
        long delay = Math.min((attempt - 1) * 500L, 1000);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-checked when the runnable fires, because release or a newer download may have
                // happened during the delay.
                if (released || currentGeneration != generation) return;
                startDownload(url, targetFile, listener, attempt, currentGeneration);
            }
        }, delay);
    }

    private void startDownload(String url, File targetFile, DownloadListener listener, int attempt, int currentGeneration) {
        DownloadTask task = new DownloadTask(this, url, targetFile, currentGeneration, listener, attempt);
        // Retries also overwrite this Future, so cancelPending targets the latest submitted
        // attempt.
        downloadTask = executor.submit(task);
    }

    private void cancelPending() {
        // Clearing all callbacks also drops queued result deliveries and delayed retries, not just
        // the running task.
        mainHandler.removeCallbacksAndMessages(null);
        if (downloadTask != null && !downloadTask.isDone()) {
            downloadTask.cancel(true);
        }
    }

    /**
     * 触发一次下载。
     *
     * @param urlCache 下载地址
     * @param file 目标文件
     * @param listener 成功/失败回调（主线程）
     */
    public void download(String urlCache, File file, DownloadListener listener) {
        if (released) return;
        cancelPending();
        // Numbering the first attempt 1 is what DownloadResultRunnable's limit of three attempts
        // counts from.
        int currentGeneration = ++generation;
        startDownload(urlCache, file, listener, 1, currentGeneration);
    }

    /**
     * 释放下载器，取消挂起任务并关闭线程池。
     */
    public void release() {
        // Set before cancelling so a running task sees it and stops; after this, download returns
        // immediately.
        released = true;
        cancelPending();
        // Interrupts the worker. A result posted after the handler was cleared is still discarded
        // by the released check.
        executor.shutdownNow();
    }

    /**
     * 作废当前已发起的下载回调（通过代次控制）。
     */
    public void invalidate() {
        // Unlike release, this keeps the executor alive, so download can be called again
        // afterwards.
        ++generation;
        cancelPending();
    }
}
