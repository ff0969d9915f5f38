/*
 * Holds the data for one ad as a mutable bean: click and deep-link targets, texts, image URLs
 * beside caller-supplied Bitmaps, sizes, countdown and close options, tracking maps and a block of
 * video fields. Every method is a plain getter or setter with no checks and no copying. Lists and
 * maps passed to a setter are the same objects later returned, so they stay shared with whoever
 * built them. Some fields start with non-null defaults, while others stay null or zero until set,
 * and readers must know which is which.
 */
package api;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

public class  AdInfo {
    /**
     * Defaults to an empty string, like logoUrl, Title, Subhead, Text, actionType, iconUrl,
     * htmlUrl and downloadPackageName, so these getters never return null unless a setter was
     * handed null.
     */
    private String url = "";//点击跳转地址
    private String logoUrl = "";//广告调用方,广告内容显示上方的logo
    /**
     * A string holding "1" by default, not a number, so callers must compare it as text; setAdType
     * stores any value unchecked.
     */
    private String adType = "1";//广告的类型

    /**
     * Stays 0 until setRatio runs; like the other int fields here it has no range check.
     */
    private int ratio;//广告宽高类型

    private String Title = "";//广告的主标题
    private String Subhead = "";//广告的副标题
    private String Text = "";//广告的摘要说明文字
    /**
     * Unlike iconUrl, icon and pkg have no initializer and are null until their setters run;
     * gameId likewise stays 0.
     */
    private String icon;//广告的小图标
    private String pkg;//广告的包名
    private int gameId;

    private String actionType = "";//广告的操作类型
    /**
     * The colour is kept as a string; setBgcolor stores any text without parsing it, and only the
     * default "#FFFFFF" is known here.
     */
    private String bgcolor = "#FFFFFF";//广告的背景色
    /**
     * Starts at 5000 and changes only through setCountDown; this class enforces no unit or bounds
     * on it.
     */
    private int countDown = 5000;//倒计时
    /**
     * The version is the string "0" until setCfgVer runs, so any comparison must be textual.
     */
    private String cfgVer = "0";//配置版本

    /**
     * width and height are 0 until set; this class never fills them from ratio or from any image.
     */
    private int width;
    private int height;		//广告的尺寸--高

    private String iconUrl = "";//	广告小图标Url地址
    /**
     * img and subImg, unlike iconUrl and htmlUrl, start as null.
     */
    private String img;           //可为空  广告大图Url地址
    private String subImg;        //可为空
    private String htmlUrl = "";//	广告Html地址

    /**
     * These flags use the Boolean wrapper: their setters accept null, and a caller that unboxes a
     * getter result after such a set gets a NullPointerException.
     */
    private Boolean hiddenCountDown = false;//是否隐藏计时器 默认false 不隐藏
    private Boolean isClickClose = false;//默认false
    private Boolean isShowWebView = true;//是否可以展示详情页 默认true 可以展示
    private Boolean isShowCloseButton = false;//是否可以展示详情页右上角关闭按钮 默认false 不展示
    private Boolean isDeBug = false;
    /**
     * Like clickPositionType, this stays 0 until its setter runs.
     */
    private int closeType;//广告的关闭方式

    /**
     * A primitive flag that starts true, read through isClickRquestNext rather than a get method.
     */
    private boolean clickRquestNext = true;

    private String dl;
    private String adDeepLink;
    /**
     * These three maps are null until set and are stored by reference, not copied.
     */
    private Map<String, Object> DLtracking;
    private Map<String, Object> urlAction;
    private Map<String, Object> tracking;
    /**
     * A primitive flag, false until setShowDownloadConfirm(true) is called.
     */
    private boolean showDownloadConfirm;
    private int clickPositionType;
    private int att;
    private String atu;
    private int closeBtnHeight;//关闭按钮高度
    private int closeBtnWdith;//关闭按钮宽度
    private List<String> adDeepLinkList;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    private String downloadPackageName = "";

    /**
     * Returns the Bitmap given to setImgView, or null; nothing here loads it from img. The icon
     * and subImg Bitmaps work the same way.
     */
    public Bitmap getImgView() {
        return imgView;
    }

    public void setImgView(Bitmap imgView) {
        this.imgView = imgView;
    }


    private Bitmap imgView;

    public Bitmap getIconView() {
        return iconView;
    }

    public void setIconView(Bitmap iconView) {
        this.iconView = iconView;
    }

    private Bitmap iconView;

    public Bitmap getsubImgView() {
        return subImgView;
    }
    public void setsubImgView(Bitmap subImgView) {
        this.subImgView = subImgView;
    }
    private Bitmap subImgView;




