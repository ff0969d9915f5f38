/*
 * Uploads files through an OSSProvider that is resolved lazily and cached in a static field. The
 * upload is silently skipped when no provider is registered.
 */
package app.route;

import com.common.route.oss.OSSProvider;

import service.ServiceLocator;

/**
 * OSS 桥接类
 */
public class OssBridge {
    private static OSSProvider ossProvider;

    private static OSSProvider getProvider() {
        if (ossProvider == null) {
            ossProvider = ServiceLocator.getInstance().get(OSSProvider.class);
        }
        return ossProvider;
    }

    /**
     * 上传文件
     */
    public static void uploadFile(String url, String param1, String param2, String token,
                                  boolean param3, OSSProvider.OnUploadListener listener) {
        OSSProvider provider = getProvider();
        if (provider != null) {
            // All six arguments, including the listener, are forwarded unchanged. Without a
            // provider the listener is never called.
            provider.uploadFile(url, param1, param2, token, param3, listener);
        }
    }
}
