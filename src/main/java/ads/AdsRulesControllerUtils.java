/*
 * Decides whether each ad format (splash, interstitial, banner, video and the in-game ad button)
 * is suppressed or allowed. It combines the paid removal flags, remote ad switches, tags in the
 * app version type, online day parameters and the stored first-ad-init time. Most gates check in
 * the same order: paid removal first, then the remote on/off switch, then day windows counted from
 * FIRST_INI_AD_TIME. Those windows only count from first launch once saveInitTime has written that
 * time. The set and restore methods notify PayManagerHelper and then write the "1" or "0" flags
 * that getRemoveAdsState and getRemoveVideoAdsState read back.
 */
package ads;

import app.config.ConstantsLookup;
import android.content.Context;

import com.common.common.UserApp;
import com.common.common.helper.PayManagerHelper;

import java.util.Date;

import app.util3.ValueConverter;

public class AdsRulesControllerUtils {

    public static final String TAG="DAU-AdsRulesControllerUtils";
    //region RemoveAds
    private static final String NO_SPLASH_AD = "NO_SPLASH"; //关闭开屏广告的版本。
    /**
     * Each *_DAY_DEF value is a window in whole days. It is passed as the default to
     * ValueConverter.toIntOrDefault when the matching online day parameter is read.
     */
    private static final int NO_SPLASH_AD_DAY_DEF = 1;
    private static final String NO_INTER_AD = "NO_INTERAD"; //关闭插屏广告的版本。
    private static final int NO_INTER_AD_DAY_DEF = 1;
    public static final String  NO_VIDEO = "NO_VIDEO"; //关闭视频广告的版本。
    public static final int NO_VIDEO_DAY_DEF = 1;
    /**
     * isShowGameAdsBtn requires this many whole days since first init before it shows the button
     * under the HIDDEN_ADS_BTN tag.
     */
    public static final int GAMEADS_DAY_DEF = 1;
    public static final String HIDDENGAMEADS = "HIDDEN_ADS_BTN"; //第二天展示广告位按钮
    /**
     * "HIDDEN_ADS_BTN0" contains "HIDDEN_ADS_BTN", so isShowGameAdsBtn must test this tag first.
     * Otherwise a version type tagged with it would also match the one-day rule.
     */
    public static final String HIDDENGAMEADS0 = "HIDDEN_ADS_BTN0"; //隐藏广告位按钮
    private static final String NO_BANNER_AD = "NO_BANNER"; //关闭banner广告的版本。
    private static final int  NO_BANNER_AD_DAY_DEF = 1;

    private static final String FIRST_BANNER = "FIRST_BANNER"; //第一次进入同时官方发布三天内关闭Banner广告。
    private static final String FIRST_INTERAD = "FIRST_INTERAD"; //第一次进入同时官方发布三天内关闭插屏广告。
    /**
     * Preference key holding the first ad init time in epoch milliseconds, stored as a string.
     * saveInitTime writes it once, and every day-window rule here reads it.
     */
    public static final String FIRST_INI_AD_TIME = "FIRST_INI_AD_TIME";  //第一次初始化广告的时间

    private static final String NO_INTER_AD_PARAM = "NO_INTERAD_DAY";  // 关闭插屏广告时长  天
    private static final String NO_SPLASH_AD_PARAM = "NO_SPLASH_DAY";
    public static final String NO_VIDEO_PARAM = "NO_VIDEO_DAY";   //关闭视频广告时长

    private static final String NO_BANNER_AD_PARAM = "NO_BANNER_DAY"; //关闭Banner广告时长
    /**
     * Read through getAndroidValue and treated as seconds, which is why callers multiply it by
     * 1000.
     */
    public static final String BUILD_TIME = "BUILD_TIME";
    /**
     * The three-day window after the build that applies to the FIRST_BANNER tag.
     */
    public static final int FIRST_AD_DAY_DEF = 3;

