/*
 * Downloads one image with HTTP GET on a TaskExecutor worker and saves it as imageName plus ".png"
 * in the app's external files directory, where AnnouncementImageLoader looks for cached copies.
 * After a 200 response it streams the body to the file, logs the time since startTime and posts
 * DownloadSuccessNotifier to the UI thread; an IOException posts onFailed instead. Both streams
 * are closed in finally.
 */
package announcement;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util3.SdkLog;

import threadpool.NamedTask;

public class ImageDownloadTask extends NamedTask {
    public final ResultCallback callback;
    public final Context context;
    public final String failMessage;
    public final String imageName;
    public final String imageUrl;
    public final long startTime;

    public ImageDownloadTask(
            String name,
            String imageUrl,
            Context context,
            String imageName,
            long currTime,
            ResultCallback<String> callback,
            String failMessage) {

        super(name);
        this.imageUrl = imageUrl;
        this.context = context;
        this.imageName = imageName;
        this.startTime = currTime;
        this.callback = callback;
        this.failMessage = failMessage;
    }

    @Override
    public void execute() {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Bounds only connection setup, at 5000 ms.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            // getInputStream sends the request; a status of 400 or above throws IOException here
            // and takes the failure branch.
            inputStream = connection.getInputStream();
            // 获取外部私有目录（应用卸载时自动删除）
            File fileDir = context.getExternalFilesDir(null);
            File imageFile = new File(fileDir, imageName + ".png");
            outputStream = new FileOutputStream(imageFile);

            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                // 下载成功，切换到主线程更新UI
                SdkLog.debugWithTag(
                        "COM-AnnouncementProvider",
                        "gap:" + (System.currentTimeMillis() - startTime));
                ((Activity) context).runOnUiThread(new DownloadSuccessNotifier(this));
            }
        } catch (IOException e) {
            // Any IOException, from URL parsing through the copy loop, is reported on the UI
            // thread.
            e.printStackTrace();

            ((Activity) context)
                    .runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // Code is always "-1" here, and "" + turns a null
                                        // failMessage into the text "null".
                                        callback.onFailed("-1", "" + failMessage);
                                    }
                                }
                            });
        } finally {
            // Each close has its own try, so a failure closing the file still lets the input
            // stream close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
