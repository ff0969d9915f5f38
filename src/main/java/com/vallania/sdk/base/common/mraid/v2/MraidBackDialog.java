package com.vallania.sdk.base.common.mraid.v2;

import android.content.Context;

import androidx.annotation.NonNull;

public final class MraidBackDialog extends MraidBaseDialog{

	@NonNull public final MraidAdView host;

	public MraidBackDialog(@NonNull MraidAdView host , @NonNull Context context){
		super(context);
		this.host = host;
	}

	@Override public final void onOrientationChanged(){
		// A turn of the screen closes a resized ad (the default bridge in state 4); in any other
		// state it does nothing.
		MraidBridgeHandler controller = host.placementController;
		if(controller.defaultBridge != null
				&& controller.defaultBridge.getState() == 4){
			controller.close(controller.defaultBridge);
		}
	}
}
