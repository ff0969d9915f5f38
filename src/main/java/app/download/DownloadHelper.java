package app.download;

import com.vallania.sdk.base.common.download.FileDownloadManager;

/**
 * 下载文件帮助类
 */
public final class DownloadHelper {

    /**
     * 空实现，不做任何处理
     *
     * @param listener 监听器
     * @param key      标识
     */
    public static void setListener(FileDownloadManager.FileDownloadListener listener, int key) {
    }

}
