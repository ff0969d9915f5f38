package gson.config.bean.local;

import gson.config.bean.newconfig.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad configuration of the app as it is stored on the device: the app's ids and the ad zones that its rules chose.
 */
public class AdzConfig {
    private String appId;
    private String admobAppid;
    private String cfgVer;
    private String adsUpMoreDtl;
    private String storeUrl;
    private String category;
    private String country;
    private int checkMedia;
    private String code;
    private List<Adzs> adzs = new ArrayList<>();

    public AdzConfig() {
    }

    /** The app's part of the bundled config; the zones are added as their rules are matched. */
    public AdzConfig(AppConfig appConfig) {
        appId = appConfig.getAppId();
        admobAppid = appConfig.getAdmobAppid();
        cfgVer = appConfig.getCfgVer();
        adsUpMoreDtl = appConfig.getAdsUpMoreDtl();
        storeUrl = appConfig.getStoreUrl();
        category = appConfig.getCategory();
        country = appConfig.getRegion();
        checkMedia = appConfig.getCheckMedia();
    }

    public String getAppId() {
        return appId;
    }

    public String getAdmobAppid() {
        return admobAppid;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public String getAdsUpMoreDtl() {
        return adsUpMoreDtl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getCountry() {
        return country;
    }

    public int getCheckMedia() {
        return checkMedia;
    }

    /** The server's answer code, when the config came from the server. */
    public String getCode() {
        return code;
    }

    public List<Adzs> getAdzs() {
        return adzs;
    }
}
