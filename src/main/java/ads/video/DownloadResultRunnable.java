/*
 * Handles one download attempt's result on the main thread. It drops the result once the
 * downloader is released or its generation has moved on, and otherwise retries failures through
 * the owner.
 */
package ads.video;

public class DownloadResultRunnable implements Runnable {
    public final DownloadTask task;
    public final boolean success;

    public DownloadResultRunnable(DownloadTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        if (FileDownloader.isReleased(task.owner)) return;
        if (task.generation != FileDownloader.getGeneration(task.owner)) return;
        if (success) {
            task.listener.onSuccess(task.file.getAbsolutePath());
        } else {
            // Attempts count from 1, so failures on attempts 1 and 2 are retried and a failure on
            // attempt 3 reaches onFailure.
            if (task.attempt < 3) {
                FileDownloader.retryAfterDelay(task.owner, task.url, task.file, task.listener, task.attempt + 1, task.generation);
            } else {
                task.listener.onFailure();
            }
        }
    }
}
