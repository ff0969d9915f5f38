package com.vallania.sdk.base.common.util;

import android.util.Pair;

import com.vallania.sdk.base.common.AdResponseStatusManager;
import com.vallania.sdk.base.common.AdSession;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.AdContext;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Checks on loaded sessions and their ads, and the shared load times of the ad units.
 */
public final class AdSessionUtils {
    /** The time of the last manual load of each unit. */
    public static final ConcurrentHashMap<String, AtomicLong> lastLoadTimes = new ConcurrentHashMap<>();
    /** Sessions by id. */
    public static final ConcurrentHashMap sessionMap = new ConcurrentHashMap();
    public static final ConcurrentHashMap sessionCache = sessionMap;

    private AdSessionUtils() {
    }

    /** An ad that can be shown: present and, when checkExpire, not expired. */
    public static boolean isValidResponse(AdResponse response, AdContext context, boolean checkExpire) {
        return response != null && !(checkExpire && response.isExpire());
    }

    public static boolean isReady(AdResponse response, AdContext context, boolean checkExpire) {
        return isValidResponse(response, context, checkExpire) && !AdResponseStatusManager.isUsed(response.getId());
    }

    /** A session whose loaded ad can be shown. */
    public static boolean isValidSession(AdSession session) {
        return session != null && session.flow.context != null
                && isValidResponse(session.flow.context.get("current_ad"), session.flow.context, true);
    }

    public static boolean isSessionReady(AdSession session) {
        return isValidSession(session);
    }

    /** The loaded ad of a flow and its id. */
    public static Pair<AdResponse, String> extractResponseAndId(AdContext context) {
        AdResponse response = context == null ? null : context.get("current_ad");
        return new Pair<>(response, response == null ? null : response.getId());
    }
}
