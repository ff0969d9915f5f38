package api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;

import java.util.List;
import java.util.Map;

/**
 * Sends an ad's tracking URLs (shows, clicks, video progress), with the click's place put into the URL's macros.
 */
public class TrackReporter {
    private final VolleySingleton volleySingleton;
    private final String adapterType;

    public TrackReporter(Context context, VolleySingleton volleySingleton, int apiId, String adapterType) {
        this.volleySingleton = volleySingleton;
        this.adapterType = adapterType;
    }

    /**
     * Sends every URL that the tracking map holds under the key.
     */
    public void doTrack(Map<String, Object> trackMap, String key, TouchPoint touchPoint) {
        if (trackMap == null || !(trackMap.get(key) instanceof List)) {
            return;
        }
        for (Object url : (List<?>) trackMap.get(key)) {
            if (url != null) {
                doTrack(replaceUrl(url.toString(), touchPoint));
            }
        }
    }

    public void doTrack(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiLog.LogD(adapterType, "track " + url);
        volleySingleton.addToRequestQueue(new StringRequest(url, response -> { }, error ->
                ApiLog.LogW(adapterType, "track failed " + url)) {
            @Override
            public String getBizName() {
                return HostConstants.ADSAPI.getBizName();
            }
        });
    }

    /**
     * Puts the click's down and up points into __DOWN_X__, __DOWN_Y__, __UP_X__ and __UP_Y__ (-999 without a click).
     */
    public static String replaceUrl(String url, TouchPoint touchPoint) {
        if (url == null) {
            return null;
        }
        return url.replace("__DOWN_X__", touchPoint == null ? "-999" : String.valueOf(touchPoint.downX))
                .replace("__DOWN_Y__", touchPoint == null ? "-999" : String.valueOf(touchPoint.downY))
                .replace("__UP_X__", touchPoint == null ? "-999" : String.valueOf(touchPoint.upX))
                .replace("__UP_Y__", touchPoint == null ? "-999" : String.valueOf(touchPoint.upY));
    }

    /**
     * Puts the place of the click (the click position type, -1 for none) into __CLICK_POS__.
     */
    public static String replaceUrl(String url, int clickPosType) {
        return url == null ? null : url.replace("__CLICK_POS__", String.valueOf(clickPosType));
    }
}
