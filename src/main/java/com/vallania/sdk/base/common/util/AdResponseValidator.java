package com.vallania.sdk.base.common.util;

import com.vallania.sdk.base.network.AdResponse;

/**
 * Whether a stored ad can still be shown.
 */
public final class AdResponseValidator {
    private AdResponseValidator() {
    }

    public static boolean isValid(AdResponse response, boolean checkExpire) {
        return AdSessionUtils.isReady(response, null, checkExpire);
    }
}
