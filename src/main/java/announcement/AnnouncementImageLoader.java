/*
 * Caches announcement images as PNG files in the app's external files directory and fetches
 * announcement info. loadImage derives a file name with extractImageName. When that file already
 * exists it reports the name on the UI thread at once; otherwise it submits an ImageDownloadTask
 * that writes the file and reports back itself. fetchAnnouncementInfo fills an
 * AnnouncementGetInfoRequest from build, channel, identity, locale and version state, then posts
 * it through NetRequestUtil.
 */
package announcement;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.crypto.XorCodec;
import app.util3.ChannelUtil;
import app.util3.SdkLog;
import app.util3.UnionIdUtils;
import app.util3.VersionTracker;

import android.app.Activity;
import android.content.Context;

import com.common.common.AppType;
import com.common.common.announcement.net.AnnouncementGetInfoRequest;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.LocaleUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;

import threadpool.TaskExecutor;

public class AnnouncementImageLoader {
    private static String logTag = "AnnouncementNetUtil";
    /**
     * Prepended to each imgUrl in loadImage, so the extracted name and the download both use the
     * combined URL.
     */
    private static final String keyPrefix =
            XorCodec.xorDecode(
                    new byte[] {},
                    new byte[] {});

    /**
     * context must be an Activity, because both paths post the callback with runOnUiThread.
     * Success delivers the bare name: a URL ending in /img/banner.jpg gives onSuccess("banner"),
     * with the file stored as banner.png.
     */
    public static void loadImage(
            Context context, String imgUrl, String imageName, ResultCallback<String> callback) {

        String imageUrl = keyPrefix + imgUrl;
        long currTime = System.currentTimeMillis();

        final String imgName = extractImageName(imageUrl, imageName);
        File fileDir = context.getExternalFilesDir(null);
        File imageFile = new File(fileDir, imgName + ".png");
        // The name alone keys the cache, so URLs with the same last segment resolve to one file.
        if (imageFile.exists()) {
            // 图片已存在，直接显示
            SdkLog.debugWithTag(
                    "COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - currTime));
            // 切换到主线程更新UI
            ((Activity) context)
                    .runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(imgName);
                                    }
                                }
                            });
        } else {
            // imageName is passed again as the task's failMessage, so onFailed carries it as msg.
            // currTime lets the task log the same elapsed gap as the cache-hit path.
            TaskExecutor.submit(
                    new ImageDownloadTask(
                            "announcement-" + logTag,
                            imageUrl,
                            context,
                            imgName,
                            currTime,
                            callback,
                            imageName));
        }
    }

    /**
     * Takes the last '/'-separated segment, then removes every ".jpg" and ".png" in it, or else
     * cuts at its first dot: "x/a.png" gives "a" and "x/photo.v2.webp" gives "photo". A path
     * without '/', or one that splits into no segments such as "/", returns imageName unchanged.
     */
    public static String extractImageName(String path, String imageName) {
        logDebug("getImgName---path:" + path);

        String result = imageName;
        if (path.contains("/")) {
            String[] strings = path.split("/");
            if (strings != null && strings.length > 0) {
                result = strings[strings.length - 1];
                if (result.contains(".jpg") || result.contains(".png")) {
                    result = result.replace(".jpg", "");
                    result = result.replace(".png", "");
                } else if (result.contains(".")) {
                    int end = result.indexOf(".");
                    if (end > 0) {
                        result = result.substring(0, end);
                    }
                }
            }
        }

        logDebug("getImgName---result:" + result);
        return result;
    }

    public static void fetchAnnouncementInfo(
            Context context, ResultCallback<AnnouncementGetInfoResponse> callback) {

        AnnouncementGetInfoRequest getInfoRequest = new AnnouncementGetInfoRequest();
        // State 1 is sent when the IsBuildTest flag is on and 2 otherwise; the flag defaults to
        // false.
        if (ConstantsLookup.getAdsBoolean("IsBuildTest", false)) {
            getInfoRequest.setAnnouncementState(1);
        } else {
            getInfoRequest.setAnnouncementState(2);
        }
        String primaryChannelCache = ChannelUtil.getInstance().getPrimaryChannelCache();
        getInfoRequest.setChannelCode(primaryChannelCache);
        getInfoRequest.setCtime(System.currentTimeMillis());
        // SDK-type apps send the key from UnionIdUtils.getUmengAppKey as aid; other app types send
        // the union id.
        if (AppType.SDK.equals(AppHelper.getAppTypeName())) {
            getInfoRequest.setAid(UnionIdUtils.getUmengAppKey(AppHelper.getApplication()));
        } else {
            getInfoRequest.setAid(AppHelper.getUnionId());
        }
        getInfoRequest.setLanguageCode(LocaleUtils.getInstance().getLocaleTag(AppHelper.getApplication()));
        getInfoRequest.setVersionNo(VersionTracker.getInstance().getVersionName(context));
        // Empty keyToken and token make buildBody add no token field to the body.
        NetRequestUtil.postRequest(
                getInfoRequest,
                "https://api.service.example:8629",
                "/AnnouncementServ/announcement/getInfo",
                new TypeToken<AnnouncementGetInfoResponse>() {}.getType(),
                "",
                "",
                callback);
    }

    private static void logDebug(String s) {
        SdkLog.debugWithTag(logTag, logTag + "---" + s);
    }
}