    public static int getRemoveVideoAdsState() {
        // The flag is stored as a string; a value that does not parse as an integer is read as 0,
        // so removal counts as off.
        String v = UserApp.getSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "0");
        return ValueConverter.toIntOrDefault(v, 0);
    }

    //endregion

        public static int getRemoveAdsState() {
            String v = UserApp.getSharePrefParamValue(UserApp.curApp(), "q4g3g2", "0");
            return ValueConverter.toIntOrDefault(v, 0);
        }


        /**
         * Returns true only when video removal is off, ShowVideoAd is on and any no-video window
         * has passed. The window comes from the online NO_VIDEO_DAY parameter, or from the remote
         * NotShowVideoDay value (-1 when unset) if that parameter does not parse.
         */
        public static boolean isAllowShowVideo() {
            if (isOpenRemoveVideoAds()) {
                return false;
            }
            //远程控制开关
            boolean videoAdFlag = ConstantsLookup.getAdsBoolean("ShowVideoAd", false);
            if (!videoAdFlag) {
                return false;
            }
            // 远程控制天数
            int abTestDay = ConstantsLookup.getAdsInt("NotShowVideoDay", -1);
            //设置线上参数
            int v = ValueConverter.toIntOrDefault(AppUtils.getOnlineParamsFormLaunch(NO_VIDEO_PARAM), abTestDay);
            int day = 0;
            //过度处理
            if (v < 0) {
                //之前版本控制
                String appVerType = UserApp.getAppVerType();
                day = appVerType.indexOf(NO_VIDEO) > -1
                        ? null == appVerType ? 0 : NO_VIDEO_DAY_DEF : 0;
            } else {
                day = v;
            }
            //等于0的话不关闭
            if (day > 0) {
                // Whole days since first init are found by floor division. With no stored init
                // time, initTime equals now, so diff is 0 and any positive window blocks. Example:
                // window 1 and init 30 hours ago gives 30h/24h = 1, which is not below 1, so video
                // is allowed.
                long curTime = new Date().getTime();
                long initTime = ValueConverter.toLongOrDefault(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), curTime);
                long interval = curTime - initTime;
                long diff = interval / 86400000L;
                if (diff < day) {
                    return false;
                }
            }
            return true;
        }


        /**
         * Returns true when banners must be hidden: paid removal, the remote switch off, an active
         * NO_BANNER window, or the FIRST_BANNER build window.
         */
        public static boolean isNoBanner() {
            if (isOpenRemoveAds()) {
                return true;
            }
            //远程控制开关
            boolean bannerAdFlag = ConstantsLookup.getAdsBoolean("ShowBannerAd", false);
            if (!bannerAdFlag) {
                return true;
            }
            //发版关闭部分
            if (UserApp.getAppVerType().indexOf(NO_BANNER_AD) > -1) {
               long curTime = new Date().getTime();
               // The NO_BANNER window is the online NO_BANNER_DAY value, or NO_BANNER_AD_DAY_DEF
               // days. It uses the same floor day count as the video rule.
               long initTime = ValueConverter.toLongOrDefault(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), curTime);
                //读取线上参数
               int day = ValueConverter.toIntOrDefault(AppUtils.getOnlineParamsFormLaunch(NO_BANNER_AD_PARAM), NO_BANNER_AD_DAY_DEF);
               long interval = curTime - initTime;
               long diff = interval / 86400000L;
               if (diff < day) return true;
            }

            if (UserApp.getAppVerType().indexOf(FIRST_BANNER) > -1) {
                    long curTime = new Date().getTime();
                    long initTime = ValueConverter.toLongOrDefault(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), curTime);
                    // The build time is converted from seconds to milliseconds. When it falls back
                    // to 0, diffBuildTime becomes days since the epoch, far above 3, so this rule
                    // does not fire.
                    long buildTime = ValueConverter.toLongOrDefault(UserApp.curApp().getAndroidValue(BUILD_TIME),0) * 1000;

                    long diffBuildTime = (curTime - buildTime) / 86400000L;
                    long diffInitTime = (initTime - buildTime) / 86400000L;
                    // Both conditions must hold: now lies in days 0–2 after the build, and first
                    // init also happened in days 0–2 after it. Example: build on day 0, init on
                    // day 1 and now day 2 give diffs of 2 and 1, so banners are hidden. On day 3
                    // diffBuildTime is 3, so banners show.
                    boolean isNotToday = diffBuildTime < FIRST_AD_DAY_DEF && diffBuildTime >= 0;
                    boolean isToday = initTime >= buildTime && diffInitTime < FIRST_AD_DAY_DEF && diffInitTime >= 0;
                    if (isNotToday && isToday) {
                        return true;
                    }
            }
            return false;
        }


    /**
     * Returns true when interstitials must be hidden. It follows the same steps as isNoBanner,
     * using the NO_INTERAD and FIRST_INTERAD tags and the NO_INTERAD_DAY parameter.
     */
    public static boolean isNoInterstitial() {
        //去广告用户不展示
        if (isOpenRemoveAds())
            return true;

        //远程控制开关
        boolean interAdFlag = ConstantsLookup.getAdsBoolean("ShowInterstitialAd", false);
        if (!interAdFlag) {
            return true;
        }
        if (UserApp.getAppVerType().indexOf(NO_INTER_AD) > -1) {

            long curTime = new Date().getTime();
            long initTime = ValueConverter.toLongOrDefault(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), curTime);
            //线上参数读取
            int day = ValueConverter.toIntOrDefault(AppUtils.getOnlineParamsFormLaunch(NO_INTER_AD_PARAM), NO_INTER_AD_DAY_DEF);
            long interval = curTime - initTime;
            long diff = interval / 86400000L;
            if (diff < day) return true;
        }

        if (UserApp.getAppVerType().indexOf(FIRST_INTERAD) > -1) {
                long curTime = new Date().getTime();
                long initTime = ValueConverter.toLongOrDefault(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), curTime);
                long buildTime = ValueConverter.toLongOrDefault(UserApp.curApp().getAndroidValue(BUILD_TIME),0) * 1000;
                // This is the same two-window rule as in isNoBanner; the literal 3 equals
                // FIRST_AD_DAY_DEF.
                long diffBuildTime = (curTime - buildTime) / 86400000L;
                long diffInitTime = (initTime - buildTime) / 86400000L;
                // Day 0 after the build counts.
                boolean isNotToday = diffBuildTime < 3 && diffBuildTime >= 0;
                boolean isToday = initTime >= buildTime && diffInitTime < 3 && diffInitTime >= 0;
                if (isNotToday && isToday) {
                    return true;
                }
        }
        return false;
    }


    /**
     * 获取主页面播放插屏的开关
     * 当前渠道在配置的渠道列表中时不播放插屏
     * @return
     */
    public static boolean isNoPlayInterstitial(){
        if (AdsRulesControllerUtils.isOpenRemoveAds()) {//付费去广告用户不弹出广告
            return true;
        }
        // The excluded channels are encoded as the decimal digits of one integer. The unset value
        // -1 means no channel is excluded.
        int channels = ConstantsLookup.getAdsInt("noHomeInterstitialChannelID",-1);
        if (channels == -1) {
            return false;
        }
        int[] arrChannel = null;
        if (String.valueOf(channels) != null && !"".equals(String.valueOf(channels))) {
            arrChannel = new int[String.valueOf(channels).length()];
            // Each character of the integer's decimal string is converted with
            // ValueConverter.toInt and compared with the app channel id. Example: 315 is split
            // into '3', '1' and '5'.
            for (int i = 0; i < String.valueOf(channels).length(); i++) {
                arrChannel[i] = ValueConverter.toInt(String.valueOf(channels).charAt(i));
            }
        }
        if (arrChannel == null) {
            return false;
        }
        int channelId = UserApp.getAppChannelIdStatic();
        for(int itemChannel:arrChannel){
            if (itemChannel == channelId) {
                return true;
            }
        }
        return false;
    }

        /**
         * Returns true when the splash ad must be hidden. Beyond the usual gates, it is also
         * hidden whenever getShowGDPRSuccess is true; that check runs after the NO_SPLASH window.
         */
        public static boolean isNoSplash() {
            if (isOpenRemoveAds()) {
                return true;
            }
            //远程控制开关
            boolean splashAdFlag = ConstantsLookup.getAdsBoolean("ShowSplashAd", false);
            if (!splashAdFlag) {
                return true;
            }
            if (UserApp.getAppVerType().indexOf(NO_SPLASH_AD) > -1) {
                long curTime = new Date().getTime();
                long initTime = ValueConverter.toLongOrDefault(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), curTime);
                int day = ValueConverter.toIntOrDefault(AppUtils.getOnlineParamsFormLaunch(NO_SPLASH_AD_PARAM), NO_SPLASH_AD_DAY_DEF);
                long interval = curTime - initTime;
                long diff = interval / 86400000L;
                if (diff < day) return true;
            }
            if (UserApp.curApp().getShowGDPRSuccess()) {
                return true;
            }
            return false;
        }

        /**
         * Only the exact value 1 counts as removed; 0 or any other integer keeps ads on.
         */
        public static boolean isOpenRemoveAds() {
            return getRemoveAdsState() == 1;
        }

        public static boolean isOpenRemoveVideoAds() {
            return getRemoveVideoAdsState() == 1;
        }


        /**
         * The remote flag defaults to true here, unlike the other switches. A HIDDEN_ADS_BTN0 tag
         * hides the button outright. A HIDDEN_ADS_BTN tag hides it until one whole day after first
         * init. With neither tag the button shows.
         */
        public static boolean isShowGameAdsBtn() {
            if (isOpenRemoveAds()) {
                return false;
            }
            boolean showGameAdsBtn = false;
            boolean gameAdsFlag = ConstantsLookup.getAdsBoolean("isShowGameAdsBtn", true);
            if (gameAdsFlag) {
                String appVerType = UserApp.getAppVerType();
                //隐藏广告位置按钮
                if (appVerType.indexOf(HIDDENGAMEADS0) <= -1) {
                    //隐藏广告位置按钮
                    if (appVerType.indexOf(HIDDENGAMEADS) > -1) {
                        long curTime = new Date().getTime();
                        long initTime = ValueConverter.toLongOrDefault(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), curTime);
                        // Example: first init 20 hours ago gives diff 0, so the button stays
                        // hidden until 24 hours have passed.
                        long diff = (curTime - initTime) / 86400000L;
                        if(diff >= GAMEADS_DAY_DEF){
                            UserApp.LogD(TAG, "");
                            showGameAdsBtn = true;
                        }
                    } else {
                        showGameAdsBtn = true;
                    }
                }
            }
            UserApp.LogD(TAG, "游戏调用isShowGameAdsBtn:" + showGameAdsBtn);
            return showGameAdsBtn;
        }


         /**
          * Writes the current time only while the key is empty, so later calls keep the first
          * value. This uses the given context, whereas the readers use UserApp.curApp().
          */
         public static void saveInitTime(Context context) {
              String firstTime = UserApp.getSharePrefParamValue(context, FIRST_INI_AD_TIME, "");
              if("".equals(firstTime)){
                  long initTime = new Date().getTime();
                  UserApp.setSharePrefParamValue(context, FIRST_INI_AD_TIME, ValueConverter.toStringOrNull(initTime));
              }
          }

            /**
             * After this call isOpenRemoveAds returns true, which suppresses splash, banner,
             * interstitial, home interstitial and the game ads button.
             */
            public static void setRemoveAds() {
                PayManagerHelper.getInstance().onRemoveAdsStatic();
                UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2", "1");
            }

            /**
             * Sets only the video flag that isOpenRemoveVideoAds reads; the other formats are
             * unaffected.
             */
            public static void setRemoveVideoAds() {
                PayManagerHelper.getInstance().onRemoveVideoAdsStatic();
                UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "1");
            }

            /**
             * Writing "0" makes every gate fall back to the remote switches and day windows.
             */
            public static void setRestoreAds() {
                PayManagerHelper.getInstance().onRestoreAdsStatic();
                UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2", "0");
            }

            public static void setRestoreVideoAds() {
                PayManagerHelper.getInstance().onRestoreVideoAdsStatic();
                UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "0");
            }
}
