/*
 * Builds the protobuf bid requests that the SDK sends for ads. A caller first makes one Imp with
 * buildImp, buildBannerImp, buildNativeImp, buildRewardedImp or buildTagBannerImp. Each of these
 * starts from newImpBuilder and adds banner, video or native parts from buildBanner, buildVideo
 * and buildNative. The caller then passes that Imp to buildBidRequest, which wraps it with app,
 * device, SDK version, OM source and installed-app data. The shared singleton keeps two values
 * across calls: the cached App message and the native request counter. buildBidRequest, getApp,
 * newImpBuilder and the banner, video and native builders catch any Throwable, log it, and return
 * whatever was set before the failure.
 */
package com.alsatro.sdk.bid;

import android.content.Context;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.common.utils.DeviceUtils;
import com.alsatro.sdk.config.ConfigManager;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.model.BannerSize;
import com.alsatro.sdk.util.AppInfoUtils;
import com.alsatro.sdk.util.DeviceRequest;
import com.alsatro.sdk.util.PlatformUtils;
import com.iab.omid.library.domobcn.Omid;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 广告请求信息构建类
 */
public class AdRequestBuilder {
    /**
     * Holds the one shared instance, which is created when this holder class is first initialized;
     * the JVM does that lazily and at most once.
     */
    public static class SingletonHolder {
        public static final AdRequestBuilder instance = new AdRequestBuilder();

        public static AdRequestBuilder getInstance() {
            return instance;
        }
    }

    /**
     * Every call returns the same object, so the cached app and requestSeq are shared by all
     * callers.
     */
    public static AdRequestBuilder getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 构建广告请求对象 BidRequest
     */
    public AdData.BidRequest buildBidRequest(Context context, AdData.BidRequest.Imp imp) {
        // The builder is created outside the try, so if a later step throws, the fields already
        // set still go into the returned request instead of the call failing.
        AdData.BidRequest.Builder builder = AdData.BidRequest.newBuilder();
        try {
            // 请求ID，随机生成UUID
            builder.setId(UUID.randomUUID().toString());

            // 广告请求数据
            builder.addImp(imp);

            // 应用信息
            builder.setApp(getApp(context));

            // 设备信息
            builder.setDevice(DeviceRequest.getInstance().buildDevice());

            // SDK版本
            builder.setSdkVersion(ConfigManager.getInstance().getSdkVersion());

            // OMSDK的信息
            AdData.BidRequest.Source.SourceExt.Builder domobFramework = AdData.BidRequest.Source.SourceExt.newBuilder();
            // Reports a fixed partner name together with the version that the Omid library itself
            // returns, nested under Source.ext.
            domobFramework.setOmidpn("domobcn");
            domobFramework.setOmidpv(Omid.getVersion());
            AdData.BidRequest.Source.Builder source = AdData.BidRequest.Source.newBuilder();
            source.setExt(domobFramework);
            builder.setSource(source.build());

            // 用户安装的应用信息
            StringBuilder installedApps = DeviceUtils.installedApps;
            // A user segment named "ins" is added only when the shared installed-app buffer is
            // non-null and non-empty; otherwise the request carries no User message at all.
            if (installedApps != null && installedApps.length() > 0) {
                AdData.BidRequest.Data.Segment.Builder segment = AdData.BidRequest.Data.Segment.newBuilder();
                segment.setName("ins");
                segment.setValue(DeviceUtils.installedApps.toString());
                AdData.BidRequest.Data.Builder data = AdData.BidRequest.Data.newBuilder();
                data.addSegment(segment.build());
                AdData.BidRequest.User.Builder user = AdData.BidRequest.User.newBuilder();
                user.addData(data.build());
                builder.setUser(user.build());
            }

        } catch (Throwable e) {
            // Once logged, the failure is swallowed, and the caller gets a request that may lack
            // app, device, source or user data.
            ErrorLogger.logError("创建广告请求信息BidRequest.Builder异常 : ", e);
        }
        return builder.build();
    }

    /**
     * Null until the first getApp call, then reused for every later request from this instance.
     */
    public AdData.BidRequest.App app = null;

