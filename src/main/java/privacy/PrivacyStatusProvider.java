/*
 * Implements the platform's privacy provider hooks: whether user info may be collected, whether
 * the privacy prompt should be shown, and opening the policy, terms and filing pages. Agreement
 * and foreground state live in static fields, so all instances share them for the whole process.
 * Once privacyAgreed becomes true, allowCollectUserInfo returns true without asking
 * PrivacyProvider again. URLs come first from CommonConfig online parameters, then from
 * ConstantsLookup values. Region-specific constant keys are preferred over the plain key.
 */
package privacy;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.config2.OnlineConfig;
import app.route.WebPageLauncher;
import service.ServiceLocator;
import app.util3.SdkLog;
import app.util3.ValueConverter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.CommonConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocationUtils;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

import java.util.Locale;

public class PrivacyStatusProvider implements PrivacyBaseProvider {
    private static final String TAG = "PrivacyBaseProviderImpl";
    /**
     * The Online* names are used as ConstantsLookup keys, while TermsServiceUrl/PrivacyPolicyUrl
     * are read from CommonConfig online parameters.
     */
    private static String onlineTermsServiceUrlKey = "OnlineTermsServiceUrl";
    private static String onlinePrivacyPolicyUrlKey = "OnlinePrivacyPolicyUrl";
    private static String termsServiceUrlKey = "TermsServiceUrl";
    private static String privacyPolicyUrlKey = "PrivacyPolicyUrl";

    private static String showPolicyKey = "ShowPolicy";


    /**
     * Static and only ever raised to true outside checkPrivacyAgreed, which runs only while this
     * is false.
     */
    private static boolean privacyAgreed = false;
    private static boolean appForeground = true;

    /**
     * Upper-cased device country, read once and reused by later URL lookups.
     */
    private static String cachedRegion;

    private final String protocolVersion = "1.1";


    /**
     * Fallback order: the online parameter under onlineKey; then the constant
     * "<fallbackBaseKey>_<REGION>"; then the constant under fallbackBaseKey alone.
     */
    private static void resolveAndStoreUrl(Activity activity, String onlineKey, String fallbackBaseKey) {
        String url = CommonConfig.getOnlineConfigParams(onlineKey);
        if (TextUtils.isEmpty(url)) {

            // The country is read only while no region is cached; an empty device country leaves
            // it unset, so the next call tries again.
            if (TextUtils.isEmpty(cachedRegion)) {
                String deviceCountry = DevicesUtils.getCountryCode(activity);
                if (!TextUtils.isEmpty(deviceCountry)) {
                    cachedRegion = deviceCountry.toUpperCase(Locale.ENGLISH);
                }
            }


            if (!TextUtils.isEmpty(cachedRegion)) {
                // With region "DE" and base key "OnlinePrivacyPolicyUrl", the lookup key is
                // "OnlinePrivacyPolicyUrl_DE".
                url = ConstantsLookup.getAdsString(fallbackBaseKey + "_" + cachedRegion, "");
            }


            if (TextUtils.isEmpty(url)) {
                url = ConstantsLookup.getAdsString(fallbackBaseKey, "");
            }
        }

        // The URL can still be empty if every source was empty; it is passed to WebPageLauncher as
        // is.
        WebPageLauncher.open(AppHelper.getApplication(), url);
    }

    private static String getStackTraceInfo() {
        StringBuffer buffer = new StringBuffer();

        // Fixed depths 4 and 5 of the current thread's stack are taken, aiming at callers above
        // the logging method. A stack shallower than six frames makes this throw
        // ArrayIndexOutOfBoundsException.
        StackTraceElement element1 = Thread.currentThread().getStackTrace()[4];
        StackTraceElement element2 = Thread.currentThread().getStackTrace()[5];

        //类信息
        // 调用该类的类名
        buffer.append("\n")
                .append(element1.getClassName())
                // 调用该类的方法
                .append(".")
                .append(element1.getMethodName())
                .append("() ")
                // 调用该类中的行
                .append("line ")
                .append(element1.getLineNumber())
                .append(": ");

        buffer.append("\n")
                .append(element2.getClassName())
                // 调用该类的方法
                .append(".")
                .append(element2.getMethodName())
                .append("() ")
                // 调用该类中的行
                .append("line ")
                .append(element2.getLineNumber())
                .append(": ");

        String simpleInfoStr = buffer.toString();
        return simpleInfoStr;
    }


    public static void markPrivacyAgreed() {
        privacyAgreed = true;
    }

    /**
     * When no PrivacyProvider service is registered, agreement is assumed and cached as true.
     */
    private static boolean checkPrivacyAgreed() {
        PrivacyProvider privacyProvider = ServiceLocator.getInstance().getService(PrivacyProvider.class);
        if (privacyProvider == null) {
            privacyAgreed = true;
        } else {
            privacyAgreed = privacyProvider.isAgreePrivacy();
        }
        return privacyAgreed;
    }