    /**
     * The defaults differ: promotionInstalledApp starts true while embeddedDownload starts false.
     */
    private boolean promotionInstalledApp = true;
    private boolean embeddedDownload = false;

    /**
     * id is null and mAdapterID is 0 until setId and setAdapterID run.
     */
    private String id ;
    private int mAdapterID;

    //视频信息
    private Boolean mIsVideoAd = false; //是否是视频素材
    /**
     * The video fields have no initializers, so their strings, maps and list are null and their
     * ints are 0 until their setters are called; only mIsVideoAd starts at false.
     */
    private String mVideoDelivery; //视频的展现形式
    private  int mVideoFormat;//视频格式、封装格式
    private  String mVideoVurl;//视频url
    private String mVideoHs;
    private  int mVideoVdura;//视频时长
    private  int mVideoKeep;//视频保留时间
    private  String mVideoPgty;//视频页点击方式
    private  String mVideoPgt;//视频页打开方式
    private  Map<String,Object> mVideoPgtd;//视频页点击地址
    private  Map<String,Object> mVideoEvt;//监测链接集合上报数据
    private List<Map<String,Object>> mVideoCad; // 视频剪切
    /**
     * Kept as a Long wrapper, so it is null by default.
     */
    private Long mVideoVaildTime; //视频缓存有效期
    private String mAtuFileName; // 视频缓存路径
    //位置信息
    private String mPositionType; //位置类型

    public String getAdDeepLink() {
        return adDeepLink;
    }

    public Boolean getHiddenCountDown() {
        return hiddenCountDown;
    }

    public int getGameId() {
        return gameId;
    }

    public String getPkg() {
        return pkg;
    }

    public String getDownloadPackageName() {
        return downloadPackageName;
    }

    public void setDownloadPackageName(String downloadPackageName) {
        this.downloadPackageName = downloadPackageName;
    }

    public boolean getPromotionInstalledApp() {
        return promotionInstalledApp;
    }

    public void setPromotionInstalledApp(boolean promotionInstalledApp) {
        this.promotionInstalledApp = promotionInstalledApp;
    }

    public boolean getEmbeddedDownload() {
        return embeddedDownload;
    }

    public void setEmbeddedDownload(boolean embeddedDownload) {
        this.embeddedDownload = embeddedDownload;
    }

    public void setAdDeepLink(String adDeepLink) {
        this.adDeepLink = adDeepLink;
    }

    public List<String> getAdDeepLinkList() {
        return adDeepLinkList;
    }

    public void setAdDeepLinkList(List<String> adDeepLinkList) {
        this.adDeepLinkList = adDeepLinkList;
    }

    /**
     * False until setApiResponse(true) is called.
     */
    private boolean mApiResponse = false;



    public boolean getApiResponse(){ return  mApiResponse;}
    public void setApiResponse(boolean mApiResponse) {
        this.mApiResponse = mApiResponse;
    }



    /**
     * Returns the Boolean wrapper, but the setter takes a primitive, so once set it can never be
     * null; before that it holds false.
     */
    public Boolean getIsVideoAd(){return  mIsVideoAd;}
    public void setIsVideoAd(boolean ads) {
        this.mIsVideoAd = ads;
    }

    public String getVideoDelivery(){return  mVideoDelivery;}
    public void setVideoDelivery(String ads) {
        this.mVideoDelivery = ads;
    }

    public int getVideoFormat(){return  mVideoFormat;}
    public void setVideoFormat(int ads) {
        this.mVideoFormat = ads;
    }

    public String getVideoVurl(){return  mVideoVurl;}
    public void setVideoVurl(String ads) {
        this.mVideoVurl = ads;
    }

    public String getVideoHs(){return  mVideoHs;}
    public void setVideoHs(String ads) {
        this.mVideoHs = ads;
    }

    public int getVideoVdura(){return  mVideoVdura;}
    public void setVideoVdura(int ads) {
        this.mVideoVdura = ads;
    }

    public int getVideoKeep(){return  mVideoKeep;}
    public void setVideoKeep(int ads) {
        this.mVideoKeep = ads;
    }

    public String getVideoPgty(){return  mVideoPgty;}
    public void setVideoPgty(String ads) {
        this.mVideoPgty = ads;
    }

    public Map<String, Object> getVideoPgtd() {
        return mVideoPgtd;
    }
    public void setVideoPgtd(Map<String, Object> ads) {
        this.mVideoPgtd = ads;
    }

