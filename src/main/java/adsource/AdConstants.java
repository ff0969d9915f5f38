package adsource;

public class AdConstants {

    public static String[] stringList = new String[]{};
    public static int bannerType = 4;
    public static int interstitialType = 6;
    public static int rewardType = 7;
}
