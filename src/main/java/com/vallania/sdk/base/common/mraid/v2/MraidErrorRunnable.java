/*
 * Applies an MraidErrorEvent to its ad view. The error is handed to the state controller first;
 * then the ad view is destroyed, unless it is still displayable and the error code is 40002.
 */
package com.vallania.sdk.base.common.mraid.v2;

import androidx.annotation.NonNull;

import com.vallania.sdk.base.common.mraid.v2.event.MraidErrorEvent;
import com.vallania.sdk.base.common.mraid.v2.event.MraidEvent;
import com.vallania.sdk.flow.model.ComponentError;

public final class MraidErrorRunnable implements Runnable{

	public final MraidAdView host;
	public final MraidEvent event;

	public MraidErrorRunnable(@NonNull MraidAdView host, @NonNull MraidEvent event){
		this.host = host;
		this.event = event;
	}

	@Override public void run(){
		try{
			// The event must be an MraidErrorEvent. A failed cast, or any throwable from the state
			// controller or destroy, ends in the empty catch.
			ComponentError error = ((MraidErrorEvent) this.event).error;
			host.stateController.onRenderProcessGone(error, null);
			if(host.stateController.isDisplayable()
					&& error.getErrorCode() == 40002){
				return;
			}
			host.destroy();
		}catch(Throwable t){
			// tolerate
		}
	}
}
