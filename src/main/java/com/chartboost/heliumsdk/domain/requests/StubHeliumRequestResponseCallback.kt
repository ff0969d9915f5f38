/*
 * A HeliumRequest response callback that ignores both success and failure, for callers that must
 * pass a callback but need no result.
 */
package com.chartboost.heliumsdk.domain.requests

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import org.json.JSONObject

object StubHeliumRequestResponseCallback : HeliumRequest.HeliumRequestResponseCallback {
    /**
     * The error and headers are dropped, with nothing logged or rethrown.
     */
    override fun onFailure(request: HeliumRequest, error: ChartboostMediationError, responseHeaders: Map<String, List<String>>) {}
    override fun onSuccess(request: HeliumRequest, response: JSONObject, responseHeaders: Map<String, List<String>>) {}
}
