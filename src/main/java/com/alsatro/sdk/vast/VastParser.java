/*
 * Turns a VAST XML string into a VastDocument on the SDK executor. It pull-parses the string and,
 * for each start tag, lets parseVastTag attach a model object to its parent. Nested tags are
 * attached to the most recently created Ad, InLine, Creative or Companion. The getAd → getInline →
 * getCreatives → getCreative → getLinear chain walks that model with no null checks, so a tag
 * whose parent is missing throws, and parseVastTag's catch logs it. The shared singleton holds the
 * last finished document in vast and uses omidEnabled to gate OM verification tags. At the closing
 * VAST tag the listener gets onVastReady with the InLine, or onFailed(-6001) when there is no Ad
 * or InLine.
 */
package com.alsatro.sdk.vast;

import android.text.TextUtils;
import android.util.Xml;

import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.listener.CreativeLoadListener;
import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.model.VastDocument;
import com.alsatro.sdk.model.VastDocument.Ad;
import com.alsatro.sdk.model.VastDocument.Ad.InLine;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives;
import com.alsatro.sdk.omsdk.VerificationParams;
import com.alsatro.sdk.util.AdsLogger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VastParser {
    /**
     * Assigned on the executor thread when the closing VAST tag is reached; getVast returns null
     * until a parse gets that far.
     */
    public VastDocument vast;
    /**
     * Created on the first getInstance call. Every caller shares this object, so vast and
     * omidEnabled carry over between parses.
     */
    public static VastParser instance;

    /**
     * True from a Verification start tag until its end tag. Only while it is set are
     * JavaScriptResource and VerificationParameters read.
     */
    public boolean omidEnabled = false;

    public VastDocument getVast() {
        return vast;
    }

    public static VastParser getInstance() {
        if (instance == null) {
            instance = new VastParser();
        }
        return instance;
    }

    public final VastDocument.Ad getAd(VastDocument vastDocument) {
        return vastDocument.getAd();
    }

    public final boolean tagEquals(String tag, String text) {
        return tag.equalsIgnoreCase(text);
    }


    /**
     * Each getter in this chain dereferences the level above without a check. Calling it before
     * the matching Ad, InLine or Creatives tag has been parsed throws.
     */
    public final VastDocument.Ad.InLine getInline(VastDocument vastDocument) {
        return getAd(vastDocument).getInLine();
    }

    public final VastDocument.Ad.InLine.Creatives getCreatives(VastDocument vastDocument) {
        return getInline(vastDocument).getCreatives();
    }

    /**
     * The first creative that holds a linear; creative 0 when none does.
     */
    public final VastDocument.Ad.InLine.Creatives.Creative getCreative(VastDocument vastDocument) {
        // An empty creative list makes the get(0) fallback throw.
        List<VastDocument.Ad.InLine.Creatives.Creative> creatives = getCreatives(vastDocument).getCreativeList();
        for (VastDocument.Ad.InLine.Creatives.Creative creative : creatives) {
            if (creative.getLinear() != null) {
                return creative;
            }
        }
        return creatives.get(0);
    }

    public final VastDocument.Ad.InLine.Creatives.Creative.Linear getLinear(VastDocument vastDocument) {
        return getCreative(vastDocument).getLinear();
    }

    public final Creatives.Creative.Linear.VideoClicks getVideoClicks(VastDocument vastDocument) {
        return getLinear(vastDocument).getVideoClicks();
    }

    /**
     * Inside parseVastTag this is reached only while omidEnabled is set, after a Verification tag
     * has stored params. There the stored object is returned and the setters reach the model.
     */
    public final VerificationParams getVerification(VastDocument vastDocument) {
        VerificationParams omParams = getInline(vastDocument).getOmParams();
        if (omParams == null) {
            return new VerificationParams();
        }
        return omParams;
    }

    /**
     * The empty-input check runs on the caller's thread. All other listener callbacks come from
     * the executor thread.
     */
    public void parseVast(final String xmlData, final CreativeLoadListener listener) {
        // 检查XML数据是否为空
        if (TextUtils.isEmpty(xmlData)) {
            AdsLogger.error("VAST数据为空");
            if (listener != null) {
                // 通知错误：VAST源数据为空
                listener.onFailed(-6001, "VAST源数据为空");
            }
            return;
        }

        // 提交异步任务处理解析
        PlatformSdk.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Created at START_DOCUMENT and passed into every parseVastTag call. The returned
                // reference replaces it, so Creative tags keep adding to the list the model holds.
                List<VastDocument.Ad.InLine.Creatives.Creative> creativeList = null;
                try {
                    XmlPullParser xmlPullParser = Xml.newPullParser();
                    xmlPullParser.setInput(new StringReader(xmlData));
                    VastDocument vastDocument = null;
                    // 循环读取XML节点直到文档结束
                    for (int event = xmlPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlPullParser.next()) {
                        // 获取当前标签名
                        String tag = xmlPullParser.getName();
                        switch (event) {
                            case XmlPullParser.START_DOCUMENT:
                                // 文档开始：初始化VAST对象和创意列表
                                vastDocument = new VastDocument();
                                creativeList = new ArrayList<>();
                                break;

                            case XmlPullParser.START_TAG:
                                // 标签开始：解析各种VAST标签
                                creativeList = parseVastTag(xmlPullParser, vastDocument, creativeList, tag);
                                break;

                            case XmlPullParser.END_TAG:
                                // 标签结束：处理VAST根节点结束
                                if (tagEquals(tag, "VAST")) {
                                    // 保存VAST对象
                                    vast = vastDocument;
                                    if (vast != null) {
                                        // 调试输出VAST对象信息
                                        AdsLogger.debugLong("VAST数据解析完成: ", vast.toString());
                                        // 检查是否有有效的广告数据
                                        Ad ad = vast.getAd();
                                        if (ad != null) {
                                            InLine inLine = ad.getInLine();
                                            if (inLine != null) {
                                                // 通知监听器，传递广告数据
                                                if (listener != null) {
                                                    listener.onVastReady(inLine);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    // 广告数据为空的错误处理
                                    if (listener != null) {
                                        // After this failure the switch breaks and the loop keeps
                                        // reading until the document ends.
                                        listener.onFailed(-6001, "广告数据解析为空");
                                    }
                                } else if (tagEquals(tag, "Verification")) {
                                    // 验证标签结束：重置OM验证标志
                                    omidEnabled = false;
                                }
                                break;
                        }
                    }
                } catch (Throwable th) {
                    // 捕获解析异常
                    ErrorLogger.logError("VAST解析异常: ", th);
                    if (listener != null) {
                        // 通知错误：VAST解析异常，包含异常信息
                        listener.onFailed(-6001, "VAST解析异常: " + th);
                    }
                }
            }
        });
    }

    /**
     * Runs once per START_TAG with the parser on that tag. Attribute reads must therefore come
     * before nextText, which advances to the end tag. The returned list becomes the caller's list
     * for the next call.
     */
    public final List<VastDocument.Ad.InLine.Creatives.Creative> parseVastTag(XmlPullParser xmlPullParser, VastDocument vastDocument, List<VastDocument.Ad.InLine.Creatives.Creative> list, String tag) {
        List<VastDocument.Ad.InLine.Creatives.Creative> creatives = list;
        try {
            if (tagEquals(tag, "VAST")) {
                vastDocument.setVersion(xmlPullParser.getAttributeValue(null, "version"));
            } else if (tagEquals(tag, "Ad")) {
                Ad ad = new Ad();
                ad.id = xmlPullParser.getAttributeValue(null, "id");
                // Each Ad tag replaces the previous one, so only the last Ad in the document is
                // kept.
                vastDocument.setAd(ad);
            } else if (tagEquals(tag, "InLine")) {
                getAd(vastDocument).setInLine(new InLine());
            } else if (tagEquals(tag, "AdSystem")) {
                getInline(vastDocument).setAdSystem(xmlPullParser.nextText());
            } else if (tagEquals(tag, "AdTitle")) {
                // Newlines are removed before trimming, including inner ones: "\n  My\nAd\n"
                // becomes "  MyAd", then "MyAd".
                getInline(vastDocument).setAdTitle(xmlPullParser.nextText().replace("\n", "").trim());
            } else if (tagEquals(tag, "Impression")) {
                String text = xmlPullParser.nextText();
                StringBuilder sb = new StringBuilder();
                sb.append(text.replace("\n", "").trim());
                getInline(vastDocument).addImpression(sb.toString());
            } else if (tagEquals(tag, "Creatives")) {
                getInline(vastDocument).setCreatives(new Creatives());
            } else if (tagEquals(tag, "Creative")) {
                Creatives.Creative creative = new Creatives.Creative();
                creative.id = xmlPullParser.getAttributeValue(null, "id");
                creative.sequence = xmlPullParser.getAttributeValue(null, "sequence");
                // The Creative is appended to the running list, and that list is set on Creatives
                // again. This requires a Creatives tag to have come first.
                creatives.add(creative);
                getCreatives(vastDocument).setCreativeList(creatives);
            } else if (tagEquals(tag, "Linear")) {
                List<Creatives.Creative> linearList = getCreatives(vastDocument).getCreativeList();
                // Linear always goes to the last creative added, which is the one currently open.
                linearList.get(linearList.size() - 1).setLinear(new Creatives.Creative.Linear());
            } else if (tagEquals(tag, "Duration")) {
                getLinear(vastDocument).setDuration(xmlPullParser.nextText());
            } else if (tagEquals(tag, "TrackingEvents")) {
                // Tracking goes to the linear when the creative being parsed holds one, else to
                // that creative's companion.
                if (creatives.get(creatives.size() - 1).getLinear() != null) {
                    // Starts with an empty list so the Tracking tags that follow can append to it.
                    Creatives.Creative.Linear.TrackingEvents trackingEvents = new Creatives.Creative.Linear.TrackingEvents();
                    trackingEvents.trackingList = new ArrayList<>();
                    getLinear(vastDocument).setTrackingEvents(trackingEvents);
                } else {
                    Creatives.Creative.CompanionAds.Companion.CompanionTrackingEvents trackingEvents = new Creatives.Creative.CompanionAds.Companion.CompanionTrackingEvents();
                    creatives = getCreatives(vastDocument).getCreativeList();
                    Creatives.Creative creative = creatives.get(creatives.size() - 1);
                    if (creative != null) {
                        Creatives.Creative.CompanionAds companionAds = creative.getCompanionAds();
                        // When the creative has no CompanionAds, these events are not attached,
                        // and the Tracking branch below skips them the same way.
                        if (companionAds != null) {
                            Creatives.Creative.CompanionAds.Companion companion = companionAds.getCompanion();
                            trackingEvents.trackingList = new ArrayList<>();
                            companion.setTrackingEvents(trackingEvents);
                        }
                    }
                }
            } else if (tagEquals(tag, "Tracking")) {
                // Picks the target by the same test as TrackingEvents. A Tracking tag with
                // event="start" inside a Linear adds the pair ("start", trimmed URL) to the
                // linear's list.
                if (creatives.get(creatives.size() - 1).getLinear() != null) {
                    Creatives.Creative.Linear.TrackingEvents.Tracking tracking = new Creatives.Creative.Linear.TrackingEvents.Tracking();
                    tracking.event = xmlPullParser.getAttributeValue(null, "event");
                    tracking.url = xmlPullParser.nextText().replace("\n", "").trim();
                    // Requires a TrackingEvents tag under the same Linear first; otherwise the
                    // null list throws into the outer catch.
                    getLinear(vastDocument).getTrackingEvents().getTrackingList().add(tracking);
                } else {
                    creatives = getCreatives(vastDocument).getCreativeList();
                    Creatives.Creative creative = creatives.get(creatives.size() - 1);
                    if (creative != null) {
                        Creatives.Creative.CompanionAds companionAds = creative.getCompanionAds();
                        if (companionAds != null) {
                            List<Creatives.Creative.CompanionAds.Companion.CompanionTrackingEvents.CompanionTracking> companionTrackingList = companionAds.getCompanion().getTrackingEvents().getTrackingList();
                            Creatives.Creative.CompanionAds.Companion.CompanionTrackingEvents.CompanionTracking companionTracking = new Creatives.Creative.CompanionAds.Companion.CompanionTrackingEvents.CompanionTracking();
                            companionTracking.event = xmlPullParser.getAttributeValue(null, "event");
                            companionTracking.url = xmlPullParser.nextText().replace("\n", "").trim();
                            companionTrackingList.add(companionTracking);
                        }
                    }
                }
            } else if (tagEquals(tag, "VideoClicks")) {
                Creatives.Creative.Linear.VideoClicks videoClicks = new Creatives.Creative.Linear.VideoClicks();
                // Starts empty so ClickTracking tags can append. A ClickTracking tag before
                // VideoClicks would throw instead.
                videoClicks.clickTrackingList = new ArrayList<>();
                getLinear(vastDocument).setVideoClicks(videoClicks);
            } else if (tagEquals(tag, "ClickThrough")) {
                // Matching is on the whole tag name, so CompanionClickThrough never lands here and
                // goes to the companion instead.
                getVideoClicks(vastDocument).setClickThrough(xmlPullParser.nextText().replace("\n", "").trim());
            } else if (tagEquals(tag, "ClickTracking")) {
                Creatives.Creative.Linear.VideoClicks.ClickTracking clickTracking = new Creatives.Creative.Linear.VideoClicks.ClickTracking();
                clickTracking.url = xmlPullParser.nextText().replace("\n", "").trim();
                getVideoClicks(vastDocument).getClickTrackingList().add(clickTracking);
            } else if (tagEquals(tag, "MediaFiles")) {
                List<Creatives.Creative.Linear.MediaFiles.MediaFile> mediaFileList = new ArrayList<>();
                // Each MediaFile tag adds its own entry, in document order.
                Creatives.Creative.Linear.MediaFiles mediaFiles = new Creatives.Creative.Linear.MediaFiles();
                mediaFiles.mediaFileList = mediaFileList;
                // A second MediaFiles under the same Linear replaces the first, along with the
                // files already collected.
                getLinear(vastDocument).setMediaFiles(mediaFiles);
            } else if (tagEquals(tag, "MediaFile")) {
                Creatives.Creative.Linear.MediaFiles.MediaFile mediaFile = new Creatives.Creative.Linear.MediaFiles.MediaFile();
                // The file is added first and filled in afterwards. It is the same object, so the
                // list sees every value set below.
                getLinear(vastDocument).getMediaFiles().getMediaFileList().add(mediaFile);
                mediaFile.setMaintainAspectRatio(xmlPullParser.getAttributeValue(null, "maintainAspectRatio"));
                mediaFile.setDelivery(xmlPullParser.getAttributeValue(null, "delivery"));
                mediaFile.setWidth(xmlPullParser.getAttributeValue(null, "width"));
                mediaFile.setBitrate(xmlPullParser.getAttributeValue(null, "bitrate"));
                mediaFile.setType(xmlPullParser.getAttributeValue(null, "type"));
                mediaFile.setScalable(xmlPullParser.getAttributeValue(null, "scalable"));
                mediaFile.setHeight(xmlPullParser.getAttributeValue(null, "height"));
                // Read last because nextText moves the parser off the start tag, after which the
                // attributes are no longer available.
                mediaFile.setVideoUrl(xmlPullParser.nextText().replace("\n", "").trim());
            } else if (tagEquals(tag, "CompanionAds")) {
                creatives = getCreatives(vastDocument).getCreativeList();
                // Companion data goes to the creative currently being parsed.
                Creatives.Creative creative = creatives.get(creatives.size() - 1);
                Creatives.Creative.CompanionAds companionAds = new Creatives.Creative.CompanionAds();
                // A later CompanionAds tag in the same creative replaces this one.
                creative.setCompanionAds(companionAds);
            } else if (tagEquals(tag, "Companion")) {
                Creatives.Creative.CompanionAds.Companion companion = new Creatives.Creative.CompanionAds.Companion();
                companion.width = xmlPullParser.getAttributeValue(null, "width");
                companion.height = xmlPullParser.getAttributeValue(null, "height");
                creatives = getCreatives(vastDocument).getCreativeList();
                Creatives.Creative creative = creatives.get(creatives.size() - 1);
                Creatives.Creative.CompanionAds companionAds = creative.getCompanionAds();

                // Only one Companion is kept per CompanionAds, so a later Companion overwrites an
                // earlier one.
                companionAds.setCompanion(companion);

            } else if (tagEquals(tag, "StaticResource")) {
                creatives = getCreatives(vastDocument).getCreativeList();
                Creatives.Creative.CompanionAds.Companion companion = creatives.get(creatives.size() - 1).getCompanionAds().getCompanion();
                // creativeType is read before nextText for the same reason as the MediaFile
                // attributes.
                companion.setCreativeType(xmlPullParser.getAttributeValue(null, "creativeType"));
                companion.setStaticResource(xmlPullParser.nextText().replace("\n", "").trim());
            } else if (tagEquals(tag, "HTMLResource")) {
                creatives = getCreatives(vastDocument).getCreativeList();
                creatives.get(creatives.size() - 1).getCompanionAds().getCompanion().setHtmlResource(xmlPullParser.nextText().replace("\n", "").trim());
            } else if (tagEquals(tag, "CompanionClickThrough")) {
                creatives = getCreatives(vastDocument).getCreativeList();
                creatives.get(creatives.size() - 1).getCompanionAds().getCompanion().setClickThrough(xmlPullParser.nextText().replace("\n", "").trim());
            } else if (tagEquals(tag, "Description")) {
                // Only trimmed: inner newlines are kept here, unlike the other text fields.
                getInline(vastDocument).setDescription(xmlPullParser.nextText().trim());
            } else {
                // This inner catch lets OM verification errors be logged on their own, without
                // reaching the general handler.
                try {
                    if (tagEquals(tag, "Verification")) {
                        VerificationParams verificationParams = new VerificationParams();
                        verificationParams.vendorKey = xmlPullParser.getAttributeValue(null, "vendor");
                        getInline(vastDocument).setOmParams(verificationParams);
                        omidEnabled = true;
                    } else if (tagEquals(tag, "JavaScriptResource") && omidEnabled) {
                        // apiFramework is compared exactly, with case, whereas tag names are
                        // matched ignoring case.
                        if ("omid".equals(xmlPullParser.getAttributeValue(null, "apiFramework"))) {
                            // next() moves onto the element's text event so getText can return the
                            // URL. The text is stored untrimmed.
                            xmlPullParser.next();
                            getVerification(vastDocument).setVerifyUrl(xmlPullParser.getText());
                        }
                    } else if (tagEquals(tag, "VerificationParameters") && omidEnabled) {
                        xmlPullParser.next();
                        getVerification(vastDocument).setVerifyParams(xmlPullParser.getText());
                    }
                } catch (Throwable th) {
                    AdsLogger.error("parseVAST()解析OM-SDK数据异常 : " + th);
                }
            }
        } catch (Throwable th) {
            // Even the logging call is guarded, so nothing thrown here can escape to parseVast's
            // loop.
            try {
                AdsLogger.error("parseVAST()解析数据异常 : " + th);
            } catch (Throwable logFailure) {
                // 日志输出失败时忽略
            }
        }
        // Usually the same list that was passed in. Companion and tracking branches swap in the
        // model's list.
        return creatives;
    }
}