    /**
     * Builds the App message once and caches it, so later calls ignore their context argument. If
     * a step throws, the partly filled message is still cached, and its missing fields stay
     * missing for this instance from then on.
     */
    public final AdData.BidRequest.App getApp(Context context) {
        if (app == null) {
            AdData.BidRequest.App.Builder appBuilder = AdData.BidRequest.App.newBuilder();
            try {
                // 应用名称
                appBuilder.setName(AppInfoUtils.getAppName(context));

                // 应用版本
                appBuilder.setVer(AppInfoUtils.getAppVersion(context));

                // 包名
                appBuilder.setBundle(context.getPackageName());

                // 隐私政策声明
                appBuilder.setPrivacypolicy(1);

                // 商店地址
                appBuilder.setStoreurl("https://play.google.com/store/apps/details?id=" + context.getPackageName());
            } catch (Throwable e) {
                ErrorLogger.logError("创建BidRequest.App.Builder对象异常: ", e);
            }
            app = appBuilder.build();
        }
        return app;
    }

    /**
     * 构建应用数据Imp.Builder
     */
    public final AdData.BidRequest.Imp.Builder newImpBuilder(boolean banner, String placementId, boolean rewardedInventory) {
        // Returns the builder rather than a built Imp, so each buildXxxImp caller can still attach
        // its banner, video or native part before calling build(). Example: newImpBuilder(true,
        // "123", true) gives instl 1, tagid "123", and ext isRewardedInventory 1 and rewarded 1.
        AdData.BidRequest.Imp.Builder impBuilder = AdData.BidRequest.Imp.newBuilder();
        try {
            // 广告位信息的唯一标识
            impBuilder.setId(UUID.randomUUID().toString());

            // 自定义标识
            impBuilder.setDisplaymanager("BlueX");

            // 自定义标识--SDK版本
            impBuilder.setDisplaymanagerver(ConfigManager.getInstance().getSdkVersion());

            // 是否为全屏/插屏广告
            impBuilder.setInstl(banner ? 1 : 0);

            // 广告位ID
            impBuilder.setTagid(placementId);

            // 是否安全环境
            impBuilder.setSecure(1);

            // 点击后的浏览器类型
            impBuilder.setClickbrowser(0);

            // 根据代码位的不同设置不同值
            AdData.BidRequest.Imp.ImpExt.Builder impExtBuilder = AdData.BidRequest.Imp.ImpExt.newBuilder();
            // 是否是rewarded库存（0-不是，1-是），由代码位决定
            impExtBuilder.setIsRewardedInventory(rewardedInventory ? 1 : 0);
            // 是否激励（0-不是，1-是）
            impExtBuilder.setRewarded(rewardedInventory ? 1 : 0);
            // 是否支持deeplink
            impExtBuilder.setDeeplink(1);

            // 网络连接类型
            impExtBuilder.setPattern(DeviceUtils.networkType);

            // 手机卡类型
            impExtBuilder.setVInternet(DeviceUtils.carrierType);

            // 对象拓展信息
            impBuilder.setExt(impExtBuilder.build());
        } catch (Throwable e) {
            ErrorLogger.logError("创建Imp.Builder对象异常: ", e);
        }
        return impBuilder;
    }

    // 构建视频广告
    public AdData.BidRequest.Imp buildImp(BXAdConfig bxAdConfig, int w, int h) {
        // Passes false for both flags, so instl and both reward flags are 0. The imp carries a
        // standard-size banner plus a video of the caller's exact w and h, with a 5 to 30 second
        // duration taken from buildVideo(int, int).
        AdData.BidRequest.Imp.Builder impBuilder = newImpBuilder(false,
                                                                 bxAdConfig.getCodeId(),
                                                                 false);
        // 标准尺寸的Banner尺寸
        impBuilder.setBanner(buildBanner(BannerSize.STANDARD_BANNER));

        // 指定宽高的视频
        impBuilder.setVideo(buildVideo(w, h));
        return impBuilder.build();
    }

    // 构建banner广告
    public AdData.BidRequest.Imp buildBannerImp(Context context,
                                                BXAdConfig bxAdConfig) {
        AdData.BidRequest.Imp.Builder impBuilder = newImpBuilder(true,
                                                                 bxAdConfig.getCodeId(),
                                                                 false);
        // Orientation picks the banner size: portrait gives 1080x1920 and landscape gives
        // 1920x1080. The video is sized to the screen, runs 5 to 30 seconds and has no rewarded
        // ext.
        boolean isPortrait = PlatformUtils.isPortrait(context);
        // 按屏幕方向设置Banner尺寸
        impBuilder.setBanner(buildBanner(isPortrait ? new BannerSize(1080, 1920) : new BannerSize(1920, 1080)));

        // 视频最短时长5s
        impBuilder.setVideo(buildVideo(context, 5, false));
        return impBuilder.build();
    }

