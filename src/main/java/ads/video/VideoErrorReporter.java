/*
 * Builds a video error event map and sends it synchronously to StatisticHelper as an
 * ortb_video_data event. reportVideoFailure does nothing.
 */
package ads.video;

import android.text.TextUtils;

import java.util.HashMap;

import analytics.StatisticHelper;

public class VideoErrorReporter {

    public static void reportVideoError(int videoType, String errorType) {
        reportVideoErrorDetail(videoType, errorType, "");
    }

    public static void reportVideoErrorDetail(int videoType, String errorType, String url) {
        int max_size = 4;
        HashMap<String, Object> mEventMap = new HashMap<>(max_size);
        mEventMap.put("video_ad_type", videoType);
        mEventMap.put("video_error_type", errorType);
        // The URL key is added only when a URL is given, so reportVideoError events carry just the
        // type fields.
        if (!TextUtils.isEmpty(url)) {
            mEventMap.put("video_error_url", url);
        }

        StatisticHelper.trackEventSync("ortb_video_data", mEventMap, 1);
    }

    public static void reportVideoFailure(int videoType, String errorType) {
    }

}
