package com.vallania.sdk.base.common.mraid.v2;

import android.graphics.drawable.Drawable;

import com.vallania.sdk.base.network.AdResponse;

public final class MraidAdConfig
{
	public final AdResponse adResponse;
	public final boolean closeEnabled;
	/**
	 * Placement type of the ad unit: 2 for interstitial, 1 for inline.
	 */
	public final int placementType;

	/**
	 * The interstitial flag is stored only as placementType, 2 or 1.
	 */
	public MraidAdConfig(AdResponse adResponse, boolean isInterstitial, boolean closeEnabled, int orientation){
		this.adResponse = adResponse;
		this.closeEnabled = closeEnabled;
		this.placementType = isInterstitial ? 2 : 1;
		this.orientation = orientation;
	}

	/**
	 * initBridge reads any value above 0 as an orientation requirement.
	 */
	public int orientation = 0;

	/**
	 * Whether the ad is an interstitial placement.
	 */
	public final boolean isInterstitial(){
		return placementType == 2;
	}

	public int state = 0;
	public boolean shouldClose = false;
	public Drawable backgroundDrawable;
}