    public Map<String, Object> getVideoEvt() {
        return mVideoEvt;
    }
    public void setVideoEvt(Map<String, Object> ads){this.mVideoEvt = ads;}

    /**
     * Returns the list stored by setVideoCad, the same object, or null if it was never set.
     */
    public List<Map<String, Object>> getVideoCadType(){return  mVideoCad;}
    public void setVideoCad(List<Map<String, Object>> ads) {
        this.mVideoCad = ads;
    }

    /**
     * Unboxes the Long field into a long, so it throws NullPointerException if setVideoVaildTime
     * was never called or was given null.
     */
    public long getVideoVaildTiem(){return  mVideoVaildTime;}
    public void setVideoVaildTime(Long ads) {
        this.mVideoVaildTime = ads;
    }

    public String getAtuFileName(){return  mAtuFileName;}
    public void setAtuFileName(String fileName) {
        this.mAtuFileName = fileName;
    }

    public String getPositionType() {
        return mPositionType;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }
    public void setPositionType(String ads) {
        this.mPositionType = ads;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getIsShowWebView() {
        return isShowWebView;
    }

    public void setIsShowWebView(Boolean isShowWebView) {
        this.isShowWebView = isShowWebView;
    }

    public Boolean getIsShowCloseButton() {
        return isShowCloseButton;
    }

    public void setIsShowCloseButton(Boolean isShowCloseButton) {
        this.isShowCloseButton = isShowCloseButton;
    }

    public void setAdapterID(int adapterID) {
        this.mAdapterID = adapterID;
    }

    public int getAdapterId() {
        return mAdapterID;
    }



    public void setHiddenCountDown(Boolean hiddenCountDown) {
        this.hiddenCountDown = hiddenCountDown;
    }

    public boolean isClickRquestNext() {
        return clickRquestNext;
    }

    public void setClickRquestNext(boolean clickRquestNext) {
        this.clickRquestNext = clickRquestNext;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        // The field Title is capitalised, so the parameter does not shadow it and no this. prefix
        // is needed; Subhead and Text follow the same pattern.
        Title = title;
    }

    public int getAtt() {
        return att;
    }

    public void setAtt(int att) {
        this.att = att;
    }

    public String getAtu() {
        return atu;
    }

    public void setAtu(String atu) {
        this.atu = atu;
    }

    public String getDl() {
        return dl;
    }

    public void setDl(String dl) {
        this.dl = dl;
    }

    public int getClickPositionType() {
        return clickPositionType;
    }

    public void setClickPositionType(int clickPositionType) {
        this.clickPositionType = clickPositionType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getSubhead() {
        return Subhead;
    }

    public void setSubhead(String subhead) {
        Subhead = subhead;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
    public String getsubImg() {
        return subImg;
    }
    public void setsubImg(String subImg) {
        this.subImg = subImg;
    }

    public int getCloseBtnHeight() {
        return closeBtnHeight;
    }

    public void setCloseBtnHeight(int closeBtnHeight) {
        this.closeBtnHeight = closeBtnHeight;
    }

    public int getCloseBtnWdith() {
        return closeBtnWdith;
    }

    public void setCloseBtnWdith(int closeBtnWdith) {
        this.closeBtnWdith = closeBtnWdith;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public void setCfgVer(String cfgVer) {
        this.cfgVer = cfgVer;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public Boolean getIsDeBug() {
        return isDeBug;
    }

    public void setIsDeBug(Boolean isDeBug) {
        this.isDeBug = isDeBug;
    }

    public Boolean getIsClickClose() {
        return isClickClose;
    }

    public void setIsClickClose(Boolean isClickClose) {
        this.isClickClose = isClickClose;
    }

    public void setUrlAction(Map<String, Object> urlAction) {
        this.urlAction = urlAction;
    }

    /**
     * Returns the stored map itself, so changes made by a caller are also seen through this
     * object.
     */
    public Map<String, Object> getUrlAction() {
        return urlAction;
    }

    public Map<String, Object> getDLtracking() {
        return DLtracking;
    }

    public void setDLtracking(Map<String, Object> DLtracking) {
        this.DLtracking = DLtracking;
    }

    public boolean isShowDownloadConfirm() {
        return showDownloadConfirm;
    }

    public void setShowDownloadConfirm(boolean showDownloadConfirm) {
        this.showDownloadConfirm = showDownloadConfirm;
    }

    public Map<String, Object> getTracking() {
        return tracking;
    }

    public void setTracking(Map<String, Object> tracking) {
        this.tracking = tracking;
    }

}
