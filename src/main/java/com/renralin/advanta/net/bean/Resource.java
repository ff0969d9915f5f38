/*
 * Models one ad entry from the configuration's resource list. Selection data such as priority,
 * ratio and randomValue sit beside the creative content: title, text, url, icon, extra images as
 * CAd and video details as Vdtl. Click behaviour is kept as an Action. Besides these fields it
 * carries a Bitmap, a video flag and a video path; in a new instance they start as null, false and
 * an empty string, and they change only through their setters. The class has no logic beyond
 * accessors and toString, so every rule on ranges or codes is left to its callers.
 */
package com.renralin.advanta.net.bean;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 每一个资源包
 */
public class Resource {

    /**
     * Plain ints that read 0 when never set, so a 0 id cannot be told apart from a missing one.
     */
    private int id; // 投放单id
    private int advantaAdId;//投放广告id
    /**
     * Priority and ratio are stored as given; the ranges in their notes are not checked here, so
     * out-of-range values pass through the setters unchanged.
     */
    private int priority;//优先级（1最低）
    private int ratio;//同级投放比例（1-100）
    private String playName;//投放计划名称
    private String accountGroupCode;//APP固定码
    /**
     * Boxed Double, so it is null when no price was set; unboxing getPrice into a double then
     * throws NullPointerException.
     */
    private Double price;//公开价格（每CPM）
    private String currency;//币种
    private String adtype;//广告类型（nsp=开屏; banner=横幅; inter=插屏）
    private String title;//标题
    private String text;//广告文本
    private String lan;//语言(例如：ZHCN; USEN 等)
    /**
     * Width and height are Strings here, unlike the int sizes in CAd, so numeric use needs parsing
     * first, and parsing fails on non-numeric text.
     */
    private String w;//宽
    private String h;//高
    private Action action;//点击行为定义
    private String url;//url（视频，运营页，或点击跳转url）
    /**
     * The field name is capitalised; its accessors are getIconurl and setIconurl, and toString
     * prints it as Iconurl.
     */
    private String Iconurl;//icon图标
    /**
     * Null until set; the setter stores the caller's list itself, so later changes to that list
     * show through here.
     */
    private List<CAd> cAd;//更多图片
    /**
     * Accessors are getvDtl and setvDtl, with a lower-case v after get and set.
     */
    private Vdtl vDtl;//视频信息
    /**
     * Loaded image held in memory with the resource; printing the resource shows only the Bitmap
     * reference. Transient: the server's JSON has no image, so Gson leaves it out.
     */
    private transient Bitmap bitmap;
    /**
     * This class only stores and prints the value; no selection logic here reads it.
     */
    private int randomValue;//测试使用 随机策略
    /**
     * These four switches are ints, not booleans, so any value other than 0 or 1 is stored
     * unchanged and callers must decide how to treat it.
     */
    private int closeBtnShowDelay; //=是否显示关闭按钮 （0=否；1=是）
    private int noFullscreenClick;// 非全屏检查控制 0=否；1=是
    private int embeddedInstall;//是否触发sdk嵌入下载任务(优先级低于resource.action.dlpkg; 0=否; 1=是)
    private int autoRedirect; // 落地页自动重定向标志位（0=否; 1=是）



    /**
     * Starts false in a new instance; the getter for it is isVideoMaterial and the setter is
     * setVideoMaterial.
     */
    private boolean isVideoMaterial = false ; // 是否是视频广告标志位
    /**
     * Starts as an empty string, not null, in a new instance, unlike the other String fields.
     */
    private String videoPath = "" ; // 视频地址


    public String getAccountGroupCode() {
        return accountGroupCode;
    }

    public Action getAction() {
        return action;
    }

    public String getAdtype() {
        return adtype;
    }

    public int getAdvantaAdId() {
        return advantaAdId;
    }

    public int getAutoRedirect() {
        return autoRedirect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public List<CAd> getCAd() {
        return cAd;
    }

    public int getCloseBtnShowDelay() {
        return closeBtnShowDelay;
    }

    public String getCurrency() {
        return currency;
    }

    public int getEmbeddedInstall() {
        return embeddedInstall;
    }

    public String getH() {
        return h;
    }

    public String getIconurl() {
        return Iconurl;
    }

    public int getId() {
        return id;
    }

    public String getLan() {
        return lan;
    }

    public int getNoFullscreenClick() {
        return noFullscreenClick;
    }

    public String getPlayName() {
        return playName;
    }

    public Double getPrice() {
        return price;
    }

    public int getPriority() {
        return priority;
    }

    public int getRandomValue() {
        return randomValue;
    }

    public int getRatio() {
        return ratio;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getW() {
        return w;
    }

    public Vdtl getvDtl() {
        return vDtl;
    }

    public boolean isVideoMaterial() {
        return isVideoMaterial;
    }

    public void setAccountGroupCode(String accountGroupCode) {
        this.accountGroupCode = accountGroupCode;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setAdvantaAdId(int advantaAdId) {
        this.advantaAdId = advantaAdId;
    }

    public void setAutoRedirect(int autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    /**
     * Only replaces the reference; an earlier Bitmap held here is not recycled by this setter.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCAd(List<CAd> CAd) {
        this.cAd = CAd;
    }

    public void setCloseBtnShowDelay(int closeBtnShowDelay) {
        this.closeBtnShowDelay = closeBtnShowDelay;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEmbeddedInstall(int embeddedInstall) {
        this.embeddedInstall = embeddedInstall;
    }

    public void setH(String h) {
        this.h = h;
    }

    public void setIconurl(String iconurl) {
        Iconurl = iconurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setNoFullscreenClick(int noFullscreenClick) {
        this.noFullscreenClick = noFullscreenClick;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRandomValue(int randomValue) {
        this.randomValue = randomValue;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoMaterial(boolean videoMaterial) {
        isVideoMaterial = videoMaterial;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setW(String w) {
        this.w = w;
    }

    public void setvDtl(Vdtl vDtl) {
        this.vDtl = vDtl;
    }

    @Override
    public String toString() {
        // Prints every field, including the Bitmap reference, but not in declaration order: bitmap
        // and the two video fields come before the four int switches.
        return "Resource{" +
                "id=" + id +
                ", advantaAdId=" + advantaAdId +
                ", priority=" + priority +
                ", ratio=" + ratio +
                ", playName='" + playName + '\'' +
                ", accountGroupCode='" + accountGroupCode + '\'' +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", adtype='" + adtype + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", lan='" + lan + '\'' +
                ", w='" + w + '\'' +
                ", h='" + h + '\'' +
                ", action=" + action +
                ", url='" + url + '\'' +
                ", Iconurl='" + Iconurl + '\'' +
                ", cAd=" + cAd +
                ", vDtl=" + vDtl +
                ", bitmap=" + bitmap +
                ", randomValue=" + randomValue +
                ", isVideoMaterial=" + isVideoMaterial +
                ", videoPath='" + videoPath + '\'' +
                ", closeBtnShowDelay=" + closeBtnShowDelay +
                ", noFullscreenClick=" + noFullscreenClick +
                ", embeddedInstall=" + embeddedInstall +
                ", autoRedirect=" + autoRedirect +
                '}';
    }
}
