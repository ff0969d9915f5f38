/*
 * Wraps the IronSource SDK in a lazily created singleton that runs in one of two exclusive modes:
 * initPlatforSDK starts demand-only mode and initIronsourceJhSDK starts LevelPlay mediation mode.
 * initMode records the first mode chosen, after which the other entry point refuses, and
 * demand-only loads fail at once in mediation mode. In demand-only mode, each load call registers
 * the caller's listener weakly under its instance ID, and the shared intersListener and
 * videoListener route SDK events back by that ID. In mediation mode, callbacks queue until
 * LevelPlay finishes initializing, and impression data goes to listeners registered per ad unit.
 * Both paths apply the same GDPR consent rules.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.utils.DevicesUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.ironsourceads.IronSourceAds;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.AdsAdapterHelper;
import ads.AgeVerifier;
import ads.UmpDialogUtil;
import app.config.AppHelper;

/**
 * 1.获得应用密钥,调用 IronSourceManager.getInstance().initPlatforSDK 初始化
 * 2.根据逻辑 IronSourceManager.getInstance().loadInterstitial ，显示 IronSourceManager.getInstance().showInterstitial
 * 3.根据逻辑 IronSourceManager.getInstance().loadRewardedVideo ，显示 IronSourceManager.getInstance().showRewardedVideo
 */
public class IronSourceManager extends AppBaseInitManager {

    //初始化模式未定
    public static final int INIT_MODE_NONE = 0;

    //初始化模式-------- ironsource 聚合
    public static final int INIT_MODE_MEDIATION = 1;

    //初始化模式-------- ironsource demand
    public static final int INIT_MODE_DEMAND = 2;

    /**
     * Notified when mediation initialization is complete: at once if it has already finished, or
     * after the pending LevelPlay init succeeds.
     */
    interface MediationInitCallback {
        void onInitSuccess();
    }
    /**
     * Receives impression data for one mediation ad unit, as registered through
     * registerImpressionDataListener.
     */
    interface ImpressionDataListener {
        void onImpressionSuccess(LevelPlayImpressionData mLevelPlayImpressionData);
    }

    /**
     * Holds the callbacks waiting for the current mediation init. Being copy-on-write, the success
     * callback iterates over a snapshot, so callers adding to it during that loop cause no
     * ConcurrentModificationException.
     */
    private List<MediationInitCallback> listenerList;
    private static final String CHILD_DIRECTED_DATA_KEY = "is_child_directed";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile IronSourceManager instance;
    /**
     * Banner instance id, used only by the getter and setter below.
     */
    private String mInstanceID = null;

    //ironsource 此次初始化模式 mediation 聚合 ; 0 代表没有初始化过 ; demand 独立初始化
    private int initMode = INIT_MODE_NONE;
    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each creating a manager.
     */
    public static IronSourceManager getInstance() {
        if (instance == null) {
            synchronized (IronSourceManager.class) {
                if (instance == null) {
                    instance = new IronSourceManager();
                }
            }
        }
        return instance;
    }
    /**
     * Maps each instance ID to the listener of the rewarded load that holds it. The map is created
     * in initPlatforSDK, so that must run before any rewarded load or show.
     */
    private ConcurrentHashMap<String, WeakReference<RewardedVideoListener>> availableInstances;
    /**
     * Interstitial counterpart of availableInstances, created at the same point.
     */
    private ConcurrentHashMap<String, WeakReference<InterstitialListener>> availableInterstitialInstances;
    /**
     * Maps each mediation ad unit ID to its impression listener. It is created when the LevelPlay
     * impression listener is first added, so registerImpressionDataListener must come after
     * initIronsourceJhSDK has reached that step.
     */
    private ConcurrentHashMap<String, ImpressionDataListener> impressionDataMap;

    /**
     * Becomes true when LevelPlay reports success. It is reset by a failed init and by a mediation
     * request that is refused in demand mode.
     */
    private boolean isIronsourceMediationInit;
    /**
     * True while a LevelPlay init is in flight, so later calls queue their callback instead of
     * starting a second init.
     */
    private boolean isIronsourceMediationIniting;
    /**
     * Ensures the impression listener is added to LevelPlay only once for the life of the
     * singleton.
     */
    private boolean isAddImpressionListener;

