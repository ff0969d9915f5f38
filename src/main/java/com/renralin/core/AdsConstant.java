package com.renralin.core;

/**
 * The ad switches of this app, read by name through app.config.ConstantsLookup. A switch that is not here keeps the
 * default that its reader gives; these turn on the ad kinds that the game shows.
 */
public final class AdsConstant {
    public static final boolean ShowBannerAd = true;
    public static final boolean ShowInterstitialAd = true;
    public static final boolean ShowSplashAd = true;
    public static final boolean ShowVideoAd = true;
    /** account: the login dialog offers the guest login (LoginDialogManager.getLoginType 0). */
    public static final int AppLoginType = 0;
    /** stats: the game asks the attribution server for its install's attribution (UattConfigAgent). */
    public static final boolean GAME_UATT_ENABLE = true;
    /** stats: the game's log files go into the feedback's log archive (isSupportCollectGameLog, bridge 7072). */
    public static final boolean isOpenGameLogCollect = true;

    private AdsConstant() {
    }
}
