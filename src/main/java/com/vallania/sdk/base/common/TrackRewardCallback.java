/*
 * Receives an API result and, only for a TrackResult with success set and skipTracking clear,
 * sends a track_reward event with the tracking status and track URL for the stored AdContext.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.base.common.model.api.TrackResult;
import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

public final class TrackRewardCallback implements ApiResultCallback {
	public final AdContext adContext;

	public TrackRewardCallback(AdContext adContext) {
		this.adContext = adContext;
	}

	@Override
	public final void onResult(Object obj) {
		// Starts true so that a null result or one of another type fails in the try block and
		// sends no event.
		boolean skipTracking = true;
		boolean success;
		String trackUrl;
		try {
			TrackResult apiResult = (TrackResult) obj;
			success = apiResult.success;
			trackUrl = apiResult.trackUrl;
			skipTracking = apiResult.skipTracking;
		} catch (Exception unused) {
			success = false;
			trackUrl = "";
		}
		if (!skipTracking && success) {
			TrackManager trackManager = TrackManager.getInstance();
			AdContext adContext = this.adContext;
			TrackEventData eventData = new TrackEventData(adContext, "track_reward").addData("tracking_status", Boolean.valueOf(success)).addData("track_url", trackUrl);
			trackManager.track(eventData);
		}
	}
}
