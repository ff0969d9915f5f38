/*
 * Fills a request with the SDK's standard query and device body. Method code 1 is passed to
 * BaseParameter, whose constructor calls the prepareCommon override here. That override adds three
 * fixed query parameters and then the common body. addCommonBody reads device, app, session and
 * consent data from AdMetadata and the consent manager, writing each value under its own body key.
 * Any exception inside it is logged and stops the remaining fields, so a partial body can still be
 * sent.
 */
package com.vallania.sdk.base.common.paramter;

import android.os.SystemClock;

import com.vallania.sdk.base.common.authority.PrivacyRequestBlocker;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.metadata.AdMetadata;
import com.vallania.sdk.base.common.metadata.DeviceInfo;
import com.vallania.sdk.base.common.metadata.SdkMetadata;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.manager.ConsentManager;
import com.vallania.sdk.base.manager.ConsentManagerHolder;
import com.vallania.sdk.ads.banner.LogMessageBuilder;

import java.util.Locale;
import java.util.TimeZone;

public class RequestParams extends BaseParameter {
    public RequestParams(String url) {
        super(1, url);
    }

    public RequestParams(String url, int type) {
        // The base constructor has already run prepareCommon, so this addCommonBody call reads
        // every field again and overwrites the same keys, e.g. ts gets a later time.
        super(1, url);
        addCommonBody();
    }

    public void addCommonBody() {
        try {
            // Without AdMetadata the body gets no fields, while the query parameters from
            // prepareCommon are still added.
            if(AdMetadata.instance == null) {
                return;
            }

            addBody("os",String.valueOf(1));
            addBody("osv",AdMetadata.instance.deviceInfo.osVersion);
            addBody("make",AdMetadata.instance.deviceInfo.make);
            addBody("brand",AdMetadata.instance.deviceInfo.brand);
            addBody("model",AdMetadata.instance.deviceInfo.model);
            addBody("build",AdMetadata.instance.deviceInfo.build);
            addBody("dtype",AdMetadata.instance.deviceInfo.deviceType);
            addBody("width",AdMetadata.instance.getScreenWidth());
            addBody("height",AdMetadata.instance.getScreenHeight());
            DeviceInfo deviceInfo = AdMetadata.instance.deviceInfo;
            // density stays 0.0 if the context or resources fail, so dpi becomes "0.0" instead of
            // aborting the rest of the body.
            float density = 0.0F;
            try {
                density = deviceInfo.context.getResources().getDisplayMetrics().density;
            } catch (Exception ignored) {
            }
            addBody("dpi",String.valueOf(density));
            // Boot time in ms is wall clock minus time since boot; e.g. 1,000,000,000 minus
            // 400,000 elapsed gives 999,600,000.
            addBody("btime",System.currentTimeMillis() - SystemClock.elapsedRealtime());
            addBody("cpu_number",AdMetadata.instance.deviceInfo.cpuNumber);
            addBody("cpu_speed",String.valueOf(0));
            addBody("rom",AdMetadata.instance.deviceInfo.getTotalRom());
            addBody("fm",AdMetadata.instance.deviceInfo.getFreeRom());
            addBody("ram",AdMetadata.instance.deviceInfo.getTotalRam());
            addBody("free_ram",AdMetadata.instance.deviceInfo.getFreeRam());
            addBody("battery",AdMetadata.instance.getBatteryLevel());
            addBody("btch",AdMetadata.instance.isCharging() ? 1 : 0);
            addBody("lowp",AdMetadata.instance.deviceInfo.isLowPowerMode() ? 1 : 0);
            addBody("lang",DeviceInfo.getLanguage());
            addBody("jb",AdMetadata.instance.deviceInfo.jailbroken ? 1 : 0);
            addBody("tz",TimeZone.getDefault().getID());
            // 时区偏移，单位分钟
            addBody("zo",TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
            // country stays an empty string if the locale lookup throws.
            String country = "";
            try {
                country = Locale.getDefault().getCountry();
            } catch (Exception ignored) {
            }
            addBody("sys_country",country);
            addBody("carrier",AdMetadata.instance.getCarrier());
            addBody("contype",AdMetadata.instance.getConnectionType());
            addBody("bundle",AdMetadata.instance.appInfo.bundle);
            addBody("appv",AdMetadata.instance.appInfo.version);
            addBody("appc",String.valueOf(AdMetadata.instance.appInfo.buildCode));
            addBody("apps",AdMetadata.instance.appInfo.apps);
            addBody("unity",0);
            addBody("tsdk",String.valueOf(AdMetadata.instance.appInfo.tsdkVersion));
            addBody("msdk",String.valueOf(AdMetadata.instance.appInfo.msdkVersion));
            addBody("fit",AdMetadata.instance.appInfo.firstInstallTime);
            // flt is firstLaunchTime integer-divided by 1000, e.g. 1,234,567 becomes 1,234, while
            // ts below is the raw millisecond clock and fit is sent as stored.
            addBody("flt",AdMetadata.instance.appInfo.firstLaunchTime / 1000L);
            addBody("ts",System.currentTimeMillis());
            addBody("session",AdMetadata.instance.session);
            addBody("iabtcf",SdkMetadata.getIabTcfString());
            addBody("ua",AdMetadata.instance.deviceInfo.userAgent);

            ConsentManager consentManager = ConsentManagerHolder.instance;
            // uid, did and appsid are sent only with consent granted; privacy below repeats the
            // same check as 1 or 0.
            if(consentManager.isConsentGranted()) {
                addBody("uid",AdMetadata.instance.getUid());
                addBody("did",AdMetadata.instance.deviceInfo.deviceId);
                addBody("appsid",AdMetadata.instance.deviceInfo.appSetId);
            }
            addBody("privacy",consentManager.isConsentGranted() ? 1 : 0);
            // The getInstance result is discarded; dnt and coppa come from stored preferences and
            // are added only when set (true, or equal to 1), never as 0.
            PrivacyRequestBlocker.getInstance();
            if ((Boolean) PrefKeys.notTrackStatusKey.getValue()) {
                addBody("dnt",1);
            }

            addBody("gdpr", consentManager.isConsentRequired() ? 1 : 0);
            PrivacyRequestBlocker.getInstance();
            if (((Integer) PrefKeys.coppaStatusKey.getValue()).intValue() == 1) {
                addBody("coppa",1);
            }
            addBody("mpstatus",AdMetadata.instance.getMpStatus());
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,LogMessageBuilder.build("addCommonBody, Exception : ",e));
        }
    }

    /**
     * Runs from the BaseParameter constructor for both RequestParams constructors; subclasses that
     * override it, such as DravivanBidParameter, get neither these query values nor this body.
     */
    @Override
    public void prepareCommon() {
        try {
            addQuery("v", 3);
            addQuery("plat", 1);
            addQuery("sdkv", "2.0.4.5");
            addCommonBody();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE,LogMessageBuilder.build("prepareCommon, Exception : ",e));
        }
    }

}
