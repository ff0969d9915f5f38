/*
 * Builds the request bodies for two remote bidding endpoints from a map of BidRequest objects.
 * getBKSPayload fills one bean per bidder, converts each with Gson and nests it under the bidder's
 * platform name. getPayload merges all bidders into a single BidRequestBean, growing its
 * per-platform maps and impression lists as it walks the map. Both pass the finished JSON text
 * through CryptoUtils.decryptWithNative and prefix "ENCODE_DATA=", and both return an empty string
 * if any step throws. RemoteAction calls them on each auction and posts the result.
 */
package bidding.remote;

import com.jh.biddingkit.bidbean.BidRequestBean;
import com.jh.biddingkit.bidbean.BidImpBean;
import android.os.Build;
import android.text.TextUtils;

import com.jh.biddingkit.bidbean.BidAsset;
import com.jh.biddingkit.bidbean.BidAssetData;
import com.jh.biddingkit.bidbean.BidAssetImage;
import com.jh.biddingkit.bidbean.BidAssetTitle;

import com.jh.biddingkit.bidbean.BidNativeInfo;

import com.jh.biddingkit.bksbean.BksAppBean;
import com.jh.biddingkit.bksbean.BksBidderBean;
import com.jh.biddingkit.bksbean.BksBidderNameBean;
import com.jh.biddingkit.bksbean.BksDeviceBean;
import com.jh.biddingkit.bksbean.BksImpBean;
import com.jh.biddingkit.bksbean.BksNativeBean;
import com.jh.biddingkit.bksbean.BksRequestBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.bidding.BidRequestParams;
import bidding.BidRequest;
import app.config.AppHelper;
import app.util3.CryptoUtils;
import app.util3.ValueConverter;

import ad.dau.DauAdzManager;
import ads.GsonUtil;

/**
 * 远程竞价参数组装
 */
public class BidderPayloadBuilder {

    private final static String TAG = " RemoteBidderPayloadBuilder";

    private static void log(String msg) {
    }



