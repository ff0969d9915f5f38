/*
 * Answers the privacy framework's GDPR queries, several of them with fixed values and the
 * consent-dependent ones through the UMP consent helper singleton. The collection and privacy-data
 * checks both allow, so isSatisfiedGDPREngagement reports false. Whether UMP is used is decided
 * once, from an online config switch and from whether the manifest declares an ads application id,
 * and the result is then cached. A weakly held context, set by init or taken lazily from the
 * application, serves the calls that receive no context.
 */
package app.gdpr;

import app.config.AppHelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.common.CommonConfig;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

import java.lang.ref.WeakReference;

import Oies.AppInfoCache;
import app.gdpr2.UmpConsentHelper;
import app.util3.SdkLog;
import app.util3.ValueConverter;

/**
 * GDPR 数据提供类
 */
public class GdprProviderImpl implements GDPRProvider {

    /**
     * 是否启用UMP方案
     */
    private int umpState = -1;
    /**
     * 是否启用UMP方案监测
     */
    private boolean umpEnabled = true;// 是否启用该方案

    /**
     * A weak reference, so this cache does not by itself keep the context alive.
     */
    private WeakReference<Context> contextRef;

    private Context getAppContext() {
        // Once a reference exists it is returned as is, even if its referent has been cleared; the
        // application context is fetched only while no reference has been set.
        if (contextRef != null) {
            return contextRef.get();
        }
        contextRef = new WeakReference<>(AppHelper.getApplication().getApplicationContext());
        return contextRef.get();
    }

    // 清单中是否配置了广告 APPLICATION_ID（Context 为空时视为已配置）
    private boolean hasAdsAppId(Context context) {
        // Without a context the id cannot be checked, so it is assumed to be present and UMP stays
        // possible.
        if (context == null) {
            return true;
        }
        String idValue = "";
        try {
            ApplicationInfo applicationInfo = AppInfoCache.getAppInfo(context);
            if (applicationInfo != null) {
                Bundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    idValue = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
                }
            }
        } catch (Exception e) {
        }
        // Any exception leaves idValue empty and a missing key gives null, and either way the
        // answer is false.
        return !TextUtils.isEmpty(idValue);
    }

    /**
     * 是否允许在欧洲地区收集数据 (true允许)
     */
    @Override
    public boolean canCollectDataInEEA(Context context) {
        SdkLog.debugWithTag("GDPRProvider", "call canCollectDataInEEA method ");
        return true;
    }

    /**
     * 是否允许在欧洲地区使用隐私数据 (true允许)
     */
    @Override
    public boolean canUsePrivacyDataInEEA(Context context) {
        SdkLog.debugWithTag("GDPRProvider", "call canUsePrivacyDataInEEA method ");
        return true;
    }

    @Override
    public int getGDPRStateCode(Context context) {
        SdkLog.debugWithTag("GDPRProvider", "call getGDPRStateCode method ");
        return -1;
    }


    //GDPR方案初始化
    @Override
    public void init(Context context) {
        // Replaces any cached reference with this context.
        contextRef = new WeakReference<>(context);
        SdkLog.debugWithTag("GDPRProvider", "call init method");
    }

    @Override
    //是否允许展示个性化广告
    public boolean isAllowShowPersonalAds(Context context) {
        SdkLog.debugWithTag("GDPRProvider", "call isAllowShowPersonalAds method ");
        // Uses the context passed in rather than the cached one.
        return UmpConsentHelper.getInstance().hasUserConsent(context);
    }

    @Override
    public boolean isAlreadyAgreedGDPR() {
        SdkLog.debugWithTag("GDPRProvider", "call isAlreadyAgreedGDPR method ");
        return false;
    }

    @Override
    public boolean isSatisfiedGDPREngagement() {
        SdkLog.debugWithTag("GDPRProvider", "call isSatisfiedGDPREngagement method ");
        // Both checks above return true, so this always evaluates to false.
        return !canCollectDataInEEA(getAppContext()) || !canUsePrivacyDataInEEA(getAppContext());
    }

    @Override
    public boolean isShowingGDPRDialog() {
        SdkLog.debugWithTag("GDPRProvider", "call isShowingGDPRDialog method ");
        return false;
    }

    @Override
    public boolean isUseUmp() {
        // A value of -1 means the switch has not been read yet; after the first call both umpState
        // and umpEnabled are cached, so later config changes are not seen.
        if (umpState == -1) {
            String data = CommonConfig.getOnlineConfigParams("use_ump_gdpr");
            umpState = ValueConverter.toIntOrDefault(data, 1);// 默认开启
            umpEnabled = hasAdsAppId(getAppContext());
        }
        // UMP is used only when the switch is not 0 and an ads id exists: config 0 gives false,
        // and config 1 without the manifest id also gives false.
        return !(umpState == 0 || !umpEnabled);
    }

    @Override
    public boolean locationInEeaOrUnknown() {
        SdkLog.debugWithTag("GDPRProvider", "call locationInEeaOrUnknown method ");
        return UmpConsentHelper.getInstance().isInEurope(getAppContext());
    }

    @Override
    public void setUmpResultListener(UmpResultListener umpResultListener) {
        UmpConsentHelper.getInstance().setResultListener(umpResultListener);
    }

    @Override
    public void showGDPRInApp(Context context, int privacyOptionsRequirementStatus, String privacyOptionsRequiredErrorMessage, NewGDPRDelegate delegate) {
        UmpConsentHelper.getInstance().showPrivacyOptions(context, privacyOptionsRequirementStatus, privacyOptionsRequiredErrorMessage, delegate);
    }

    @Override
    public void showGDPRInLauncher(Context context, NewGDPRDelegate newGDPRDelegate) {
        SdkLog.debugWithTag("GDPRProvider", "call showGDPRInLauncher method ");
        if (context == null) {
            if (newGDPRDelegate != null) {
                // The delegate is still completed, with codes 0 and 0 and a message, before
                // returning, and a null delegate is skipped.
                newGDPRDelegate.onComplete(0,0,"Context 为空");
            }
            return;
        }
        UmpConsentHelper.getInstance().checkConsent(context, newGDPRDelegate);
    }
}
