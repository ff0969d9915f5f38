package com.vallania.sdk.base.common;

import com.vallania.sdk.base.common.model.api.TrackResult;
import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

/**
 * Sends a track_reward event only when the result reports success and does not ask to skip
 * tracking.
 */
public final class TrackRewardCallback implements ApiResultCallback {
	public final AdContext adContext;

	public TrackRewardCallback(AdContext adContext) {
		this.adContext = adContext;
	}

	@Override
	public final void onResult(Object obj) {
		// Starts as skip, so a failed cast sends no event.
		boolean z = true;
		boolean boolValue;
		String trackUrl;
		try {
			TrackResult apiResult = (TrackResult) obj;
			boolValue = apiResult.success;
			trackUrl = apiResult.trackUrl;
			z = apiResult.skipTracking;
		} catch (Exception unused) {
			boolValue = false;
			trackUrl = "";
		}
		if (!z && boolValue) {
			TrackManager trackManager = TrackManager.getInstance();
			AdContext adContext = this.adContext;
			TrackEventData eventData = new TrackEventData(adContext, "track_reward").addData("tracking_status", Boolean.valueOf(boolValue)).addData("track_url", trackUrl);
			trackManager.track(eventData);
		}
	}
}
