/*
 * Implements w_2 by ignoring every VolleyError it receives, including a null one.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.base.network.volley.VolleyError;
import com.vallania.sdk.base.network.volley.w_2;

public final class EmptyErrorListener implements w_2 {
    @Override
    public void onErrorResponse(VolleyError error) {
        //Do nothing
    }
}