    // 原生广告请求序号
    public int requestSeq = 0;

    // 构建信息流原生广告
    public AdData.BidRequest.Imp buildNativeImp(Context context,
                                                BXAdConfig bxAdConfig) {
        // The native imp gets no banner or video, only the native part, and instl stays 0.
        AdData.BidRequest.Imp.Builder impBuilder = newImpBuilder(false,
                                                                 bxAdConfig.getCodeId(),
                                                                 false);

        // 做成原生格式
        impBuilder.setNative(buildNative(context));
        return impBuilder.build();
    }

    // 构建激励广告
    public AdData.BidRequest.Imp buildRewardedImp(Context context,
                                                  BXAdConfig bxAdConfig) {
        // Passing true for both flags gives instl 1 and sets both reward flags in ext to 1. The
        // video here has a 15 second minimum and carries the rewarded video ext.
        AdData.BidRequest.Imp.Builder impBuilder = newImpBuilder(true,
                                                                 bxAdConfig.getCodeId(),
                                                                 true);
        boolean isPortrait = PlatformUtils.isPortrait(context);

        // 按屏幕方向设置Banner尺寸
        impBuilder.setBanner(buildBanner(isPortrait ? new BannerSize(1080, 1920) : new BannerSize(1920, 1080)));

        // 视频最短时长15s，激励视频
        impBuilder.setVideo(buildVideo(context, 15, true));
        return impBuilder.build();
    }

    // 构建指定代码位的banner广告
    public AdData.BidRequest.Imp buildTagBannerImp(String codeid) {
        // Takes a raw code id instead of a config and needs no context. The banner is always the
        // portrait 1080x1920 size whatever the screen orientation, and no video is attached.
        AdData.BidRequest.Imp.Builder impBuilder = newImpBuilder(true,
                                                                 codeid,
                                                                 false);

        // 竖屏尺寸的Banner
        impBuilder.setBanner(buildBanner(new BannerSize(1080,
                                                         1920)));

        return impBuilder.build();
    }

    // 构建banner实例
    public final AdData.BidRequest.Imp.Banner buildBanner(BannerSize bannerSize) {
        // Width and height are written both on the banner and as its single format entry. Each
        // call gets a new random id, so the imp banner and a companion banner never share one. A
        // null bannerSize throws inside the try, so after logging the method returns an empty
        // Banner.
        AdData.BidRequest.Imp.Banner.Builder builder = AdData.BidRequest.Imp.Banner.newBuilder();
        try {
            int w = bannerSize.getWidth();
            int h = bannerSize.getHeight();
            AdData.BidRequest.Imp.Banner.Format.Builder format = AdData.BidRequest.Imp.Banner.Format.newBuilder();
            format.setW(w);
            format.setH(h);
            builder.setW(w);
            builder.setH(h);
            builder.setId(UUID.randomUUID().toString());
            builder.addFormat(format.build());
            builder.setVcm(0);
            builder.addApi(AdData.APIFramework.OMID_1);
        } catch (Throwable e) {
            ErrorLogger.logError("创建Banner.Builder对象异常: ", e);
        }
        return builder.build();
    }

