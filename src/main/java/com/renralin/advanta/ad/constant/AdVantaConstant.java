/*
 * Shared string constants. The MARKET_ keys name the entries of the map installApp builds for the
 * helper's goToMarket. MARKET_REDIRECT_STYLE is the action att value that selects that path
 * instead of opening the action URL directly. The BUNDLE_ values are plain keys with no use in
 * these files.
 */
package com.renralin.advanta.ad.constant;

public class AdVantaConstant {
    public static final String BUNDLE_VIDEO_PATH = "videoPath";

    public static final String BUNDLE_VIDEO_DURA = "videoDura";

    public static final String BUNDLE_ICON_NAME = "iconName";

    public static final String BUNDLE_ADZ_CODE = "adzCode";

    public static final String BUNDLE_NO_FULLSCREEN_CLICK = "noFullscreenClick";

    public static final String BUNDLE_AUTO_REDIRECT = "autoRedirect";

    public static final String BUNDLE_CARD_NAME = "cardName";

    public static final String BUNDLE_TITLE = "title";

    public static final String BUNDLE_SUBTITLE = "subtitle";

    public static final String BUNDLE_CLOSE_BTN_SHOW_DELAY = "closeBtnShowDelay";

    public static final String BUNDLE_KEEP = "keep";

    public static final String MARKET_REDIRECT_STYLE = "3";

    public static final String MARKET_REDIRECT_PKG = "downPackageName";

    public static final String MARKET_REDIRECT_AD_ID = "videoMaterialId";

    public static final String MARKET_REDIRECT_ADVANTA_AD_ID = "advantaAdId";

    public static final String MARKET_REDIRECT_URL = "url";

    public static final String MARKET_EMBEDDED_DOWNLOAD = "embeddedDownload";
}
