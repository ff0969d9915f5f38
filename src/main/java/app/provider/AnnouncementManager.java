/*
 * Decides, once the first game scene has loaded, whether to show an announcement, and shows it as
 * a text dialog or an image dialog. The entry point waits for online config to load. It then
 * checks the enable_announcement flag, fetches the announcement info, and filters it by frequency
 * type against a per-id display cache kept as JSON in shared preferences. Showing a dialog writes
 * its id, frequency type and time into that cache, and later frequency checks read it. The dialog
 * is kept in a field so a configuration change can re-adjust its window.
 */
package app.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;

import announcement.AnnouncementImageLoader;
import announcement.ResultCallback;

import app.announce.stats.AnnouncementReporter;
import app.announce.ui.AnnouncementDialog;
import app.announce.ui.AnnouncementImageDialog;
import app.announce.ui.AnnouncementTextDialog;
import app.config.AppHelper;
import app.config2.OnlineConfig;
import app.config2.ConfigSuccessListener;
import app.util3.SdkLog;
import app.util3.ValueConverter;

import com.common.common.CommonConfig;
import com.common.common.announcement.cache.AnnouncementCacheBean;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.announcement.AnnouncementProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 公告管理类。
 */

public class AnnouncementManager implements AnnouncementProvider {

    /**
     * Last dialog created; onConfigChanged re-adjusts its window only while it is showing.
     */
    private AnnouncementDialog mDialog;