    /**
     * BKS 请求参数组装
     */
    public static String getBKSPayload(final ConcurrentHashMap<Integer, BidRequest> idMap) {
        // Stays empty unless every step of the build succeeds, so an exception anywhere yields an
        // empty payload rather than a partial one.
        String encode = "";
        try {
            BksRequestBean bksBean = new BksRequestBean();
            String accountId = BidRequestParams.getInstance().getAccountId();
            // Copies the values into a list so the loop walks one snapshot even if the concurrent
            // map changes meanwhile.
            List<BidRequest> idList = new ArrayList<>(idMap.values());
            for (BidRequest bidRequest : idList) {
                // Each bidder adds a name bean to bksBean's shared list and hangs a fresh
                // BksBidderBean off it. Fields set on that bean later still reach the list,
                // because the list holds the reference.
                List<BksBidderNameBean> bidder_data = bksBean.getBidder_data();
                BksBidderNameBean bksBidderNameBean = new BksBidderNameBean();
                bksBidderNameBean.setPlatName(bidRequest.getBidName());
                bidder_data.add(bksBidderNameBean);
                BksBidderBean bksBidderBean = new BksBidderBean();
                bksBidderNameBean.setBksBidderBean(bksBidderBean);
                bksBidderBean.setId(accountId);
                bksBidderBean.setTest(0);
                bksBidderBean.setAt(BidRequestParams.getInstance().getBidType());
                // tmax is fixed at 10000 regardless of the timeout RemoteAction was built with.
                bksBidderBean.setTmax(10000);
                bksBidderBean.setAdzTag(bidRequest.getPlatId());
                BksAppBean bksAppBean = bksBidderBean.getApp();
                bksAppBean.getPublisher().setId(bidRequest.getAppId());
                bksAppBean.getExt().setInstanceId(0);
                // Bidders whose name lacks the substring tested here get bundle and key fields. A
                // null name skips this block and the device block below.
                if (bidRequest.getBidName() != null && !bidRequest.getBidName().contains("facebook")) {
                    bksAppBean.setBundle(BidRequestParams.getInstance().getAppPkgName());
                    bksAppBean.getExt().setSdk_key(bidRequest.getAppId());
                    bksAppBean.getExt().setPlacement_name(bidRequest.getPlacementId());
                    bksAppBean.getExt().setToken(bidRequest.getToken());
                    bksAppBean.getExt().setApplicationKey(bidRequest.getAppId());
                }
                BksDeviceBean bksDeviceBean = bksBidderBean.getDevice();
                bksDeviceBean.setLmt(0);
                bksDeviceBean.setDnt(0);
                bksDeviceBean.setUa(BidRequestParams.getInstance().getUa());
                bksDeviceBean.setIfa(BidRequestParams.getInstance().getGAID());
                // Device make, model and OS name come from android.os.Build, and the SDK level is
                // converted to text through ValueConverter.toStringOrNull.
                if (bidRequest.getBidName() != null && !bidRequest.getBidName().contains("facebook") ){
                    bksDeviceBean.setMake(Build.MANUFACTURER);
                    bksDeviceBean.setModel(Build.MODEL);
                    bksDeviceBean.setOs("Android");
                    bksDeviceBean.setOsv(ValueConverter.toStringOrNull(Build.VERSION.SDK_INT));
                }
                bksBidderBean.getRegs().setCoppa(0);
                // Only bidders whose name contains the substring take the placement as platformid
                // and the token as buyeruid, the inverse of the two blocks above.
                if (bidRequest.getBidName() != null && bidRequest.getBidName().contains("facebook")) {
                    bksBidderBean.getExt().setPlatformid(bidRequest.getPlacementId());
                    bksBidderBean.getUser().setBuyeruid(bidRequest.getToken());
                }
                List<BksImpBean> bksImpList = bksBidderBean.getImp();
                BksImpBean bksImpBean = new BksImpBean();
                bksImpBean.setId(bidRequest.getImpressionId());
                // Bidders without the substring get only a video impression, with ext flags that
                // depend on adzType: 1 sends rewarded 0 and skippable 1, and any other type sends
                // rewarded 1 and skippable 0.
                if (!bidRequest.getBidName().contains("facebook")) {
                    bksImpBean.setDisplaymanager("facebook");
                    if (bidRequest.getAdzType() == 1) {
                        bksImpBean.getVideo().getExt().setRewarded(0);
                        bksImpBean.getVideo().getExt().setIsSkippable(1);
                    } else {
                        bksImpBean.getVideo().getExt().setRewarded(1);
                        bksImpBean.getVideo().getExt().setIsSkippable(0);
                    }
                    bksImpBean.setBanner(null);
                } else {
                    // The floor is sent only when the bidder asks for it, the floor is positive,
                    // and adzType is 1 or 4.
                    if (bidRequest.isBks_return_floor_price()) {
                        if (bidRequest.getBidFloor() > 0 && (bidRequest.getAdzType() == 1 || bidRequest.getAdzType() == 4)) {
                            // Scales the floor by 100000 through BigDecimal built from the
                            // double's decimal text, so a floor of 0.25 is sent as 25000.0.
                            bksImpBean.setBidfloor(BigDecimal.valueOf(bidRequest.getBidFloor()).multiply(new BigDecimal(100000)).doubleValue());
                            bksImpBean.setBidfloorcur(bidRequest.getBidFloorCur());
                            log("平台：" + bidRequest.getPlatId() + " 请求添加 bksImpBean 底价：" + bksImpBean.getBidfloor() + " 单位："+bksImpBean.getBidfloorcur());
                        }
                    }
                    bksImpBean.setTagid(bidRequest.getPlacementId());
                    bksImpBean.setInstl(bidRequest.getInstl());
                    // Each handled adzType keeps one format and nulls the others: 0 is a 320x50
                    // banner, 4 a rewarded video with zero size and linearity 2, 1 a zero-size
                    // banner, and 3 a native bean with -1 sizes. Any other type keeps both the
                    // default banner and video.
                    switch (bidRequest.getAdzType()) {
                        case 0:
                            bksImpBean.getBanner().setH(50);
                            bksImpBean.getBanner().setW(320);
                            bksImpBean.setVideo(null);
                            break;
                        case 4:
                            bksImpBean.getVideo().setH(0);
                            bksImpBean.getVideo().setW(0);
                            bksImpBean.getVideo().setLinearity(2);
                            bksImpBean.getVideo().getExt().setVideotype("rewarded");
                            bksImpBean.setBanner(null);
                            break;
                        case 1:
                            bksImpBean.getBanner().setH(0);
                            bksImpBean.getBanner().setW(0);
                            bksImpBean.setVideo(null);
                            break;
                        case 3:
                            BksNativeBean bksNativeBean = new BksNativeBean();
                            bksNativeBean.setH(-1);
                            bksNativeBean.setW(-1);
                            bksNativeBean.setLinearity(0);
                            bksImpBean.setNativeBean(bksNativeBean);
                            bksImpBean.setBanner(null);
                            bksImpBean.setVideo(null);
                            break;
                    }
                }
                bksImpList.add(bksImpBean);
            }
            // The request root holds waterfall_entries and a bidder_data object keyed by platform
            // name. Two bidders with the same name leave only the later one, since put replaces
            // the key.
            JSONObject json = new JSONObject();
            json.put("waterfall_entries", bksBean.getWaterfall_entries());
            JSONObject bksjson = new JSONObject();
            for (BksBidderNameBean bksBidderNameBean : bksBean.getBidder_data()) {
               // Gson turns each bidder bean into text, which is reparsed so it nests as an object
               // rather than a quoted string.
               String bidderBeanJson = GsonUtil.toJson(bksBidderNameBean.getBksBidderBean());
                JSONObject fjson = new JSONObject(bidderBeanJson);
                bksjson.put(bksBidderNameBean.getPlatName(), fjson);
            }
            json.put("bidder_data", bksjson);
            encode = "ENCODE_DATA=" + CryptoUtils.decryptWithNative(json.toString());
        } catch (Exception e) {
        }
        return encode;
    }

