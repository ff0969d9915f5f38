/*
 * Builds Open Measurement SDK ad sessions for ads shown either in a WebView or as native views
 * with a verification script. Both builders first activate the SDK and create a partner from
 * OmConstants.PARTNER_NAME and the SDK version. They then build a configuration and a context,
 * create the session and register the ad view when one is given. A failure in any step is logged
 * through ErrorLogger and returns a null session, so callers must check for null.
 */
package com.alsatro.sdk.omsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.alsatro.sdk.log.ErrorLogger;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.AdSessionConfiguration;
import com.iab.omid.library.domobcn.adsession.AdSessionContext;
import com.iab.omid.library.domobcn.adsession.CreativeType;
import com.iab.omid.library.domobcn.adsession.ImpressionType;
import com.iab.omid.library.domobcn.adsession.Owner;
import com.iab.omid.library.domobcn.adsession.Partner;
import com.iab.omid.library.domobcn.adsession.VerificationScriptResource;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * AdSessionUtil
 * 广告会话构建工具类
 */
public final class AdSessionUtil {

    /**
     * Activates the SDK with the application context only while it is inactive, so repeat calls
     * return at once. Catching Throwable turns a missing or failing SDK into a log entry.
     */
    public static void activateOmSdk(Context context) {
        try {
            if (!Omid.isActive()) {
                Omid.activate(context.getApplicationContext());
            }
        } catch (Throwable e) {
            ErrorLogger.logError("OM-SDK 激活异常 : ", e);
        }
    }

    /**
     * 创建外部js的广告会话
     */
    public static AdSession createHtmlAdSession(Context context, WebView webView, CreativeType creativeType) {
        try {
            // 激活OM-SDK
            activateOmSdk(context);

            // 合作商信息
            Partner partner = Partner.createPartner(OmConstants.PARTNER_NAME, Omid.getVersion());

            // 创建广告会话配置
            AdSessionConfiguration configuration = AdSessionConfiguration.createAdSessionConfiguration(
                    creativeType, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE, false);

            // Impressions count from BEGIN_TO_RENDER, with a native impression owner and no video
            // event owner. The context takes the WebView itself, no content URL, and
            // OmConstants.ERROR_RESPONSE as custom reference data.
            AdSessionContext adSessionContext = AdSessionContext.createHtmlAdSessionContext(
                    partner, webView, null, OmConstants.ERROR_RESPONSE);

            AdSession adSession = AdSession.createAdSession(configuration, adSessionContext);
            if (adSession != null && webView != null) {
                adSession.registerAdView(webView);
            }
            return adSession;
        } catch (Throwable e) {
            ErrorLogger.logError("AdSessionUtil->getHtmlAdSession() 异常 : ", e);
            return null;
        }
    }

    /**
     * 创建原生广告会话
     */
    public static AdSession createNativeAdSession(Context context, View creativeType, VerificationParams verifyScriptParams,
                                                  CreativeType videoCreativeType) {
        try {
            // 激活OM-SDK
            activateOmSdk(context);

            // 合作商信息
            Partner partner = Partner.createPartner(OmConstants.PARTNER_NAME, Omid.getVersion());

            // 创建广告会话配置
            AdSessionConfiguration configuration = AdSessionConfiguration.createAdSessionConfiguration(
                    videoCreativeType, ImpressionType.VIEWABLE, Owner.NATIVE,
                    videoCreativeType == CreativeType.HTML_DISPLAY || videoCreativeType == CreativeType.NATIVE_DISPLAY
                            ? Owner.NONE : Owner.NATIVE,
                    false);

            // Video events get a NATIVE owner unless the creative is HTML_DISPLAY or
            // NATIVE_DISPLAY, and impressions count at VIEWABLE. The script is empty if loading
            // failed, and a null resource list is passed on as is.
            String omSdkJsStr = OmSdkScriptLoader.readOmSdkScript(context);
            AdSessionContext adSessionContext = AdSessionContext.createNativeAdSessionContext(partner, omSdkJsStr,
                    createVerificationScriptResources(verifyScriptParams), null, OmConstants.ERROR_RESPONSE);

            AdSession adSession = AdSession.createAdSession(configuration, adSessionContext);
            // The parameter named creativeType is the ad View. When it is null, the session is
            // returned without a registered view.
            if (adSession != null && creativeType != null) {
                adSession.registerAdView(creativeType);
            }
            return adSession;
        } catch (Throwable e) {
            ErrorLogger.logError("AdSessionUtil->getNativeAdSession() 异常 : ", e);
            return null;
        }
    }

    /**
     * A malformed string propagates MalformedURLException to the caller instead of being caught.
     */
    @NonNull
    public static URL toUrl(String verificationUrl) throws MalformedURLException {
        return new URL(verificationUrl);
    }

    /**
     * Returns null for null params or when building the resource throws, for example on a
     * verifyUrl without a protocol. Otherwise it returns an immutable one-element list.
     */
    public static List<VerificationScriptResource> createVerificationScriptResources(VerificationParams verifyScriptParams) {
        if (verifyScriptParams == null) {
            return null;
        }
        try {
            VerificationScriptResource resource;
            // A null or empty verifyParams selects the resource built from the URL alone, without
            // vendor key or parameters.
            if (TextUtils.isEmpty(verifyScriptParams.getVerifyParams())) {
                resource = VerificationScriptResource.createVerificationScriptResourceWithoutParameters(new URL(verifyScriptParams.getVerifyUrl()));
            } else {
                resource = VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        verifyScriptParams.getVendorKey(),
                        new URL(verifyScriptParams.getVerifyUrl()),
                        verifyScriptParams.getVerifyParams());
            }
            return Collections.singletonList(resource);
        } catch (Throwable e) {
            ErrorLogger.logError("AdSessionUtil->getVerificationScriptResources() 异常 : ", e);
        }
        return null;
    }
}
