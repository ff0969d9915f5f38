/*
 * Static helpers for the OpenWrap adapter. One converts a POBError into a MaxAdapterError for the
 * listener callbacks; the others copy optional server parameters onto an OpenWrap request or
 * impression. No state is kept, and each call works only on its arguments.
 */
package com.applovin.mediation.openwrap;

import androidx.annotation.NonNull;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBImpression;
import com.pubmatic.sdk.openwrap.core.POBRequest;

import java.util.Map;

public class OpenwrapAdapterError {

    @NonNull public static MaxAdapterError toAdapterError(@NonNull POBError error) {
        MaxAdapterError adapterError;

        // Known codes select a MAX error category; any other code, such as 9999, falls to
        // INTERNAL_ERROR.
        switch (error.getErrorCode()) {
            case 1001:
                adapterError = MaxAdapterError.BAD_REQUEST;
                break;
            case 1002:
                adapterError = MaxAdapterError.NO_FILL;
                break;
            case 1003:
                adapterError = MaxAdapterError.NO_CONNECTION;
                break;
            case 1004:
                adapterError = MaxAdapterError.SERVER_ERROR;
                break;
            case 1005:
                adapterError = MaxAdapterError.TIMEOUT;
                break;
            case 2002:
                adapterError = MaxAdapterError.AD_NOT_READY;
                break;
            case 1011:
                adapterError = MaxAdapterError.AD_EXPIRED;
                break;
            default:
                adapterError = MaxAdapterError.INTERNAL_ERROR;
                break;
        }

        // The chosen category serves only as a template: the returned error carries the POB code
        // and message, so 1002 yields a NO_FILL-type error that still reports code 1002.
        return new MaxAdapterError(adapterError, error.getErrorCode(), error.getErrorMessage());
    }

    public static void applyRequestParams(@NonNull final POBRequest adRequest, @NonNull final Map<String, Object> serverParams) {
        // Each key is applied only when present with the exact expected Java type. A missing key
        // gives null and fails instanceof, and a value of the wrong type, such as pm_version_id
        // given as a Long or String, is silently ignored.
        Object testModeObj = serverParams.get("pm_test_mode");
        if (testModeObj instanceof Boolean) {
            boolean testMode = ((Boolean) testModeObj).booleanValue();
            // One flag drives both test mode and return-all-bid-status, so the two are always
            // switched together.
            adRequest.enableTestMode(testMode);
            adRequest.enableReturnAllBidStatus(testMode);
        }

        Object adServerUrlObj = serverParams.get("pm_server_url");
        if (adServerUrlObj instanceof String) {
            adRequest.setAdServerUrl((String) adServerUrlObj);
        }

        Object responseDebuggingObj = serverParams.get("pm_enable_response_debugging");
        if (responseDebuggingObj instanceof Boolean) {
            adRequest.enableDebugState((Boolean) responseDebuggingObj);
        }

        Object versionIdObj = serverParams.get("pm_version_id");
        if (versionIdObj instanceof Integer) {
            adRequest.setVersionId((Integer) versionIdObj);
        }

        Object networkTimeout = serverParams.get("pm_network_timeout");
        if (networkTimeout instanceof Integer) {
            adRequest.setNetworkTimeout((Integer) networkTimeout);
        }
    }

    public static void applyImpressionParams(@NonNull final POBImpression impression, @NonNull final Map<String, Object> serverParams) {
        // Set PMZoneId
        Object zoneId = serverParams.get("pm_zone_id");
        // The same rule holds here: only String values for the zone id and test creative id are
        // applied.
        if (zoneId instanceof String) {
            impression.setPMZoneId((String) zoneId);
        }

        Object testCreativeIdObj = serverParams.get("pm_test_creative_id");
        if (testCreativeIdObj instanceof String) {
            impression.setTestCreativeId((String) testCreativeIdObj);
        }
    }
}
