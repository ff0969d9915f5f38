/*
 * Rewrites ad analytics events by carrying parameters from earlier events into later ones through
 * static maps. filterEvent returns true for api_ad, video_play and the paramEventId event, and
 * saves the parameters of the last two. convertEventId renames the convertSourceEvent event
 * carrying code 4 to video_play and merges the saved video_play parameters into it. On
 * video_success it fills in the cached parameters. When SDK_PROJECT is set, both methods return at
 * once without touching any state.
 */
package app.analytics;

import app.config.ConstantsLookup;
import app.crypto.XorCodec;
import app.util3.AnalyticsEvents;
import app.util3.SdkLog;

import android.text.TextUtils;

import java.util.HashMap;

public class AdEventFilter {
	private static String adShowTag = "AdShowEventFilter";
	private static String apiAdEvent = "api_ad";
	private static String videoPlayEvent = "video_play";
	private static String convertSourceEvent = XorCodec.xorDecode(new byte[]{}, new byte[]{});
	private static String videoSuccessEvent = "video_success";
	private static String paramEventId;
	/**
	 * The code a convertSourceEvent event must carry to be renamed; it is also the code sent when
	 * that event is logged at video_success.
	 */
	private static int convertEventCode;
	/**
	 * Shared between calls: the pending map holds the latest video_play params until the next
	 * conversion, and the two caches feed the next video_success; each map is cleared once it is
	 * merged.
	 */
	private static HashMap<String, Object> pendingVideoParams;
	private static HashMap<String, Object> cachedAdParams;
	private static HashMap<String, Object> cachedVideoParams;
	private static boolean isSdkProject;

	static {
		paramEventId = XorCodec.xorDecode(new byte[]{}, new byte[]{});
		AdEventFilter.convertEventCode = 4;
		AdEventFilter.pendingVideoParams = new HashMap<String, Object>();
		AdEventFilter.cachedAdParams = new HashMap<String, Object>();
		AdEventFilter.cachedVideoParams = new HashMap<String, Object>();

		AdEventFilter.isSdkProject = ConstantsLookup.getAdsBoolean("SDK_PROJECT", false);

	}

	/**
	 * Replaces the cache with a copy of params; a null argument keeps the old contents. The two
	 * methods below follow the same rule.
	 */
	private static void cacheAdParams(final HashMap<String, Object> params) {
		if (params != null) {
			AdEventFilter.cachedAdParams.clear();
			AdEventFilter.cachedAdParams.putAll(params);
		}
	}

	private static void cacheVideoParams(final HashMap<String, Object> params) {
		if (params != null) {
			AdEventFilter.cachedVideoParams.clear();
			AdEventFilter.cachedVideoParams.putAll(params);
		}
	}

	private static void cachePendingParams(final HashMap<String, Object> params) {
		if (params != null) {
			AdEventFilter.pendingVideoParams.clear();
			AdEventFilter.pendingVideoParams.putAll(params);
		}
	}

	public static boolean filterEvent(final String eventId, final HashMap<String, Object> params) {
		if (AdEventFilter.isSdkProject) {
			SdkLog.debugWithTag(AdEventFilter.adShowTag, "curr project is sdk ");
			return false;
		}
		boolean b;
		if (TextUtils.equals((CharSequence)AdEventFilter.apiAdEvent, (CharSequence)eventId)) {
			b = true;
		}
		else if (TextUtils.equals((CharSequence)AdEventFilter.paramEventId, (CharSequence)eventId)) {
			cacheVideoParams(params);
			b = true;
		}
		else if (TextUtils.equals((CharSequence)AdEventFilter.videoPlayEvent, (CharSequence)eventId)) {
			cachePendingParams(params);
			b = true;
		}
		else {
			b = false;
		}
		return b;
	}

	/**
	 * Returns the id the event should be logged under and may change params in place. Example:
	 * convertSourceEvent with code 4 returns video_play with the pending params added, while the
	 * same event with code 3 comes back unchanged.
	 */
	public static String convertEventId(final String eventId, final HashMap<String, Object> params) {
		if (AdEventFilter.isSdkProject) {
			SdkLog.debugWithTag(AdEventFilter.adShowTag, "curr project is sdk ");
			return eventId;
		}
		if (TextUtils.equals((CharSequence)AdEventFilter.convertSourceEvent, (CharSequence)eventId)) {
			if (params != null) {
				// A missing value skips the conversion; a value that is not an Integer throws
				// ClassCastException.
				final Integer value = (Integer)params.get("");
				if (value != null && value == AdEventFilter.convertEventCode) {
					if (params.containsKey("")) {
						params.remove("");
					}
					if (params.containsKey("")) {
						params.remove("");
					}
					// The ad params are cached after the keys are removed but before the pending
					// params are merged in, so the cache holds only this event's own fields.
					cacheAdParams(params);
					params.putAll(AdEventFilter.pendingVideoParams);
					AdEventFilter.pendingVideoParams.clear();
					final String adShowTag = AdEventFilter.adShowTag;
					final StringBuilder message = new StringBuilder("convert event_id form ");
					message.append(eventId);
					message.append("").append(AdEventFilter.videoPlayEvent);
					SdkLog.debugWithTag(adShowTag, message.toString());
					return AdEventFilter.videoPlayEvent;
				}
			}
		}
		else if (TextUtils.equals((CharSequence)AdEventFilter.videoSuccessEvent, (CharSequence)eventId)) {
			if (params != null) {
				if (AdEventFilter.cachedVideoParams.containsKey("")) {
					AdEventFilter.cachedVideoParams.remove("");
				}
				AdEventFilter.cachedVideoParams.remove("mode_level");
				// mode_level and the other key are dropped first, so video params that held only
				// those count as empty and the ad params are used instead.
				if (AdEventFilter.cachedVideoParams.isEmpty()) {
					params.putAll(AdEventFilter.cachedAdParams);
					AdEventFilter.cachedAdParams.clear();
				}
				else {
					params.putAll(AdEventFilter.cachedVideoParams);
					AdEventFilter.cachedVideoParams.clear();
				}
			}
			// Pending video_play params that no conversion consumed cause the source event to be
			// logged again with code 4.
			if (!AdEventFilter.pendingVideoParams.isEmpty()) {
				final HashMap<String, Object> valueParams=new HashMap<String, Object>();
				valueParams.put("", AdEventFilter.convertEventCode);
				AnalyticsEvents.logEventWithParams(AdEventFilter.convertSourceEvent, valueParams, 1);
			}
		}
		return eventId;
	}
}
