/*
 * Turns a click on the controller's close button into an MraidCloseClickEvent, dispatched through
 * the controller's ad view. Clicks on any other view it is attached to are ignored.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.view.View;

import com.vallania.sdk.base.common.mraid.v2.event.MraidCloseClickEvent;

/**
 * Listen close button click.
 */
public final class MraidCloseClickListener implements View.OnClickListener{

	public final MraidController controller;

	public MraidCloseClickListener(MraidController controller){
		this.controller = controller;
	}

	@Override public void onClick(View v){
		if(v != controller.closeButton) return;

		MraidCloseClickEvent event = new MraidCloseClickEvent();
		controller.adView.dispatchCommand(event);
	}
}
