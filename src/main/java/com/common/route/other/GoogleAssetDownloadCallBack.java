/*
 * Per-module download callback: success with an asset pack string, failure with an int code, or
 * progress in bytes.
 */
package com.common.route.other;

public interface GoogleAssetDownloadCallBack {
    void downloadSuccessCallBack(String moduleName, String assetPack);

    void downloadFailCallBack(String moduleName, int errorCode);

    void downloadScheduleCallBack(String moduleName, long downloadedBytes, long totalBytes);

}
