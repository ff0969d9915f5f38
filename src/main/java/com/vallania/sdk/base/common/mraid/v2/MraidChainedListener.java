/*
 * Wraps an optional MraidListener. dismissDelegate walks down nested MraidChainedListener
 * delegates and stops at the first null delegate or delegate of another type; no dismissal action
 * of its own runs. The adView argument is not stored.
 */
package com.vallania.sdk.base.common.mraid.v2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MraidChainedListener implements MraidListener{

	public final MraidListener delegate;

	public MraidChainedListener(@NonNull MraidAdView adView, @Nullable MraidListener delegate){
		this.delegate = delegate;
	}

	public final void dismissDelegate(){
		if(delegate instanceof MraidChainedListener){
			((MraidChainedListener) delegate).dismissDelegate();
		}
	}
}
