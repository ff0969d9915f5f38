package oss;

import com.common.route.oss.OSSProvider;

/**
 * The cloud-storage module that OssUploadProviderImpl hands files to: it is given the bucket and
 * its signature, then uploads a local file under an object key and tells the listener the result.
 */
public interface OssUploaderProvider {
    void prepare(String bucket, String signature, UploadHelper helper);

    void upload(boolean decrypt, String objectKey, String filePath, boolean async, OSSProvider.OnUploadListener listener);
}
