/*
 * Forwards share-module setup and app sharing to a ShareProvider looked up on each call; every
 * method does nothing when no provider is found.
 */
package app.route;

import com.common.route.share.ShareProvider;

import service.ServiceLocator;

public class ShareHelper {

    /**
     * 分享模块初始化
     */
    public static void init() {
        ShareProvider shareModule = ServiceLocator.getInstance().getService(ShareProvider.class);
        if (shareModule != null) {
            // The share methods below do not call init themselves.
            shareModule.init();
        }
    }

    /**
     * 分享应用
     *
     * @param shareType 分享类型
     */
    public static void shareApp(int shareType, String shareTitle, String shareContent, String shareLink, String[] paths) {
        ShareProvider shareModule = ServiceLocator.getInstance().getService(ShareProvider.class);
        if (shareModule != null) {
            shareModule.shareApp(shareType, shareTitle, shareContent, shareLink, paths);
        }
    }

    public static void shareAppWithType(int shareType, String shareTitle, String shareContent, String shareLink, String[] paths, int channelTag) {
        ShareProvider shareModule = ServiceLocator.getInstance().getService(ShareProvider.class);
        if (shareModule != null) {
            // Uses the provider's shareApp overload with an extra channelTag argument; the other
            // arguments are the same as in shareApp.
            shareModule.shareApp(shareType, shareTitle, shareContent, shareLink, paths, channelTag);
        }
    }
}
