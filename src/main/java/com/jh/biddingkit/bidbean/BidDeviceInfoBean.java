/*
 * Describes the device making the bid request: identifiers, screen size, location, locale,
 * carrier, OS, user agent and a group of MIUI-related strings. BidRequestBean creates one by
 * default in its device field. Every field is a plain value with no validation, so strings stay
 * null and numbers stay 0 until a setter runs.
 */
package com.jh.biddingkit.bidbean;

/**
 * 设备信息
 */
public class BidDeviceInfoBean {
    private String devName;
    private String locale;
    private String miuiCountry;
    private String miuiOsv;
    private String miuiVersion;
    private String miuiVersionName;


    private String androidId; //安卓id

    private int connectionType;

    private int deviceType;

    /**
     * This is an int flag; left unset, it is 0, and nothing here limits it to particular values.
     */
    private int dnt; //用户隐私开关

    private String gaid; //谷歌id

    /**
     * height pairs with weight below, which stores the width in physical pixels. A 1080×2400
     * screen is set as setWeight(1080) and setHeight(2400).
     */
    private int height; //物理像素高

    private String idfa;//苹果id

    private String imei; //安卓设备imei

    private String language; //语言

    /**
     * lg and lt default to 0.0, so a device with no location set reads as longitude 0, latitude 0
     * rather than as missing. Callers that need to tell those apart must track it separately.
     */
    private double lg; //经度

    /**
     * Unset, it stays 0; like dnt, it is an int flag with no range check.
     */
    private int lmt; //广告跟踪限制

    private double lt; //纬度

    private String make; //生产厂商

    /**
     * It is held as one string, and nothing here splits the country and network parts.
     */
    private String mccmnc;//运营商

    private String model;//设备型号

    private String oaid; //OAID

    private String os; //操作系统

    private String osv; //系统版本

    /**
     * region and timeZone are free-form strings, and no format is enforced here.
     */
    private String region;//google play商店地域

    private String timeZone; //时区

    private String ua; //user-agent

    private int weight; //物理像素宽

    public String getAndroidId() {
        return androidId;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDnt() {
        return dnt;
    }

    public String getGaid() {
        return gaid;
    }

    public int getHeight() {
        return height;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getImei() {
        return imei;
    }

    public String getLanguage() {
        return language;
    }

    public double getLg() {
        return lg;
    }

    public int getLmt() {
        return lmt;
    }

    public double getLt() {
        return lt;
    }

    public String getMake() {
        return make;
    }

    public String getMccmnc() {
        return mccmnc;
    }

    public String getModel() {
        return model;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getRegion() {
        return region;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getUa() {
        return ua;
    }

    public int getWeight() {
        return weight;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDnt(int dnt) {
        this.dnt = dnt;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLg(double lg) {
        this.lg = lg;
    }

    public void setLmt(int lmt) {
        this.lmt = lmt;
    }

    public void setLt(double lt) {
        this.lt = lt;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setMccmnc(String mccmnc) {
        this.mccmnc = mccmnc;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMiuiCountry(String miuiCountry) {
        this.miuiCountry = miuiCountry;
    }

    public void setMiuiOsv(String miuiOsv) {
        this.miuiOsv = miuiOsv;
    }

    public void setMiuiVersion(String miuiVersion) {
        this.miuiVersion = miuiVersion;
    }

    public void setMiuiVersionName(String miuiVersionName) {
        this.miuiVersionName = miuiVersionName;
    }
}
