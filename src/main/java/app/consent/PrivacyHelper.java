/*
 * Static entry points for privacy consent. initPrivacy and registerPrivacyDelegate use a
 * PrivacyProvider fetched on each call. With none registered, they complete the delegate at once
 * with code 1 and an empty message. The policy, terms and filing pages and isShowPrivacy go
 * through a separately cached PrivacyBaseProvider. The compliance, readiness and optional queries
 * return constants.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.common.common.managers.PrivacyDelegate;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

import app.util3.SdkLog;
import service.ServiceLocator;

public class PrivacyHelper {

    /**
     * Cached after the first non-null lookup. A null result is looked up again on the next call.
     */
    private static PrivacyBaseProvider provider = null;
    private static PrivacyBaseProvider getProvider() {
        if(provider == null) {
            provider = ServiceLocator.getDefault().getService(PrivacyBaseProvider.class);
        }
        return provider;
    }

    public static void initPrivacy(Context context, PrivacyDelegate delegate) {
        PrivacyProvider privacy = ServiceLocator.getDefault().getService(PrivacyProvider.class);
        if (privacy != null) {
            privacy.enterConfirmPage(context, delegate);
        } else if (delegate != null) {
            delegate.onComplete(1, "");
        }
    }

    /**
     * Differs from initPrivacy only in calling showPrivacy instead of enterConfirmPage.
     */
    public static void registerPrivacyDelegate(Context context, PrivacyDelegate delegate){
        PrivacyProvider privacy = ServiceLocator.getDefault().getService(PrivacyProvider.class);
        if (privacy != null) {
            privacy.showPrivacy(context, delegate);
        } else if (delegate != null) {
            delegate.onComplete(1, "");
        }
    }

    public static boolean isPrivacyCompliant() {
        return true;
    }

    public static boolean isPrivacyReady() {
        return true;
    }

    public static boolean isPrivacyOptional() {
        return false;
    }

    public static void resetPrivacy() {
    }
    /**
     * Does nothing apart from logging when no base provider is found.
     */
    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic(Activity context) {
        SdkLog.debugWithTag("COM-PrivacyHelper", "method gotoPrivacyPolicyStatic");
        PrivacyBaseProvider provider = getProvider();
        if(provider != null) {
            provider.gotoPrivacyPolicy(context);
        }
    }

    @JavascriptInterface
    public static void gotoTermsServiceStatic(Activity context) {
        SdkLog.debugWithTag("COM-PrivacyHelper", "method gotoTermsServiceStatic");
        PrivacyBaseProvider provider = getProvider();
        if(provider != null) {
            provider.gotoTermsService(context);
        }
    }

    /**
     * No-op when no base provider is found.
     */
    public static void openFilingInfo() {
        PrivacyBaseProvider provider = getProvider();
        if(provider != null) {
            provider.gotoAppFilingGovWeb();
        }
    }

    /**
     * Without a base provider, the answer is false.
     */
    public static boolean isShowPrivacy(Context context) {
        SdkLog.debugWithTag("COM-PrivacyHelper", "method isShowPrivacy");
        PrivacyBaseProvider provider = getProvider();
        if(provider != null) {
            return provider.isShowPrivacy(context);
        }
        return false;
    }


}
