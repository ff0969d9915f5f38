/*
 * Builds the body of a bid request. The constructor chain ends in BaseParameter calling
 * prepareCommon, and this override replaces the RequestParams one. As a result, the body holds
 * only the device, app and privacy fields set here, and no query parameters are added. setBidInfo
 * then adds placement, floor, token and timestamp for one placement. Both steps catch and log
 * every exception, so a failure keeps whatever fields were already added.
 */
package com.vallania.sdk.base.common.paramter;

import android.text.TextUtils;

import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.common.authority.PrivacyRequestBlocker;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.metadata.AdMetadata;
import com.vallania.sdk.base.common.metadata.DeviceInfo;
import com.vallania.sdk.base.common.metadata.SdkMetadata;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.manager.ConsentManager;
import com.vallania.sdk.base.manager.ConsentManagerHolder;
import com.vallania.sdk.ads.banner.LogMessageBuilder;

/**
 * 请求竞价参数
 *
 */
public class DravivanBidParameter extends RequestParams {

    public DravivanBidParameter(String url) {
        super(url);
    }

    @Override
    public void prepareCommon() {
        try {
            // Without AdMetadata no fields are added at all, not even os.
            if(AdMetadata.instance == null) {
                return;
            }

            addBody("os","Android");
            addBody("device_type",AdMetadata.instance.deviceInfo.deviceType);
            addBody("language",DeviceInfo.getLanguage());
            addBody("bundle",AdMetadata.instance.appInfo.bundle);
            addBody("make",AdMetadata.instance.deviceInfo.make);
            addBody("model",AdMetadata.instance.deviceInfo.model);
            addBody("osv",AdMetadata.instance.deviceInfo.osVersion);
            addBody("width",AdMetadata.instance.getScreenWidth());
            addBody("height",AdMetadata.instance.getScreenHeight());
            addBody("connection_type",AdMetadata.instance.getConnectionType());
            addBody("carrier",AdMetadata.instance.getCarrier());
            // A null holder instance makes the next call throw, and the outer catch then skips
            // every remaining field.
            ConsentManager consentManager = ConsentManagerHolder.instance;
            addBody("privacy",consentManager.isConsentGranted() ? 1 : 0);
            // The getInstance result is discarded; dnt comes only from the stored preference and
            // is added as 1 when true, otherwise left out.
            PrivacyRequestBlocker.getInstance();
            if ((Boolean) PrefKeys.notTrackStatusKey.getValue()) {
                addBody("dnt",1);
            }
            addBody("gdpr", consentManager.isConsentRequired() ? 1 : 0);
            PrivacyRequestBlocker.getInstance();
            // coppa is sent only when the stored value equals 1; any other value leaves the key
            // out.
            if (((Integer) PrefKeys.coppaStatusKey.getValue()).intValue() == 1) {
                addBody("coppa",1);
            }
            addBody("ua",AdMetadata.instance.deviceInfo.userAgent);
            addBody("iabtcf",SdkMetadata.getIabTcfString());

            // device_id is added only under the same consent check that sets privacy to 1.
            boolean internetConsentGranted = consentManager.isConsentGranted();
            if(internetConsentGranted) {
                addBody("device_id",AdMetadata.instance.deviceInfo.deviceId);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, LogMessageBuilder.build("prepareCommon, Exception : ",e));
        }
    }

    public void setBidInfo(String adxType, String placementId) {
        try {
            // A null or empty placementId adds nothing; adxType is not checked.
            if(TextUtils.isEmpty(placementId)) {
                return;
            }

            addBody("adx_id", adxType);
            // Integer.valueOf throws on a non-numeric id, so adx_id is already in the body but
            // floor, token and timestamp are not.
            addBody("placement_id", Integer.valueOf(placementId));
            addBody("bid_floor", 0.1d);
            // One timestamp feeds both the token and the timestamp field, so the two always agree.
            long requestTime = System.currentTimeMillis();
            addBody("sdk_token", VallaNiaAds.getBiddingToken(placementId, requestTime));
            addBody("timestamp", requestTime);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, LogMessageBuilder.build("setBidInfo, Exception : ",e));
        }
    }
}
