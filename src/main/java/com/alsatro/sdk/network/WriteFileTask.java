/*
 * Runs on an executor thread after DownloadCallback.onSuccess. It writes the downloaded bytes to
 * the file from AdStorage.createDownloadFile and renames it by dropping the last nine characters
 * of the name. It then removes the URL from VideoDownloader's list and reports the file or the
 * error to the FileDownloadCallback, which therefore runs on the executor thread rather than the
 * main thread.
 */
package com.alsatro.sdk.network;

import android.text.TextUtils;

import com.alsatro.sdk.util.AdStorage;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 自定义的写文件任务类，用于在下载视频后将数据写入本地文件。
 * <p>
 * 实现 Runnable 接口，可以在后台线程中执行文件写操作。
 */
public class WriteFileTask implements Runnable {

    // 所属下载回调的引用，用于访问其上下文、URL 和回调
    public final DownloadCallback outer;
    // 要写入的字节数组数据
    public final byte[] data;

    /**
     * 构造函数，初始化下载回调和文件数据内容。
     *
     * @param outer 下载回调实例
     * @param data  要写入的文件数据内容
     */
    public WriteFileTask(DownloadCallback outer, byte[] data) {
        this.outer = outer;
        this.data = data;
    }

    /**
     * 执行文件写操作，并在操作成功或失败时回调相应的方法。
     */
    @Override
    public void run() {
        try {
            // 创建下载文件
            File file = AdStorage.createDownloadFile(outer.context, outer.url);

            // 将数据写入文件
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(data);
            } catch (Exception e) {
                // Deleting the partial file before rethrowing lets the outer catch report failure
                // without leaving a half-written file behind.
                file.delete();
                throw e;
            }

            // 去掉文件名末尾的 9 个字符，重命名为正式的文件名
            String fileName = file.getName();
            if (!TextUtils.isEmpty(fileName)) {
                // Example: a name of "clip.mp4" plus a nine-character suffix becomes "clip.mp4". A
                // name shorter than nine characters makes substring throw, and the outer catch
                // reports a failure.
                String filePath = fileName.substring(0, fileName.length() - 9);
                File newName = new File(file.getParentFile(), filePath);
                // If the rename fails, the file keeps its original name and is still reported as
                // downloaded.
                if (file.renameTo(newName)) {
                    file = newName;
                }
            }

            // 文件下载完成后，删除下载 URL 列表中的 URL
            if (VideoDownloader.getDownloadingUrls() != null) {
                // The URL is removed before the callback runs, so the callback can request the
                // same URL again.
                VideoDownloader.getDownloadingUrls().remove(outer.url);
            }

            // 通知文件下载成功
            if (outer.callback != null) {
                outer.callback.onDownloaded(file);
            }
        } catch (Exception e) {
            // 文件下载失败，删除下载 URL 列表中的 URL
            if (VideoDownloader.getDownloadingUrls() != null) {
                VideoDownloader.getDownloadingUrls().remove(outer.url);
            }

            // 通知文件下载失败
            if (outer.callback != null) {
                outer.callback.onFailed("下载视频失败,数据解析异常 : " + e);
            }
        }
    }
}
