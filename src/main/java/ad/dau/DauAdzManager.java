/*
 * Routes ad work for every slot (banners, hot splash, interstitials, reward and custom videos,
 * icon, native-over, native-game) through a process-wide singleton. initConfig loads the manager
 * and adapter class maps and the locally stored configs. startSynNetConfig creates the network
 * requester, whose change callback replaces adzConfigs, re-runs each slot's init*, and hands the
 * new configs to every adapter. For each slot, init* picks an adapter by the config's
 * adzUnionType, and later load*, is*Ready, show* and report calls go to that adapter. Fullscreen
 * slots keep the current adapter at index 0 and the previous one at index 1 as a fallback. Shared
 * cache pools let one slot count as ready, or borrow a higher price, from a sibling slot, gated by
 * thresholds read from customParams. The class maps must be set before any init*, and init* must
 * run before load* or show* can reach an adapter.
 */
package ad.dau;

import ad.listeners.SplashAdListener;
import ad.listeners.NativeOverCallback;
import ad.listeners.NatGameAdListener;
import ad.listeners.IconAdCallbackListener;
import ad.listeners.CollaspBannerShowListener;
import ad.listeners.BannerListener;
import ad.listeners.FullScreenAdListener;
import app.config.AppHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renralin.core.AdsClassLoader;
import com.renralin.core.AdsManager;
import com.renralin.core.AdsManagerImp;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.toolbox.Volley;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.age.AgeOptionListener;
import com.common.route.privacy.UmpResultListener;

import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.AdzTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ads.AdResourceMonitor;
import ads.AdsSpRecordUtil;
import ads.AdsShowManager;
import ads.AppUtils;
import ads.EcpmManager;
import ads.GameAdsReporter;
import ads.LogUtil;
import ads.ShowCountUtil;
import ads.admob.AdsAdapter;
import ads.mediation.BaseAdAdapter;
import ads.mediation.DauAdsApp;
import ad.config.storage.AdConfigRequester;
import ad.config.storage.Downloader;
import ad.nativegame.NatGameAdContainer;
import api.ApiAdsHelper;
import app.ads.config.AdzBaseConfig;
import app.ads.config.AdzInfo;
import app.ads.config.BannerAdConfig;
import app.ads.config.FeedAdConfig;
import app.ads.config.GameAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.NativeAdConfig;
import app.ads.config.RefreshAdConfig;
import app.ads.config.RewardVideoAdConfig;
import app.ads.config.SplashAdConfig;
import app.consent.GdprHelper;
import app.route.AgeHelper;
import app.util3.ValueConverter;
import app.game.AdEventTracker;








public class DauAdzManager {
    /**
     * Created only by startSynNetConfig and set back to null by onDestroy, so every caller
     * null-checks it before asking for a new config or resetting request times.
     */
    public AdConfigRequester mDAUNetConfig;

    /**
     * Each reqOpzRule field stays -1 until its slot's init* finds a config whose adzUnionType is
     * 0. It then copies that config's reqOpzRule. A later config with another union type keeps the
     * old value rather than resetting it.
     */
    private int videoReqOpzRule = -1;
    private int interReqOpzRule = -1;
        private int gameInterReqOpzRule = -1;
    private int customVideoReqOpRule = -1;
    private int inter4ReqOpzRule = -1;
    /**
     * Count of shown interstitials, raised only through addCurrentInt1Count. The interval and
     * minimum-count rules read it when deciding whether a video may stand in for an interstitial.
     */
    private int currentInt1Count = 0;
    /**
     * These four thresholds come from customParams in initInterstitial and initVideo, and -1
     * switches the matching rule off. video_int_multiple is forced to -1 when configured below 1.
     * The ratio test also requires a value strictly above 1, so a configured 1.0 behaves like off.
     */
    private double video_int_multiple = -1;
    private int video_int_interval = -1;
    private int video_int_time = -1;
    private int int_video_lifetime = -1;
    /**
     * Setting these flags alone changes nothing: isBeginIntExploratory and isBeginVideoExploratory
     * also require inters8Manager or video8Manager, which only the next initInterstitial or
     * initVideo fills.
     */
    private volatile  boolean isBeginIntExploratory= false;//开始插屏8探测
    private volatile  boolean isBeginVideoExploratory= false;//开始视频8探测
    /**
     * When isInterstitialReady receives this placement value, it checks the INTERSTITAL5 slot
     * whatever adzCode says.
     */
    private static final String GAME_TIME_INTERS_TYPE="1";
    /**
     * The listeners are kept so that initAdsManager can re-run the matching init* with the same
     * callbacks after every config change. A slot whose listener is still null is skipped.
     */
    private SplashAdListener splashListener;// 开屏广告的监听器
    private BannerListener bannerListener;// Banner广告的监听器
    private BannerListener collaspBannerListener;
    private BannerListener banner3Listener;
    private FullScreenAdListener interstitialListener;// 插屏广告的监听器
    private FullScreenAdListener videoListener;// 视频广告的监听器
    private FullScreenAdListener customVideoListener;// 定制化视频广告的监听器
    private IconAdCallbackListener iconListener;
    private NativeOverCallback nativeOverAdsListener;
    private NatGameAdListener natGameAdListener;
    /**
     * Full-screen overlay that hosts the hot splash. addHosSplashContainer creates it lazily, and
     * removeHotSplash nulls it so the next show builds a fresh one.
     */
    private RelativeLayout hotSplashRootView;
    /**
     * One overlay shared by all three banner slots. It is created once, by the first banner init
     * that receives an Activity, and is passed to each banner adapter as its parent.
     */
    private volatile RelativeLayout mBannerRootView;
    private static volatile DauAdzManager instance;
    /**
     * Keys into mManagerMap. getAdsManager turns the numeric adzUnionType of a config into one of
     * these keys, and openTestMode uses two of them.
     */
    public static final String ADMOB_MANAGER = "DAUAdsManagerAdmob";
    public static final String ADV_MANAGER = "DAUAdsManagerADV";
    public static final String MAX_MANAGER = "DAUAdsManagerMAX";
    public static final String IRONSOURCE_MANAGER = "DAUAdsManagerIronsource";
    public static final String TRADPLUS_MANAGER = "DAUAdsManagerTradplus";
    public AdsAdapter bannerManger = null;
    /**
     * Index 0 of each list is the adapter for the current config. When init* finds a different
     * adapter it inserts it at the front, so index 1 holds the previous one, which readiness
     * checks and show* use as a fallback. Only the first two entries are ever read.
     */
    public List<AdsAdapter> intersMangerList = new ArrayList<>();
    public AdsAdapter splashManger = null;
    public List<AdsAdapter> videoMangerList = new ArrayList<>();
    public  List<AdsAdapter> gamePlayIntersMangerList = new ArrayList<>();
    public  List<AdsAdapter> inters4MangerList = new ArrayList<>();
    public  List<AdsAdapter> customVideoMangerList = new ArrayList<>();
    public AdsAdapter collaspBannerManger = null;
    public AdsAdapter banner3Manger = null;
    /**
     * Used instead of the regular lists while exploratory mode is on. Both are fetched with
     * Downloader.CUSTOM_ADZ_UNION_TYPE and stay null when that union type has no manager.
     */
    public AdsAdapter inters8Manager = null;//插屏(探测
    public AdsAdapter video8Manager = null;//视频(探测
    public AdsAdapter iconManger = null;
    public AdsAdapter nativeOverManger = null;
    public AdsAdapter natGameAdManger = null;

    public String appId = "";
    public String adsUpMoreDtl = "0";
    public String cfgVer = "";
    public String storeUrl = "";
    public String category = "";
    public String mInterName = "";
    public List<AdzTag> adzTag = null;
    /**
     * adzConfigs is keyed by slot code such as "INTERSTITAL", "VIDEO3" or "NATIVE".
     * loadLocalConfig and the config change callback replace it with a new map instead of editing
     * it, so a map fetched earlier goes stale after a refresh.
     */
    public HashMap<Integer, AdzTag> adzMap = new HashMap<>();
    public Map<String, AdzBaseConfig> adzConfigs = new HashMap<>();
    /**
     * Two-level lookup: parent id, then child label, then AdzInfo. putVirIds fills it and
     * clearVirIds empties it together with the per-platform child maps.
     */
    private Map<String, Map<String, AdzInfo>> virIdConfigs = new HashMap<>();
    public Map<String, AdzInfo> admobChildConfigs = new HashMap<>();
    public Map<String, AdzInfo> maxChildConfigs = new HashMap<>();
    public Map<String, AdzInfo> errorMainConfigs = new HashMap<>();
    // ironSource
    public Map<String, AdzInfo> ironsourceChildConfigs = new HashMap<>();
    // Tradplus
    public Map<String, AdzInfo> tradplusChildConfigs = new HashMap<>();
    //pangle
    public Map<String, AdzInfo> pangleChildConfigs = new HashMap<>();
    private HashSet<String> adVantaSet = new HashSet<>();
    public boolean fbBannerRota = true;

    /**
     * Adapters always receive this proxy from ShowAdsManager instead of the caller's listener. The
     * caller's listener is registered separately with ShowAdsManager in each init*. It is captured
     * when the singleton is built, so ShowAdsManager must be usable before the first getInstance
     * call.
     */
    private final FullScreenAdListener proxyInterstitialVideoListener = ShowAdsManager.getInstance().getDAUInterstitialVideoListener();

    // 禁止配置的广告单位平台
    private volatile Set<Integer> prohibitedAdzPlat = new CopyOnWriteArraySet<>();

    /**
     * Empty until initManagerClass replaces it. Until then getAdsManager returns null for every
     * union type, and each init* silently leaves its slot without an adapter.
     */
    private HashMap<String, AdsAdapter> mManagerMap = new HashMap<>();
    private HashMap<String, List<Class<?>>> mAdapterMap = new HashMap<>();

    // key:adzCode value:广告聚合集合
    public HashMap<String, HashSet<String>> intVideoShareCachePools = new HashMap<>();

    // 记录各类广告是否已发起请求
    private volatile boolean isRequestVideo = false;
    /**
     * These flags record that a load was asked for; they are set by load* and read by
     * isRequestAds. Several codes share one flag, for example INTERSTITAL and INTERSTITAL8.
     */
    private volatile boolean isRequestVideo2 = false;
    private volatile boolean isReqeustVideo3 = false;
    private volatile boolean isRequestInterstitial = false;
    private volatile boolean isRequestInterstitial4 = false;
    private volatile boolean isRequestGameInterstitial = false;
    private volatile boolean isRequestBanner = false;
    private volatile boolean isRequestIcon = false;
    private volatile boolean isRequestNativeOver = false;
    private volatile boolean isRequestNatGameAd = false;

    /**
     * Starts at construction time rather than zero, so isActivityNonInterceptShow reports true for
     * the first click window (2000 ms by default) after the singleton is built.
     */
    private volatile long lastNatGameOrBanner1ClickTime = System.currentTimeMillis();
    /**
     * Window in milliseconds after a native-game or banner click during which
     * isActivityNonInterceptShow returns true. The setter takes seconds and never stores less than
     * 2000.
     */
    private volatile long natGameOrBanner1ClickNonInterceptTime = 2000;

    private volatile String clickValuesToString = "";

    /**
     * context must be an Activity, because it is cast and used for addContentView. The overlay
     * consumes every touch so nothing reaches the Activity beneath while a splash shows. It is
     * detached from any earlier parent first, because Android throws if a view that already has a
     * parent is added again.
     */
    private void addHosSplashContainer(Context activity) {
        if (hotSplashRootView == null) {
            hotSplashRootView = new RelativeLayout(activity);
        }
        hotSplashRootView.setOnTouchListener((v, event) -> {
            // 消费掉触摸事件，防止传到下层Activity
            return true;
        });
        RelativeLayout.LayoutParams layoutParamsFull = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        ViewGroup vg = (ViewGroup) hotSplashRootView.getParent();
        if (vg != null) {
            vg.removeView(hotSplashRootView);
        }
        Activity a = (Activity) activity;
        a.addContentView(hotSplashRootView, layoutParamsFull);
    }

