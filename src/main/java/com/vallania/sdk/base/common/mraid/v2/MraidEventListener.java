/*
 * Forwards MraidDialog callbacks to the ad view as commands. onHidden dispatches an
 * MraidStateEvent with state 2. onOpenUrl dispatches an MraidOpenUrlEvent for the uri and then
 * dismisses the InternalBrowserDialog that reported it.
 */
package com.vallania.sdk.base.common.mraid.v2;

import androidx.annotation.NonNull;

import com.vallania.sdk.base.common.mraid.InternalBrowserDialog;
import com.vallania.sdk.base.common.mraid.v2.event.MraidOpenUrlEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidStateEvent;

/**
 * The event from {@link MraidDialog}.
 */
public final class MraidEventListener implements MraidDialogListener{

	public final MraidController controller;

	public MraidEventListener(@NonNull MraidController controller){
		this.controller = controller;
	}

	@Override public void onHidden(){
		MraidStateEvent event = new MraidStateEvent(2);
		controller.adView.dispatchCommand(event);
	}

	@Override public void onOpenUrl(@NonNull InternalBrowserDialog dialog, @NonNull String uri){
		MraidOpenUrlEvent event = new MraidOpenUrlEvent(uri);
		controller.adView.dispatchCommand(event);

		dialog.dismiss();
	}
}
