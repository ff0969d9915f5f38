/*
 * Asset-pack contract keyed by module name: start a download reported through
 * GoogleAssetDownloadCallBack, and query the pack's path, total size and downloaded size.
 */
package com.common.route.other;

import provider.BaseProvider;

public interface GoogleAssetDeliveryProvider extends BaseProvider {
    String TAG = "COM-GoogleAssetDeliveryProvider";

    void downloadGoogleAsset(String moduleName, GoogleAssetDownloadCallBack callBack);

    String getGoogleAssetPath(String moduleName);

    long getGoogleAssetTotalSize(String moduleName);

    long getGoogleAssetDownloadSize(String moduleName);

}