    // 按照类型给达到对应的广告聚合
    private AdsAdapter getAdsManager(int unionType) {
        AdsAdapter adsAdapter = null;
        switch (unionType) {
            case 0:
                adsAdapter = getAdsManagerAdapter(ADV_MANAGER);
                break;
            case 1:
                adsAdapter = getAdsManagerAdapter(ADMOB_MANAGER);
                break;
            case 3:
                adsAdapter = getAdsManagerAdapter(MAX_MANAGER);
                break;
            case 5:
                adsAdapter = getAdsManagerAdapter(IRONSOURCE_MANAGER);
                break;
            case 6:
                adsAdapter = getAdsManagerAdapter(TRADPLUS_MANAGER);
                break;
            default:
                break;
        }
        return adsAdapter;
    }

    /**
     * Returns the "NATIVE" config only when it was parsed as a GameAdConfig. Any other class
     * stored under that key counts as absent.
     */
    private GameAdConfig getGameAdsConfig() {
        if (adzConfigs == null) {
            return null;
        }
        AdzBaseConfig adzBaseConfig = adzConfigs.get("NATIVE");
        if (adzBaseConfig instanceof GameAdConfig) {
            return (GameAdConfig) adzBaseConfig;
        }
        return null;
    }

    /**
     * Double-checked locking. It is correct because instance is volatile. After onDestroy nulls
     * instance, the next call builds a fresh manager with empty lists and flags.
     */
    public static DauAdzManager getInstance() {
        if (instance == null) {
            synchronized (DauAdzManager.class) {
                if (instance == null) {
                    instance = new DauAdzManager();
                }
            }
        }
        return instance;
    }

    private DauAdzManager() {

    }

    /**
     * Re-runs init* for every slot whose listener was stored earlier, this time with the
     * application context. A banner overlay is only created from an Activity, so banner slots
     * reuse the existing overlay, or pass null when none exists yet.
     */
    private void initAdsManager() {
        Context context = AppHelper.getInstance().getAppContext();
        if (bannerListener != null) {
            initBanner(context, bannerListener);
        }
        if (collaspBannerListener != null) {
            initCollaspBanner(context, collaspBannerListener);
        }
        if (banner3Listener != null) {
            initBanner3(context, banner3Listener);
        }
        if (interstitialListener != null) {
            initInterstitial(context, interstitialListener);
        }
        if (videoListener != null) {
            initVideo(context, videoListener);
        }
        if (customVideoListener != null) {
            initCustomVideo(context, customVideoListener);
        }
        if (splashListener != null) {
            initAndLoadHotSplash(context, splashListener);
        }
        if (iconListener != null){
            initIconAds(context, iconListener);
        }
        if (nativeOverAdsListener != null) {
            initNativeOverAds(context, nativeOverAdsListener);
        }
        if (natGameAdListener != null) {
            initNatGameAd(context, natGameAdListener);
        }
    }

    /**
     * Creates the shared banner overlay at most once, and only from an Activity. Later calls, or
     * calls with a non-Activity context, leave mBannerRootView as it is.
     */
    private void initBannerRootViewIfNeed(Context appContext) {
        if (mBannerRootView == null && appContext instanceof Activity) {
            mBannerRootView = new RelativeLayout(appContext);
            RelativeLayout.LayoutParams layoutParamsFull = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            Activity a = (Activity) appContext;
            a.addContentView(mBannerRootView, layoutParamsFull);
        }
    }

    /**
     * Ready when either the current adapter (index 0) or the previous one (index 1) has an
     * interstitial cached. An empty list means not ready. The other private *Ready helpers below
     * use the same two-entry rule on their own lists.
     */
    private boolean isInterstitial1Ready() {
        if (intersMangerList.isEmpty()) {
            return false;
        }
        boolean ready = false;
        AdsAdapter headAdapter = intersMangerList.get(0);
        AdsAdapter fallbackAdapter = null;
        if (intersMangerList.size() > 1) {
            fallbackAdapter = intersMangerList.get(1);
        }
        if ((headAdapter != null && headAdapter.isInterstitialReady()) || (fallbackAdapter != null && fallbackAdapter.isInterstitialReady())) {
            ready = true;
        }
        return ready;
    }

    /**
     * Same head-or-fallback test for the INTERSTITAL4 list, asking each adapter through
     * isInterstitial4Ready.
     */
    private boolean isInterstitial4Ready() {
        if (inters4MangerList.isEmpty()) {
            return false;
        }
        boolean ready = false;
        AdsAdapter headAdapter = inters4MangerList.get(0);
        AdsAdapter fallbackAdapter = null;
        if (inters4MangerList.size() > 1) {
            fallbackAdapter = inters4MangerList.get(1);
        }
        if ((headAdapter != null && headAdapter.isInterstitial4Ready()) || (fallbackAdapter != null && fallbackAdapter.isInterstitial4Ready())) {
            ready = true;
        }
        return ready;
    }

    /**
     * Same test for the game-play list behind INTERSTITAL5, using isGamePlayInterstitialReady.
     */
    private boolean isInterstitial5Ready() {
        if (gamePlayIntersMangerList.isEmpty()) {
            return false;
        }
        boolean ready = false;
        AdsAdapter headAdapter = gamePlayIntersMangerList.get(0);
        AdsAdapter fallbackAdapter = null;
        if (gamePlayIntersMangerList.size() > 1) {
            fallbackAdapter = gamePlayIntersMangerList.get(1);
        }
        if ((headAdapter != null && headAdapter.isGamePlayInterstitialReady()) || (fallbackAdapter != null && fallbackAdapter.isGamePlayInterstitialReady())) {
            ready = true;
        }
        return ready;
    }

    /**
     * Same test for the regular reward video list. It ignores exploratory mode, so callers must
     * check that mode themselves.
     */
    private boolean isVideo1Ready() {
        if (videoMangerList.isEmpty()) {
            return false;
        }
        boolean ready = false;
        AdsAdapter headAdapter = videoMangerList.get(0);
        AdsAdapter fallbackAdapter = null;
        if (videoMangerList.size() > 1) {
            fallbackAdapter = videoMangerList.get(1);
        }
        if ((headAdapter != null && headAdapter.isVideoReady()) || (fallbackAdapter != null && fallbackAdapter.isVideoReady())) {
            ready = true;
        }
        return ready;
    }

    /**
     * Same test for the custom video list behind VIDEO3.
     */
    private boolean isVideo3Ready() {
        if (customVideoMangerList.isEmpty()) {
            return false;
        }
        boolean ready = false;
        AdsAdapter headAdapter = customVideoMangerList.get(0);
        AdsAdapter fallbackAdapter = null;
        if (customVideoMangerList.size() > 1) {
            fallbackAdapter = customVideoMangerList.get(1);
        }
        if ((headAdapter != null && headAdapter.isCustomVideoReady()) || (fallbackAdapter != null && fallbackAdapter.isCustomVideoReady())) {
            ready = true;
        }
        return ready;
    }

    private void log(String message) {
        LogUtil.LogDByDebug(" DAUAdzManager " + message);
    }

    /**
     * 重新设置广告请求的时间记录
     */
    private void resetSpaceTime() {
        // Delegates to the requester so request timing restarts after a config change. Before
        // startSynNetConfig, or after onDestroy, it does nothing.
        if (mDAUNetConfig != null) {// 该属性为空说明程序尚未初始化
            mDAUNetConfig.resetSpaceTime();
        }
    }

    /**
     * 单独启动记录本地数据
     *
     * @param mContext
     */
    private void startSynNumUtil(Application mContext) {
        ShowCountUtil.getInstance().initUtil(mContext);
    }

    /**
     * The overlay is attached before the adapter tries to show. If there is no splash adapter, or
     * showHotSplash reports failure, the listener's onCloseAd fires at once so the caller does not
     * wait for a splash that will never appear.
     */
    public void ShowHotSplash(Context context, SplashAdListener splashListener) {
        addHosSplashContainer(context);
        boolean success = false;
        if (splashManger != null) {
            success = splashManger.showHotSplash();
        }
        if (!success) {
            if (splashListener != null) {
                splashListener.onCloseAd();
            }
        }
    }

    /**
     * Read-increment-write on the same SharedPreferences key that getAudioAdsRecordShowInt and
     * setAudioAdsRecordShowInt use, so the count survives restarts. For example, a stored 4
     * becomes 5.
     */
    public void addAudioAdsRecordShowInt() {
        int showInt = getAudioAdsRecordShowInt();
        showInt += 1;
        setAudioAdsRecordShowInt(showInt);
    }

    public void addCurrentInt1Count() {
        currentInt1Count += 1;
    }

    public void adsGameAdStatusCallBack(String adzCode, String callbackUrl, String adUnitId) {
        GameAdsReporter.getInstance().reportServer(adzCode, callbackUrl, adUnitId);
    }

    public void adsGameAdsApiStatic(Context context, HashMap<String, String> hashMap) {
        if (context != null && !AppUtils.isAmazonChannel()) {
            ApiAdsHelper.getInstance().goToMarket(context, hashMap);
        }
    }

    /**
     * 判断Banner广告是否可以展示
     *
     * @return
     */
    public boolean canShowBanner() {
        return AdsShowManager.getInstance().canShowNormalBanner();
    }

    /**
     * 判断Banner广告是否可以展示
     *
     * @return
     */
    public boolean canShowBanner3() {
        return AdsShowManager.getInstance().canShowBanner3();
    }

    /**
     * 判断折叠广告是否可以展示
     *
     * @return
     */
    public boolean canShowCollaspBanner() {
        return AdsShowManager.getInstance().canShowCollaspBanner();
    }

    /**
     * 判断定制化视频广告是否可以展示
     *
     * @return
     */
    public boolean canShowCustomVideo(Context context) {
        return AdsShowManager.getInstance().canShowCustomVideo(context);
    }

    /**
     * 判断插屏广告是否可以展示
     * @return
     */
    public boolean canShowIntertitial(Context context, String adzCode, String type) {
        return AdsShowManager.getInstance().canShowIntertitial(context, adzCode, type);
    }

    /**
     * 判断开屏广告是否可以展示
     * @return
     */
    public boolean canShowSplash(String adzCode) {
        return AdsShowManager.getInstance().canShowSplash(adzCode);
    }

    /**
     * 判断视频广告是否可以展示
     *
     * @return
     */
    public boolean canShowVideo(Context context) {
        return AdsShowManager.getInstance().canShowVideo(context);
    }

    /**
     * Pushes one of two status codes to AdsManagerImp, chosen by isVideoReady. That check includes
     * exploratory mode and shared-pool siblings, not just the VIDEO adapter.
     */
    public void checkVideo1ButtonStatus() {
        if (isVideoReady()) {
            AdsManagerImp.getInstance().setVideoStatus(2);
        } else {
            AdsManagerImp.getInstance().setVideoStatus(1);
        }
    }

    /**
     * Same as the VIDEO check, but driven by isCustomVideoReady and using a separate pair of
     * codes.
     */
    public void checkVideo3ButtonStatus() {
        if (isCustomVideoReady()) {
            AdsManagerImp.getInstance().setVideoStatus(202);
        } else {
            AdsManagerImp.getInstance().setVideoStatus(201);
        }
    }

    /**
     * Runs after every config change so the status pushed to AdsManagerImp matches the newly built
     * adapters.
     */
    public void checkVideoButtonStatus(){
        checkVideo1ButtonStatus();
        checkVideo3ButtonStatus();
    }