    // 隐私政策
    public static void openPrivacyPolicy(Activity activity) {
        resolveAndStoreUrl(activity, privacyPolicyUrlKey, onlinePrivacyPolicyUrlKey);
    }

    // 应用备案地址
    public static void openFilingWebsite() {
        // An empty online value falls back to a fixed filing address; the result is logged and
        // opened.
        String filing = OnlineConfig.getString("app_beian_miit_gov");

        if (TextUtils.isEmpty(filing)) {
            filing = "https://beian.miit.gov.cn";
        }

        SdkLog.debugWithTag(TAG, "gotFilingServiceStatic termsService url..>" + filing);
        WebPageLauncher.open(AppHelper.getApplication(), filing);
    }

    // 服务条约
    public static void openTermsService(Activity activity) {
        resolveAndStoreUrl(activity, termsServiceUrlKey, onlineTermsServiceUrlKey);
    }


    @Override
    public boolean allowCollectUserInfo() {
        // Fast path: once agreed, no service or config lookup happens.
        if (privacyAgreed) {
            return true;
        } else {
            // The "AppLocation" constant set to 1 counts as agreement and is cached, so later
            // calls take the fast path.
            if (ConstantsLookup.getAdsInt("AppLocation", 0) == 1) {
                privacyAgreed = true;
                AppHelper.logDebug("allowCollectUserInfo", "App_location == 1");
                return true;
            }
            return checkPrivacyAgreed();
        }
    }

    @Override
    public void enableTempAlreadyAgree() {
        markPrivacyAgreed();
    }

    @Override
    public boolean getOccasionLimitation() {
        // Enabled location never limits; otherwise the limit applies only while the app is marked
        // as being in the background.
        if (LocationUtils.isLocationEnabled()) {
            return false;
        } else {
            return !appForeground;
        }
    }

    @Override
    public void gotoAppFilingGovWeb() {
        openFilingWebsite();
    }

    @Override
    public void gotoPrivacyPolicy(Activity activity) {
        openPrivacyPolicy(activity);
    }

    @Override
    public void gotoTermsService(Activity activity) {
        openTermsService(activity);
    }

    @Override
    public boolean isAllowCollectUserInfoNorLogError() {
        // Same decision as allowCollectUserInfo. A refusal also logs a warning with two caller
        // frames, so the call that asked for private data too early can be found.
        boolean agree = allowCollectUserInfo();
        if (!agree) {
            AppHelper.logWarn("注意，国内应用隐私同意前，禁止调用隐私类信息，请检查是否调用ID等信息，联系开发人员，堆栈信息如下" + getStackTraceInfo());
        }
        return agree;
    }

    @Override
    public boolean isShowPrivacy(Context context) {
        boolean hasPolicyUrls = false;

        String termsServiceOnlineUrl = CommonConfig.getOnlineConfigParams(termsServiceUrlKey);
        String privacyPolicyOnlineUrl = CommonConfig.getOnlineConfigParams(privacyPolicyUrlKey);

        SdkLog.debugWithTag(TAG, "termsServiceOnlineUrl ： " + termsServiceOnlineUrl + ", privacyPolicyOnlineUrl : " + privacyPolicyOnlineUrl);
        // URLs count as present only if both online parameters are non-empty. Failing that, both
        // local constants must be non-empty; one of each is not enough.
        if (TextUtils.isEmpty(termsServiceOnlineUrl) || TextUtils.isEmpty(privacyPolicyOnlineUrl)) {
            String localTermsServiceOnlineUrl = ConstantsLookup.getAdsString(onlineTermsServiceUrlKey, "");
            String localPrivacyPolicyOnlineUrl = ConstantsLookup.getAdsString(onlinePrivacyPolicyUrlKey, "");
            SdkLog.debugWithTag(TAG, "localTermsServiceOnlineUrl ： " + localTermsServiceOnlineUrl + ", localPrivacyPolicyOnlineUrl : " + localPrivacyPolicyOnlineUrl);

            if (!TextUtils.isEmpty(localTermsServiceOnlineUrl) && !TextUtils.isEmpty(localPrivacyPolicyOnlineUrl)) {
                hasPolicyUrls = true;
            }
        } else {
            hasPolicyUrls = true;
        }

        String onlineConfigParams = CommonConfig.getOnlineConfigParams(showPolicyKey);
        // A missing or unconvertible ShowPolicy value defaults to 1, meaning "show".
        int onlineConfigSwitch = ValueConverter.toIntOrDefault(onlineConfigParams, 1);
        SdkLog.debugWithTag(TAG, "onlineConfigSwitch ： " + onlineConfigSwitch);

        // Example: ShowPolicy "0" hides the prompt even with both URLs present, and switch 1
        // without URLs hides it too.
        return (onlineConfigSwitch == 1) && hasPolicyUrls;
    }

    @Override
    public void setAppEnterBackgroundState(boolean enteredBackground) {
        // Stored inverted: entering the background sets appForeground false, which
        // getOccasionLimitation then reads.
        appForeground = !enteredBackground;
    }
}
