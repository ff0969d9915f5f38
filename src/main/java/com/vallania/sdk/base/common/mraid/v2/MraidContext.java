/*
 * Pairs an MraidAdView with its MraidStateController so both travel as one value.
 */
package com.vallania.sdk.base.common.mraid.v2;

import androidx.annotation.NonNull;

public final class MraidContext{
	public final MraidAdView host;
	public final MraidStateController settings;

	public MraidContext(@NonNull MraidAdView host, @NonNull MraidStateController settings){
		this.host = host;
		this.settings = settings;
	}
}
