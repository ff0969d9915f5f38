/*
 * Holds the optional listeners an MRAID ad reports to: closeListener, whose chain close dismisses
 * for interstitials, and a BannerListener. onError only writes the message to the log.
 */
package com.vallania.sdk.base.common.mraid.v2;

import androidx.annotation.Nullable;

import com.vallania.sdk.base.common.banner.BannerListener;
import com.vallania.sdk.base.common.logging.VallaniaLog;

public final class MraidCallbacks
{
	public @Nullable MraidChainedListener closeListener;
	public @Nullable BannerListener bannerListener;

	/** A task of the ad failed; it is logged. */
	public void onError(String message){
		VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "MraidCallbacks: " + message);
	}
}
