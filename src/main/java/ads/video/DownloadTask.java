/*
 * Runs one download attempt on the downloader's worker thread, then posts the outcome to the
 * owner's main-thread handler. It carries the generation and attempt so the posted result can be
 * judged stale or retried there.
 */
package ads.video;

import java.io.File;

public class DownloadTask implements Runnable {
    public final FileDownloader owner;
    public final String url;
    public final File file;
    public final int generation;
    public final FileDownloader.DownloadListener listener;
    public final int attempt;

    public DownloadTask(FileDownloader owner, String url, File file, int generation, FileDownloader.DownloadListener listener, int attempt) {
        this.owner = owner;
        this.url = url;
        this.file = file;
        this.generation = generation;
        this.listener = listener;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        boolean ok = FileDownloader.doDownload(owner, url, file, generation);
        FileDownloader.getMainHandler(owner).post(new DownloadResultRunnable(this, ok));
    }
}
