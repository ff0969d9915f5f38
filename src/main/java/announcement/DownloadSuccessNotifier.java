/*
 * Runnable posted to the UI thread after a download finishes; it hands the task's imageName to its
 * callback, if one is set.
 */
package announcement;

public class DownloadSuccessNotifier implements Runnable {
    public final ImageDownloadTask outer;

    public DownloadSuccessNotifier(ImageDownloadTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {

        if (outer.callback != null) {
            outer.callback.onSuccess(outer.imageName);
        }
    }
}