    //策略需要：禁止初始化的广告平台id
    @Override
    public int[] getProhibitedAdzPlatId() {
        // Supplies the platform ids that strategy bars from initialization; the array below holds
        // the single id 18.
        return PROHIBITED_ADZ_PLAT_ID;
    }
    private int[] PROHIBITED_ADZ_PLAT_ID = new int[]{18};

    /**
     * Only the callback list is created here. The instance maps wait for initPlatforSDK, and the
     * impression map waits for initIronsourceJhSDK.
     */
    private IronSourceManager() {
        this.isIronsourceMediationInit = false;
        this.isIronsourceMediationIniting = false;
        this.isAddImpressionListener = false;
        this.listenerList = new CopyOnWriteArrayList<>();
        TAG = "IronsourceInitManager ";
    }

    /*初始化广告sdk（demand 模式）
     *
     */

    @Override
    public void initPlatforSDK(final Context ctx) {

        // Once mediation mode has been chosen, demand-only init is refused and reported as a
        // failure through OnInitFaile.
        if (initMode == INIT_MODE_MEDIATION) {
            log(" ironsource已经初始化 initMode " + initMode);
            OnInitFaile("模式不匹配");
            return;
        }

        //初始化
        initMode = INIT_MODE_DEMAND;
        // All three legacy formats are requested, so banner, interstitial and rewarded demand-only
        // loads all work under one init.
        List<IronSourceAds.AdFormat> legacyAdFormats = new ArrayList<>(Arrays.asList(IronSourceAds.AdFormat.BANNER, IronSourceAds.AdFormat.INTERSTITIAL, IronSourceAds.AdFormat.REWARDED));

        // Uses the inherited FIRSTID as the app key, and reports the result through OnInitSuccess
        // or OnInitFaile.
        IronSourceAds.init(ctx, new InitRequest.Builder(FIRSTID)
                .withLegacyAdFormats(legacyAdFormats)
                .build(), new InitListener() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFailed(@NonNull IronSourceError error) {
                OnInitFaile(error.toString());
            }
        });

        // The shared listeners are installed right after init is requested and before any load, so
        // every demand-only event passes through the routing maps.
        IronSource.setISDemandOnlyInterstitialListener(intersListener);
        IronSource.setISDemandOnlyRewardedVideoListener(videoListener);

