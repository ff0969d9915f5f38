/*
 * Holds the data for one video ad, loaded from a Bundle by setBundle, and handles its tracking and
 * click-through. Progress and event URLs, and keyed entries of the track map, are sent through one
 * TrackReporter. A click tries deep links first, then opens the landing URL. Call setBundle before
 * clicks or tracking; until then the maps are empty and the URLs null.
 */
package app.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleySingleton;
import com.safedk.android.utils.Logger;
import com.self.api.act.InAppWebViewAct;
import com.self.api.video.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiAdsHelper;
import api.AdsUrlBuilder;
import api.ApiLog;
import api.DeepLinkHelper;
import api.TouchPoint;
import api.TrackReporter;

public class VideoAdController {
    private String mVideoPath;
    private int mVideoDura;
    private Map<String, Object> mVideoPgtMap = new HashMap<String, Object>();
    private Map<String, Object> mVideoEvtMap = new HashMap<String, Object>();

    private int mUrlAtt;
    private String mUrlAtu;
    private String mDeepLink;
    private List<String> mDeepLinkList;
    private Map<String, Object> mTrackMap = new HashMap<String, Object>();
    private int mClickPosType;

    /**
     * One-shot flag cleared by the first reported click. After that, click and deeplink tracking
     * are skipped and hasClicked returns true.
     */
    private boolean canReportClick = true;
    private String ADAPTERTYPE = "video";
    private String mPositionType;
    private String mDlPkg;
    private int mApiID;
    /**
     * Time of the last accepted click, used to ignore clicks less than 1000 ms apart.
     */
    private long mClickTime;
    private String videoMaterialId;
    private String embeddedDownload = "0";

    private VolleySingleton volleySingleton;
    private TrackReporter trackUtils;
    private AdsUrlBuilder requestUtil;

    //构造方法
    public VideoAdController(Context context) {
        volleySingleton = VolleySingleton.getInstance(context.getApplicationContext());
        if (trackUtils == null) {
            // The reporter is built with the initial type "video"; setBundle later changes
            // ADAPTERTYPE without rebuilding this reporter.
            trackUtils = new TrackReporter(context, volleySingleton, -1, ADAPTERTYPE);
        }
        requestUtil = new AdsUrlBuilder();
        requestUtil.initParams(context);
    }

    //上报点击、曝光、视频进度跟踪
    private void doVideoClickTrack(String key, TouchPoint touchPoint) {
        if(!canReportClick) {
            return;
        }
        canReportClick = false;
        trackUtils.doTrack(mTrackMap, key, touchPoint);
    }

    public void doVideoShowTrack(String key, TouchPoint touchPoint) {
        trackUtils.doTrack(mTrackMap, key, touchPoint);
    }

    private void doVideoPgtTrack(String key) {
        // Each progress key maps to a list of tracking URLs. Each URL is sent without the
        // replaceUrl step that event URLs get.
        List<String> list = (List<String>) mVideoPgtMap.get(key);
        if (list != null && list.size() > 0) {
            for (String url : list) {
                trackUtils.doTrack(url);
            }
        }
    }

    public void doVideoTimeTrack(String key) {
        if (mVideoPgtMap.containsKey(key)) {
            doVideoPgtTrack(key);
        }
    }

    public void doVideoEvtTrack(String key) {
        doVideoEvtTrack(key, -1);
    }

    public boolean hasClicked() {
        return !canReportClick;
    }

