/* Stand-in for the Chartboost Mediation (Helium) SDK: the types that the tree's slice of that SDK names. */
package com.chartboost.heliumsdk.domain.requests;

import com.chartboost.heliumsdk.domain.ChartboostMediationError;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** A request to the Chartboost Mediation servers. */
public class HeliumRequest {

    /** Hears how a request ended, with the response headers. */
    public interface HeliumRequestResponseCallback {
        void onFailure(HeliumRequest request, ChartboostMediationError error, Map<String, List<String>> responseHeaders);

        void onSuccess(HeliumRequest request, JSONObject response, Map<String, List<String>> responseHeaders);
    }
}