    /**
     * Returns four new native assets with fixed ids 100, 203, 402 and 412: a title, a 150x150
     * image and two data entries. Each call builds fresh instances, so impressions never share
     * them.
     */
    private static List<BidAsset> getNativeAssets() {
        List<BidAsset> bidAssetList = new ArrayList<>();
        BidAsset bidAsset = new BidAsset(100);
        BidAssetTitle bidAssetTitle = new BidAssetTitle(90);
        bidAsset.setTitle(bidAssetTitle);
        bidAssetList.add(bidAsset);
        BidAssetImage bidAssetImage = new BidAssetImage(150, 150, 3);
        BidAsset bidAssetImg = new BidAsset(203);
        bidAssetImg.setImg(bidAssetImage);
        bidAssetList.add(bidAssetImg);
        BidAsset bidAssetDesc = new BidAsset(402);
        BidAssetData bidAssetDescData = new BidAssetData(2);
        bidAssetDesc.setData(bidAssetDescData);
        bidAssetList.add(bidAssetDesc);
        BidAsset bidAssetCta = new BidAsset(412);
        BidAssetData bidAssetCtaData = new BidAssetData(12);
        bidAssetCta.setData(bidAssetCtaData);
        bidAssetList.add(bidAssetCta);
        return bidAssetList;
    }

