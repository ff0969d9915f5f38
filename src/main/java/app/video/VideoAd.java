/*
 * Prepares one video ad for playback. setVideoData stores the AdInfo, picks online or offline
 * mode, derives the local video file name and takes the event map. load then works on a pool
 * thread: it downloads the video (online) or reads it from the unpacked config archive (offline),
 * reads its duration, saves a last-frame image and builds the progress map, then reports through
 * VideoStateListener before fetching the cover and icon images. setVideoData and
 * setVideoStateListener must be called before load, and the getters read the names and fields
 * filled by that sequence.
 */
package app.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.self.api.video.SerializableMap;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util3.ValueConverter;

import api.AdInfo;
import api.DeepLinkHelper;
import api.ApiLog;
import api.AppFileUtils;

import assets.config.AssetFile;
import assets.config.ZipUtil;

import app.bidding.ThreadPool;

public class VideoAd {

  private static final String KEY_VIDEO_FILE_LOAD_TIME = "key_video_file_load_time";

  private static final int VIDEO_FILE_REMOVE_DAY = 7;

  private AdInfo mData;

  /**
   * Used as the log tag; setVideoData replaces it with the ad's position type.
   */
  private String ADAPTERTYPE = "video";

  public VolleySingleton volleySingleton;

  /**
   * Bound to the main looper so the success callback reaches the listener on the UI thread.
   */
  private Handler mHandler;

  /**
   * Local name of the video file, set by setVideoFileName; it lives in the local cache directory
   * online and in the config archive directory offline.
   */
  private String mVurlFileName;

  /**
   * The video file name with its extension replaced by ".jpg"; holds the frame grabbed near the
   * end of the video.
   */
  private String mVideoEndFileName;

  /**
   * Duration in whole seconds: the server value if it is at least 1, otherwise the length read
   * from the file.
   */
  private int mVideoDura;

  private String mCadStartFileName;

  private String mCadEndFileName;

  private String mIconFileName;

  /**
   * Keys are remaining seconds as strings, filled by setPgtMap; it stays empty unless the progress
   * type is "percent".
   */
  private Map<String, Object> mPgtMap = new HashMap<String, Object>();
  private Map<String, Object> mEvtMap = new HashMap<String, Object>();

  private VideoStateListener mVideoStateListener;

  /**
   * Only ever switched to true, in setVideoData, and never reset.
   */
  private boolean isOffline = false;

