/*
 * Holds one file download: its URL, target file name and location, optional request headers, a tag
 * and a status. The constructor takes the file name from the last URL segment and uses a default
 * save directory. setTag, setPath, setFileName and addHeader return the task so calls can be
 * chained, and the last three ignore empty input. getId hashes the URL and the full target path
 * and caches any nonzero result, so later path or name changes do not change that id.
 */
package com.common.net.filedownload;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.net.log.DownloadLogger;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

@Keep
public class DownloadTask implements BaseDownloadTaskIml, Serializable {

    public static final String TAG = "FileDownloader-DownloadTask";

    /**
     * 下载链接
     */
    private String mUrl = null;
    /**
     * 文件名
     */
    private String mFilename;
    /**
     * 文件保存路径
     */
    private String mPath;
    /**
     * 保存路径包含指定的文件名还是目录，true为目录，false为指定文件路径
     */
    private boolean mPathAsDirectory = true;

    /**
     * 任务唯一标识ID,用于区分是那个那个任务
     */
    private int mId;

    /**
     * 任务唯一标识Tag
     */
    private String mTag;
    /**
     * This stays null until the first addHeader call with a non-empty key and value, so getHeaders
     * may return null.
     */
    private HashMap<String, String> mHeaderMap;
    private DownloadListener mListener;
    /**
     * Every new task starts as pending, and only setDownloadStatus changes this.
     */
    private DownloadStatus mDownloadStatus = DownloadStatus.DOWNLOAD_PENDING;

    public DownloadTask(String url) {
        // With an empty or null URL, the url, file name and path all stay null, and getId returns
        // 0.
        if (TextUtils.isEmpty(url)) {
            if (this.mListener != null) {
                this.mListener.onError(this, "下载链接不能为空");
                throw null;
            }

            DownloadLogger.error(TAG, "下载链接不能为空");
        } else {
            this.mUrl = url;
            // For ".../files/app.apk" the name becomes "app.apk"; a URL with no slash gives
            // lastIndexOf -1, so the whole string is used as the name.
            this.mFilename = url.substring(url.lastIndexOf("/") + 1);
            this.mPath = FileDownloadUtils.getDefaultSavePath(DownloadPaths.DEFAULT_DIR);
        }
    }

    protected void setListener(DownloadListener listener) {
    }

    protected DownloadListener getListener() {
        return this.mListener;
    }

    protected void setDownloadStatus(DownloadStatus status) {
        this.mDownloadStatus = status;
    }

    @Override
    public DownloadStatus getDownloadStatus() {
        return this.mDownloadStatus;
    }

    /**
     * 获取Id
     */
    @Override
    public int getId() {
        // Every task without a URL gets id 0.
        if (TextUtils.isEmpty(mUrl)) {
            return 0;
        }

        if (mId != 0) {
            return mId;
        }

        String temPath = this.mPath;
        // For a directory, the file name is joined to it before hashing, so directory "/sdcard/dl"
        // with name "a.zip" hashes as "/sdcard/dl/a.zip"; otherwise mPath is already the full file
        // path.
        if (this.mPathAsDirectory) {
            temPath = this.mPath + File.separator + mFilename;
        }

        this.mId = FileDownloadUtils.generateId(this.mUrl, temPath, mPathAsDirectory);
        return mId;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    /**
     * 获取文件名
     */
    @Override
    public String getFilename() {
        return mFilename;
    }

    /**
     * 获取下载链接
     */
    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * 获取保存路径
     */
    @Override
    public String getPath() {
        return mPath;
    }

    /**
     * 保存路径是否为目录
     */
    @Override
    public boolean isPathAsDirectory() {
        return this.mPathAsDirectory;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return mHeaderMap;
    }

    /**
     * 设置任务唯一标识Tag
     */
    @Override
    public DownloadTask setTag(String tag) {
        this.mTag = tag;
        return this;
    }

    /**
     * 设置文件路径，路径包含文件名，文件名取自该路径
     * 文件路径为空时不做修改
     */
    @Override
    public DownloadTask setPath(String path) {
        // The path is taken as a full file path, so the file name is replaced by the path's last
        // segment.
        return setPath(path, false);
    }

    /**
     * 设置文件路径
     * 如果设置该文件路径为目录，指定的文件名将起效，文件名为空将自动取链接定义的名称
     * 如果设置该文件路径不为目录，文件名将以该文件路径定义的名称为准
     * 文件路径为空时不做修改
     */
    @Override
    public DownloadTask setPath(String path, boolean pathAsDirectory) {
        if (!TextUtils.isEmpty(path)) {
            this.mPath = path;
            this.mPathAsDirectory = pathAsDirectory;
            // For a file path the name is taken from the path, so "/x/y/z.bin" sets the name to
            // "z.bin"; for a directory the current name stays. mId is not reset, so an id cached
            // before this call still reflects the old path.
            if (!this.mPathAsDirectory) {
                this.mFilename = new File(this.mPath).getName();
            }
        }
        return this;
    }

    /**
     * 设置文件名
     * 文件名为空时不做修改
     */
    @Override
    public DownloadTask setFileName(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            this.mFilename = filename;
        }
        return this;
    }

    /**
     * 自定义请求头
     */
    @Override
    public DownloadTask addHeader(String key, String value) {

        // An empty key or value is logged and skipped; a key added again replaces its earlier
        // value.
        if (TextUtils.isEmpty(key)) {
            DownloadLogger.error(TAG, "key 不能为空");
            return this;
        }

        if (TextUtils.isEmpty(value)) {
            DownloadLogger.error(TAG, "value 不能为空");
            return this;
        }

        if (mHeaderMap == null) {
            mHeaderMap = new HashMap<>();
        }

        mHeaderMap.put(key, value);
        return this;
    }
}
