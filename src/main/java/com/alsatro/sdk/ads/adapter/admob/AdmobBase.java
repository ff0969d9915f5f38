/*
 * Shared base for the AdMob adapters: holds the server-parameter key for the slot id and builds
 * errors tagged with the BlueX domain.
 */
package com.alsatro.sdk.ads.adapter.admob;

import com.alsatro.sdk.ads.adapter.AConstants;
import com.google.android.gms.ads.AdError;

public abstract class AdmobBase {

    public static final String PARAM_KEY = "parameter";


    public AdError createError(int errorCode, String errorMsg) {
        return new AdError(errorCode, errorMsg, AConstants.BLUE_X);
    }
}
