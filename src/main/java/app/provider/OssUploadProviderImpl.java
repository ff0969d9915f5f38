/*
 * Starts OSS uploads. uploadInternal rejects empty names or paths, looks up an OssUploaderProvider
 * in ServiceLocator, and then runs doUpload either on TaskExecutor or on the calling thread.
 * doUpload works out the path and object key, prepares the provider with the folder, its signature
 * and the shared UploadHelper, and then uploads. Every failure, whether a validation error, a
 * missing provider or an exception during upload, reaches the listener through notifyFailure.
 */
package app.provider;

import android.text.TextUtils;

import com.common.route.oss.OSSProvider;

import java.io.File;

import app.util3.SdkLog;
import oss.AdLoadStatusStore;
import oss.OssUploaderProvider;
import oss.UploadHelper;
import service.ServiceLocator;
import threadpool.NamedTask;
import threadpool.TaskExecutor;

public class OssUploadProviderImpl implements OSSProvider {

    private final UploadHelper uploadHelper = new UploadHelper();

    /**
     * With async true the path comes from AdLoadStatusStore.resolvePath; the key is version plus
     * the file's name when version is set, so "v2" and "/data/x/log.txt" give "v2/log.txt", and
     * otherwise the key is fileName.
     */
    private void doUpload(boolean async, String fileName, String filePath, String version, String folder,
                          OssUploaderProvider providerService, boolean decryptStatus, OnUploadListener listener) {
        try {
            String resolvedPath = async ? AdLoadStatusStore.resolvePath(fileName, filePath) : filePath;
            String objectKey = !TextUtils.isEmpty(version)
                    ? version + "/" + new File(resolvedPath).getName()
                    : fileName;
            providerService.prepare(folder, uploadHelper.sign(folder), uploadHelper);
            providerService.upload(decryptStatus, objectKey, resolvedPath, async, listener);
        } catch (Exception e) {
            notifyFailure(listener, e);
        }
    }

    /**
     * The first flag both decides whether the work goes to TaskExecutor as "oss-upload-task" and
     * is passed to doUpload as decryptStatus, while async only steers path resolution and the
     * provider's upload call.
     */
    private void uploadInternal(boolean upload, String folder, String version, String fileName, String filePath,
                                boolean async, OnUploadListener listener) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)) {
            notifyFailure(listener, new IllegalArgumentException("fileName or filePath is null"));
            return;
        }
        OssUploaderProvider providerService = ServiceLocator.getInstance()
                .getService(OssUploaderProvider.class);
        if (providerService == null) {
            notifyFailure(listener, new IllegalArgumentException("OssUploaderProvider is null"));
            return;
        }
        Runnable task = () -> doUpload(async, fileName, filePath, version, folder, providerService, upload, listener);
        if (upload) {
            TaskExecutor.submit(new NamedTask("oss-upload-task") {
                @Override
                public void execute() {
                    task.run();
                }
            });
            return;
        }
        task.run();
    }

    /**
     * A null listener is allowed; the failure is still logged.
     */
    private void notifyFailure(OnUploadListener listener, Exception e) {
        SdkLog.debugWithTag("OSS_OSSProviderImpl", e.getMessage());
        if (listener != null) {
            listener.onFailed(e);
        }
    }

    @Override
    public void uploadFile(String version, String folder, String fileName, String filePath, boolean upload, OnUploadListener listener) {
        // Passing false runs the upload on the calling thread, and this method's upload flag
        // becomes uploadInternal's async argument.
        uploadInternal(false, version, folder, fileName, filePath, upload, listener);
    }

    @Override
    public void uploadFileAsync(String version, String folder, String fileName, String filePath, boolean decryptStatus, OnUploadListener listener) {
        // Passing true queues the work on TaskExecutor, so this method returns before the upload
        // runs.
        uploadInternal(true, version, folder, fileName, filePath, decryptStatus, listener);
    }
}
