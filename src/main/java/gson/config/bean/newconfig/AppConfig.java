package gson.config.bean.newconfig;

import java.util.List;

/**
 * Holds per-app settings: identifiers, package, store link, region, category, integer flags and a
 * configuration version string, plus the list of AdzList entries that carries each key's custom
 * parameters and rotation rules. It has only plain getters and setters and a toString. Nothing
 * here checks or derives values, so unset fields keep Java defaults: null for the strings and the
 * list, zero for the int fields.
 */
public class AppConfig {

    private String adsUpMoreDtl;
    private String cfgVer;
    /**
     * os, checkMedia and doublePop read as zero when never set, so callers cannot tell an unset
     * value from an explicit zero.
     */
    private int os;
    private int checkMedia;
    private String pkg;
    private int doublePop;
    private String appId;
    private String storeUrl;
    private String admobAppid;
    private String category;
    private String region;
    private String applovinSdkKey;
    private List<AdzList> adzList;

    public String getAdmobAppid() {
        return admobAppid;
    }

    public String getAdsUpMoreDtl() {
        return adsUpMoreDtl;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object's
     * contents.
     */
    public List<AdzList> getAdzList() {
        return adzList;
    }

    public String getAppId() {
        return appId;
    }

    public String getApplovinSdkKey() {
        return applovinSdkKey;
    }

    public String getCategory() {
        return category;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public int getCheckMedia() {
        return checkMedia;
    }

    public int getDoublePop() {
        return doublePop;
    }

    public int getOs() {
        return os;
    }

    public String getPkg() {
        return pkg;
    }

    public String getRegion() {
        return region;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setAdmobAppid(String admobAppid) {
        this.admobAppid = admobAppid;
    }

    public void setAdsUpMoreDtl(String adsUpMoreDtl) {
        this.adsUpMoreDtl = adsUpMoreDtl;
    }

    /**
     * Stores the given list as is, with no copy and no null check.
     */
    public void setAdzList(List<AdzList> adzList) {
        this.adzList = adzList;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplovinSdkKey(String applovinSdkKey) {
        this.applovinSdkKey = applovinSdkKey;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCfgVer(String cfgVer) {
        this.cfgVer = cfgVer;
    }

    public void setCheckMedia(int checkMedia) {
        this.checkMedia = checkMedia;
    }

    public void setDoublePop(int doublePop) {
        this.doublePop = doublePop;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while the ints and the list are not. A null
        // string prints as 'null' in quotes, which looks the same as the literal text null.
        return "AppConfig{" +
                "adsUpMoreDtl='" + adsUpMoreDtl + '\'' +
                ", cfgVer='" + cfgVer + '\'' +
                ", os=" + os +
                ", checkMedia=" + checkMedia +
                ", pkg='" + pkg + '\'' +
                ", adzList=" + adzList +
                ", doublePop=" + doublePop +
                ", appId='" + appId + '\'' +
                ", storeUrl='" + storeUrl + '\'' +
                ", admobAppid='" + admobAppid + '\'' +
                ", category='" + category + '\'' +
                ", region='" + region + '\'' +
                ", applovinSdkKey='" + applovinSdkKey + '\'' +
                '}';
    }
}