    // 构建视频实例
    public final AdData.BidRequest.Imp.Video buildVideo(Context context, int minDuration, boolean isRewardedInventory) {
        // The duration range is minDuration to 30 seconds, e.g. 5–30 for banner imps and 15–30 for
        // rewarded ones. The size is taken from the screen, a 300x250 companion banner is
        // attached, and the placement is always INTERSTITIAL.
        AdData.BidRequest.Imp.Video.Builder builder = AdData.BidRequest.Imp.Video.newBuilder();
        try {
            builder.addMimes("video/mp4");
            builder.setMinduration(minDuration);
            builder.setMaxduration(30);
            builder.setStartdelay(0);

            // 视频宽高取屏幕宽高
            int screenWidth = AppInfoUtils.getScreenWidth(context);
            int screenHeight = AppInfoUtils.getScreenHeight(context);
            builder.setW(screenWidth);
            builder.setH(screenHeight);

            builder.setLinearity(AdData.VideoLinearity.LINEAR);
            builder.setSkip(0);
            builder.setSequence(1);
            builder.setMaxextended(0);
            builder.setMinbitrate(1000);
            builder.setMaxbitrate(8000);
            builder.setBoxingallowed(1);
            builder.addCompaniontype(AdData.CompanionType.STATIC);
            builder.addCompaniontype(AdData.CompanionType.HTML);
            builder.addCompanionad(buildBanner(new BannerSize(300, 250)));
            builder.addApi(AdData.APIFramework.OMID_1);
            // The rewarded video ext is set only for rewarded inventory; otherwise ext stays
            // unset.
            if (isRewardedInventory) {
                AdData.BidRequest.Imp.Video.VideoExt.Builder viedeoExtBuilder = AdData.BidRequest.Imp.Video.VideoExt.newBuilder();
                viedeoExtBuilder.setRewarded(1);
                builder.setExt(viedeoExtBuilder.build());
            }

            builder.setPlcmt(AdData.BidRequest.Imp.Video.VideoPlcmtType.INTERSTITIAL);
        } catch (Throwable e) {
            ErrorLogger.logError("创建Video.Builder对象异常: ", e);
        }
        return builder.build();
    }

    // 构建视频实例,指定具体宽高
    public final AdData.BidRequest.Imp.Video buildVideo(int w, int h) {
        // This fixed-size variant differs from the screen-sized one: it has a 5 second minimum,
        // uses the caller's w and h, attaches a standard-size companion, has no rewarded ext and
        // uses placement NO_CONTENT.
        AdData.BidRequest.Imp.Video.Builder builder = AdData.BidRequest.Imp.Video.newBuilder();
        try {
            builder.addMimes("video/mp4");
            builder.setMinduration(5);
            builder.setMaxduration(30);
            builder.setStartdelay(0);
            builder.setW(w);
            builder.setH(h);
            builder.setLinearity(AdData.VideoLinearity.LINEAR);
            builder.setSkip(0);
            builder.setSequence(1);
            builder.setMaxextended(0);
            builder.setMinbitrate(1000);
            builder.setMaxbitrate(8000);
            builder.setBoxingallowed(1);
            builder.addCompaniontype(AdData.CompanionType.STATIC);
            builder.addCompaniontype(AdData.CompanionType.HTML);
            builder.addCompanionad(buildBanner(BannerSize.STANDARD_BANNER));
            builder.addApi(AdData.APIFramework.OMID_1);
            builder.setPlcmt(AdData.BidRequest.Imp.Video.VideoPlcmtType.NO_CONTENT);
        } catch (Throwable e) {
            ErrorLogger.logError("创建Video.Builder对象异常: ", e);
        }
        return builder.build();
    }

