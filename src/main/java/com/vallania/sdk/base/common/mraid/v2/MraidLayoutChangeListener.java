/*
 * Dispatches an MraidLayoutChangeEvent through the controller's ad view whenever a view it listens
 * to moves or resizes.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.view.View;

import androidx.annotation.NonNull;

import com.vallania.sdk.base.common.mraid.v2.event.MraidLayoutChangeEvent;

public final class MraidLayoutChangeListener implements View.OnLayoutChangeListener{

	public final MraidController controller;

	public MraidLayoutChangeListener(@NonNull MraidController controller){
		this.controller = controller;
	}

	@Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
		// Only a change of some edge counts. For example, a relayout from (0,0,320,50) to the same
		// bounds dispatches nothing.
		boolean pass = left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom;
		if(!pass){
			return;
		}

		MraidLayoutChangeEvent event = new MraidLayoutChangeEvent();
		controller.adView.dispatchCommand(event);
	}
}