        // When the stable GDPR flow applies, a user in the EEA has their personalized-ads choice
        // sent to the SDK. Outside the EEA the flag becomes false for the log only, and no consent
        // call is made. When the flow does not apply, consent true is sent. For example, an EEA
        // user who declined sends false.
        boolean hasConsent = true;
        // 更新隐私设置
        if (isExecuteStableGDPR(ctx)) {
            //开启新模式
            boolean isLocationEEA = AdsAdapterHelper.getInstance().isLocationEea(ctx);
            //用户选择：true 允许个性化广告；false 不允许个性化广告
            boolean isAllowPersonalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(ctx);
            if (isLocationEEA) {
                if (isAllowPersonalAds) {
                    hasConsent = true;
                } else {
                    hasConsent = false;
                }
                IronSourceAds.setConsent(hasConsent);
            } else {
                hasConsent = false;
            }
        } else {
            IronSourceAds.setConsent(hasConsent);
        }
        //选择的是否个性化广告
        log(" UmpDialogUtil setHasUserConsent " + hasConsent
                + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(ctx));
        // Each call replaces both maps with empty ones, so any listener registered earlier is no
        // longer reachable.
        availableInstances = new ConcurrentHashMap<>();
        availableInterstitialInstances = new ConcurrentHashMap<>();
    }

    /*初始化---只有demond 广告，只有聚合广告
     * */
    public void initIronsourceJhSDK(final Context ctx, String appKey, MediationInitCallback initCallback) {

        // Switching to mediation is refused when demand mode is already set; initCallback is never
        // called in that case.
        if (initMode == INIT_MODE_DEMAND) {
            log(" ironsource已经初始化 initMode " + initMode);
            // Also clears the mediation-ready flag, so isIronsourceJhInit reports false while in
            // demand mode.
            isIronsourceMediationInit = false;
            return;
        }

        //初始化
        initMode = INIT_MODE_MEDIATION;

        // When already initialized, the callback runs synchronously on the caller's thread and no
        // new init starts.
        if (isIronsourceMediationInit) {
            log(" ironsource聚合 已经初始化完成 ");
            if (initCallback != null) {
                initCallback.onInitSuccess();
            }
            return;
        }

        // Nothing is registered and no callback fires when this platform is barred by the
        // strategy, so callers waiting on initCallback get no answer.
        if (isProhibitedInitAdzPlatId()) {
            log(" 初始化--- isProhibitedInitAdzPlatId ");
            return;
        }

        // The first caller starts the init and queues its callback; callers that arrive while it
        // is in flight reach the else branch and only queue theirs.
        if (!isIronsourceMediationIniting) {
            //多次回调
            isIronsourceMediationIniting = true;
            if (initCallback != null) {
                listenerList.add(initCallback);
            }
            log(" ironsource聚合 开始初始化 ");
            if (!isAddImpressionListener) {
                isAddImpressionListener = true;
                impressionDataMap = new ConcurrentHashMap<>();
                // Routes each impression by its mediation ad unit ID; impressions with an empty ID
                // or with no registered listener are dropped.
                LevelPlay.addImpressionDataListener(new LevelPlayImpressionDataListener() {
                    /** The SDK sends out a success impression and return impression data.
                     *  SDK 中获取收益数据
                     */
                    @Override
                    public void onImpressionSuccess(@NonNull LevelPlayImpressionData impressionData) {
                        log("onImpressionSuccess " + impressionData.toString());
                        String mediationAdUnitId = impressionData.getMediationAdUnitId();
                        if (!TextUtils.isEmpty(mediationAdUnitId)) {
                            if (impressionDataMap.containsKey(mediationAdUnitId)) {
                                ImpressionDataListener listener = impressionDataMap.get(mediationAdUnitId);
                                if (listener != null) {
                                    listener.onImpressionSuccess(impressionData);
                                }
                            }
                        }
                    }

                });
            }

            // The device id is passed to LevelPlay as the user id.
            LevelPlay.init(ctx, new LevelPlayInitRequest.Builder(appKey)
                            .withUserId(DevicesUtils.getDeviceId())
                            .build(),
                    new LevelPlayInitListener() {
                        @Override
                        public void onInitFailed(@NonNull LevelPlayInitError error) {
                            log("ironsource聚合 onInitFailed " + error.toString());
                            // Resetting both flags lets the next call start a fresh init. Queued
                            // callbacks are neither called nor cleared here, so they stay in the
                            // list and fire after a later init succeeds.
                            isIronsourceMediationInit = false;
                            isIronsourceMediationIniting = false;
                        }

                        @Override
                        public void onInitSuccess(LevelPlayConfiguration configuration) {
                            log("ironsource聚合 onInitializationComplete");
                            // The flags flip before consent and callbacks run, so a callback that
                            // calls initIronsourceJhSDK again takes the already-initialized path.
                            isIronsourceMediationInit = true;
                            isIronsourceMediationIniting = false;

                            boolean hasConsent = true;

                            // Same consent rules as initPlatforSDK, applied through LevelPlay
                            // instead of IronSourceAds.
                            if (isExecuteStableGDPR(ctx)) {
                                //新模式
                                boolean isLocationEEA = AdsAdapterHelper.getInstance().isLocationEea(ctx);
                                //用户选择：true 允许个性化广告；false 不允许个性化广告
                                boolean isAllowPersonalAds = AdsAdapterHelper.getInstance().isAllowPersonalAds(ctx);
                                log("Ironsource GDPR是否位于欧盟：" + isLocationEEA + " GDPR是否同意个性化广告：" + isAllowPersonalAds);

                                if (isLocationEEA) {
                                    if (isAllowPersonalAds) {
                                        hasConsent = true;
                                    } else {
                                        hasConsent = false;
                                    }
                                    LevelPlay.setConsent(hasConsent);
                                } else {
                                    hasConsent = false;
                                }
                            } else {
                                LevelPlay.setConsent(hasConsent);
                            }
                            //选择的是否个性化广告
                            log(" UmpDialogUtil setHasUserConsent " + hasConsent
                                    + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsAdapterHelper.getInstance().isLocationEea(ctx));

                            // Each queued callback fires once, and then the list is emptied for
                            // the next round.
                            for (MediationInitCallback callback : listenerList) {
                                if (callback != null) {
                                    callback.onInitSuccess();
                                }
                            }
                            listenerList.clear();
                        }
                    }
            );
        } else {

            //正在初始化
            if (initCallback != null) {
                listenerList.add(initCallback);
            }

        }
    }


    /**
     * Reports whether LevelPlay mediation has finished initializing, not merely whether mediation
     * mode was chosen.
     */
    public boolean isIronsourceJhInit() {
        return isIronsourceMediationInit;
    }

    public boolean isMediationMode() {
        return initMode == INIT_MODE_MEDIATION;
    }
    public boolean isDemandMode() {
        return initMode == INIT_MODE_DEMAND;
    }

    /*检查广告实例
     *
     * */
    private boolean canLoadRewardedVideoInstance(@NonNull String instanceID) {
        // An instance ID is free when nothing is registered for it or when its listener has been
        // garbage collected; a live listener means an earlier load still holds it. Because a
        // successful load keeps the entry, a second load for the same ID is refused until that ad
        // fails to load, closes or fails to show.
        WeakReference<RewardedVideoListener> instanceToLoad = availableInstances
                .get(instanceID);

        if (instanceToLoad == null) {
            // Instance is not registered to the adapter
            return true;
        }

        return instanceToLoad.get() == null;
    }

    /**
     * Applies the same rule as canLoadRewardedVideoInstance, against the interstitial map.
     */
    private boolean canLoadInterstitialInstance(@NonNull String instanceID) {
        WeakReference<InterstitialListener> instanceToLoad = availableInterstitialInstances
                .get(instanceID);

        if (instanceToLoad == null) {
            // Instance is not registered to the adapter
            return true;
        }

        return instanceToLoad.get() == null;
    }

    /*检查加入广告实例
     *
     * */
    private void registerISRewardedVideoAdapter(@NonNull String instanceID,
                                                @NonNull WeakReference<RewardedVideoListener> listener) {

        if (listener.get() == null) {
            // No need to register a null listener
            return;
        }

        // put overwrites any entry; the load path reaches it only after
        // canLoadRewardedVideoInstance has found the ID free.
        availableInstances.put(instanceID, listener);
    }

    private void registerISInterstitialAdapter(@NonNull String instanceID,
                                               @NonNull WeakReference<InterstitialListener> listener) {

        if (listener.get() == null) {
            // No need to register a null listener
            return;
        }

        // Reached from loadInterstitial only after canLoadInterstitialInstance has found the ID
        // free.
        availableInterstitialInstances.put(instanceID, listener);
    }

    /**
     * 加载插屏，调用IronSource.loadISDemandOnlyInterstitial 加载
     *
     * @param instanceID           实例id
     * @param interstitialListener 插屏回调
     */
    public void loadInterstitial(@NonNull String instanceID,
                                 @NonNull InterstitialListener interstitialListener) {

        // Demand-only loads are refused only in mediation mode; in mode none they go ahead.
        if (initMode == INIT_MODE_MEDIATION) {
            interstitialListener.onAdFailedToLoad(0, "模式不匹配");
            return;
        }

        if (!canLoadInterstitialInstance(instanceID)) {
            interstitialListener.onAdFailedToLoad(0, String.format("An ad is already loading for instance ID: %s", instanceID));
            return;
        }
        // Registered before the SDK load call, so a ready or failure event finds the listener. The
        // reference is weak, so the caller must keep its own; otherwise events for this ID are
        // dropped and the ID becomes free again.
        registerISInterstitialAdapter(instanceID, new WeakReference<>(interstitialListener));
        // The application context from AppHelper is cast to Activity, so it must be one.
        IronSource.loadISDemandOnlyInterstitial((Activity) AppHelper.getInstance().getAppContext(), instanceID);
    }

    /**
     * Per-instance interstitial events, plus onAdFailedToLoad and onAdFailedToShow for failures
     * the manager raises itself with code 0.
     */
    public interface InterstitialListener {
        void onInterstitialAdReady(String instance);

        void onInterstitialAdLoadFailed(String instance, IronSourceError error);

        void onInterstitialAdOpened(String instance);

        void onInterstitialAdClosed(String instance);

        void onInterstitialAdShowFailed(String instance, IronSourceError error);

        void onInterstitialAdClicked(String instance);

        void onAdFailedToLoad(int errorCode, @NonNull String message);

        void onAdFailedToShow(int errorCode, @NonNull String message);
    }

    /**
     * Routes each SDK event to the listener registered for its instance ID. Ready, opened and
     * clicked leave the entry in place; load failure, close and show failure remove it, even if
     * its listener has already been collected.
     */
    public ISDemandOnlyInterstitialListener intersListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceID) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances
                    .get(instanceID);
            if (listenerWeakReference != null) {
                InterstitialListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdReady(instanceID);
                }
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceID, IronSourceError ironSourceError) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances
                    .get(instanceID);
            if (listenerWeakReference != null) {
                InterstitialListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdLoadFailed(instanceID, ironSourceError);
                }
                // Removing the entry frees the ID so a new load can register.
                availableInterstitialInstances.remove(instanceID);
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceID) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances
                    .get(instanceID);
            if (listenerWeakReference != null) {
                InterstitialListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdOpened(instanceID);
                }
            }
        }

        @Override
        public void onInterstitialAdClosed(String instanceID) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances
                    .get(instanceID);
            if (listenerWeakReference != null) {
                InterstitialListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdClosed(instanceID);
                }
                availableInterstitialInstances.remove(instanceID);
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceID, IronSourceError ironSourceError) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances
                    .get(instanceID);
            if (listenerWeakReference != null) {
                InterstitialListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdShowFailed(instanceID, ironSourceError);
                }
                availableInterstitialInstances.remove(instanceID);
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceID) {
            WeakReference<InterstitialListener> listenerWeakReference = availableInterstitialInstances
                    .get(instanceID);
            if (listenerWeakReference != null) {
                InterstitialListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdClicked(instanceID);
                }
            }
        }

    };

    /**
     * 加载激励广告，调用IronSource.loadISDemandOnlyRewardedVideo(activity, instanceID)
     *
     * @param instanceID            pid
     * @param rewardedVideoListener 激励视频回调
     */
    public void loadRewardedVideo(@NonNull String instanceID,
                                  @NonNull RewardedVideoListener rewardedVideoListener) {

        // Follows the same mode and free-ID rules as loadInterstitial, using the rewarded map.
        if (initMode == INIT_MODE_MEDIATION) {
            rewardedVideoListener.onAdFailedToLoad(0, "模式不匹配");
            return;
        }

        if (!canLoadRewardedVideoInstance(instanceID)) {
            rewardedVideoListener.onAdFailedToLoad(0, String.format("An ad is already loading for instance ID: %s", instanceID));
            return;
        }

        registerISRewardedVideoAdapter(instanceID,
                new WeakReference<>(rewardedVideoListener));
        // As with interstitials, the application context must be an Activity for this cast.
        IronSource.loadISDemandOnlyRewardedVideo((Activity) AppHelper.getInstance().getAppContext(), instanceID);
    }

    public interface RewardedVideoListener {
        void onRewardedVideoAdLoadSuccess(String instance);

        void onRewardedVideoAdLoadFailed(String instance, IronSourceError error);

        void onRewardedVideoAdOpened(String instance);

        void onRewardedVideoAdClosed(String instance);

        void onRewardedVideoAdShowFailed(String instance, IronSourceError error);

        void onRewardedVideoAdClicked(String instance);

        void onRewardedVideoAdRewarded(String instance);

        void onAdFailedToLoad(int errorCode, @NonNull String message);

        void onAdFailedToShow(int errorCode, @NonNull String message);
    }

    /**
     * Uses the same routing and removal rules as intersListener; the rewarded and clicked events
     * also leave the entry in place.
     */
    public ISDemandOnlyRewardedVideoListener videoListener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceID) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceID);
            if (listenerWeakReference != null) {
                RewardedVideoListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdLoadSuccess(instanceID);
                }
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceID, IronSourceError ironSourceError) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceID);
            if (listenerWeakReference != null) {
                RewardedVideoListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdLoadFailed(instanceID, ironSourceError);
                }
                availableInstances.remove(instanceID);
            }
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceID) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceID);
            if (listenerWeakReference != null) {
                RewardedVideoListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdOpened(instanceID);
                }
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceID) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceID);
            if (listenerWeakReference != null) {
                RewardedVideoListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdClosed(instanceID);
                }
                availableInstances.remove(instanceID);
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceID, IronSourceError ironSourceError) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceID);
            if (listenerWeakReference != null) {
                RewardedVideoListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdShowFailed(instanceID, ironSourceError);
                }
                availableInstances.remove(instanceID);
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceID) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceID);
            if (listenerWeakReference != null) {
                RewardedVideoListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdClicked(instanceID);
                }
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceID) {
            WeakReference<RewardedVideoListener> listenerWeakReference = availableInstances.get(instanceID);
            if (listenerWeakReference != null) {
                RewardedVideoListener listener = listenerWeakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdRewarded(instanceID);
                }
            }
        }
    };

    /**
     * @param instanceID 实例id
     */
    public void showInterstitial(@NonNull String instanceID) {
        // Forwards straight to the SDK without checking the registration map, unlike
        // showRewardedVideo.
        IronSource.showISDemandOnlyInterstitial(instanceID);
    }

    /**
     * @param instanceID            实例id
     * @param rewardedVideoListener 需要和Load时的一样
     */
    public void showRewardedVideo(@NonNull String instanceID,
                                  @NonNull RewardedVideoListener rewardedVideoListener) {
        WeakReference<RewardedVideoListener> instanceToShow = availableInstances
                .get(instanceID);
        // Shows only when the listener registered for the ID is still alive and equals the one
        // passed in. For example, if listener A loaded instance "x", a call with listener B for
        // "x" fails with code 0 and nothing is shown.
        if (instanceToShow == null || instanceToShow.get() == null ||
                !rewardedVideoListener.equals(instanceToShow.get())) {
            rewardedVideoListener.onAdFailedToShow(0, "IronSource adapter does not have authority to show this instance.");
            return;
        }
        IronSource.showISDemandOnlyRewardedVideo(instanceID);
    }


    /*
     * 获取 banner 实例id
     */
    public String getBannerInstanceId() {
        return mInstanceID;
    }

    public void setBannerInstanceId(@NonNull String mInstanceID) {
        this.mInstanceID = mInstanceID;
    }

    public void setChildDirected(boolean isChildDirected) {
        // Sends the child-directed flag to IronSourceAds as the metadata text "true" or "false".
        IronSourceAds.setMetaData(CHILD_DIRECTED_DATA_KEY,
                Boolean.toString(isChildDirected));
    }

    /**
     * 更新隐私相关的 设置
     */
    @Override
    public void updatePrivacyStates() {
        // Derives child-directed status from AgeVerifier's age-restriction check.
        setChildDirected(AgeVerifier.isAgeRestrictedUser());
    }

    //聚合广告注册收益数据回调
    public void registerImpressionDataListener(String mUnitId, ImpressionDataListener mImpressionDataListener) {
        // One listener per ad unit: registering again for the same unit replaces the earlier
        // listener.
        impressionDataMap.put(mUnitId, mImpressionDataListener);
    }
}