    public final AdData.Native buildNative(Context context) {
        AdData.Native.Builder builder = AdData.Native.newBuilder();
        try {
            // The counter is bumped first, so even if a later step throws, that number is used up
            // and the next request skips it.
            requestSeq++;

            // 构建assets
            ArrayList<AdData.NativeRequest.Asset> assets = new ArrayList<>();
            /* asset icon */
            int iconWh = (int) context.getResources().getDimension(R.dimen.bx_feed_icon_wh);
            if (iconWh <= 0) {
                iconWh = 300;
            }
            AdData.NativeRequest.Asset.Image.Builder iconBuilder = AdData.NativeRequest.Asset.Image.newBuilder();
            iconBuilder.setType(AdData.ImageAssetType.ICON);
            iconBuilder.setW(iconWh);
            iconBuilder.setH(iconWh);
            // Integer division halves the size for the minimums, e.g. 300 gives 150 and 151 gives
            // 75.
            iconBuilder.setWmin(iconWh / 2);
            iconBuilder.setHmin(iconWh / 2);
            AdData.NativeRequest.Asset.Builder iconAsset = AdData.NativeRequest.Asset.newBuilder();
            // Asset ids run from 1 to 6 and are unique within the list; every asset except the
            // sponsored one is marked required.
            iconAsset.setId(1); // 唯一ID
            iconAsset.setRequired(1); // 是否必填（0-否，1-是）
            iconAsset.setImg(iconBuilder); // Icon图标
            assets.add(iconAsset.build());

            /* title */
            AdData.NativeRequest.Asset.Title.Builder titleBuilder = AdData.NativeRequest.Asset.Title.newBuilder();
            titleBuilder.setLen(25);
            AdData.NativeRequest.Asset.Builder titleAsset = AdData.NativeRequest.Asset.newBuilder();
            titleAsset.setId(2); // 唯一ID
            titleAsset.setRequired(1); // 是否必填（0-否，1-是）
            titleAsset.setTitle(titleBuilder); // 标题
            assets.add(titleAsset.build());

            /* 描述 */
            AdData.NativeRequest.Asset.Data.Builder descBuilder = AdData.NativeRequest.Asset.Data.newBuilder();
            descBuilder.setType(AdData.DataAssetType.DESC);
            descBuilder.setLen(140);
            AdData.NativeRequest.Asset.Builder descAsset = AdData.NativeRequest.Asset.newBuilder();
            descAsset.setId(3); // 唯一ID
            descAsset.setRequired(1); // 是否必填（0-否，1-是）
            descAsset.setData(descBuilder);// 描述信息
            assets.add(descAsset.build());

            /* cta */
            AdData.NativeRequest.Asset.Data.Builder ctaBuilder = AdData.NativeRequest.Asset.Data.newBuilder();
            ctaBuilder.setType(AdData.DataAssetType.CTATEXT);
            AdData.NativeRequest.Asset.Builder ctaAsset = AdData.NativeRequest.Asset.newBuilder();
            ctaAsset.setId(4); // 唯一ID
            ctaAsset.setRequired(1); // 是否必填（0-否，1-是）
            ctaAsset.setData(ctaBuilder);// CTA文案
            assets.add(ctaAsset.build());

            /* Main大图 */
            AdData.NativeRequest.Asset.Image.Builder mainBuilder = AdData.NativeRequest.Asset.Image.newBuilder();
            mainBuilder.setType(AdData.ImageAssetType.MAIN);
            mainBuilder.setW(1280);
            mainBuilder.setH(720);
            mainBuilder.setWmin(1280);
            mainBuilder.setHmin(720);
            AdData.NativeRequest.Asset.Builder mainAsset = AdData.NativeRequest.Asset.newBuilder();
            mainAsset.setId(5); // 唯一ID
            mainAsset.setRequired(1); // 是否必填（0-否，1-是）
            mainAsset.setImg(mainBuilder);// Main大图
            assets.add(mainAsset.build());

            /* sponsored from text */
            AdData.NativeRequest.Asset.Data.Builder sponsoredBuilder = AdData.NativeRequest.Asset.Data.newBuilder();
            sponsoredBuilder.setType(AdData.DataAssetType.SPONSORED);
            // The sponsored asset gets no setRequired call, so that field keeps its protobuf
            // default.
            AdData.NativeRequest.Asset.Builder sponsoredAsset = AdData.NativeRequest.Asset.newBuilder();
            sponsoredAsset.setId(6); // 唯一ID
            sponsoredAsset.setData(sponsoredBuilder);// 赞助商
            assets.add(sponsoredAsset.build());

            /* event trackers */
            AdData.NativeRequest.EventTrackers.Builder strackingEventsBuilder = AdData.NativeRequest.EventTrackers.newBuilder();
            // Only the impression event is tracked, using the image method.
            strackingEventsBuilder.setEvent(AdData.EventType.IMPRESSION);
            strackingEventsBuilder.addMethods(AdData.EventTrackingMethod.IMG);

            // request
            AdData.NativeRequest.Builder nativeRequestBuilder = AdData.NativeRequest.newBuilder();
            nativeRequestBuilder.setVer("1.2");
            nativeRequestBuilder.setPlcmtcnt(1);
            // The seq value comes from the shared requestSeq counter, which was incremented at the
            // start of this call.
            nativeRequestBuilder.setSeq(requestSeq);
            nativeRequestBuilder.addAllAssets(assets);
            nativeRequestBuilder.setAurlsupport(1);
            nativeRequestBuilder.setDurlsupport(1);
            nativeRequestBuilder.addEventtrackers(strackingEventsBuilder);
            nativeRequestBuilder.setPrivacy(1);

            // native
            builder.setVer("1.2");
            builder.addApi(AdData.APIFramework.OMID_1);
            builder.setRequestNative(nativeRequestBuilder);
        } catch (Throwable e) {
            ErrorLogger.logError("创建Native.Builder对象异常: ", e);
        }
        return builder.build();
    }


}