    public void onClickAction(Context context, TouchPoint touchPoint) {
        // A click within 1000 ms of the last accepted one is dropped; for example, clicks at 0 ms
        // and 600 ms count once.
        if((System.currentTimeMillis() - mClickTime) < 1000) {
            return;
        }
        mClickTime = System.currentTimeMillis();

        ApiLog.LogW(ADAPTERTYPE, "onClickAction");
        boolean deepLinkResult = false;
        // Deep links in the list are tried in order after spaces are stripped, and the first that
        // returns 1 wins. If none does, the single mDeepLink is tried next.
        if (mDeepLinkList != null && mDeepLinkList.size() > 0) {
            for (String dpUrl : mDeepLinkList) {
                if (dpUrl != null) {
                    dpUrl = dpUrl.replaceAll(" ", "");
                }
                int endcode = DeepLinkHelper.deepLink(context, dpUrl);
                if (endcode == 1) {
                    deepLinkResult = true;
                    break;
                }
            }
            if (deepLinkResult) {
                // The deeplink event is sent only before the first reported click, matching the
                // one-shot click report that follows.
                if (canReportClick) trackUtils.doTrack(mTrackMap, "Track_deeplink", null);
                doVideoClickTrack("Track_Click", touchPoint);
                return;
            }
        }
        if (!deepLinkResult) {
            int result = DeepLinkHelper.deepLink(context, mDeepLink);
            if (result == 1) {
                if (canReportClick) trackUtils.doTrack(mTrackMap, "Track_deeplink", null);
                doVideoClickTrack("Track_Click", touchPoint);
                return;
            }
        }

        // Passed through replaceUrl with the touch point and stored back in the field, so later
        // clicks start from the rewritten value.
        mUrlAtu = TrackReporter.replaceUrl(mUrlAtu, touchPoint);
        if (TextUtils.isEmpty(mUrlAtu)) {
            ApiLog.LogW(mPositionType, "点击广告URL为空");
            return;
        }
        if (!mUrlAtu.startsWith("http") && !mUrlAtu.startsWith("market") && !mUrlAtu.startsWith("amzn")) {
            int result = DeepLinkHelper.deepLink(context, mUrlAtu);
            if (result == 1) {
                doVideoClickTrack("Track_Click", touchPoint);
                return;
            } else if (result == 2) {
                String[] urls = mUrlAtu.split("://");
                if (urls.length > 1) {
                    mUrlAtu = "http" + mUrlAtu.substring(urls[0].length());
                }
            }
        }
        ApiLog.LogW(mPositionType, "mUrlAtu " + mUrlAtu);
        ApiLog.LogW(mPositionType, "mDlPkg " + mDlPkg);
        // urlAtt picks the target. 1 opens the in-app web view, 3 hands package, material id and
        // URL to the market helper, and any other value sends an ACTION_VIEW intent in a new task.
        if (1 == mUrlAtt) {
            Intent intent = new Intent(context, InAppWebViewAct.class);
            intent.putExtra("url", mUrlAtu);
            startActivitySafely(context, intent);
        } else if (3 == mUrlAtt) {
            HashMap<String, String> params = new HashMap<>();
            params.put("downPackageName", mDlPkg);
            params.put("videoMaterialId", videoMaterialId);
            params.put("url", mUrlAtu);
            params.put("embeddedDownload", TextUtils.isEmpty(embeddedDownload) ? "0" : embeddedDownload);
            ApiAdsHelper.getInstance().goToMarket(context, params);
        } else {
            try {
                Uri uri = Uri.parse(mUrlAtu);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(context, intent);
            } catch (Exception e) {
                ApiLog.LogW(mPositionType, "no activity found");
            }
        }
        // Reached after each launch path, including a failed ACTION_VIEW launch, so the click is
        // still reported once.
        doVideoClickTrack("Track_Click", touchPoint);
    }

    //数据初始化
    public void setBundle(Bundle bundle) {
        // Maps read through getSerializableMap are never null afterwards, because a missing key
        // gives an empty map. Plain values missing from the bundle become null or 0.
        mVideoPath = bundle.getString("videoPath");
        mVideoDura = bundle.getInt("videoDura");
        mVideoPgtMap = getSerializableMap(bundle, "videoPgtMap");
        mVideoEvtMap = getSerializableMap(bundle, "videoEvtMap");
        mUrlAtt = bundle.getInt("urlAtt");
        mUrlAtu = bundle.getString("urlAtu");
        mDeepLink = bundle.getString("dpUrl");
        mDeepLinkList = (List<String>) bundle.getSerializable("dpUrlList");
        mClickPosType = bundle.getInt("clickPosType");
        mTrackMap = getSerializableMap(bundle, "trackMap");
        // ADAPTERTYPE and mPositionType both take positionType, which becomes the tag for later
        // log lines.
        ADAPTERTYPE = mPositionType = bundle.getString("positionType");
        mDlPkg = bundle.getString("dlpkg");
        mApiID = bundle.getInt("apiId");
        videoMaterialId = bundle.getString("videoMaterialId");
        embeddedDownload = bundle.getString("embeddedDownload");
        ApiLog.LogD(ADAPTERTYPE, "initBundle mTrackMap : " + mTrackMap);
    }

    //上报点击、曝光、视频进度跟踪
    public void doVideoEvtTrack(String key, int clickPosType) {
        if (mVideoEvtMap == null) {
            return;
        }
        List<String> list = (ArrayList) mVideoEvtMap.get(key);
        if (list != null && list.size() > 0) {
            for (String url : list) {
                // Each event URL passes through replaceUrl with clickPosType before sending; the
                // one-argument overload passes -1.
                url = TrackReporter.replaceUrl(url, clickPosType);
                trackUtils.doTrack(url);
            }
        }
    }

    private Map<String, Object> getSerializableMap(Bundle bundle, String key) {
        SerializableMap serializableMap = (SerializableMap) bundle.getSerializable(key);
        if (serializableMap != null) {
            return serializableMap.getMap();
        }
        return new HashMap<String, Object>();
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored. Errors from startActivity, such as no matching activity, reach
        // the caller; of the callers here, only the ACTION_VIEW branch of onClickAction catches
        // them.
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }
}
