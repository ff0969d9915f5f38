package oss;

import app.config.AppHelper;
import app.util3.CryptoUtils;

/**
 * Signs the app's uploads: a bucket's signature is the MD5 of the app's package and the bucket.
 */
public class UploadHelper {
    public String sign(String bucket) throws Exception {
        return CryptoUtils.md5Utf8(AppHelper.getApplication().getPackageName() + ":" + bucket);
    }
}
