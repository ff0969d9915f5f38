/*
 * Upload contract: a local file goes to a named bucket under a remote path with a content type,
 * optionally deleting the local copy.
 */
package com.common.route.oss;

import provider.BaseProvider;

public interface OSSProvider extends BaseProvider {

    /**
     * 上传文件
     *
     * @param bucketName 存储空间名字
     * @param filePath   文件路径
     * @param callback   回调
     */
    void uploadFile(String bucketName, String ossPath, String filePath, String contentType, boolean deleteLocalFile, OnUploadListener callback);

    /**
     * Takes the same arguments as uploadFile; since both return void, the outcome reaches the
     * caller only through the OnUploadListener.
     */
    void uploadFileAsync(String bucketName, String ossPath, String filePath, String contentType, boolean deleteLocalFile, OnUploadListener callback);

    /**
     * 上传文件回调
     */
    interface OnUploadListener {

        /**
         * 上传失败
         */
        void onFailed(Exception exception);

        /**
         * 上传成功
         */
        void onSuccess();
    }
}