    /**
     * Empties the parent-to-child map and every per-platform child and error map in one call.
     */
    public void clearVirIds() {
        virIdConfigs.clear();
        maxChildConfigs.clear();
        admobChildConfigs.clear();
        ironsourceChildConfigs.clear();
        tradplusChildConfigs.clear();
        pangleChildConfigs.clear();
        errorMainConfigs.clear();
    }

    /**
     * Interstitials may stand in for the VIDEO slot only after enough VIDEO shows. With
     * int_video_lifetime 3, a stored count of 2 gives false and 3 gives true. A lifetime of 0 or
     * less always allows it.
     */
    public boolean currentSceneCanIntAllToVideo1() {
        if (int_video_lifetime > 0) {
            int video1ShowCount = AdsSpRecordUtil.getVideo1ShowCount();
            return video1ShowCount >= int_video_lifetime;
        }
        return true;
    }
    /**
     * A bestPrice of 0 means "look up INTERSTITAL's cached best price", which is itself 0 in
     * exploratory mode. With multiple 1.5 and an interstitial price of 2.0, a best video price
     * (VIDEO or VIDEO3) of 3.2 gives 1.6 and passes, while 3.0 gives exactly 1.5 and fails. With
     * interval 3, interstitial counts 3, 6 and 9 pass and 0, 4 fail. With time 5, any count from 5
     * upward passes. All three rules must hold.
     */
    public boolean currentSceneCanVideoAllToIn1(double bestPrice) {
        if (bestPrice==0) {
            bestPrice = getAdzCodeBestPrice("INTERSTITAL");
        }
        boolean priceRatioMet = true;
        // The price-ratio check only applies when a multiple above 1 was configured and an
        // interstitial price exists. Otherwise priceRatioMet stays true.
        if (video_int_multiple > 1 && bestPrice > 0) {
            double videoBestPrice = getAdzCodeBestPrice("VIDEO");
            double video3BestPrice = getAdzCodeBestPrice("VIDEO3");
            double videoPrice = Math.max(videoBestPrice, video3BestPrice);
            if (!(videoPrice / bestPrice > video_int_multiple)) {
                priceRatioMet = false;
            }
        }
        int interCount = getCurrentInt1Count();
        boolean intervalMet = true;
        if (video_int_interval > 0) {
            intervalMet = interCount > 0 && interCount % video_int_interval == 0;
        }
        boolean countMet = true;
        if (video_int_time > 0) {
            countMet = interCount >= video_int_time;
        }
        return priceRatioMet && intervalMet && countMet;
    }

    /**
     * Returns the live set itself. setAdVantaSet clears this object before swapping in another, so
     * a holder of the old reference sees it emptied.
     */
    public HashSet<String> getAdVantaSet() {
        return adVantaSet;
    }

    public HashMap<String, List<Class<?>>> getAdapterClass() {
        return mAdapterMap;
    }

    /**
     * 获取某个配置
     *
     * @param adzCode
     * @return
     */
    public AdzBaseConfig getAdsConfig(String adzCode) {
        // An empty or null code returns null without touching the map.
        if (TextUtils.isEmpty(adzCode)){return null;}
        return adzConfigs.get(adzCode);
    }

    /**
     * Returns null both when the map lacks the key and when the key maps to null.
     */
    public AdsAdapter getAdsManagerAdapter(String clsName) {
        if (mManagerMap != null && mManagerMap.containsKey(clsName)) {
            return mManagerMap.get(clsName);
        }
        return null;
    }

    // 获取广告单元缓存中的最高单价
    public double getAdzCodeBestPrice(String adzCode) {
        if (TextUtils.isEmpty(adzCode)) {
            return 0;
        }
        if (TextUtils.equals(adzCode,"INTERSTITAL")){
            if (isBeginIntExploratory()){
                return 0;
            }
        }
        if (TextUtils.equals(adzCode,"VIDEO")){
            if (isBeginVideoExploratory()){
                return 0;
            }
        }
        AdsAdapter adsMangerBase = getInterVideoAdsManagerBase(adzCode);
        if (adsMangerBase == null) {
            return 0;
        }
        double cacheBestPrice = adsMangerBase.getCacheBestPrice(adzCode);
        LogUtil.LogDByDebug(" getAdzCodeBestPrice adzCode " + adzCode+" price " +cacheBestPrice);
        return cacheBestPrice;
    }

    // 获取音乐广告展示次数
    public int getAudioAdsRecordShowInt() {
        return SharedPreferencesUtil.getInstance().getInt("audio_ads_record_show_int", 0);
    }

    /**
     * 获取Banner广告的配置
     *
     * @param bannerType Banner广告样式
     */
    public BannerAdConfig getBannerConfig(int timesType, int bannerType) {
        for (AdzBaseConfig adzBaseConfig : getInstance().adzConfigs.values()) {
            if (timesType == adzBaseConfig.adzType) {
                if (adzBaseConfig instanceof BannerAdConfig) {
                    BannerAdConfig adconfig = (BannerAdConfig) adzBaseConfig;
                    if (adconfig.bannerType == bannerType) {
                        return adconfig;
                    }
                    continue;
                }
            }
        }
        return null;
    }

    /**
     * 获取Banner1广告的高度
     * @return
     */
    public int getBannerHeight() {
        if (bannerManger!=null){
            return bannerManger.getBannerHeight();
        }
        return app.util3.AppHelper.dpToPx(AppHelper.getInstance().getAppContext(), 50.0F);
    }

    // 获取周期天数
    public int getCalculationDays(int timesType) {
        AdzBaseConfig result = getInstance().getConfig(timesType);
        if (result != null) {
            return ValueConverter.toInt(result.resetPeriod);
        }
        return 0;
    }

    // 获取总次数
    public int getCalculationTimes(int timesType) {
        AdzBaseConfig result = getInstance().getConfig(timesType);
        if (result != null) {
            return result.timesShow;
        }
        return 0;
    }

    /**
     * Returns null when the parent is unknown or the label is missing under it.
     */
    public AdzInfo getChildConfig(String parentId, String childLabel) {
        return virIdConfigs.get(parentId) != null ? virIdConfigs.get(parentId).get(childLabel) : null;
    }

    public String getClickValuesToString() {
        return clickValuesToString;
    }

    /**
     * 获取某个配置
     * @param timesType 展示的类型，如Banner，开屏，视频等
     * @return
     */
    public AdzBaseConfig getConfig(int timesType) {
        for (AdzBaseConfig adzBaseConfig : getInstance().adzConfigs.values()) {
            if (timesType == adzBaseConfig.adzType) {
                return adzBaseConfig;

            }
        }
        return null;
    }

    // 获取配置中广告轮询最大判断时间
    public int getConfigRateSpaceTime() {
        if (adzConfigs == null) {
            return 20 * 60;
        }
        int intersSpace = 0;
        int videoSpace = 0;
        AdzBaseConfig interVideoConfig = getInstance().getConfig(1);
        if (interVideoConfig != null) {
            if (interVideoConfig.timeLimit > 4) {
                intersSpace = ValueConverter.toInt(interVideoConfig.timeLimit) * 60;// 插屏广告最大间隔
            }
        }
        AdzBaseConfig videoConfig = getInstance().getConfig(4);
        if (videoConfig != null) {
            if (videoConfig.timeLimit > 4) {
                videoSpace = ValueConverter.toInt(videoConfig.timeLimit) * 60;// 视频广告最大间隔
            }
        }

        if (intersSpace == 0 && videoSpace == 0) {
            return 20 * 60;
        }
        if (intersSpace == 0 || videoSpace == 0) {
            return Math.max(intersSpace, videoSpace);
        }
        return Math.min(intersSpace, videoSpace);
    }

    /**
     * Read by both price-comparison paths for their interval and count rules.
     */
    public int getCurrentInt1Count() {
        return currentInt1Count;
    }

    public int getCustomVideoReqOpRule() {
        return customVideoReqOpRule;
    }

    /**
     * 获取网络动态配置对象，方便重新请求网络数据
     * @return
     */
    public AdConfigRequester getDAUNetConfig() {
        return mDAUNetConfig;
    }

    // 获取ecpm等级
    public List<String> getEcpmLevels(int timesType) {
        AdzBaseConfig result = getInstance().getConfig(timesType);
        if (result != null) {
            return result.ecpmLevels;
        }
        return new ArrayList<>();
    }