    private void initAnnouncement(Context context) {
        String announcementConfig = CommonConfig.getOnlineConfigParams("enable_announcement");
        // Only a value that converts to 1 enables announcements; a missing or unconvertible value
        // falls back to 0 and returns early.
        boolean shouldShowAnnouncement = ValueConverter.toIntOrDefault(announcementConfig, 0) == 1;
        log("initInGameFirstSceneLoadEnd enableAnnouncement = " + shouldShowAnnouncement);
        if (!shouldShowAnnouncement) {
            return;
        }

        // The fetched response goes through the frequency filter before any dialog is built; a
        // failed fetch is only logged.
        AnnouncementImageLoader.fetchAnnouncementInfo(context, new ResultCallback<AnnouncementGetInfoResponse>() {

            @Override
            public void onSuccess(AnnouncementGetInfoResponse response) {
                log("onSuccess---response:" + response.toString());
                if (canShowAnnouncement(response)) {
                    showAnnouncementDialog(response);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                log("onFailed---code:" + code + ",errorMsg:" + message);
            }
        });
    }

    /**
     * Reads the whole cache map, replaces the entry for this id with the current time, and writes
     * the map back as JSON. The key is the id as a string, so id 42 becomes "42", and a repeat
     * display overwrites the older time. Data and info are read without null checks, so callers
     * pass a response that has already been checked.
     */
    public void saveAnnouncementInfo(AnnouncementGetInfoResponse response) {
        log("saveAnnouncementInfo---response:" + response);
        AnnouncementCacheBean cacheBean = new AnnouncementCacheBean();
        int id = response.getData().getAnnouncementInfoDTO().getId();
        cacheBean.setId(id);
        cacheBean.setType(response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType());
        cacheBean.setShowTime(System.currentTimeMillis());
        Map<String, AnnouncementCacheBean> allCache = getCacheMap();
        allCache.put(id + "", cacheBean);
        Gson gson = new Gson();
        String cacheString = gson.toJson(allCache);
        log("saveCache---cache:" + cacheString);
        SharedPreferencesUtil.getInstance().setString("announcement_cache", cacheString);
    }

    public void showAnnouncementDialog(AnnouncementGetInfoResponse response) {
        log("showAnnouncementDialog---response:" + response);
        if (response == null || response.getData() == null || response.getData().getAnnouncementInfoDTO() == null) {
            return;
        }
        // Type 1 shows a text dialog and type 2 an image dialog; any other type shows nothing and
        // is not cached.
        int armType = response.getData().getAnnouncementInfoDTO().getAnnouncementType();
        // The app context is cast to Activity for the dialog; getIdentifier returns 0 if the
        // policy_dialog_style resource is absent.
        Activity activity = (Activity) AppHelper.getInstance().getAppContext();
        int themeId = activity.getResources().getIdentifier("policy_dialog_style", "style", activity.getPackageName());
        if (armType == 1) {
            // The display is cached before show(), so the next frequency check already sees it.
            saveAnnouncementInfo(response);
            AnnouncementReporter.reportRequestSuccess();
            mDialog = new AnnouncementTextDialog(activity, themeId);
            mDialog.setResponse(response);
            mDialog.show();
        } else if (armType == 2) {

            // For images, caching, reporting and the dialog all wait for the image load to
            // succeed; a failed load only logs and leaves the cache unchanged, so a later run can
            // try again.
            AnnouncementImageLoader.loadImage(activity, getImagePath(activity, response), "" + response.getData().getAnnouncementInfoDTO().getId(), new ResultCallback<String>() {

                @Override
                public void onSuccess(String response1) {
                    log("onSuccess:" + response1);
                    saveAnnouncementInfo(response);
                    AnnouncementReporter.reportRequestSuccess();
                    mDialog = new AnnouncementImageDialog(activity, themeId);
                    mDialog.setResponse(response);
                    ((AnnouncementImageDialog) mDialog).setImageName(response1);
                    mDialog.show();
                }

                @Override
                public void onFailed(String code, String message) {
                    log("onFailed---code:" + code + ",errorMsg:" + message);
                }
            });

        }
    }

    private String getImagePath(Activity activity, AnnouncementGetInfoResponse response) {
        log("getImagePath");
        String imageUrl = "";
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // Portrait or square screens take the vertical picture, landscape the horizontal one:
        // 1080x1920 gives vertical, 1920x1080 gives horizontal.
        if (widthPixels <= heightPixels) {
            imageUrl = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getVerticalScreenPicture();
        } else {
            imageUrl = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getHorizontalScreenPicture();
        }
        log("getImagePath---result:" + imageUrl);
        return imageUrl;
    }

    public boolean canShowAnnouncement(AnnouncementGetInfoResponse response) {
        log("canShowAnnouncement---response:" + response);
        boolean result = false;
        if (response == null || response.getData() == null || response.getData().getAnnouncementInfoDTO() == null) {
            result = false;
        } else {
            int type = response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType();
            int id = response.getData().getAnnouncementInfoDTO().getId();
            // Type 1 shows every time, 2 only if this id was never cached, and 3 only if its
            // cached time is not today. Any other type leaves result false.
            switch (type) {
                case 1:
                    result = true;
                    break;
                case 2:
                    result = !alreadyShown(id);
                    break;
                case 3:
                    result = !todayAlreadyShown(id);
                    break;
            }
            log("canShowAnnouncement---result:" + result);
            return result;
        }
        log("canShowAnnouncement---result:false");
        return result;
    }

    private boolean todayAlreadyShown(int id) {
        log("todayAlreadyShow---id:" + id);
        Map<String, AnnouncementCacheBean> cacheMap = getCacheMap();
        AnnouncementCacheBean cacheBean = cacheMap.get(id + "");
        // With no cache entry the time is 0, a 1970 date, so isToday is false and a type-3
        // announcement may show.
        long showTime = cacheBean != null ? cacheBean.getShowTime() : 0;
        boolean toady = DateUtils.isToday(showTime);
        log("todayAlreadyShow---result:" + toady);
        return toady;
    }

    private boolean alreadyShown(int id) {
        log("alreadyShow---id:" + id);
        Map<String, AnnouncementCacheBean> cacheMap = getCacheMap();
        // Only the key's presence counts; the stored time does not matter for type 2.
        boolean result = cacheMap.containsKey(id + "");
        log("alreadyShow---result:" + result);
        return result;
    }

    private Map<String, AnnouncementCacheBean> getCacheMap() {
        log("getCacheMap");
        // Returns a new map on each call: an empty HashMap when nothing is stored, otherwise the
        // map parsed by Gson.
        Map<String, AnnouncementCacheBean> cacheMap = new HashMap<>();
        String cacheString = SharedPreferencesUtil.getInstance().getString("announcement_cache", "");
        log("getCache---cache" + cacheString);
        if (!TextUtils.isEmpty(cacheString)) {
            Type type = new TypeToken<Map<String, AnnouncementCacheBean>>() {
            }.getType();
            cacheMap = new Gson().fromJson(cacheString, type);
        }
        log("getCacheMap---result:" + cacheMap);
        return cacheMap;
    }

    private void waitForOnlineConfig(Context context) {
        OnlineConfig.addConfigSuccessListener(new ConfigSuccessListener() {
            @Override
            public void onSuccess() {
                log("onlineConfig callback coming, retry show Announcement");
                // Unregisters itself on the first success, so one registration triggers
                // initAnnouncement only once.
                OnlineConfig.removeConfigSuccessListener(this);
                initAnnouncement(context);
            }
        });
    }

    private void log(String msg) {
        SdkLog.debugWithTag("COM-AnnouncementProvider", msg + "");
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        // The enable_announcement flag comes from online config, so reading it waits until that
        // config has loaded.
        if (OnlineConfig.isLoaded()) {
            initAnnouncement(context);
        } else {
            log("onlineConfig is null，add onlineConfig callback");
            waitForOnlineConfig(context);
        }
    }

    @Override
    public void onConfigChanged() {
        // Lets the showing dialog re-fit its window after a configuration change such as rotation.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.adjustWindow(mDialog.getContext());
        }
    }
}
