/*
 * Stand-in for the cloud object storage (an outside storage SDK and its service) that the SDK's
 * uploads go to (oss.OssUploaderProvider): it puts the file to the stand-in server, path-style
 * (<standin.server>/oss.example/<bucket>/<object key>), with the bucket's signature, and tells the
 * listener whether the server kept it. Without the system property standin.server there is no
 * storage, and each upload fails. Compiled with the app, since it implements the app's interface.
 */
package standin.oss;

import com.common.route.oss.OSSProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import oss.OssUploaderProvider;
import oss.UploadHelper;

public class CloudUploader implements OssUploaderProvider {
    private volatile String bucket;
    private volatile String signature;

    @Override
    public void prepare(String bucket, String signature, UploadHelper helper) {
        this.bucket = bucket;
        this.signature = signature;
    }

    @Override
    public void upload(boolean decrypt, String objectKey, String filePath, boolean async, OSSProvider.OnUploadListener listener) {
        String target = bucket + "/" + objectKey;
        String auth = signature;
        Runnable put = () -> {
            try {
                put(target, auth, filePath);
                if (listener != null) {
                    listener.onSuccess();
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFailed(e);
                }
            }
        };
        if (async) {
            new Thread(put, "oss-upload").start();
        } else {
            put.run();
        }
    }

    private static void put(String target, String signature, String filePath) throws IOException {
        String base = System.getProperty("standin.server");
        if (base == null) {
            throw new IOException("no cloud storage here");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/oss.example/" + target).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", signature);
        try (InputStream in = new FileInputStream(filePath); OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        if (status != 200) {
            throw new IOException("upload of " + target + " answered " + status);
        }
    }
}
