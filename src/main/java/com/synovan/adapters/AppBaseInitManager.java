/*
 * Tracks a one-time ad platform SDK initialization and passes its outcome to every caller waiting
 * on it. initSDK answers at once when init has already succeeded or a prohibited platform id is
 * configured. Otherwise the first call marks a request in flight, stores the ids and calls
 * initPlatforSDK, while later calls only queue their listener. The init and isRequesting flags and
 * listenerList are shared state: OnInitSuccess or OnInitFail ends the request, notifies and clears
 * the queue, and resets isRequesting so another attempt can start. Subclasses fill in
 * initPlatforSDK, getProhibitedAdzPlatId and updatePrivacyStates.
 */
package com.synovan.adapters;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.AdsAdapterHelper;
import ads.AdsTestUtils;
import ads.AgeVerifier;
import ads.LogUtil;
import ads.UmpDialogUtil;
import ad.dau.DauAdzManager;

public class AppBaseInitManager {

    public String TAG = "AppBaseInitManager";

    /**
     * Payload from the last OnInitSuccess, replayed by initSDK to listeners that arrive after init
     * has finished.
     */
    private Object mSuccessBack;

    public boolean init = false;
    public boolean isRequesting = false;
    public String FIRSTID = "";
    public String SECONDID = "";
    /**
     * The copy-on-write list lets initSDK add listeners while OnInitSuccess or OnInitFail iterate;
     * each loop walks a snapshot taken when it started.
     */
    public List<SdkInitListener> listenerList = new CopyOnWriteArrayList<>();
    public String initErrorMsg = "";

    /**
     * Example: "a,b" sets FIRSTID "a" and SECONDID "b"; "a,b,c" ignores "c"; "a," sets SECONDID to
     * "" because the -1 limit keeps trailing empty parts. A null or empty appId leaves both ids
     * unchanged.
     */
    private void setAppid(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            if (appId.contains(",")) {
                String[] ids = appId.split(",", -1);
                FIRSTID = ids[0];
                if (ids.length > 1) {
                    SECONDID = ids[1];
                }
            } else {
                FIRSTID = appId;
            }
        }
    }

    public void OnInitFaile(Object obj) {
        init = false;
        isRequesting = false;
        for (SdkInitListener listener : listenerList) {
            if (listener != null) {
                listener.onInitFail(obj);
            }
        }
        listenerList.clear();
        AdsTestUtils.getInstance().addInitSDKInfo(TAG, "fail");
    }

    public void OnInitSuccess(Object obj) {
        // Privacy states are refreshed before init is flagged, so the listeners notified below see
        // them already applied.
        if(AgeVerifier.canReturnAge()) {
            updatePrivacyStates();
        }
        mSuccessBack = obj;
        init = true;
        isRequesting = false;
        for (SdkInitListener listener : listenerList) {
            if (listener != null) {
                listener.onInitSucceed(obj);
            }
        }
        listenerList.clear();
        AdsTestUtils.getInstance().addInitSDKInfo(TAG, "success");
    }

    /**
     * Returns false only when a prohibited platform id is configured and init has not succeeded; a
     * non-prohibited platform always gets true.
     */
    public boolean canRequestProhibitedAds(){
        boolean canRequest = true;
        if(isProhibitedInitAdzPlatId()) {
            if(!isInit()) {
                canRequest = false;
            }
        }
        return canRequest;
    }

    public void updatePrivacyStates() {

    }

    public void initSDK(Context ctx, String appId, SdkInitListener listener) {
        // Already initialized: the stored success payload is replayed and platform init is not run
        // again.
        if (init) {
            if (listener != null) {
                listener.onInitSucceed(mSuccessBack);
            }
            return;
        }
        if (isProhibitedInitAdzPlatId()) {//禁止init的平台，直接返回初始化失败
            if (listener != null) {
                listener.onInitFail(" error init ");
            }
            return;
        }
        // Only the first caller starts platform init; callers arriving while it runs are queued
        // and get the same outcome.
        if (!isRequesting) {
            isRequesting = true;
            if (listener != null) {
                listenerList.add(listener);
            }
            setAppid(appId);
            initPlatforSDK(ctx);
            AdsTestUtils.getInstance().addInitSDKInfo(TAG, "init");
        } else {
            if (listener != null) {
                listenerList.add(listener);
            }
        }
    }
    
    public boolean isExecuteStableGDPR(Context context) {
        // 无context、自定义GDPR为"1"或位于EEA时执行GDPR处理
        return context == null
                || TextUtils.equals("1", UmpDialogUtil.getInstance().getGDPRCustom())
                || AdsAdapterHelper.getInstance().isLocationEea(context);
    }

    public void initPlatforSDK(Context ctx) {
    }

    public boolean isInit(){
        return init;
    }

    public boolean isProhibitedInitAdzPlatId() {//禁止平台初始化
        // A null array from the hook means nothing is prohibited; a single id that DauAdzManager
        // reports as prohibited is enough to return true.
        int[] prohibitedInitArray = getProhibitedAdzPlatId();
        if (prohibitedInitArray == null) {
            return false;
        }
        for (int platId: prohibitedInitArray) {
            if (DauAdzManager.getInstance().isProhibitedAdzPlat(platId)) {
                return true;
            }
        }
        return false;
    }

    public int[] getProhibitedAdzPlatId() {//由各个子类重写
        return null;
    }

    public interface SdkInitListener {
        void onInitSucceed(Object obj);

        void onInitFail(Object obj);
    }

    public void log(String msg) {
        LogUtil.LogDByDebug(TAG + "---" + msg);
    }

}
