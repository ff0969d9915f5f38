package com.vallania.sdk.base.common.metadata;

import android.content.Context;
import android.preference.PreferenceManager;

import com.vallania.sdk.base.common.AppContextHolder;

/**
 * Consent data that the app keeps for all its ad SDKs.
 */
public final class SdkMetadata {
    private SdkMetadata() {
    }

    /** The IAB TCF consent string that a consent tool stored, or "". */
    public static String getIabTcfString() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? "" : PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", "");
    }
}