    // 获取有效的探测插屏广告配置列表
    public List<InterstitialAdConfig> getExploratoryIntersConfig() {
        List<AdzBaseConfig> syncValues = new ArrayList<>(adzConfigs.values());
        List<InterstitialAdConfig> list = new ArrayList<>();
        for (AdzBaseConfig adzBaseConfig : syncValues) {
            if (adzBaseConfig instanceof InterstitialAdConfig && ShowCountUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)) {
                InterstitialAdConfig config = (InterstitialAdConfig) adzBaseConfig;
                if (config.playinters == 8) {
                    list.add(config);
                }
            }
        }
        return list;
    }

    // 获取有效的探测视频广告配置列表
    public List<RewardVideoAdConfig> getExploratoryVideosConfig() {
        List<AdzBaseConfig> syncValues = new ArrayList<>(adzConfigs.values());
        List<RewardVideoAdConfig> list = new ArrayList<>();
        for (AdzBaseConfig adzBaseConfig : syncValues) {
            if (adzBaseConfig instanceof RewardVideoAdConfig && ShowCountUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)) {
                RewardVideoAdConfig config = (RewardVideoAdConfig) adzBaseConfig;
                if (config.videotype == 8) {
                    list.add(config);
                }
            }
        }
        return list;
    }

    public int getGameInterReqOpzRule() {
        return gameInterReqOpzRule;
    }

    /**
     * Delay-request settings of the interstitial config with sub-type 3, the one initInterstitial
     * sends to the game-play list. Null when that config is absent.
     */
    public List<HashMap<String, Object>> getGameIntersModeConfig() {
        InterstitialAdConfig interstitialAdConfig = getIntersConfig(1, 3);
        if (interstitialAdConfig != null) {
            return interstitialAdConfig.delayRequestConfig;
        } else {
            return null;
        }
    }

    /**
     * 获取Icon广告配置
     * @param iconAdsType
     * @return
     */
    public FeedAdConfig getIconConfig(int iconAdsType) {
        for (AdzBaseConfig adzBaseConfig : getInstance().adzConfigs.values()) {
            if (iconAdsType == adzBaseConfig.adzType) {
                if (adzBaseConfig instanceof FeedAdConfig) {
                    FeedAdConfig adconfig = (FeedAdConfig) adzBaseConfig;
                    return adconfig;
                }

            }
        }
        return null;
    }

    /*
       获取插屏视频渠道二路单价
     */
    public HashMap<String, Double> getIntVideoSecondPrice(BaseAdAdapter baseAdAdapter, String adzCode) {
        if (baseAdAdapter==null||TextUtils.isEmpty(adzCode)){
            return null;
        }
        AdsAdapter adMangerBase = getInterVideoAdsManagerBase(adzCode);
        if (adMangerBase==null){
            return null;
        }
        return adMangerBase.getIntVideoSecondPrice(baseAdAdapter, adzCode);
    }

    // 获取插屏视频广告共享池文本映射
    public HashSet<String> getIntVideoShareCachePools(String id) {
        return intVideoShareCachePools.get(id);
    }
    /**
     * 获取某个流量组的共享缓存池代码
     *
     * @param adzCode
     * @return
     */
    public HashSet<String> getIntVideoSharedCachePoolCode(String adzCode) {
        if (TextUtils.isEmpty(adzCode)){
            return null;
        }
        AdzBaseConfig config = getAdsConfig(adzCode);
        if (config==null){
            return null;
        }
        return config.sharedCachePoolCode;
    }

    public int getInter4ReqOpzRule() {
        return inter4ReqOpzRule;
    }
    public int getInterReqOpzRule() {
        return interReqOpzRule;
    }

    /**
     * Maps the five fullscreen slot codes to the adapter at index 0 of their list. Any other code,
     * or an empty list, yields null. The code must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    public AdsAdapter getInterVideoAdsManagerBase(String adszCode) {
        AdsAdapter adsManager=null;
        switch (adszCode){
            case "INTERSTITAL":
                if (!intersMangerList.isEmpty()){
                    adsManager = intersMangerList.get(0);
                }
                break;
            case "VIDEO":
                if (!videoMangerList.isEmpty()){
                    adsManager = videoMangerList.get(0);
                }
                break;
            case "INTERSTITAL5":
                if (!gamePlayIntersMangerList.isEmpty()){
                    adsManager = gamePlayIntersMangerList.get(0);
                }
                break;
            case "INTERSTITAL4":
                if (!inters4MangerList.isEmpty()){
                    adsManager = inters4MangerList.get(0);
                }
                break;
            case "VIDEO3":
                if (!customVideoMangerList.isEmpty()){
                    adsManager = customVideoMangerList.get(0);
                }
                break;
            default:
                break;
        }
        return adsManager;
    }
    /**
     * Same as getGameIntersModeConfig, for the interstitial config with sub-type 2 that feeds the
     * INTERSTITAL4 list.
     */
    public List<HashMap<String, Object>> getInters4ModeConfig() {
        InterstitialAdConfig interstitialAdConfig = getIntersConfig(1, 2);
        if (interstitialAdConfig != null) {
            return interstitialAdConfig.delayRequestConfig;
        } else {
            return null;
        }
    }

    /**
     * Like getBannerConfig, but filters InterstitialAdConfig entries by playinters.
     * initInterstitial uses sub-types 0, 2 and 3 for its three lists.
     */
    public InterstitialAdConfig getIntersConfig(int timesType, int intersType) {
        for (AdzBaseConfig adzBaseConfig : getInstance().adzConfigs.values()) {
            if (timesType == adzBaseConfig.adzType) {
                if (adzBaseConfig instanceof InterstitialAdConfig) {
                    InterstitialAdConfig adConfig = (InterstitialAdConfig) adzBaseConfig;
                    if (adConfig.playinters == intersType) {
                        return adConfig;
                    }
                    continue;
                }
            }
        }
        return null;
    }

    /**
     * In exploratory mode it returns the delay settings of the first exploratory config whose
     * groupType is 1. Otherwise it uses the sub-type 0 interstitial config. Null when nothing
     * matches.
     */
    public List<HashMap<String, Object>> getIntersModeConfig() {
        if (isBeginIntExploratory()){
            List<InterstitialAdConfig> intersConfigs = getExploratoryIntersConfig();
            for (InterstitialAdConfig interstitialAdConfig : intersConfigs) {
                if (interstitialAdConfig != null && interstitialAdConfig.groupType==1) {
                    return interstitialAdConfig.delayRequestConfig;
                }
            }
        }else {
            InterstitialAdConfig interstitialAdConfig = getIntersConfig(1, 0);
            if (interstitialAdConfig != null) {
                return interstitialAdConfig.delayRequestConfig;
            }
        }
        return null;
    }

    public long getLastNatGameOrBanner1ClickTime() {
        return lastNatGameOrBanner1ClickTime;
    }

    /**
     * Returns the first RefreshAdConfig with the given adzType. initNatGameAd passes 3, the same
     * type the native-over config uses, and the two are told apart by class.
     */
    public RefreshAdConfig getNatGameAdConfig(int natGameAdType) {
        for (AdzBaseConfig adzBaseConfig : getInstance().adzConfigs.values()) {
            if (natGameAdType == adzBaseConfig.adzType) {
                if (adzBaseConfig instanceof RefreshAdConfig) {
                    RefreshAdConfig adconfig = (RefreshAdConfig) adzBaseConfig;
                    return adconfig;
                }

            }
        }
        return null;
    }

    /**
     * @param adzType 当前配置主广告单元类型
     * @return
     */
    public NativeAdConfig getNativeOverConfig(int adzType) {
        for (AdzBaseConfig adzBaseConfig : getInstance().adzConfigs.values()) {
            if (adzType == adzBaseConfig.adzType) {
                if (adzBaseConfig instanceof NativeAdConfig) {
                    NativeAdConfig adconfig = (NativeAdConfig) adzBaseConfig;
                    return adconfig;
                }

            }
        }
        return null;
    }

    /**
     * Adds up the request counts reported by the head adapter of each fullscreen list and by the
     * BANNER2, BANNER3, SPLASH2 and NATIVE_BIG adapters. The regular banner, icon, native-over and
     * exploratory adapters are not counted.
     */
    public int getRequestAdsCount() {
        int requestAdsCount = 0;
        if (!intersMangerList.isEmpty()) {
            AdsAdapter adsMgr = intersMangerList.get(0);
            if (adsMgr!=null) {
                requestAdsCount += adsMgr.getRequestAdsCount("INTERSTITAL");
            }
        }
        if (!inters4MangerList.isEmpty()) {
            AdsAdapter adsMgr = inters4MangerList.get(0);
            if (adsMgr!=null) {
                requestAdsCount += adsMgr.getRequestAdsCount("INTERSTITAL4");
            }
        }
        if (!gamePlayIntersMangerList.isEmpty()) {
            AdsAdapter adsMgr = gamePlayIntersMangerList.get(0);
            if (adsMgr!=null) {
                requestAdsCount += adsMgr.getRequestAdsCount("INTERSTITAL5");
            }
        }
        if (!videoMangerList.isEmpty()) {
            AdsAdapter adsMgr = videoMangerList.get(0);
            if (adsMgr!=null) {
                requestAdsCount += adsMgr.getRequestAdsCount("VIDEO");
            }
        }
        if (!customVideoMangerList.isEmpty()) {
            AdsAdapter adsMgr = customVideoMangerList.get(0);
            if (adsMgr!=null) {
                requestAdsCount += adsMgr.getRequestAdsCount("VIDEO3");
            }
        }

        if (collaspBannerManger != null) {
            requestAdsCount += collaspBannerManger.getRequestAdsCount("BANNER2");
        }
        if (banner3Manger != null) {
            requestAdsCount += banner3Manger.getRequestAdsCount("BANNER3");
        }
        if (splashManger != null) {
            requestAdsCount += splashManger.getRequestAdsCount("SPLASH2");
        }
        if (natGameAdManger != null) {
            requestAdsCount += natGameAdManger.getRequestAdsCount("NATIVE_BIG");
        }
        return requestAdsCount;
    }

    /**
     * 获取共享缓存池中最高价的广告单元代码
     */
    public String getShowComparePriceAdzCode(@NonNull String curgoryCode) {
        String adzCode = curgoryCode;
        AdzBaseConfig adsConfig = getAdsConfig(curgoryCode);
        if (adsConfig==null||adsConfig.sharedCachePoolCode.isEmpty()){
            return adzCode;
        }
        double curPrice = getAdzCodeBestPrice(curgoryCode);
        double bestPrice = curPrice;
        // A copy without the requested code is iterated, so the pool stored in the config is left
        // unchanged and the requested code is not compared with itself.
        HashSet<String> copy = new HashSet<>(adsConfig.sharedCachePoolCode);
        copy.remove(curgoryCode);
        for (String code : copy) {
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            double price = getAdzCodeBestPrice(code);
            // contains("VIDEO") also matches VIDEO3, so the custom video slot faces the same gate
            // as VIDEO when it competes for an interstitial request.
            if (TextUtils.equals(curgoryCode,"INTERSTITAL")&&code.contains("VIDEO")){
                boolean priceRatioMet = true;
                if (video_int_multiple>1&&curPrice > 0 && !(price / curPrice > video_int_multiple)) {
                    priceRatioMet = false;
                }
                int interCount = getCurrentInt1Count();
                boolean intervalMet = true;
                if (video_int_interval>0){
                    intervalMet = interCount > 0 && interCount % video_int_interval == 0;
                }
                boolean countMet = true;
                if (video_int_time>0){
                    countMet = interCount >= video_int_time;
                }
                if (!(priceRatioMet&&intervalMet&&countMet)) {
                    continue;
                }
            }
            if (TextUtils.equals(curgoryCode,"VIDEO")&&code.contains("INTERSTITAL")){
                boolean currentSceneCanIntAllToVideo1 = true;
                if (int_video_lifetime > 0) {
                    int video1ShowCount = AdsSpRecordUtil.getVideo1ShowCount();
                    currentSceneCanIntAllToVideo1 = video1ShowCount >= int_video_lifetime;
                }
                if (!currentSceneCanIntAllToVideo1){
                    continue;
                }
            }
            if (price > bestPrice) {
                bestPrice = price;
                adzCode = code;
            }
        }
        return adzCode;
    }

    /**
     * 获取热启动配置，用于热启动前的判断
     *
     * @return
     */
    public SplashAdConfig getSplashConfig(int timesType, int hotSplashType) {
        for (AdzBaseConfig adzBaseConfig : getInstance().adzConfigs.values()) {
            if (timesType == adzBaseConfig.adzType) {
                if (adzBaseConfig instanceof SplashAdConfig) {
                    SplashAdConfig adconfig = (SplashAdConfig) adzBaseConfig;
                    if (adconfig.hotsplash == hotSplashType) {
                        return adconfig;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取视频广告的配置
     *
     * @return
     */
    public RewardVideoAdConfig getVideoConfig(int timesType, int videoType) {
        for (AdzBaseConfig adzBaseConfig : getInstance().adzConfigs.values()) {
            if (timesType == adzBaseConfig.adzType) {
                if (adzBaseConfig instanceof RewardVideoAdConfig) {
                    RewardVideoAdConfig config = (RewardVideoAdConfig) adzBaseConfig;
                    if (config.videotype == videoType) {
                        return config;
                    }
                }
            }
        }
        return null;
    }

    public int getVideoReqOpzRule() {
        return videoReqOpzRule;
    }

    /**
     * Returns the stored child map itself, or null for an unknown parent.
     */
    public Map<String, AdzInfo> getVirIds(String parentId) {
        return virIdConfigs.get(parentId);
    }

    /**
     * 判断是否有热启动广告
     *
     * @return
     */
    public boolean hasHotSplash() {
        SplashAdConfig config = getSplashConfig(2, 1);
        return config != null;
    }

    /**
     * Hides the regular, collapsible and third banners, skipping any slot without an adapter.
     */
    public void hiddenBanner() {
        if (bannerManger != null) {
            bannerManger.hiddenBanner();
        }
        if (collaspBannerManger != null) {
            collaspBannerManger.hiddenCollaspBanner();
        }
        if (banner3Manger != null){
            banner3Manger.hiddenBanner3();
        }
    }

    public void hiddenBanner3() {
        if (banner3Manger != null){
            banner3Manger.hiddenBanner3();
        }
    }

    public void hideNatGameAd() {
        if (natGameAdManger!=null){
            natGameAdManger.hideNatGameAd();
        }
    }

    /**
     * 初始化适配器Class
     *
     * @param adapterMap
     */
    public void initAdapterClass(HashMap<String, List<Class<?>>> adapterMap) {
        mAdapterMap = adapterMap;
    }

    /**
     * Initialises the SDK of every manager in the map, whether or not a current config uses it.
     */
    public void initAdsSdk(Application mContext) {
        for (AdsAdapter manager : mManagerMap.values()) {
            manager.initAdsSdk(mContext);
        }
    }

    /**
     * A null listener returns before anything is stored, so initAdsManager will not retry the
     * splash. splashManger only changes when a matching config is under its request cap. The
     * overlay passed in is null until ShowHotSplash has built one.
     */
    public void initAndLoadHotSplash(Context context, SplashAdListener splashListener) {
        if (splashListener == null) {
            return;
        }
        this.splashListener = splashListener;
        SplashAdConfig splashAdConfig = getSplashConfig(2, 1);
        if (splashAdConfig != null && ShowCountUtil.getInstance().canBaseConfigReqMaxNum(splashAdConfig)) {
            int unionType = splashAdConfig.adzUnionType;
            splashManger = getAdsManager(unionType);
            if (splashManger != null) {
                splashManger.initAndLoadHotSplash(hotSplashRootView, splashAdConfig, context, splashListener);
            }
        }
    }

    /**
     * 初始化Banner广告
     */
    public void initBanner(Context appContext, BannerListener bannerListener) {
        this.bannerListener = bannerListener;
        BannerAdConfig bannerModeConfig = getBannerConfig(0, 0);
        if (bannerModeConfig != null) {
            initBannerRootViewIfNeed(appContext);
            int unionType = bannerModeConfig.adzUnionType;
            bannerManger = getAdsManager(unionType);
            if (bannerManger != null) {
                bannerManger.initBanner(bannerModeConfig, appContext, bannerListener, mBannerRootView);
            }
        }
    }

    /**
     * Same flow as initBanner, for the banner config with bannerType 2 and the banner3 adapter.
     */
    public void initBanner3(Context appContext, BannerListener banner3Listener) {
        this.banner3Listener = banner3Listener;
        BannerAdConfig bannerModeConfig = getBannerConfig(0, 2);
        if (bannerModeConfig != null) {
            initBannerRootViewIfNeed(appContext);
            int unionType = bannerModeConfig.adzUnionType;
            banner3Manger = getAdsManager(unionType);
            if (banner3Manger != null) {
                banner3Manger.initBanner3(bannerModeConfig, appContext, banner3Listener, mBannerRootView);
            }
        }
    }

    /**
     * Same flow as initBanner, for the collapsible banner config with bannerType 1.
     */
    public void initCollaspBanner(Context appContext, BannerListener collaspBannerListener) {
        this.collaspBannerListener = collaspBannerListener;
        BannerAdConfig bannerModeConfig = getBannerConfig(0, 1);
        if (bannerModeConfig != null) {
            initBannerRootViewIfNeed(appContext);
            int unionType = bannerModeConfig.adzUnionType;
            collaspBannerManger = getAdsManager(unionType);
            if (collaspBannerManger != null) {
                collaspBannerManger.initCollaspBanner(bannerModeConfig, appContext, collaspBannerListener, mBannerRootView);
            }
        }
    }

    /**
     * The class maps must be set first, since every later adapter lookup reads mManagerMap. Local
     * configs are then loaded, so the slots have settings before any network config arrives.
     */
    public void initConfig(Application context) {
        initManagerClass(AdsClassLoader.getManagerClass());
        initAdapterClass(AdsClassLoader.getAdapterClass());
        DauAdsApp.getInstance().getAllAppPlatId();
        loadLocalConfig(context);
        startSynNumUtil(context);
        AdResourceMonitor.getInstance().takeStorageSnapshot(context);
    }

    /**
     * 定制化视频 (LOAD)
     * 初始化对应广告的配置参数
     */
    public void initCustomVideo(Context appContext, FullScreenAdListener customVideoListener) {
        ShowAdsManager.getInstance().setDauCustomVideoListener(customVideoListener);
        this.customVideoListener = customVideoListener;
        RewardVideoAdConfig videoModeConfig = getVideoConfig(4, 2);
        if (videoModeConfig != null) {
            if (ShowCountUtil.getInstance().canBaseConfigReqMaxNum(videoModeConfig)) {
                AdsAdapter videoManger = getAdsManager(videoModeConfig.adzUnionType);
                if (videoManger != null) {
                    if (customVideoMangerList.isEmpty() || customVideoMangerList.get(0)!=videoManger){
                        customVideoMangerList.add(0,videoManger);
                    }
                    if (videoModeConfig.adzUnionType == 0) {
                        customVideoReqOpRule = videoModeConfig.reqOpzRule;
                    }
                    videoManger.initCustomVideo(videoModeConfig, appContext, proxyInterstitialVideoListener);
                }
            }
        }
    }

    /**
     * Uses the first FeedAdConfig of type 7 that is still under its request cap; otherwise
     * iconManger keeps its previous value.
     */
    public void initIconAds(Context appContext, IconAdCallbackListener iconListener) {
        this.iconListener = iconListener;
        FeedAdConfig modeConfig = getIconConfig(7);
        if (modeConfig != null) {
            if (ShowCountUtil.getInstance().canBaseConfigReqMaxNum(modeConfig)) {
                iconManger = getAdsManager(modeConfig.adzUnionType);
                if (iconManger != null) {
                    iconManger.initIcon(modeConfig, appContext, iconListener);
                }
            }
        }
    }

    // 插屏广告(LOAD)
    public void initInterstitial(Context appContext, FullScreenAdListener interstitialListener) {
        ShowAdsManager.getInstance().setDauInterstitialListener(interstitialListener);
        this.interstitialListener = interstitialListener;
        if (isBeginIntExploratory){
            inters8Manager = getAdsManager(Downloader.CUSTOM_ADZ_UNION_TYPE);
            if (inters8Manager != null) {
                inters8Manager.initExploratoryInterstitial(getExploratoryIntersConfig(), appContext, interstitialListener);
            }
        }else {
            InterstitialAdConfig interstitialAdConfig = getIntersConfig(1, 0);
            if (interstitialAdConfig != null) {
                if (ShowCountUtil.getInstance().canBaseConfigReqMaxNum(interstitialAdConfig)) {
                    AdsAdapter intersMger = getAdsManager(interstitialAdConfig.adzUnionType);
                    if (intersMger != null) {
                        if (intersMangerList.isEmpty() || intersMangerList.get(0)!=intersMger){
                            intersMangerList.add(0,intersMger);
                        }
                        if (interstitialAdConfig.adzUnionType == 0) {
                            interReqOpzRule = interstitialAdConfig.reqOpzRule;
                        }
                        // customParams values may be missing or non-numeric, and ValueConverter
                        // then returns -1. A multiple of 0.8 becomes -1 (off), while 1.2 is kept.
                        Object videoIntMultiple = interstitialAdConfig.customParams.get("video_int_multiple");
                        video_int_multiple = ValueConverter.toDoubleOrDefault(videoIntMultiple, -1);
                        if (video_int_multiple!=-1&&video_int_multiple<1){
                            video_int_multiple=-1;
                        }
                        Object videoIntInterval = interstitialAdConfig.customParams.get("video_int_interval");
                        video_int_interval = ValueConverter.toIntOrDefault(videoIntInterval, -1);
                        Object videoIntTime = interstitialAdConfig.customParams.get("video_int_time");
                        video_int_time = ValueConverter.toIntOrDefault(videoIntTime, -1);
                        intersMger.initInterstitial(interstitialAdConfig, appContext, proxyInterstitialVideoListener);
                    }
                }
            }
        }
        // Config with sub-type 2: feeds inters4MangerList with the same head-insert rule and
        // inter4ReqOpzRule.
        InterstitialAdConfig interstitialAdConfig = getIntersConfig(1, 2);
        if (interstitialAdConfig != null) {
            if (ShowCountUtil.getInstance().canBaseConfigReqMaxNum(interstitialAdConfig)) {
                AdsAdapter intersMger = getAdsManager(interstitialAdConfig.adzUnionType);
                if (intersMger != null) {
                    if (inters4MangerList.isEmpty() || inters4MangerList.get(0)!=intersMger){
                        inters4MangerList.add(0,intersMger);
                    }
                    if (interstitialAdConfig.adzUnionType == 0) {
                        inter4ReqOpzRule = interstitialAdConfig.reqOpzRule;
                    }
                    intersMger.initInterstitial4(interstitialAdConfig, appContext, proxyInterstitialVideoListener);
                }
            }
        }
        // Config with sub-type 3: feeds gamePlayIntersMangerList and gameInterReqOpzRule the same
        // way.
        interstitialAdConfig = getIntersConfig(1, 3);
        if (interstitialAdConfig != null) {
            if (ShowCountUtil.getInstance().canBaseConfigReqMaxNum(interstitialAdConfig)) {
                AdsAdapter intersMger = getAdsManager(interstitialAdConfig.adzUnionType);
                if (intersMger != null) {
                    if (gamePlayIntersMangerList.isEmpty() || gamePlayIntersMangerList.get(0)!=intersMger){
                        gamePlayIntersMangerList.add(0,intersMger);
                    }
                    if (interstitialAdConfig.adzUnionType == 0) {
                        gameInterReqOpzRule = interstitialAdConfig.reqOpzRule;
                    }
                    intersMger.initGamePlayInterstitial(interstitialAdConfig, appContext, proxyInterstitialVideoListener);
                }
            }
        }
    }

    /**
     * 设置Manager的Class
     *
     * @param managerList
     */
    public void initManagerClass(HashMap<String, AdsAdapter> managerList) {
        mManagerMap = managerList;
    }

    /**
     * 初始化游戏原生广告的配置参数
     */
    public void initNatGameAd(Context appContext, NatGameAdListener natGameAdListener) {
        this.natGameAdListener = natGameAdListener;
        RefreshAdConfig modeConfig = getNatGameAdConfig(3);
        if (modeConfig != null && ShowCountUtil.getInstance().canBaseConfigReqMaxNum(modeConfig)) {
            natGameAdManger = getAdsManager(modeConfig.adzUnionType);
            if (natGameAdManger != null) {
                natGameAdManger.initNatGameAd(modeConfig,appContext,natGameAdListener);
            }
        }
    }

    /**
     * 初始化原生覆盖广告的配置参数
     */
    public void initNativeOverAds(Context appContext, NativeOverCallback nativeOverAdsListener) {
        this.nativeOverAdsListener = nativeOverAdsListener;
        NativeAdConfig modeConfig = getNativeOverConfig(3);
        if (modeConfig != null && ShowCountUtil.getInstance().canBaseConfigReqMaxNum(modeConfig)) {
            nativeOverManger = getAdsManager(modeConfig.adzUnionType);
            if (nativeOverManger != null) {
                nativeOverManger.initNativeOver(modeConfig,appContext,nativeOverAdsListener);
            }
        }
    }

    /**
     * Type 4, sub-type 0 config. Outside exploratory mode it also refreshes int_video_lifetime
     * from customParams (-1 when missing). In exploratory mode the regular list and that value are
     * left as they were.
     */
    public void initVideo(Context appContext, FullScreenAdListener videoListener) {
        ShowAdsManager.getInstance().setDauVideoListener(videoListener);
        this.videoListener = videoListener;
        if (isBeginVideoExploratory){
            video8Manager = getAdsManager(Downloader.CUSTOM_ADZ_UNION_TYPE);
            if (video8Manager != null) {
                video8Manager.initExploratoryVideo(getExploratoryVideosConfig(), appContext, videoListener);
            }
        }else {
            RewardVideoAdConfig videoModeConfig = getVideoConfig(4, 0);
            if (videoModeConfig != null) {
                if (ShowCountUtil.getInstance().canBaseConfigReqMaxNum(videoModeConfig)) {
                    AdsAdapter videoManger = getAdsManager(videoModeConfig.adzUnionType);
                    if (videoManger != null) {
                        if (videoMangerList.isEmpty() || videoMangerList.get(0)!=videoManger){
                            videoMangerList.add(0,videoManger);
                        }
                        if (videoModeConfig.adzUnionType == 0) {
                            videoReqOpzRule = videoModeConfig.reqOpzRule;
                        }
                        Object videoIntTime = videoModeConfig.customParams.get("int_video_lifetime");
                        int_video_lifetime = ValueConverter.toIntOrDefault(videoIntTime, -1);
                        videoManger.initVideo(videoModeConfig, appContext, proxyInterstitialVideoListener);
                    }
                }
            }
        }
    }

    // 插屏广告关闭时通知原生覆盖广告
    public void interOnAdClose() {
        if (nativeOverManger != null) {
            nativeOverManger.interOnAdClose();
        }
    }

    public void interOnAdShow() {
        if (nativeOverManger != null) {
            nativeOverManger.interOnAdShow();
        }
    }

    /**
     * True while any overlay-style ad is on screen or a native-game or banner click happened
     * within the window. For example, with the 2000 ms default, a click 1500 ms ago gives true and
     * one 2500 ms ago gives false.
     */
    public boolean isActivityNonInterceptShow() {
        boolean isCustomVideoShow = ShowAdsManager.getInstance().isIntVideoShow();
        boolean isHotSplashShow = false;
        if (splashManger!=null){
            isHotSplashShow = splashManger.isHotSplashShow();
        }
        // The exploratory adapters are only dereferenced when isBegin*Exploratory is true, which
        // already requires them to be non-null.
        boolean isExploratoryInterShow = isBeginIntExploratory()&&inters8Manager.isExploratoryIntShow();
        boolean isExploratoryVideoShow = isBeginVideoExploratory()&&video8Manager.isExploratoryVideoShow();
        boolean isBanner2Show = false;
        if (collaspBannerManger!=null){
            isBanner2Show = collaspBannerManger.isBanner2Show();
        }
        boolean isBanner3Show = false;
        if (banner3Manger!=null){
            isBanner3Show = banner3Manger.isBanner3Show();
        }
        long clickTimeDiff = System.currentTimeMillis() - lastNatGameOrBanner1ClickTime;
        boolean isNatAndBanner1ClickShow = clickTimeDiff <= natGameOrBanner1ClickNonInterceptTime;
        return isCustomVideoShow||isHotSplashShow||isExploratoryInterShow||isExploratoryVideoShow
                ||isBanner2Show||isBanner3Show||isNatAndBanner1ClickShow;
    }

    public boolean isBanner3Ready() {
        if (banner3Manger != null) {
            return banner3Manger.isBanner3Ready();
        }
        return false;
    }

    /**
     * Needs both the flag and an adapter. A flag set without a matching manager leaves every path
     * on the regular interstitial list.
     */
    public boolean isBeginIntExploratory() {
        return isBeginIntExploratory&&inters8Manager!=null;
    }

    public boolean isBeginVideoExploratory() {
        return isBeginVideoExploratory&&video8Manager!=null;
    }

    public boolean isCollaspBannerReady() {
        if (collaspBannerManger != null) {
            return collaspBannerManger.isCollaspBannerReady();
        }
        return false;
    }

    /**
     * First checks that VIDEO3 is configured and under its cap, then its own two adapters. Only
     * when the pool lists at least one other code are siblings tried: VIDEO, then the three
     * interstitial slots. Exploratory slots are skipped because their lists are not in use, and no
     * price rule applies here.
     */
    public boolean isCustomVideoReady() {
        AdzBaseConfig adzBaseConfig = getAdsConfig("VIDEO3");
        if (adzBaseConfig==null||!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)){
            return false;
        }
        if (isVideo3Ready()){
            return true;
        }
        RewardVideoAdConfig videoConfig = getVideoConfig(4, 2);
        if (videoConfig!=null&&videoConfig.sharedCachePoolCode.size()>1){
            LogUtil.LogDByDebug(" isCustomVideoReady sharedCachePoolCode "+videoConfig.sharedCachePoolCode);
            if (videoConfig.sharedCachePoolCode.contains("VIDEO")&&!isBeginVideoExploratory()){
                if (isVideo1Ready()){
                    return true;
                }
            }
            if (videoConfig.sharedCachePoolCode.contains("INTERSTITAL")&&!isBeginIntExploratory()){
                if (isInterstitial1Ready()){
                    return true;
                }
            }
            if (videoConfig.sharedCachePoolCode.contains("INTERSTITAL4")){
                if (isInterstitial4Ready()){
                    return true;
                }
            }
            if (videoConfig.sharedCachePoolCode.contains("INTERSTITAL5")){
                if (isInterstitial5Ready()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the custom video config sets customReqTiming to 1. A missing config gives
     * false.
     */
    public boolean isGameReqCustomVideo() {
        boolean isGameReqCustomVideo = false;
        AdzBaseConfig videoModeConfig = getVideoConfig(4, 2);
        if (videoModeConfig != null){
            if (videoModeConfig.customReqTiming==1){
                isGameReqCustomVideo = true;
            }
        }
        return isGameReqCustomVideo;
    }

    public boolean isIconReady() {
        if (iconManger != null) {
            return iconManger.isIconReady();
        }
        return false;
    }

    // 用于判断插屏广告是否已经准备好
    public boolean isInterstitialReady(String adzCode,String placement) {
        if (GAME_TIME_INTERS_TYPE.equals(placement)) {
            AdzBaseConfig adzBaseConfig = getAdsConfig("INTERSTITAL5");
            if (adzBaseConfig==null||!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)){
                return false;
            }
            if (isInterstitial5Ready()) {
                return true;
            }
            InterstitialAdConfig intersConfig = getIntersConfig(1, 3);
            if (intersConfig!=null&&intersConfig.sharedCachePoolCode.size()>1){
                if (intersConfig.sharedCachePoolCode.contains("VIDEO")&&!isBeginVideoExploratory()){
                    if (isVideo1Ready()){
                        return true;
                    }
                }
                if (intersConfig.sharedCachePoolCode.contains("VIDEO3")){
                    if (isVideo3Ready()){
                        return true;
                    }
                }
                if (intersConfig.sharedCachePoolCode.contains("INTERSTITAL")&&!isBeginIntExploratory()){
                    if (isInterstitial1Ready()){
                        return true;
                    }
                }
                if (intersConfig.sharedCachePoolCode.contains("INTERSTITAL4")){
                    if (isInterstitial4Ready()){
                        return true;
                    }
                }
            }
            return false;
        } else if ("INTERSTITAL4".equals(adzCode)) {
            AdzBaseConfig adzBaseConfig = getAdsConfig("INTERSTITAL4");
            if (adzBaseConfig==null||!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)){
                return false;
            }
            if (isInterstitial4Ready()) {
                return true;
            }
            InterstitialAdConfig intersConfig = getIntersConfig(1, 2);
            if (intersConfig!=null&&intersConfig.sharedCachePoolCode.size()>1){
                if (intersConfig.sharedCachePoolCode.contains("VIDEO")&&!isBeginVideoExploratory()){
                    if (isVideo1Ready()){
                        return true;
                    }
                }
                if (intersConfig.sharedCachePoolCode.contains("VIDEO3")){
                    if (isVideo3Ready()){
                        return true;
                    }
                }
                if (intersConfig.sharedCachePoolCode.contains("INTERSTITAL")&&!isBeginIntExploratory()){
                    if (isInterstitial1Ready()){
                        return true;
                    }
                }
                if (intersConfig.sharedCachePoolCode.contains("INTERSTITAL5")){
                    if (isInterstitial5Ready()){
                        return true;
                    }
                }
            }
            return false;
        } else {
            if (isBeginIntExploratory()){
                return inters8Manager.isExploratoryInterstitialReady(adzCode);
            }else {
                AdzBaseConfig adzBaseConfig = getAdsConfig("INTERSTITAL");
                if (adzBaseConfig==null||!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)){
                    return false;
                }
                if (isInterstitial1Ready()){
                    return true;
                }
                InterstitialAdConfig intersConfig = getIntersConfig(1, 0);
                if (intersConfig!=null&&intersConfig.sharedCachePoolCode.size()>1){
                    if (intersConfig.sharedCachePoolCode.contains("INTERSTITAL4")){
                        if (isInterstitial4Ready()){
                            return true;
                        }
                    }
                    if (intersConfig.sharedCachePoolCode.contains("INTERSTITAL5")){
                        if (isInterstitial5Ready()){
                            return true;
                        }
                    }
                    // Interstitial siblings are tried before this gate because no price rule
                    // limits them. If the price, interval or count rule fails, the method returns
                    // false without consulting any video adapter.
                    if (!currentSceneCanVideoAllToIn1(0)){
                        return false;
                    }
                    if (intersConfig.sharedCachePoolCode.contains("VIDEO")&&!isBeginVideoExploratory()){
                        if (isVideo1Ready()){
                            return true;
                        }
                    }
                    if (intersConfig.sharedCachePoolCode.contains("VIDEO3")){
                        if (isVideo3Ready()){
                            return true;
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * True when a custom video config exists, whatever its request cap or load state.
     */
    public boolean isOpenCustomVideo() {
        RewardVideoAdConfig videoModeConfig = getVideoConfig(4, 2);

        return videoModeConfig==null?false:true ;
    }

    /**
     * 判断指定的平台是否添加到禁止列表中
     * @param adzPlatId
     * @return
     */
    public boolean isProhibitedAdzPlat(int adzPlatId) {
        return prohibitedAdzPlat.contains(adzPlatId);
    }

    /**
     * Codes that share a slot share a flag: INTERSTITAL with INTERSTITAL8, VIDEO with VIDEO8,
     * BANNER2 with BANNER3. Any code not listed returns true, as if already requested.
     */
    public boolean isRequestAds(String adzCode) {
        if (TextUtils.equals(adzCode, "INTERSTITAL") || TextUtils.equals(adzCode, "INTERSTITAL8")) {
            return isRequestInterstitial;
        } else if (TextUtils.equals(adzCode, "INTERSTITAL4")) {
            return isRequestInterstitial4;
        }else if (TextUtils.equals(adzCode, "INTERSTITAL5")) {
            return isRequestGameInterstitial;
        }else if (TextUtils.equals(adzCode, "VIDEO") || TextUtils.equals(adzCode, "VIDEO8")) {
            return isRequestVideo;
        } else if (TextUtils.equals(adzCode, "VIDEO2")) {
            return isRequestVideo2;
        } else if (TextUtils.equals(adzCode, "VIDEO3")) {
            return isReqeustVideo3;
        } else if (TextUtils.equals(adzCode, "BANNER2") || TextUtils.equals(adzCode, "BANNER3")) {
            return isRequestBanner;
        } else if (TextUtils.equals(adzCode, "ICON")) {
            return isRequestIcon;
        } else if (TextUtils.equals(adzCode, "NATIVE_OVER")) {
            return isRequestNativeOver;
        } else if (TextUtils.equals(adzCode, "NATIVE_BIG")) {
            return isRequestNatGameAd;
        }
        return true;
    }

    /**
     * Mirrors the interstitial logic: the custom video sibling is checked before the lifetime
     * gate. If currentSceneCanIntAllToVideo1 fails, interstitial siblings are not consulted.
     */
    public boolean isVideoReady() {
        if (isBeginVideoExploratory()){
            return video8Manager.isExploratoryVideoReady();
        }else {
            AdzBaseConfig adzBaseConfig = getAdsConfig("VIDEO");
            if (adzBaseConfig==null||!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)){
                return false;
            }
            if (isVideo1Ready()){
                return true;
            }
            RewardVideoAdConfig videoModeConfig = getVideoConfig(4, 0);
            if (videoModeConfig!=null&&videoModeConfig.sharedCachePoolCode.size()>1){
                if (videoModeConfig.sharedCachePoolCode.contains("VIDEO3")){
                    if (isVideo3Ready()){
                        return true;
                    }
                }
                if (!currentSceneCanIntAllToVideo1()){
                    return false;
                }
                if (videoModeConfig.sharedCachePoolCode.contains("INTERSTITAL")&&!isBeginIntExploratory()){
                    if (isInterstitial1Ready()){
                        return true;
                    }
                }
                if (videoModeConfig.sharedCachePoolCode.contains("INTERSTITAL4")){
                    if (isInterstitial4Ready()){
                        return true;
                    }
                }
                if (videoModeConfig.sharedCachePoolCode.contains("INTERSTITAL5")){
                    if (isInterstitial5Ready()){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void loadAdsFirstinit() {
        for (AdsAdapter manager : mManagerMap.values()) {
            manager.loadAdsFirstinit();
        }
    }

    /**
     * Sets the shared banner flag first, then loads every banner slot that has an adapter.
     */
    public void loadBanner() {
        isRequestBanner = true;
        if (bannerManger != null) {
            bannerManger.loadBanner();
        }
        if (collaspBannerManger != null) {
            collaspBannerManger.loadCollaspBanner();
        }
        if (banner3Manger != null) {
            banner3Manger.loadBanner3();
        }
    }

    // 定制化视频 (LOAD)
    public void loadCustomVideo() {
        isReqeustVideo3 = true;
        if (customVideoMangerList.isEmpty()){
            return;
        }
        AdsAdapter videoManger = customVideoMangerList.get(0);
        if (videoManger != null) {
            videoManger.loadCustomVideo();
        }
    }

    public void loadIconAds() {
        isRequestIcon = true;
        if (iconManger != null) {
            iconManger.loadIconAds();
        }
    }

    /**
     * Each interstitial slot loads at most once per singleton instance. Its flag is set before the
     * load, and only when AdsShowManager allows it, so a refused slot can load on a later call.
     */
    public void loadInterstitial() {
        if (!isRequestInterstitial && AdsShowManager.getInstance().canIntersLoad()){
            isRequestInterstitial = true;
            loadInterstitial1();
        }
        if (!isRequestInterstitial4 && AdsShowManager.getInstance().canInters4Load()){
            isRequestInterstitial4 = true;
            loadInterstitial4();
        }
        if (!isRequestGameInterstitial && AdsShowManager.getInstance().canGameIntersLoad()){
            isRequestGameInterstitial = true;
            loadInterstitial5();
        }
    }

    /**
     * In exploratory mode loading goes to the exploratory adapter only, and the regular list is
     * not touched.
     */
    public void loadInterstitial1() {
        if (isBeginIntExploratory()){
            inters8Manager.loadExploratoryInterstitial();
            return;
        }
        if (intersMangerList.isEmpty()){
            return;
        }
        AdsAdapter intersManger = intersMangerList.get(0);
        if (intersManger != null) {
            intersManger.loadInterstitial();
        }
    }

    public void loadInterstitial4() {
        if (inters4MangerList.isEmpty()){
            return;
        }
        AdsAdapter intersManger = inters4MangerList.get(0);
        if (intersManger != null) {
            intersManger.loadInterstitial4();
        }
    }

    public void loadInterstitial5() {
        if (gamePlayIntersMangerList.isEmpty()){
            return;
        }
        AdsAdapter intersManger = gamePlayIntersMangerList.get(0);
        if (intersManger != null) {
            intersManger.loadGamePlayInterstitial();
        }
    }

    /**
     * A null result is replaced by an empty map, so the many loops over adzConfigs.values() never
     * see null.
     */
    public void loadLocalConfig(Context mContext) {
        adzConfigs = Downloader.getInstance().readLocalConfig(mContext);
        if (adzConfigs == null) {
            adzConfigs = new HashMap<>();
        }
    }

    public void loadNatGameAd() {
        isRequestNatGameAd = true;
        if (natGameAdManger != null) {
            natGameAdManger.loadNatGameAd();
        }
    }

    public void loadNativeOverAds() {
        isRequestNativeOver = true;
        if (nativeOverManger != null) {
            nativeOverManger.loadNativeOverAds();
        }
    }

    // 视频(LOAD)
    public void loadVideo() {
        isRequestVideo = true;
        if (isBeginVideoExploratory()){
            video8Manager.loadExploratoryVideo();
            return;
        }
        if (videoMangerList.isEmpty()){
            return;
        }
        AdsAdapter videoManger = videoMangerList.get(0);
        if (videoManger != null) {
           videoManger.loadVideo();
        }
    }

    // 主动关闭页面时，发送请求
    public void onAdCloseRequest(String adzCode) {
        if (TextUtils.isEmpty(adzCode)){return;}
        AdsAdapter adMangerBase = getInterVideoAdsManagerBase(adzCode);
        if (adMangerBase != null) {
            adMangerBase.onAdCloseRequest(adzCode);
        }
    }

    /**
     * Adapters are torn down, counters and configs cleared, and the requester stopped. Nulling
     * instance makes the next getInstance build a fresh manager.
     */
    public void onDestroy() {
        for (AdsAdapter manager : mManagerMap.values()) {
            manager.onDestroy();
        }
        ShowCountUtil.getInstance().clear();
        if (adzConfigs!=null){
            adzConfigs.clear();
        }
        if (mDAUNetConfig != null) {
            mDAUNetConfig.onDestroy();
            mDAUNetConfig = null;
        }
        instance = null;
    }

    /**
     * 移除DecorView中第一个之外的子View
     * @param mContext
     */
    public void onDestroySplash(Context mContext) {
        try {
            Activity activity = (Activity) mContext;
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            if (decorView!=null&&decorView.getChildCount()>1){
                decorView.removeViews(1, decorView.getChildCount() - 1);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 打开测试模式
     * @param channel 1：ADMOB，3：Max
     */
    public void openTestMode(int channel) {
        AdsAdapter adsAdapter =null;
        switch (channel){
            case 1:
                adsAdapter = getAdsManagerAdapter(ADMOB_MANAGER);
                break;
            case 3:
                adsAdapter = getAdsManagerAdapter(MAX_MANAGER);
                break;
            default:
                break;
        }
        if (adsAdapter!=null){
            adsAdapter.openTestMode();
        }
    }

    /**
     * Pauses every adapter first, then the counting and show-policy helpers. resume follows the
     * same order.
     */
    public void pause(Context mContext) {
        for (AdsAdapter manager : mManagerMap.values()) {
            manager.pause(mContext);
        }
        ShowCountUtil.getInstance().pause();
        AdsShowManager.getInstance().pause();
    }

    public void playNativeOverAds() {
        if (nativeOverManger != null) {
            nativeOverManger.playNativeOverAds();
        }
    }

    /**
     * 设置指定父级Label的二级配置信息
     */
    public void putVirIds(String parentId, Map<String, AdzInfo> childConfig) {
        virIdConfigs.put(parentId, childConfig);
    }

    /**
     * Clears and detaches the splash overlay and nulls it, so the next ShowHotSplash builds a
     * fresh one. It then strips the extra DecorView children as well.
     */
    public void removeHotSplash(Context mContext) {
        if (hotSplashRootView != null) {
            hotSplashRootView.removeAllViews();
            ViewGroup vg = (ViewGroup) hotSplashRootView.getParent();
            if (vg != null) {
                vg.removeView(hotSplashRootView);
            }
            hotSplashRootView = null;
        }
        onDestroySplash(mContext);
    }

    public void reportBanner3Request() {
        if (banner3Manger!=null){
            banner3Manger.reportBanner3Request();
        }
    }

    public void reportCollaspBannerRequest() {
        if (collaspBannerManger!=null){
            collaspBannerManger.reportCollaspBannerRequest();
        }
    }

    /**
     * Only VIDEO has an exploratory route. Every other code is reported by the head adapter of its
     * slot, and unknown codes are dropped.
     */
    public void reportGameAdsBack(String adzCode) {
        if (TextUtils.equals(adzCode,"VIDEO")&&isBeginVideoExploratory()){
            video8Manager.reportExploratoryVideoBack();
            return;
        }
        AdsAdapter adMangerBase = getInterVideoAdsManagerBase(adzCode);
        if (adMangerBase != null) {
            adMangerBase.reportGameAdsBack(adzCode);
        }
    }

    /**
     * Same routing as reportGameAdsBack, for request reports.
     */
    public void reportGameAdsRequest(String adzCode) {
        if (TextUtils.equals(adzCode,"VIDEO")&&isBeginVideoExploratory()){
            video8Manager.reportExploratoryVideoRequest();
            return;
        }
        AdsAdapter adMangerBase = getInterVideoAdsManagerBase(adzCode);
        if (adMangerBase != null) {
            adMangerBase.reportGameAdsRequest(adzCode);
        }
    }

    // 请求最新的广告配置
    public void requestConfig() {
        if (mDAUNetConfig != null) {
            mDAUNetConfig.startReqCfg();
        }
    }

    /**
     * Mirrors pause, resuming the adapters before ShowCountUtil and AdsShowManager.
     */
    public void resume(Context mContext) {
        for (AdsAdapter manager : mManagerMap.values()) {
            manager.resume(mContext);
        }
        ShowCountUtil.getInstance().resume();
        AdsShowManager.getInstance().resume();
    }

    /**
     * The old set object is emptied before the field points at the caller's set, so the caller's
     * set is stored as is, not copied.
     */
    public void setAdVantaSet(HashSet<String> vantaSet) {
        adVantaSet.clear();
        adVantaSet = vantaSet;
    }

    // 设置音乐广告展示次数
    public void setAudioAdsRecordShowInt(int showInt) {
        SharedPreferencesUtil.getInstance().setInt("audio_ads_record_show_int", showInt);
    }

    public void setBanner3Close() {
        AdsShowManager.getInstance().setBanner3Close();
    }

    /**
     * Takes effect at the next initInterstitial, which creates inters8Manager. Turning it off
     * makes isBeginIntExploratory false at once, even though the manager remains.
     */
    public void setBeginIntExploratory(boolean isBeginIntExploratory) {
        this.isBeginIntExploratory = isBeginIntExploratory;
    }

    public void setBeginVideoExploratory(boolean isBeginVideoExploratory) {
        this.isBeginVideoExploratory = isBeginVideoExploratory;
    }

    public void setClickValuesToString(String clickValuesToString) {
        this.clickValuesToString = clickValuesToString;
    }

    public void setCollaspBannerClose() {
        AdsShowManager.getInstance().setCollaspBannerClose();
    }

    // 定制化视频点击上报
    public void setCustomVideoClick() {
        if (customVideoMangerList.isEmpty()){
            return;
        }
        AdsAdapter videoManger = customVideoMangerList.get(0);
        if (videoManger != null) {
            videoManger.reportCustomVideoClick();
        }
    }

    public void setCustomVideoClose() {
        AdsShowManager.getInstance().setCustomVideoClose();
    }

    /**
     * Without a GameAdConfig holding callback params, the tracker still receives a default map:
     * splashTime 30, empty pid and appid, and isClick 0.
     */
    public void setGameAdsConfig() {
        GameAdConfig gameAdConfig = getGameAdsConfig();
        if (gameAdConfig != null && !gameAdConfig.callBackGameParams.isEmpty()) {
            HashMap<String, Object> callBackGameParams = gameAdConfig.callBackGameParams;
            GameAdsReporter.getInstance().setAdConfig(callBackGameParams.get("pid"), gameAdConfig);
            AdEventTracker.onGameAdsConfig(callBackGameParams);
        } else {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("splashTime", 30);
            hashMap.put("pid", "");
            hashMap.put("appid", "");
            hashMap.put("isClick", 0);
            AdEventTracker.onGameAdsConfig(hashMap);
        }
    }

    public void setIconAdsClick() {
        if (iconManger != null) {
            iconManger.reportIconClick();
        }
    }

    // 设置插屏视频广告共享池文本映射
    public void setIntVideoShareCachePools(HashMap<String, HashSet<String>> intVideoShareCachePools) {
        this.intVideoShareCachePools = intVideoShareCachePools;
    }

    public void setIntersClose(String adzCode, String type) {
        AdsShowManager.getInstance().setIntersClose(adzCode, type);
    }

    public void setLastNatGameOrBanner1ClickTime(long lastNatGameOrBanner1ClickTime) {
        this.lastNatGameOrBanner1ClickTime = lastNatGameOrBanner1ClickTime;
    }

    /**
     * Takes seconds and stores milliseconds, with a floor of 2000: an input of 1 gives 2000 and 5
     * gives 5000.
     */
    public void setNatGameOrBanner1ClickNonInterceptTime(long time) {
        time*=1000;
        if (time<2000){
            this.natGameOrBanner1ClickNonInterceptTime = 2000;
        }else{
            this.natGameOrBanner1ClickNonInterceptTime = time;
        }
    }

    /**
     * 设置禁止的广告单位平台ID
     * @param prohibitIds 不包含的广告单位平台id将被解禁，否则被禁
     */
    public void setProhibitedAdzPlat(Set<Integer> prohibitIds) {
        prohibitedAdzPlat = new CopyOnWriteArraySet<>(prohibitIds);
    }

    public void setVideoClick() {
        if (isBeginVideoExploratory()){
            video8Manager.reportExploratoryVideoClick();
            return;
        }
        if (videoMangerList.isEmpty()){
            return;
        }
        AdsAdapter videoManger = videoMangerList.get(0);
        if (videoManger != null) {
          videoManger.reportVideoClick();
        }
    }

    public void setVideoClose() {
        AdsShowManager.getInstance().setVideoClose();
    }

    public void showBanner(int gravity, boolean isAdapterLayout, int sizeHeight) {
        if (bannerManger != null) {
            bannerManger.showBanner(gravity, isAdapterLayout, sizeHeight);
        }
    }

    public void showBanner3(int gravity, boolean isAdapterLayout, int sizeHeight) {
        if (banner3Manger != null) {
            banner3Manger.showBanner3(gravity, isAdapterLayout, sizeHeight);
        }
    }

    /**
     * When the collapsible banner exists and may show, the regular banner waits for its result
     * callback. The listener is attached before showCollaspBanner so that callback cannot be
     * missed. Otherwise the regular banner shows directly.
     */
    public void showCollaspBanner(final int gravity, final boolean isAdapterLayout, final int sizeHeight) {
        // 判断当前的折叠广告能否展示
        if (collaspBannerManger != null && canShowCollaspBanner()) {
            // 设置折叠广告的回调监听
            collaspBannerManger.setCollaspBannerShowListener(new CollaspBannerShowListener() {
                @Override
                public void onCollaspBannerResult() {
                    // 折叠广告结果回调后展示banner1
                    if (bannerManger != null) {
                        bannerManger.showBanner(gravity, isAdapterLayout, sizeHeight);
                    }
                }
            });
            // 展示折叠广告界面
            collaspBannerManger.showCollaspBanner(gravity, isAdapterLayout, sizeHeight);
        } else {// banner1广告展示
            if (bannerManger != null) {
                bannerManger.showBanner(gravity, isAdapterLayout, sizeHeight);
            }
        }
    }

    // 定制化视频(SHOW)
    public void showCustomVideo(FullScreenAdListener.TryShowListener tryShowListener) {
        if (customVideoMangerList.isEmpty()){
            return;
        }
        AdsAdapter videoManger = customVideoMangerList.get(0);
        if (videoManger != null && !videoManger.isCustomVideoReady() && customVideoMangerList.size() > 1) {
            AdsAdapter fallbackVideoManger = customVideoMangerList.get(1);
            if (fallbackVideoManger != null && fallbackVideoManger.isCustomVideoReady()) {
                fallbackVideoManger.showCustomVideo(tryShowListener);
                return;
            }
        }
        if (videoManger != null) {
            videoManger.showCustomVideo(tryShowListener);
        }
    }

    /**
     * Same head-or-fallback choice as showCustomVideo, for the game-play interstitial list.
     */
    public void showGamePlayInterstitial(FullScreenAdListener.TryShowListener tryShowListener) {
        if (gamePlayIntersMangerList.isEmpty()){
            return;
        }
        AdsAdapter intersManger = gamePlayIntersMangerList.get(0);
        if (intersManger != null && !intersManger.isGamePlayInterstitialReady() && gamePlayIntersMangerList.size() > 1) {
            AdsAdapter fallbackIntersManger = gamePlayIntersMangerList.get(1);
            if (fallbackIntersManger != null && fallbackIntersManger.isGamePlayInterstitialReady()) {
                fallbackIntersManger.showGamePlayInterstitial(tryShowListener);
                return;
            }
        }
        if (intersManger != null) {
            intersManger.showGamePlayInterstitial(tryShowListener);
        }
    }

    public void showIconAds() {
        if (iconManger!=null){
            iconManger.showIconAds();
        }
    }

    // 展示插屏广告(SHOW)
    public void showInterstitial(FullScreenAdListener.TryShowListener tryShowListener) {
        if (isBeginIntExploratory()){
            inters8Manager.showExploratoryInterstitial();
            return;
        }
        if (intersMangerList.isEmpty()){
            return;
        }
        AdsAdapter intersManger = intersMangerList.get(0);
        if (intersManger != null && !intersManger.isInterstitialReady() && intersMangerList.size() > 1) {
            AdsAdapter fallbackIntersManger = intersMangerList.get(1);
            if (fallbackIntersManger != null && fallbackIntersManger.isInterstitialReady()) {
                fallbackIntersManger.showInterstitial(tryShowListener);
                return;
            }
        }
        if (intersManger != null) {
            intersManger.showInterstitial(tryShowListener);
        }
    }

    /**
     * Same choice for the INTERSTITAL4 list. tryReportInt4GameRequest repeats it so a report goes
     * to the adapter that would show.
     */
    public void showInterstitial4(FullScreenAdListener.TryShowListener tryShowListener) {
        if (inters4MangerList.isEmpty()){
            return;
        }
        AdsAdapter intersManger = inters4MangerList.get(0);
        if (intersManger != null && !intersManger.isInterstitial4Ready() && inters4MangerList.size() > 1) {
            AdsAdapter fallbackIntersManger = inters4MangerList.get(1);
            if (fallbackIntersManger != null && fallbackIntersManger.isInterstitial4Ready()) {
                fallbackIntersManger.showInterstitial4(tryShowListener);
                return;
            }
        }
        if (intersManger != null) {
            intersManger.showInterstitial4(tryShowListener);
        }
    }

    public void showNatGameAd(NatGameAdContainer.NatGameAdLimitSize limitSize) {
        if (natGameAdManger != null) {
            natGameAdManger.showNatGameAd(limitSize);
        }
    }

    public void showNativeOverAds() {
        if (nativeOverManger != null) {
            nativeOverManger.showNativeOverAds();
        }
    }

    // 视频(SHOW)
    public void showVideo(FullScreenAdListener.TryShowListener tryShowListener) {
        if (video8Manager!=null&&isBeginVideoExploratory()){
            video8Manager.showExploratoryVideo();
            return;
        }
        if (videoMangerList.isEmpty()){
            return;
        }
        AdsAdapter videoManger = videoMangerList.get(0);
        if (videoManger != null && !videoManger.isVideoReady() && videoMangerList.size() > 1) {
            AdsAdapter fallbackVideoManger = videoMangerList.get(1);
            if (fallbackVideoManger != null && fallbackVideoManger.isVideoReady()) {
                fallbackVideoManger.showVideo(tryShowListener);
                return;
            }
        }
        if (videoManger != null) {
            videoManger.showVideo(tryShowListener);
        }
    }

    public void startRquestAds(Context mContext) {
        for (AdsAdapter manager : mManagerMap.values()) {
            manager.startRquestAds(mContext);
        }
    }

    // 广告配置文件请求(初始化网络请求)
    public void startSynNetConfig(final Context context) {

        RequestQueueConfig config = new RequestQueueConfig();
        config.setThreadPoolSize(1);
        RequestQueue mQueue = Volley.newRequestQueue(context.getApplicationContext(), config);// 声明一个请求队列对象

        mDAUNetConfig = new AdConfigRequester(context.getApplicationContext(), mQueue);// 初始化广告请求对象
        mDAUNetConfig.ReqRotaConfig();

        mDAUNetConfig.setConfigChangeListener(new AdConfigRequester.ConfigChangeListener() {
            @Override
            public void onConfigChange(AdzConfig adzConfig) {
                adzConfigs = Downloader.getInstance().loadConfig(adzConfig);
                reSetConfig();
                resetSpaceTime();
                checkVideoButtonStatus();
            }

            // Game-ad settings go out first, then initAdsManager rebuilds the slot adapters. Only
            // after that does every manager in the map receive the new configs.
            private void reSetConfig() {
                setGameAdsConfig();
                // 初始化管理类
                initAdsManager();
                // 重新设置各大配置管理器的配置参数
                for (AdsAdapter manager : mManagerMap.values()) {
                    manager.reSetConfig(adzConfigs);
                }
            }
        });
        GdprHelper.setUmpResultListener(new UmpResultListener() {
            @Override
            public void onResult() {
                EcpmManager.getInstance().setUpdateTimeCount(false);
                // 发起请求广告配置
                if (mDAUNetConfig != null) {//该属性为空说明程序尚未初始化
                    mDAUNetConfig.startReqCfg();
                }
            }
        });
        AgeHelper.setAgeOptionListener(new AgeOptionListener() {
            @Override
            public void onResult(boolean b) {
                // A positive age result refreshes the privacy states before the new config
                // request, so that request is made with the updated states.
                if (b){
                    AdsManager.getInstance().updatePrivacyStates();
                }
                EcpmManager.getInstance().setUpdateTimeCount(false);
                // 发起请求广告配置
                if (mDAUNetConfig != null) {//该属性为空说明程序尚未初始化
                    mDAUNetConfig.startReqCfg();
                }
            }
        });
    }

    public void stopSynNetConfig() {

    }

    public void stop(Context mContext) {
        stopSynNetConfig();
        for (AdsAdapter manager : mManagerMap.values()) {
            manager.stop(mContext);
        }
    }

    public void stopNativeOverAds() {
        if (nativeOverManger!=null){
            nativeOverManger.stopNativeOverAds();
        }
    }

    /**
     * Picks the adapter exactly as showInterstitial4 does, so the report reaches the adapter that
     * would show.
     */
    public void tryReportInt4GameRequest() {
        if (inters4MangerList.isEmpty()){
            return;
        }
        AdsAdapter intersManger = inters4MangerList.get(0);
        if (intersManger != null && !intersManger.isInterstitial4Ready() && inters4MangerList.size() > 1) {
            AdsAdapter fallbackIntersManger = inters4MangerList.get(1);
            if (fallbackIntersManger != null && fallbackIntersManger.isInterstitial4Ready()) {
                fallbackIntersManger.tryReportInt4GameRequest();
                return;
            }
        }
        if (intersManger != null) {
            intersManger.tryReportInt4GameRequest();
        }
    }

    //更新插屏视频探测的价格值
    public void upDateIntVideoExploratoryPrice(String adzCode,double price){
        if (TextUtils.isEmpty(adzCode)){return;}
        AdsAdapter adsMangerBase = getInterVideoAdsManagerBase(adzCode);
        if (adsMangerBase==null){
            return;
        }
        adsMangerBase.saveExploratoryPrice(adzCode,price);
    }

}
