/*
 * Wraps Google asset delivery: downloading, size queries and path lookup keyed by a URL string,
 * through a provider looked up per call. Without a provider, downloads fail at once through the
 * callback, sizes are 0 and the path is "".
 */
package app.route;

import com.common.route.other.GoogleAssetDeliveryProvider;
import com.common.route.other.GoogleAssetDownloadCallBack;

import service.ServiceLocator;

/**
 * Google Asset 桥接类
 */
public class GoogleAssetBridge {

    /**
     * 下载Google Asset
     */
    public static void downloadAsset(String url, GoogleAssetDownloadCallBack callback) {
        GoogleAssetDeliveryProvider assetProvider = ServiceLocator.getInstance().get(GoogleAssetDeliveryProvider.class);
        if (assetProvider != null) {
            assetProvider.downloadGoogleAsset(url, callback);
        } else {
            // 如果没有提供者，调用失败回调
            if (callback != null) {
                // The failure callback receives the same url together with the code -100. A null
                // callback is skipped.
                callback.downloadFailCallBack(url, -100);
            }
        }
    }

    /**
     * 获取Google Asset下载大小
     */
    public static long getAssetDownloadSize(String url) {
        GoogleAssetDeliveryProvider assetProvider = ServiceLocator.getInstance().get(GoogleAssetDeliveryProvider.class);
        if (assetProvider != null) {
            return assetProvider.getGoogleAssetDownloadSize(url);
        }
        // 0L stands for both an unknown size and a missing provider.
        return 0L;
    }

    /**
     * 获取Google Asset路径
     */
    public static String getAssetPath(String url) {
        GoogleAssetDeliveryProvider assetProvider = ServiceLocator.getInstance().get(GoogleAssetDeliveryProvider.class);
        if (assetProvider != null) {
            return assetProvider.getGoogleAssetPath(url);
        }
        return "";
    }

    /**
     * 获取Google Asset总大小
     */
    public static long getAssetTotalSize(String url) {
        GoogleAssetDeliveryProvider assetProvider = ServiceLocator.getInstance().get(GoogleAssetDeliveryProvider.class);
        if (assetProvider != null) {
            return assetProvider.getGoogleAssetTotalSize(url);
        }
        return 0L;
    }
}