  public VideoAd(Context context) {
    // Passes the application context so the shared request queue is not tied to the caller's
    // context.
    volleySingleton = VolleySingleton.getInstance(context.getApplicationContext());
    mHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Deletes regular files recursively; directories are walked but never removed themselves, and an
   * empty or unreadable directory returns at once.
   */
  public static void deleteFile(File file) {

    if (file.isDirectory()) {

      File[] files = file.listFiles();

      if (files == null || files.length < 1) return;

      for (int i = 0; i < files.length; i++) {    //递归删除目录中的子目录下
        deleteFile(files[i]);
      }
    } else {
      if (file.exists()) {
        file.delete();
      }
    }
  }

  private void downImg(String url, String filename) {
    // A cached image with the same name is reused as is, so no request is made.
    File file = new File(AppFileUtils.getLocatDirPath() + File.separator + filename);
    if (!file.exists()) {
      CoverImageListener coverImageListener = new CoverImageListener();
      coverImageListener.setPathName(filename);
      // Width and height 0 let Volley decode without downscaling; RGB_565 halves the memory per
      // pixel compared with ARGB_8888.
      ImageRequest imageRequest = new ImageRequest(url, coverImageListener, 0, 0,
          ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, doCadFail) {
        @Override public String getBizName() {
          return "";
        }
      };
      volleySingleton.addToRequestQueue(imageRequest);
    }
  }

  /**
   * Wraps a map in a SerializableMap for callers that need a Serializable value.
   */
  public static Serializable getSerializableMap(Map<String, Object> map) {
    SerializableMap serializableMap = new SerializableMap();
    serializableMap.setMap(map);
    return serializableMap;
  }

  private void loadImage() {

    List<Map<String, Object>> mcAdCadType = mData.getVideoCadType();

    // Only the first cover entry's "cAdRes" is used; a missing or empty list leaves the cover
    // unset.
    if (mcAdCadType == null || mcAdCadType.size() < 1) return;

    String cadRes = (String) mcAdCadType.get(0).get("cAdRes");

    ApiLog.LogD(ADAPTERTYPE, "loadImage cadRes : " + cadRes);

    if (!TextUtils.isEmpty(cadRes)) {
      // Offline, the name is derived from the URL path and the file is expected in the archive;
      // online, a name is derived and the image is downloaded asynchronously.
      if (isOffline) {

        mCadEndFileName = getApiFileName(cadRes);
      } else {
        mCadEndFileName = DeepLinkHelper.getUrlFileName(cadRes, ".jpg");
        downImg(cadRes, mCadEndFileName);
      }
    }

    // Offline mode reads getIcon, online mode reads getIconUrl.
    if (isOffline) {

      if (!TextUtils.isEmpty(mData.getIcon())) {
        mIconFileName = getApiFileName((mData.getIcon()));
      }

    } else {
      String iconRes = mData.getIconUrl();

      ApiLog.LogD(ADAPTERTYPE, "loadImage iconRes : " + iconRes);

      if (!TextUtils.isEmpty(iconRes)) {
        mIconFileName = DeepLinkHelper.getUrlFileName(iconRes, ".jpg");
        downImg(iconRes, mIconFileName);
      }
    }
  }

  private void loadVideoEndImage() {
    MediaMetadataRetriever media = null;
    try {

      media = new MediaMetadataRetriever();

        if (isOffline) {
            // Offline videos are read from the unpacked config archive instead of the download
            // directory.
            String filePath = ZipUtil.getDocumentPath(AssetFile.API_CONFIG_ZIP_NAME, false) + File.separator + mVurlFileName;
            File videoFile = new File(filePath);
            ApiLog.LogD(ADAPTERTYPE,"loadVideoEndImage filePath :"+filePath);
            ApiLog.LogD(ADAPTERTYPE,"loadVideoEndImage exists :"+videoFile.exists());
            media.setDataSource(filePath);
        } else {
            media.setDataSource(AppFileUtils.getLocatDirPath() + File.separator + mVurlFileName);
        }

      String time = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

      // Duration metadata is in milliseconds and integer division truncates it, e.g. "15500" gives
      // 15; missing metadata throws and is handled by the catch below.
      int timeLong = (Integer.valueOf(time)) / 1000;

      ApiLog.LogD(ADAPTERTYPE, "loadVideoEndImage time :" + timeLong);

      setVideoDura(timeLong);

      // Seconds are converted to microseconds, e.g. 15 gives 15,000,000, and the nearest sync
      // frame to that time is taken.
      Bitmap bitmap =
          media.getFrameAtTime(mVideoDura * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

      // Replaces the text after the last dot, e.g. "abc.mp4" becomes "abc.jpg"; a name without a
      // dot throws and ends in the failure path.
      mVideoEndFileName = mVurlFileName.substring(0, mVurlFileName.lastIndexOf("."));

      mVideoEndFileName = mVideoEndFileName + ".jpg";

      ApiLog.LogD(ADAPTERTYPE,"loadVideoEndImage mVideoEndFileName :"+mVideoEndFileName);

      File file;

        if (isOffline) {
            String filePath = ZipUtil.getDocumentPath(AssetFile.API_CONFIG_ZIP_NAME, false) + File.separator + mVideoEndFileName;
            file = new File(filePath);
        } else {
            file = new File(AppFileUtils.getLocatDirPath() + File.separator + mVideoEndFileName);
        }

        ApiLog.LogD(ADAPTERTYPE,"loadVideoEndImage mVideoEndFileNamePath :"+file.getAbsolutePath());

      // An existing frame image is kept, so repeated loads do not rewrite it.
      if (!file.exists()) {

        if (isOffline) {
          saveApiCadImg(bitmap, mVideoEndFileName);
        } else {

          saveCadImg(bitmap, mVideoEndFileName);
        }
      }

      // Must run after setVideoDura because the progress keys are computed from mVideoDura.
      setPgtMap();

      if (mHandler != null) {
        mHandler.post(new Runnable() {
          @Override public void run() {

            if (mVideoStateListener != null) {
              mVideoStateListener.LoadSuccess(true);
            }
          }
        });
      }

    } catch (Exception e) {

      ApiLog.LogD(ADAPTERTYPE, "loadVideoEndImage e :" + e.toString());
      // Removes the video under the local cache directory so that the next online load downloads
      // it again.
      String filePathDel = AppFileUtils.getLocatDirPath() + File.separator + mVurlFileName;
      File downFile = new File(filePathDel);
      if (downFile.exists()) {
        downFile.delete();
      }

      // Unlike the success path, this callback runs directly on the worker thread and is not
      // posted.
      if (mVideoStateListener != null) {
        mVideoStateListener.LoadSuccess(false);
      }
    } finally {
      // Releases the retriever on every path; errors during release are ignored.
      if (media != null) {
        try {
          media.release();
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Downloads the video only when no file with that name exists, then hands over to
   * loadVideoEndImage in both cases.
   */
  private void loadVideoFile() {
    ApiLog.LogD(ADAPTERTYPE, "开始处理视频广告 file : " + mVurlFileName);
    String filePath = AppFileUtils.getLocatDirPath() + File.separator + mVurlFileName;
    File file = new File(filePath);
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      if (!file.exists()) {
        // The empty file is created before downloading; if the download fails, the catch deletes
        // it so a partial file is not later mistaken for a finished one.
        file.createNewFile();

        //定义数据输入流
        URL url = new URL(mData.getVideoVurl());
        inputStream = url.openConnection().getInputStream();
        byte[] buffer = new byte[1024];
        //将内存字节数组写入本地文件
        outputStream = new FileOutputStream(file);
        //读取网络上的数据
        int length;
        // Copies the stream in 1 KB chunks until read returns -1.
        while ((length = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, length);
        }
        outputStream.close();
        inputStream.close();
        ApiLog.LogD(ADAPTERTYPE, "开始处理视频广告end : ");

        loadVideoEndImage();
      } else {
        ApiLog.LogD(ADAPTERTYPE, "file.exists() true ");

        loadVideoEndImage();
      }
    } catch (Exception e) {

      // Closes whatever was opened and drops the partial file before reporting failure.
      closeQuietly(outputStream);
      closeQuietly(inputStream);
      if (file.exists()) {
        file.delete();
      }
      ApiLog.LogD(ADAPTERTYPE, "开始处理视频广告 e : " + e.getMessage());
      if (mVideoStateListener != null) {
        mVideoStateListener.LoadSuccess(false);
      }

    }
  }

  /**
   * Same as saveCadImg, but writes into the config archive directory used in offline mode.
   */
  private void saveApiCadImg(Bitmap bitmap, String fileName) {
    if (bitmap == null) {
      ApiLog.LogD(ADAPTERTYPE, "获取视频覆盖页为空");
      return;
    }

    ApiLog.LogD(ADAPTERTYPE, "获取视频覆盖页成功");

    String locatDirPath = AppFileUtils.getLocatDirPath();
    if (locatDirPath != null) {

      String filePath =
              ZipUtil.getDocumentPath(AssetFile.API_CONFIG_ZIP_NAME, false) + File.separator + fileName;

      File file = new File(filePath);

      FileOutputStream out = null;
      try {
        out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 90 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        out.flush();
        out.close();
      } catch (Exception e) {
        ApiLog.LogD(ADAPTERTYPE, "saveApiCadImg e :" + e.toString());
        closeQuietly(out);
        // A file left half-written after a failure is removed.
        if (file.exists()) {
          file.delete();
        }
      }
    }
  }


  /**
   * Writes the bitmap under the local cache directory; a null bitmap or a missing directory writes
   * nothing.
   */
  private void saveCadImg(Bitmap bitmap, String fileName) {
    if (bitmap == null) {
      ApiLog.LogD(ADAPTERTYPE, "获取视频覆盖页为空");
      return;
    }

    ApiLog.LogD(ADAPTERTYPE, "获取视频覆盖页成功");

    String locatDirPath = AppFileUtils.getLocatDirPath();
    if (locatDirPath != null) {

      File file = new File(locatDirPath + File.separator + fileName);

      FileOutputStream out = null;
      try {
        out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        out.flush();
        out.close();
      } catch (Exception e) {
        ApiLog.LogD(ADAPTERTYPE, "saveCadImg e :" + e.toString());
        closeQuietly(out);
        if (file.exists()) {
          file.delete();
        }
      }
    }
  }

  /**
   * Closes the stream and ignores both null and errors raised while closing.
   */
  private static void closeQuietly(Closeable closeable) {
    if (closeable == null) return;
    try {
      closeable.close();
    } catch (Exception e) {
    }
  }

  private void setEvtMap() {
    // Takes the map returned by AdInfo instead of filling the initial empty map.
    mEvtMap = mData.getVideoEvt();
  }

  // Percent progress keys are turned into remaining seconds of the video
  private void setPgtMap() {
    if (TextUtils.equals("percent", mData.getVideoPgty())) {

      Map<String, Object> pgtdMap = mData.getVideoPgtd();

      Set<Map.Entry<String, Object>> entries = pgtdMap.entrySet();

      for (Map.Entry<String, Object> iterator : entries) {

        // A non-numeric key throws; because this runs inside loadVideoEndImage's try, the load is
        // then reported as failed.
        int pgt = Integer.parseInt(iterator.getKey());

        // Integer arithmetic, e.g. duration 30 and key "25" give 7 seconds played, stored under
        // key "23" (seconds remaining).
        int time = pgt * (mVideoDura) / 100;

        // Repeated loads add to the same map, so earlier keys remain.
        mPgtMap.put((mVideoDura - time) + "", iterator.getValue());
      }
    }
  }

  /**
   * The server duration wins whenever it is at least 1, e.g. server 0 with a 15-second file gives
   * 15.
   */
  private void setVideoDura(int time) {
    mVideoDura = mData.getVideoVdura();
    ApiLog.LogD(ADAPTERTYPE, "setVideoDura mVideoDura :" + mVideoDura);

    if (mVideoDura < 1) {
      mVideoDura = time;
    }
  }

  private void setVideoFileName() {
    if (isOffline) {
      // offline
      mVurlFileName = getApiFileName(mData.getVideoVurl());
    } else {

      mVurlFileName = DeepLinkHelper.getUrlFileName(mData.getVideoVurl(), ".mp4");
    }
  }

  public String getApiFileName(String url) {
    if (TextUtils.isEmpty(url)) return null;
    try {
      URL parsedUrl= new URL(url);
      String path=parsedUrl.getPath();
      Pattern pattern=Pattern.compile("[/?:]");
      Matcher matcher= pattern.matcher(path);
      String filename=matcher.replaceAll("").trim();
      ApiLog.LogD(ADAPTERTYPE, "getApiFileName " + filename);
      return filename;
    } catch (MalformedURLException e) {

    }
    return null;
  }

  /**
   * Returns the cover image if it is set and exists on disk, otherwise the frame taken from the
   * video.
   */
  public String getCadEndFile() {

    if (TextUtils.isEmpty(mCadEndFileName)) {
      return mVideoEndFileName;
    } else {

      File file;
      if (isOffline) {
        String filePath = ZipUtil.getDocumentPath(AssetFile.API_CONFIG_ZIP_NAME, false) + File.separator + mCadEndFileName;
        file = new File(filePath);
      } else {
        file = new File(AppFileUtils.getLocatDirPath() + File.separator + mCadEndFileName);
      }

      if (file.exists()) {
        return mCadEndFileName;
      }
    }
    return mVideoEndFileName;
  }

  public String getCadStartFile() {
    return mCadStartFileName;
  }

  public int getClickPosType() {
    return mData.getClickPositionType();
  }

  public String getDeepLink() {
    String deepLink = mData.getAdDeepLink();
    // Spaces are stripped from the link; null is passed through.
    if (deepLink != null) deepLink = deepLink.replaceAll(" ", "");
    return deepLink;
  }

  public Serializable getDeepLinkList() {
    List<String> adDeepLinkList = mData.getAdDeepLinkList();
    ArrayList<String> deepLinkList = new ArrayList<>();
    if (adDeepLinkList != null && adDeepLinkList.size() > 0) {
      for (String deep : adDeepLinkList) {
        // Spaces are stripped from each entry; null entries are kept as null.
        if (deep != null) deep = deep.replaceAll(" ", "");
        deepLinkList.add(deep);
      }
    }

    return deepLinkList;
  }

  public String getDlPkg() {
    return mData.getDownloadPackageName();
  }

  public boolean getEmbeddedDownload() {
    return mData.getEmbeddedDownload();
  }

  public Serializable getEvtMap() {
    return getSerializableMap(mEvtMap);
  }

  public String getFilePath() {
    if (isOffline) {
      return ZipUtil.getDocumentPath(AssetFile.API_CONFIG_ZIP_NAME, false) + File.separator + mVurlFileName;
    } else {
      return AppFileUtils.getLocatDirPath() + File.separator + mVurlFileName;
    }
  }

  public String getIconFile() {
    return mIconFileName;
  }

  public String getId() {
    return mData.getId();
  }

  public int getKeepTime() {
    return mData.getVideoKeep();
  }

  public Serializable getPgtMap() {
    return getSerializableMap(mPgtMap);
  }

  public String getSubhead() {
    return mData.getSubhead();
  }

  public String getText() {
    return mData.getText();
  }

  public String getTitle() {
    return mData.getTitle();
  }

  public Serializable getTrackMap() {
    return getSerializableMap((Map) mData.getTracking());
  }

  public int getUrlAtt() {
    // Throws NumberFormatException if the action type is null or not numeric.
    int att = Integer.parseInt(mData.getActionType());
    return att;
  }

  public String getUrlAtu() {
    // Reads "atu" from the URL action map, returns null when it is absent and strips spaces
    // otherwise.
    String alt = ValueConverter.toStringOrDefault(mData.getUrlAction().get("atu"), null);
    if (alt != null) alt = alt.replaceAll(" ", "");

    return alt;
  }

  public int getVideoDura() {
    return mVideoDura;
  }

  public boolean isOffline() {
    return isOffline;
  }

  /**
   * Runs the whole load off the caller's thread, so load returns at once.
   */
  public void load() {

    ThreadPool.runOnThreadPool(new Runnable() {
      @Override public void run() {
        try {

          if (!isOffline) {
            loadVideoFile();
          } else {
            loadVideoEndImage();
          }

          // Runs even after a video failure; the cover and icon are fetched asynchronously, so a
          // success callback can arrive before they are on disk.
          loadImage();
        } catch (Exception e) {

          ApiLog.LogD(ADAPTERTYPE, "加载视频或图片时发生异常: " + e.getMessage());
          if (mVideoStateListener != null) {
            mVideoStateListener.LoadSuccess(false);
          }
        }
      }
    });
  }

  /**
   * Must be called before load and before any getter, because all of them read mData or the names
   * derived here.
   */
  public void setVideoData(AdInfo adInfo) {
    mData = adInfo;
    if (mData.getApiResponse()) isOffline = true;

    ADAPTERTYPE = mData.getPositionType();

    setVideoFileName();
    setEvtMap();
  }

  public void setVideoStateListener(VideoStateListener videoStateListener) {
    mVideoStateListener = videoStateListener;
  }

  // 广告状态监听事件
  public interface VideoStateListener {
    void LoadSuccess(Boolean flag);
  }

  /**
   * Cover or icon download errors are only logged and never reach the listener.
   */
  private Response.ErrorListener doCadFail = new Response.ErrorListener() {
    @Override public void onErrorResponse(VolleyError error) {
      ApiLog.LogD(ADAPTERTYPE, "网络请求视频覆盖页失败");
    }
  };

  /**
   * Carries the target file name for one image request so the response can be saved under it.
   */
  private class CoverImageListener implements Response.Listener<Bitmap> {

    private String filename;

    private void setPathName(String filename) {
      this.filename = filename;
    }

    @Override public void onResponse(final Bitmap response) {

      ApiLog.LogD(ADAPTERTYPE, "网络请求视频覆盖页成功 filename : " + filename);

      // Saving is moved to the thread pool so the disk write stays off the Volley delivery thread.
      ThreadPool.runOnThreadPool(new Runnable() {
        @Override public void run() {
          saveCadImg(response, filename);
        }
      });
    }
  }
}