    /**
     * S2S 请求参数组装
     */
    public static String getPayload(final ConcurrentHashMap<Integer, BidRequest> idMap) {
        String encode = "";
        try {
            // One root is shared by all bidders, so single-valued fields such as adzType and zkey
            // end up holding the last bidder's values in map iteration order.
            BidRequestBean root = new BidRequestBean();
            List<BidRequest> idList = new ArrayList<>(idMap.values());
            for (BidRequest bidRequest : idList) {
                root.setAdzType(bidRequest.getAdzType());
                root.setZkey(bidRequest.getzKey());
                // Impressions are grouped by integer platform id. The first bidder of a platform
                // creates the list, and later bidders with the same id append to it.
                List<BidImpBean> impRoot = root.getImpList().get(ValueConverter.toInt(bidRequest.getPlatId()));
                if (impRoot == null) {
                    impRoot = new ArrayList<BidImpBean>();
                    root.getImpList().put(ValueConverter.toInt(bidRequest.getPlatId()), impRoot);
                }
                BidImpBean imp = new BidImpBean();
                imp.setAdzTag(bidRequest.getAdzTag());
                imp.setTagId(bidRequest.getPlacementId());
                imp.setToken(bidRequest.getToken());
                imp.setBuyerId(bidRequest.getToken());
                imp.setDisplayManagerVer(bidRequest.getSdkVer());
                imp.setInstl(bidRequest.getInstl());
                // Sets the impression's own size from adzType before the per-platform and OpenRTB
                // steps, which may still change banner and video sizes.
                setImpHAndW(bidRequest.getAdzType(), imp);
                if (bidRequest.isS2s_return_floor_price()) {
                    if (bidRequest.getBidFloor() > 0 && (bidRequest.getAdzType() == 1 || bidRequest.getAdzType() == 4)) {
                        imp.setBidFloor(BigDecimal.valueOf(bidRequest.getBidFloor()).multiply(new BigDecimal(100000)).doubleValue());
                        imp.setBidFloorCur(bidRequest.getBidFloorCur());
                    }
                }
                // platId is compared as text with the string forms of 5, 52 and 168 from
                // ValueConverter to decide whether idVal is sent here. The OpenRTB block below
                // sends idVal for any platform.
                if (TextUtils.equals(ValueConverter.toStringOrDefault(5,""),bidRequest.getPlatId())||
                        TextUtils.equals(ValueConverter.toStringOrDefault(52, ""), bidRequest.getPlatId())||
                        TextUtils.equals(ValueConverter.toStringOrDefault(168, ""), bidRequest.getPlatId())){
                    imp.setIdVal(bidRequest.getIdVal());
                }
                imp.setClickbrowser(0);
                // Every impression starts with both a 1920/1080 video, set via
                // setHeight/setWeight, and a 320x50 banner. Later steps drop whichever format is
                // not wanted.
                imp.getVideo().setHeight(1920);
                imp.getVideo().setWeight(1080);
                imp.getVideo().setMinDuration(5);
                imp.getVideo().setMaxDuration(45);
                imp.getVideo().setBoxingAllowed(0);
                imp.getVideo().setPos(7);
                List<String> mimes = imp.getVideo().getMimes();
                mimes.add("video/x-flv");
                mimes.add("video/mp4");
                mimes.add("application/x-shockwave-flash");
                mimes.add("application/javascript");
                imp.getBanner().setWeight(320);
                imp.getBanner().setHeight(50);
                // The imp is added before its timestamp and platform tweaks are set. The list
                // holds the same reference, so those later changes are still serialized.
                impRoot.add(imp);
                imp.setTimestamp(bidRequest.getTimestamp());
                // The buyerId and appId maps are keyed by platform id, so a later bidder of the
                // same platform replaces the earlier token or app id.
                root.getExt().getBuyerId().put(ValueConverter.toInt(bidRequest.getPlatId()), bidRequest.getToken());
                // Platform-specific tweaks: 31 sets the root ext ids, 3 and 168 pick formats by
                // materialType, and 52 adds device and app-store version details to the shared
                // root.
                switch (ValueConverter.toIntOrDefault(bidRequest.getPlatId(), 0)) {
                    case 31:
                        root.getExt().setAdspace(bidRequest.getPlacementId());
                        root.getExt().setPub(bidRequest.getAppId());
                        break;
                    case 3:
                        // materialType picks one format: 1 keeps the banner only, 3 the video
                        // only, and 2 replaces both with a native request built from
                        // getNativeAssets. Other values keep both formats.
                        if(bidRequest.getAdzType() == 1){
                            imp.getBanner().setHeight(480);
                        }
                        if(bidRequest.getMaterialType() == 1){
                            imp.setVideo(null);
                        }else if(bidRequest.getMaterialType() == 3){
                            imp.setBanner(null);
                        }else if (bidRequest.getMaterialType() == 2) {
                            imp.setVideo(null);
                            imp.setBanner(null);
                            BidNativeInfo bidNativeInfo = new BidNativeInfo();
                            bidNativeInfo.setAssets(getNativeAssets());
                            imp.setNativeInfo(bidNativeInfo);
                        }
                        break;
                    case 52:
                        // These device and app fields sit on the shared root, so they are sent
                        // with the whole request once any bidder with platform id 52 is present.
                        root.getDevice().setMiuiVersionName(BidRequestParams.getInstance().getMiuiVerionName());
                        root.getDevice().setMiuiVersion(Build.VERSION.INCREMENTAL);
                        root.getDevice().setDevName(Build.DEVICE);
                        root.getDevice().setMiuiOsv(Build.VERSION.RELEASE);
                        root.getDevice().setLocale(BidRequestParams.getInstance().getLocale());
                        root.getDevice().setMiuiCountry(BidRequestParams.getInstance().getMiuiRegion());
                        // Version codes of two fixed packages are turned into text by
                        // concatenation with an empty string.
                        root.getApp().setMiMarketVersion(BidRequestParams.getInstance().getPackageVersionCode("com.xiaomi.mipicks") + "");
                        root.getApp().setGooglePlayVersion(BidRequestParams.getInstance().getPackageVersionCode("com.android.vending") + "");
                        break;
                    case 168:
                        if(bidRequest.getMaterialType() == 2){
                            imp.setVideo(null);
                            imp.setBanner(null);
                            BidNativeInfo bidNativeInfo = new BidNativeInfo();
                            bidNativeInfo.setAssets(getNativeAssets());
                            imp.setNativeInfo(bidNativeInfo);
                        }
                        break;

                }
                // The OpenRTB branch runs after the platform switch, so it overrides those sizes.
                // The video becomes 1280/720, an adzType 1 banner gets height 480, and the same
                // materialType rules plus idVal apply to any platform.
                if(bidRequest.getOpenRtb() == 1){
                    if(bidRequest.getAdzType() == 1){
                        imp.getBanner().setHeight(480);
                    }
                    imp.getVideo().setHeight(1280);
                    imp.getVideo().setWeight(720);
                    imp.getBanner().setPos(3);
                    if(bidRequest.getMaterialType() == 1){
                        imp.setVideo(null);
                    }else if(bidRequest.getMaterialType() == 3){
                        imp.setBanner(null);
                    }else if (bidRequest.getMaterialType() == 2) {
                        imp.setVideo(null);
                        imp.setBanner(null);
                        BidNativeInfo bidNativeInfo = new BidNativeInfo();
                        bidNativeInfo.setAssets(getNativeAssets());
                        imp.setNativeInfo(bidNativeInfo);
                    }

                    imp.setIdVal(bidRequest.getIdVal());

                }

                root.getApp().getAppId().put(ValueConverter.toInt(bidRequest.getPlatId()), bidRequest.getAppId());
            }
            // Fields common to the whole request are set once after the loop. With an empty map
            // the loop is skipped and only these fields are sent.
            root.setBidType(BidRequestParams.getInstance().getBidType());
            root.setApiVer(BidRequestParams.getInstance().getApiVer());
            root.setCoppa(0);
            root.getApp().setBundle(BidRequestParams.getInstance().getAppPkgName());
            root.getApp().setStoreUrl(DauAdzManager.getInstance().storeUrl);
            root.getApp().setName(BidRequestParams.getInstance().getAppName());
            root.getApp().setVer(BidRequestParams.getInstance().getVersionCode());
            if (BidRequestParams.getInstance().isLandscape()) {//横屏
                root.getApp().setOrientation(2); //landscape
            } else {//竖屏
                root.getApp().setOrientation(1); //portrait
            }
            root.getApp().setPrivacypolicy(1);
            // The whole root, including all platform maps, goes through Gson in one pass before
            // encoding.
            encode =  "ENCODE_DATA=" + CryptoUtils.decryptWithNative(GsonUtil.toJson(root));
        } catch (Exception e) {
        }
        return encode;

    }

    /**
     * Sets the impression's own size: adzType 0 gives h 50 and w 320, 1 and 4 take the
     * application's screen size, 3 gives 1280x720, and other types leave the size unset.
     */
    private static void setImpHAndW(int adzType, BidImpBean imp) {
        switch (adzType) {
            case 0:
                imp.setH(50);
                imp.setW(320);
                break;
            case 1:
            case 4:
                imp.setH(app.util3.AppHelper.getScreenHeight(AppHelper.getApplication()));
                imp.setW(app.util3.AppHelper.getScreenWidth(AppHelper.getApplication()));
                break;
            case 3:
                imp.setH(1280);
                imp.setW(720);
                break;
        }
    }


}
