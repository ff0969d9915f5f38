package adsource;

public class AdConstants {

    /**
     * The ad event names, indexed by the reporters (2 to 10). The names are among the code's hidden
     * strings, which read as "" here, as XorCodec's do.
     */
    public static String[] stringList = new String[]{"", "", "", "", "", "", "", "", "", "", ""};
    public static int bannerType = 4;
    public static int interstitialType = 6;
    public static int rewardType = 7;
    /** The indices in stringList of the ad error, the ad source's error and the show-timeout events. */
    public static int errorType = 8;
    public static int platformErrorType = 9;
    public static int SHOW_TIMEOUT = 10;
}
