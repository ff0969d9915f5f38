/*
 * Decides whether each ad placement may be shown or requested now by comparing seconds since
 * recorded close and pause times against spacing values taken from DauAdzManager configs, online
 * parameters and ConstantsLookup defaults. Callers report closes through the set*Close methods and
 * pause(), and the can* checks read those timestamps, so a check only reflects closes already
 * reported. Placement checks run canConfigLimit, which combines live-time and play-time delays
 * with ShowCountUtil's request cap. A per-key backoff map throttles repeated interstitial
 * requests, and three persisted flags open interstitial loading once game progress reaches a
 * configured level. Price, platform-id and banner layout helpers are kept in the same singleton.
 */
package ads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.CommonConfig;
import com.jh.bean.MaxPriceBean;

import gson.config.bean.local.ItstShowIntervalRange;

import adsource.AdNetworkMap;
import ad.dau.AdEventReporter;
import ad.dau.DauAdzManager;
import ad.dau.ShowAdsManager;
import app.ads.config.AdzBaseConfig;
import app.ads.config.BannerAdConfig;
import app.ads.config.InterstitialAdConfig;
import app.ads.config.NativeAdConfig;
import app.ads.config.PriceFilterConfig;
import app.ads.config.RefreshAdConfig;
import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.onlinetime.OnlineTimeAgent;
import app.util3.ValueConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdsShowManager {

    /**
     * Bounds in seconds used by getShowOutTime to clamp a timeout.
     */
    private static final int MAX_SHOW_OUT_TIME = 10;
    private static final int MIN_SHOW_OUT_TIME = 2;
    /**
     * Created on the first getInstance call under a class lock.
     */
    public static AdsShowManager instance;
    /**
     * Close and pause timestamps in epoch milliseconds; 0 means never recorded, so the elapsed
     * time computed from it is very large and every spacing check passes on first use.
     */
    private long mInterCloseTime = 0;

    /**
     * Close time of interstitials closed with scene code "1"; kept apart from mInterCloseTime so
     * the regular and game-play spacings can be checked against each other.
     */
    private long mGamePlayInterCloseTime = 0;

    /**
     * Set by pause(); the hot splash check measures its own spacing from this moment rather than
     * from a close.
     */
    private long mPlayInterPauseTime = 0;
    private long mInter4CloseTime = 0;
    private long mVideoCloseTime = 0;
    private long mInsertVideoCloseTime = 0;
    private long mCustomVideoCloseTime = 0;
    private long mCollaspBannerCloseTime = 0;
    private long mBanner3CloseTime = 0;
    /**
     * Cached copies of persisted load-permission flags, loaded by initAllIntersReqStatus and
     * switched on by the can*Load methods once the game condition is met.
     */
    private boolean mCanIntersReq = false;
    private boolean mCanInters4Req = false;
    private boolean mCanGameIntersReq = false;
    /**
     * Request backoff records keyed "adzType_showAdsType_adzCode", each value "<last result time
     * ms>_<consecutive failures>".
     */
    private final ConcurrentHashMap<String, String> reqInterMessages = new ConcurrentHashMap<>();
    private static final String TAG = "AdsUtil  ";
    /**
     * Scene code that routes both setIntersClose and canShowIntertitial to the game-play
     * interstitial timer and config.
     */
    private static final String GAME_TIME_INTER_TYPE = "1";

    private AdsShowManager() {
    }

    public static AdsShowManager getInstance() {
        if (instance == null) {
            synchronized (AdsShowManager.class) {
                if (instance == null) {
                    instance = new AdsShowManager();
                }
            }
        }
        return instance;
    }

    private static void log(String s) {
    }

    /**
     * Membership test against a fixed set of adz ids; any other id returns false.
     */
    public boolean canReportCreativeId(int adzId) {
        if (adzId == 2 || adzId == 3 || adzId == 4 || adzId == 13 || adzId == 16 || adzId == 22 || adzId == 24
        ) {
            return true;
        }
        return false;
    }

    /**
     * Removes reduce percent from the price, e.g. price 2.0 with reduce 25 gives 2.0 * 0.75 = 1.5;
     * reduce outside 1..99 returns the price unchanged.
     */
    public double getAdRealPrice(double price, int reduce) {
        if (reduce <= 0 || reduce >= 100) {
            return price;
        }
        return price * (1 - (double) reduce / 100);
    }


    /**
     * Inverse of getAdRealPrice: 1.5 with discount 25 gives 1.5 / 0.75 = 2.0; discount outside
     * 1..99 returns the bid unchanged, which also keeps 100 from dividing by zero.
     */
    public double getReceiveBidPrice(double bidPrice, int discount) {
        if (discount <= 0 || discount >= 100) {
            return bidPrice;
        }
        return bidPrice / (1 - (double) discount / 100);
    }

    /**
     * Clamps to [2, 10] seconds and returns milliseconds: 0 gives 2000, 5 gives 5000, 30 gives
     * 10000.
     */
    public int getShowOutTime(int showOutTime) {
        if (MIN_SHOW_OUT_TIME > showOutTime) {
            showOutTime = MIN_SHOW_OUT_TIME;
        } else {
            if (showOutTime > MAX_SHOW_OUT_TIME) {
                showOutTime = MAX_SHOW_OUT_TIME;
            }
        }
        return showOutTime * 1000;
    }

    /**
     * "VIDEO" is tested before "INTERSTITAL", so a code containing both maps to 4; null or empty
     * codes keep the given type.
     */
    public int getIntVideoAdzType(String adzCode, int adzType) {
        if (TextUtils.isEmpty(adzCode)) {
            return adzType;
        } else if (adzCode.contains("VIDEO")) {
            return 4;
        } else if (adzCode.contains("INTERSTITAL")) {
            return 1;
        } else {
            return adzType;
        }
    }

    /**
     * These three helpers return the config's spaceTime in seconds, or 0 when the config is
     * absent; callers treat 0 either as no wait or as a cue to use a fallback value.
     */
    private double getInterConfigSpace(int adzType, int configType) {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        AdzBaseConfig isConfig = dauAdzManager.getIntersConfig(adzType, configType);
        if (isConfig == null) {
            return 0;
        }
        return isConfig.spaceTime;
    }

    private double getSplashConfigSpace(int adzType, int configType) {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        AdzBaseConfig splashConfig = dauAdzManager.getSplashConfig(adzType, configType);
        if (splashConfig == null) {
            return 0;
        }
        return splashConfig.spaceTime;
    }

    private double getVideoConfigSpace(int adzType, int configType) {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        AdzBaseConfig videoConfig = dauAdzManager.getVideoConfig(adzType, configType);
        if (videoConfig == null) {
            return 0;
        }
        return videoConfig.spaceTime;
    }

    /**
     * Needs the type-2 banner config and its shared limits, its own spacing since the last banner3
     * close, interOtherItst since both regular and game-play interstitial closes, and
     * banShowInterTime since the collapsible banner close.
     */
    public boolean canShowBanner3() {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        BannerAdConfig bannerConfig = dauAdzManager.getBannerConfig(0, 2);
        if (bannerConfig == null) {
            return false;
        }
        if (!canConfigLimit(bannerConfig)) {
            return false;
        }
        // Integer division truncates, so 29.9 seconds counts as 29 and fails a 30-second spacing.
        int avdBannerTime = (int) ((System.currentTimeMillis() - mBanner3CloseTime) / 1000);
        int bannerControlTime = (int) bannerConfig.spaceTime;
        int interTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int playInterTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int interControlTime = (int) bannerConfig.interOtherItst;
        int showInterTime = (int) bannerConfig.banShowInterTime;
        int collapsBannerTime = (int) ((System.currentTimeMillis() - mCollaspBannerCloseTime) / 1000);
        if (avdBannerTime >= bannerControlTime && interTime >= interControlTime && playInterTime >= interControlTime
                && collapsBannerTime >= showInterTime) {
            // After its own spacings pass, banner3 must also satisfy the full regular interstitial
            // check, including its play-time delay.
            return canInterShow();
        }
        return false;
    }

    /**
     * Same spacing pattern as canShowBanner3 for banner config type 1, without the
     * collapsible-banner spacing and without the interstitial check.
     */
    public boolean canShowCollaspBanner() {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        BannerAdConfig bannerConfig = dauAdzManager.getBannerConfig(0, 1);
        if (bannerConfig == null) {
            return false;
        }
        if (!canConfigLimit(bannerConfig)) {
            return false;
        }
        int collapsBannerTime = (int) ((System.currentTimeMillis() - mCollaspBannerCloseTime) / 1000);
        int bannerControlTime = (int) bannerConfig.spaceTime;
        int interTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int playInterTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int interControlTime = (int) bannerConfig.interOtherItst;
        if (collapsBannerTime >= bannerControlTime && interTime >= interControlTime && playInterTime >= interControlTime) {
            return true;
        }
        return false;
    }

    /**
     * The three video checks (config types 0, 1, 2 of adz type 4) each compare against their own
     * close timestamp.
     */
    public boolean canShowCustomVideo(Context context) {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        AdzBaseConfig videoConfig = dauAdzManager.getVideoConfig(4, 2);
        // A null config still reaches canConfigLimit with zero delays, and getVideoConfigSpace
        // then returns 0, so only ShowCountUtil's count check can block it.
        if (!canConfigLimit(videoConfig)) {
            return false;
        }
        int customVideoTime = (int) ((System.currentTimeMillis() - mCustomVideoCloseTime) / 1000);
        int controlTime = (int) getVideoConfigSpace(4, 2);
        if (customVideoTime >= controlTime) {
            return true;
        }
        return false;
    }

    public boolean canShowInsertVideo(Context context) {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        AdzBaseConfig videoConfig = dauAdzManager.getVideoConfig(4, 1);
        if (!canConfigLimit(videoConfig)) {
            return false;
        }
        int insertVideoTime = (int) ((System.currentTimeMillis() - mInsertVideoCloseTime) / 1000);
        int controlTime = (int) getVideoConfigSpace(4, 1);
        if (insertVideoTime >= controlTime) {
            return true;
        }
        return false;
    }


    public boolean canShowNative() {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        // Native placements only apply the shared limits; no close spacing is tracked for them.
        RefreshAdConfig natGameAdConfig = dauAdzManager.getNatGameAdConfig(3);
        if (natGameAdConfig == null) {
            return false;
        }
        return canConfigLimit(natGameAdConfig);
    }

    public boolean canShowNativeOver() {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        NativeAdConfig natGameAdConfig = dauAdzManager.getNativeOverConfig(3);
        if (natGameAdConfig == null) {
            return false;
        }
        return canConfigLimit(natGameAdConfig);
    }

    public boolean canShowNormalBanner() {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        BannerAdConfig bannerConfig = dauAdzManager.getBannerConfig(0, 0);
        if (bannerConfig == null) {
            return false;
        }
        return canConfigLimit(bannerConfig);
    }

    public void setBanner3Close() {
        mBanner3CloseTime = System.currentTimeMillis();
    }

    public void setCustomVideoClose() {
        mCustomVideoCloseTime = System.currentTimeMillis();
    }

    /**
     * Scene code "1" wins over the adz code, so an INTERSTITAL4 closed in that scene updates the
     * game-play timestamp, not mInter4CloseTime; canShowIntertitial routes in the same order.
     */
    public void setIntersClose(String adzCode, String sceneCode) {
        if (GAME_TIME_INTER_TYPE.equals(sceneCode)) {
            mGamePlayInterCloseTime = System.currentTimeMillis();
        } else {
            if (TextUtils.equals("INTERSTITAL4", adzCode))
                mInter4CloseTime = System.currentTimeMillis();
            else
                mInterCloseTime = System.currentTimeMillis();
        }
    }

    public void setInsertVideoClose() {
        mInsertVideoCloseTime = System.currentTimeMillis();
    }

    public void setVideoClose() {
        mVideoCloseTime = System.currentTimeMillis();
    }

    public void setCollaspBannerClose() {
        mCollaspBannerCloseTime = System.currentTimeMillis();
    }

    public boolean canShowVideo(Context context) {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        AdzBaseConfig videoConfig = dauAdzManager.getVideoConfig(4, 0);
        if (!canConfigLimit(videoConfig)) {
            return false;
        }

        int inVideoTime = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);
        int controlTime = (int) getVideoConfigSpace(4, 0);
        if (inVideoTime >= controlTime) {
            return true;
        }
        return false;
    }

    public boolean canShowSplash(String isHot) {
        // Only "home" selects the hot-start config (type 1); any other value, including null, is a
        // cold start that passes once the shared limits pass.
        boolean isHotFlag = TextUtils.equals(isHot, "home");
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        AdzBaseConfig config = dauAdzManager.getSplashConfig(2, isHotFlag ? 1 : 0);
        if (!canConfigLimit(config)) {
            return false;
        }
        if (!isHotFlag) {
            return true;
        }
        // A hot splash first waits the regular interstitial spacing since the last interstitial
        // close, e.g. spacing 30 with a close 20 seconds ago returns false.
        int inInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int inControlTime = getInterSpaceTime();
        if (inInterTime < inControlTime) {
            return false;
        }
        int hotSpaceTime = getHotSplashSpaceTime();
        // A hot spacing of 0 (config unset and the online value configured as 0) skips the wait
        // measured from pause().
        if (hotSpaceTime == 0) {
            return true;
        }
        int time = (int) ((System.currentTimeMillis() - mPlayInterPauseTime) / 1000);
        return time >= hotSpaceTime;
    }

    /**
     * Shared gate: live time must reach delayTime minutes, saved play time must reach dayDelayTime
     * minutes, and ShowCountUtil's request cap must not be reached; a null config gives zero
     * delays.
     */
    private boolean canConfigLimit(AdzBaseConfig config) {
        float delayTime = 0;
        float dayDelay = 0;
        if (config != null) {
            // Config delays are in minutes and are compared with seconds after multiplying by 60.
            delayTime = (float) config.delayTime;
            dayDelay = (float) config.dayDelayTime;
        }
        if (isShowDelay(delayTime)) {
            return false;
        }
        if (isShowDayDelay(dayDelay)) {
            return false;
        }
        if (!ShowCountUtil.getInstance().canBaseConfigReqMaxNum(config)) {
            return false;
        }
        return true;
    }

    /**
     * Prefers the hot splash config spacing; 0 means unset and falls back to the online
     * interstitial time.
     */
    private int getHotSplashSpaceTime() {
        int splashControl = (int) getSplashConfigSpace(2, 1);
        if (splashControl != 0) {
            return splashControl;
        }
        return getOnlineInterTime();
    }

    /**
     * Play time must be strictly greater than InterstititalDelayTime, so with the default 0 a play
     * time of exactly 0 still blocks.
     */
    private boolean canShowDelayInter() {
        int delay = ConstantsLookup.getAdsInt("InterstititalDelayTime", 0);
        return ShowCountUtil.getInstance().getSavePlayTime() > delay;
    }

    private boolean isShowDelay(float delay) {
        int time = 0;
        try {
            // The saved live time is a string; if it is missing or unparsable, time stays 0 and
            // any positive delay blocks, e.g. a delay of 2 minutes needs at least 120.
            String newTime = OnlineTimeAgent.getInstance().getSavedLiveTime();
            time = Integer.parseInt(newTime);
        } catch (Exception e) {

        }
        return time < delay * 60;
    }

    private boolean isShowDayDelay(float dayDelay) {
        // Same comparison as isShowDelay but against ShowCountUtil's saved play time.
        return ShowCountUtil.getInstance().getSavePlayTime() < dayDelay * 60;
    }


    /**
     * Game parameters use keys game_name, mode_name and mode_level, while config entries use
     * gameName, modeName and modelLevel. Returns false if the current game, mode or level is
     * missing. Otherwise the first entry with an exact name and mode match and a configured level
     * of 0 or more passes when the current level is at least that level, e.g. current 5 against
     * entry 3 returns true, against entry 7 the scan continues.
     */
    private boolean isGameConditionMet(List<HashMap<String, Object>> configList) {
        HashMap<String, Object> gameMap = AdEventReporter.getInstance().getGameParam();
        String gameName = ValueConverter.toStringOrDefault(gameMap.get("game_name"), "undefine");
        String modelName = ValueConverter.toStringOrDefault(gameMap.get("mode_name"), "undefine");
        int modelLevel = ValueConverter.toIntOrDefault(gameMap.get("mode_level"), -1);
        String curGameName = gameName.strip();
        String curModeName = modelName.strip();
        log(" gameName " + curGameName + " modeName " + curModeName + " modelLevel " + modelLevel);
        if ("undefine".equals(curGameName) || "undefine".equals(curModeName) || modelLevel <= -1) {
            return false;
        }
        log(" 服务器配置 " + configList);
        for (HashMap<String, Object> hashMap : configList) {
            // Entries with fewer than four keys are skipped even when the keys read below are
            // present.
            if (hashMap == null || hashMap.size() < 4) {
                continue;
            }
            String netGameName = ValueConverter.toStringOrDefault(hashMap.get("gameName"), "undefine");
            String netModeName = ValueConverter.toStringOrDefault(hashMap.get("modeName"), "undefine");
            if ((!curGameName.equals(netGameName) || !curModeName.equals(netModeName))) {
                continue;
            }
            int netModeLevel = ValueConverter.toIntOrDefault(hashMap.get("modelLevel"), -1);
            if (netModeLevel > -1 && modelLevel >= netModeLevel) {
                log(" 达到请求关卡开始请求");
                return true;
            }
        }
        return false;
    }


    /**
     * Marks the pause moment used by the hot splash spacing; resume records nothing.
     */
    public void pause() {
        mPlayInterPauseTime = System.currentTimeMillis();
    }

    public void resume() {

    }

    public boolean canShowIntertitial(Context context, String adzCode, String sceneCode) {
        int videoTime = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);
        int customVideoTime = (int) ((System.currentTimeMillis() - mCustomVideoCloseTime) / 1000);
        // Missing or unparsable online value gives 30 seconds; only the video and custom video
        // closes are checked here, not the insert video close.
        int controlTime = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams(AppHelper.getApplication(),
                "video_inter_space_time"), 30);
        if (videoTime >= controlTime && customVideoTime >= controlTime) {
            if (GAME_TIME_INTER_TYPE.equals(sceneCode)) {
                return canGamePlayInterShow();
            } else if (TextUtils.equals("INTERSTITAL4", adzCode))
                return canInter4Show();
            else
                return canInterShow();
        }
        return false;
    }

    /**
     * Game-play interstitial (config 1/3) needs interOtherItst since the regular interstitial
     * close and its own config spacing since its last close; a spacing of 0 means no wait.
     */
    private boolean canGamePlayInterShow() {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        InterstitialAdConfig interConfig = dauAdzManager.getIntersConfig(1, 3);
        if (!canConfigLimit(interConfig)) {
            return false;
        }
        int inInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int interControl = getPlayInterOtherTime(3);
        int showInterTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int showControl = (int) getInterConfigSpace(1, 3);
        if (inInterTime >= interControl && showInterTime >= showControl) {
            return true;
        }
        return false;
    }


    /**
     * A missing config blocks outright; the own spacing comes from the ranged table in
     * getInter4ConfigSpace, where -1 (no matching range) blocks, and both the regular and
     * game-play close times must meet getPlayInterOtherTime(2).
     */
    private boolean canInter4Show() {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        InterstitialAdConfig interConfig = dauAdzManager.getIntersConfig(1, 2);
        if (interConfig == null) {
            return false;
        }
        if (!canConfigLimit(interConfig)) {
            return false;
        }
        int curInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int curInter4Time = (int) ((System.currentTimeMillis() - mInter4CloseTime) / 1000);
        int inter4Control = getInter4ConfigSpace(interConfig);

        if (inter4Control == -1) {
            return false;
        }
        int showInterTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int showControl = getPlayInterOtherTime(2);
        LogUtil.LogDByDebug(String.format(Locale.ENGLISH, "canInter4Show 插屏1、3展示间隔：%d，插屏4关闭间隔时间：%d, 插屏5展示间隔：%d", curInterTime, curInter4Time, showInterTime));
        LogUtil.LogDByDebug(String.format(Locale.ENGLISH, "canInter4Show 插屏展示间隔配置时间:%d ", showControl));
        if (curInterTime >= showControl && showInterTime >= showControl
                && curInter4Time >= inter4Control) {
            return true;
        }
        return false;
    }

    /**
     * Returns -1 when the config is absent, matching the no-range result of the overload.
     */
    public int getInter4ConfigSpace() {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        InterstitialAdConfig interConfig = dauAdzManager.getIntersConfig(1, 2);
        if (interConfig == null) {
            return -1;
        }
        return getInter4ConfigSpace(interConfig);
    }

    /**
     * Chooses the count by the custom param int4_dependent_parameters: 1 uses the combined
     * INTERSTITAL1 and 4 count, 2 the video1 count, anything else the int1 count. Ranges are
     * lower-exclusive and upper-inclusive and the first match wins: with (0,3]→60 and
     * (3,open)→120, count 2 gives 60, count 5 gives 120, and count 0 matches neither and gives -1.
     */
    public int getInter4ConfigSpace(AdzBaseConfig bean) {
        List<ItstShowIntervalRange> intervals = bean.itstShowIntervalRanges;
        if (intervals == null || intervals.isEmpty()) {
            return -1;
        }
        int type = ValueConverter.toIntOrDefault(bean.customParams.get("int4_dependent_parameters"), 0);
        int adCount;
        switch (type) {
            case 1:
                adCount = AdsSpRecordUtil.getInt1AndInt4ShowCount();
                break;
            case 2:
                adCount = AdsSpRecordUtil.getVideo1ShowCount();
                break;
            default:
                adCount = AdsSpRecordUtil.getInt1ShowCount();
                break;

        }

        for (ItstShowIntervalRange range : intervals) {
            if (range == null) {
                continue;
            }
            // A missing lower bound becomes -1, so that range starts below any non-negative count.
            int ecpmfrom = ValueConverter.toIntOrDefault(range.getEcpmEpFrom(), -1);
            int ecpmend = ValueConverter.toIntOrDefault(range.getEcpmEpto(), -1);
            // an open upper bound always covers the current count
            if (ecpmend == -1) {
                // Keeping MAX_VALUE as is avoids overflowing the +1.
                ecpmend = adCount == Integer.MAX_VALUE ? adCount : adCount + 1;
            }
            if (ecpmfrom < adCount && adCount <= ecpmend) {
                // An unparsable interval returns -1, which canInter4Show treats as blocked.
                return ValueConverter.toIntOrDefault(range.getIntervalTime(), -1);
            }
        }
        return -1;
    }

    public MaxPriceBean getMaxPriceBean(Object adObject, AdzBaseConfig config, boolean isBid, int platId, int adzType, double price) {
        MaxPriceBean maxPriceBean = new MaxPriceBean(adzType, platId);
        maxPriceBean.getMaxPriceSuccessPlat();
        ValueConverter.toLongOrDefault(config.customParams.get("maxbid_report"), 1L);
        return maxPriceBean;
    }


    /**
     * Regular interstitial: shared limits, then the play-time delay, then its own spacing since
     * its last close and the other-interstitial spacing since the last game-play interstitial
     * close.
     */
    private boolean canInterShow() {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        InterstitialAdConfig interConfig = dauAdzManager.getIntersConfig(1, 0);
        if (!canConfigLimit(interConfig)) {
            return false;
        }

        if (!canShowDelayInter()) {
            return false;
        }

        int inInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int inControl = getInterSpaceTime();
        int interTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int interControl = getPlayInterOtherTime(0);
        if (inInterTime >= inControl && interTime >= interControl) {
            return true;
        }
        return false;
    }


    /**
     * Reads interOtherItst from the interstitial config of the given type; 0 or a missing config
     * falls back to OtherShowIntersTime, default 30.
     */
    private int getPlayInterOtherTime(int configType) {
        DauAdzManager dauAdzManager = DauAdzManager.getInstance();
        InterstitialAdConfig interConfig = dauAdzManager.getIntersConfig(1, configType);
        int otherTime = 0;
        if (interConfig != null) {
            otherTime = (int) interConfig.interOtherItst;
        }

        if (otherTime != 0) {
            return otherTime;
        }
        return ConstantsLookup.getAdsInt("OtherShowIntersTime", 30);
    }

    /**
     * Config 1/0 spacing when set, otherwise the online interstitial time.
     */
    private int getInterSpaceTime() {
        int interControl = (int) getInterConfigSpace(1, 0);
        if (interControl != 0) {
            return interControl;
        }
        return getOnlineInterTime();
    }

    /**
     * Parses the online "chapin_time_v2" value; when missing or unparsable it uses the
     * InterstititalIntervalTime constant, itself defaulting to 30.
     */
    private int getOnlineInterTime() {
        int interDefaultTime = ConstantsLookup.getAdsInt("InterstititalIntervalTime", 30);
        String interTime = CommonConfig.getOnlineConfigParams(AppHelper.getApplication(), "chapin_time_v2");
        int imeline = ValueConverter.toIntOrDefault(interTime, interDefaultTime);
        return imeline;
    }

    /**
     * Ids above 10000 are divided by 100 with truncation, e.g. 65701 becomes 657; 10000 itself is
     * returned unchanged.
     */
    public int getRealPlatId(int id) {
        if (id > 10000) {
            id = id / 100;
        }
        return id;
    }

    public boolean isMaxId(int adPlatId) {
        adPlatId = AppUtils.getRealPlatId(adPlatId);
        if (adPlatId == 657 || adPlatId == 658 || adPlatId == 659 || adPlatId == 760 || adPlatId == 805 || adPlatId == 786
                || adPlatId == 859 || adPlatId == 145 || adPlatId == 243 || adPlatId == 242) {
            return true;
        }
        return false;
    }

    public boolean isApiAdsPlat(int id) {
        // Normalizing first lets suffixed ids such as 99801 match as well.
        int realPlatId = getRealPlatId(id);

        return realPlatId == 998 || realPlatId == 528;
    }

    /**
     * The name is lowercased, so keys must be lowercase to match; the first key contained in it
     * wins, in the key set's iteration order, and "" is returned when none matches.
     */
    public static String getAdzPlatByName(String className) {
        className = className.toLowerCase();
        Set<String> keySet = AdNetworkMap.networkIds.keySet();
        for (String clsName : keySet) {
            if (className.contains(clsName)) {
                return AdNetworkMap.networkIds.get(clsName);
            }
        }
        return "";
    }

    /**
     * An unknown platform passes. A known one rejects prices above a positive max price and prices
     * whose Double.toString form is in the invalid list, so entries must read like "1.0" or "0.5";
     * "1" never matches 1.0.
     */
    public static boolean canReportPurchase(double curPrice, String platId, HashMap<String, PriceFilterConfig> plats) {
        PriceFilterConfig platConfig = plats.get(platId);
        if (platConfig != null) {
            double maxPrice = platConfig.getMaxPrice();
            if (maxPrice > 0) {
                if (curPrice > maxPrice) {
                    return false;
                }
            }

            List<String> errPrice = platConfig.getInvalidPrice();
            if (errPrice != null) {
                if (errPrice.contains(curPrice + "")) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Online margin in dp; values outside 0..30 or unparsable become 0, and a nonzero margin is
     * converted to pixels.
     */
    public static int getAdmobBannerBottomMargin() {
        String configMargin = CommonConfig.getOnlineConfigParams("admob_banner_bottom_margin");
        int margin = ValueConverter.toIntOrDefault(configMargin, 0);
        if (margin < 0 || margin > 30) {
            margin = 0;
        }
        if (margin != 0) {
            margin = app.util3.AppHelper.dpToPx(AppHelper.getApplication(), margin);
        }
        return margin;
    }


    public static double getAdmobBannerScale() {
        String scaleStr = CommonConfig.getOnlineConfigParams("admob_banner_scale");
        // Values 1..99 become a fraction, e.g. 50 gives 0.5; 0, negative, above 100 or unparsable
        // values give 1.
        int scale = ValueConverter.toIntOrDefault(scaleStr, 0);
        if (scale == 100) {
            return scale;
        } else if (scale > 0 && scale <= 100) {
            return scale / 100d;
        }
        return 1;
    }

    /**
     * Unlisted codes give -1; a null code throws because a string switch dereferences it.
     */
    public int getAdzCodeNum(String adzCode) {
        switch (adzCode) {
            case "INTERSTITAL":
                return 6;
            case "INTERSTITAL5":
                return 10;
            case "SPLASH2":
                return 14;
            case "VIDEO":
                return 1;
            case "VIDEO3":
                return 3;
            default:
                return -1;
        }
    }

    /**
     * The same composite key must be passed to recordAdReqInterReceiveMessage, or the backoff
     * never sees its results.
     */
    public boolean canReqInterAd(int adzType, int showAdsType, String adzCode, int timePolicy) {
        return canReqInterAd(adzType + "_" + showAdsType + "_" + adzCode, timePolicy, showAdsType);
    }

    /**
     * timePolicy 0 or less clears the record and allows; 999 always blocks; 99 allows when there
     * is no record or the last result succeeded, otherwise waits 60 or 120 seconds after 1 or 2
     * failures for showAdsType 4 or 1 (30 or 60 for others) and 1800 seconds after 3 or more; any
     * other value is a fixed wait in seconds.
     */
    private boolean canReqInterAd(@NonNull String key, int timePolicy, int showAdsType) {
        if (timePolicy <= 0) {
            reqInterMessages.remove(key);
            return true;
        } else if (timePolicy == 999) {
            return false;
        }
        long lastTime = 0L;
        int lastReqFailCount = 0;
        // stored value: "<last request time>_<failure count>"
        String viewValue = reqInterMessages.get(key);
        if (!TextUtils.isEmpty(viewValue)) {
            String[] keys = viewValue.split("_");
            if (keys.length >= 2) {
                lastTime = ValueConverter.toLongOrDefault(keys[0], 0L);
                lastReqFailCount = ValueConverter.toIntOrDefault(keys[1], 0);
            }
        }

        boolean result;
        if (lastTime == 0) {
            result = true;
        } else {
            if (timePolicy == 99 && lastReqFailCount == 0) {
                result = true;
            } else {
                int intDelayMpTime;
                if (timePolicy == 99) {
                    boolean isGame = showAdsType == 4 || showAdsType == 1;
                    int defaultDelay = isGame ? 60 : 30;
                    if (lastReqFailCount <= 2) {
                        intDelayMpTime = defaultDelay * lastReqFailCount;
                    } else {
                        intDelayMpTime = 30 * 60;
                    }
                } else {
                    intDelayMpTime = timePolicy;
                }
                // Strictly greater: with a fixed wait of 10 and a result exactly 10000 ms ago the
                // request is still refused.
                result = System.currentTimeMillis() - lastTime > intDelayMpTime * 1000;
            }
        }
        return result;
    }

    /**
     * 0 or less clears the record; otherwise stores the time the result arrived, resetting the
     * failure count on success and adding one on failure. A missing or malformed record starts at
     * 0 or 1.
     */
    public void recordAdReqInterReceiveMessage(@NonNull String key, boolean success, int timePolicy) {
        if (timePolicy <= 0) {
            reqInterMessages.remove(key);
            return;
        }
        int lastReqFailCount = 0;
        String value = reqInterMessages.get(key);
        if (TextUtils.isEmpty(value) || (value.split("_").length < 2)) {
            lastReqFailCount = success ? 0 : 1;
            value = System.currentTimeMillis() + "_" + lastReqFailCount;
        } else {
            String[] keys = value.split("_");
            lastReqFailCount = ValueConverter.toIntOrDefault(keys[1], 0);
            lastReqFailCount = success ? 0 : lastReqFailCount + 1;
            value = System.currentTimeMillis() + "_" + lastReqFailCount;
        }
        reqInterMessages.put(key, value);
    }

    /**
     * Must run before the can*Load checks for persisted permission to count; until then the flags
     * are false and the game condition is evaluated again.
     */
    public void initAllIntersReqStatus() {
        mCanIntersReq = AdsSpRecordUtil.getIntersLoadStatus();
        mCanInters4Req = AdsSpRecordUtil.getInters4LoadStatus();
        mCanGameIntersReq = AdsSpRecordUtil.getGameIntersLoadStatus();
    }

    /**
     * These setters write the persisted store only when the value changes.
     */
    private void setIntersReqStatus(boolean isReq) {
        if (mCanIntersReq == isReq) {
            return;
        }
        mCanIntersReq = isReq;
        AdsSpRecordUtil.setIntersLoadStatus(isReq);
    }


    private void setInters4ReqStatus(boolean isReq) {
        if (mCanInters4Req == isReq) {
            return;
        }
        mCanInters4Req = isReq;
        AdsSpRecordUtil.setInters4LoadStatus(isReq);
    }

    private void setGameIntersReqStatus(boolean isReq) {
        if (mCanGameIntersReq == isReq) {
            return;
        }
        mCanGameIntersReq = isReq;
        AdsSpRecordUtil.setGameIntersLoadStatus(isReq);
    }

    /**
     * Once the condition passes, the flag is persisted and later calls return true without
     * rechecking; an empty config allows loading without setting the flag, so config added later
     * gates it again.
     */
    public boolean canIntersLoad() {
        log(" 插屏是否可请求 " + mCanIntersReq);
        if (mCanIntersReq) {
            return true;
        }
        List<HashMap<String, Object>> dataList = DauAdzManager.getInstance()
                .getIntersModeConfig();
        if (dataList == null || dataList.isEmpty()) {
            log("无配置参数 直接请求");
            return true;
        }
        boolean canReq = isGameConditionMet(dataList);
        if (canReq) {
            setIntersReqStatus(true);
            return true;
        }
        return false;
    }

    /**
     * Same flow as canIntersLoad with the INTERSTITAL4 mode config and its own flag.
     */
    public boolean canInters4Load() {
        log(" 插屏4是否可请求 " + mCanInters4Req);
        if (mCanInters4Req) {
            return true;
        }
        List<HashMap<String, Object>> dataList = DauAdzManager.getInstance()
                .getInters4ModeConfig();
        if (dataList == null || dataList.isEmpty()) {
            log("无配置参数 直接请求");
            return true;
        }
        boolean canReq = isGameConditionMet(dataList);
        if (canReq) {
            setInters4ReqStatus(true);
            return true;
        }

        return false;

    }

    /**
     * Same flow as canIntersLoad with the game interstitial mode config and its own flag.
     */
    public boolean canGameIntersLoad() {
        log(" Game插屏是否可请求 " + mCanGameIntersReq);
        if (mCanGameIntersReq) {
            return true;
        }
        List<HashMap<String, Object>> dataList = DauAdzManager.getInstance()
                .getGameIntersModeConfig();
        if (dataList == null || dataList.isEmpty()) {
            log("无配置参数 直接请求");
            return true;
        }
        boolean canReq = isGameConditionMet(dataList);
        if (canReq) {
            setGameIntersReqStatus(true);
            return true;
        }

        return false;

    }

    /**
     * "INTERSTITAL8" is tested before "VIDEO8", and any code containing one collapses to it; null
     * or empty returns "".
     */
    public String getSceneAdzCode(String originAdzCode) {
        if (TextUtils.isEmpty(originAdzCode)) {
            return "";
        }
        if (originAdzCode.contains("INTERSTITAL8")) {
            return "INTERSTITAL8";
        } else if (originAdzCode.contains("VIDEO8")) {
            return "VIDEO8";
        }
        return originAdzCode;
    }

    /**
     * Adds a "scene" entry only for INTERSTITAL or VIDEO codes that are not the 8 variants and
     * whose config code is in the listed set; otherwise adMap is left unchanged.
     */
    public void updateSceneAdzCode(HashMap<String, Object> adMap, int configCode, String originAdzCode) {
        if (adMap == null || TextUtils.isEmpty(originAdzCode)
                || originAdzCode.contains("INTERSTITAL8") || originAdzCode.contains("VIDEO8")) {
            return;
        }
        boolean containKey = originAdzCode.contains("INTERSTITAL") ||
                originAdzCode.contains("VIDEO");
        if (!containKey) {
            return;
        }
        boolean isRegisterScene = configCode == 3
                || configCode == 4
                || configCode == 13
                || configCode == 16
                || configCode == 22
                || configCode == 24
                || configCode == 26;
        if (!isRegisterScene) {
            return;
        }
        // The scene value is whatever ShowAdsManager reports as the current show code for this adz
        // code.
        String triggerScene = ShowAdsManager.getInstance().getCurrentShowAdsCode(originAdzCode);
        adMap.put("scene", triggerScene);
    }
}
