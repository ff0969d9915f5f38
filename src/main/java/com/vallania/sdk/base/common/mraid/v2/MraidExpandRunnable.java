/*
 * Defers an expand. The controller, context, fullscreen flag and orientation are captured at
 * construction and passed unchanged to controller.applyExpand when the runnable runs, so they keep
 * their values from posting time.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.content.Context;

import androidx.annotation.NonNull;

public final class MraidExpandRunnable implements Runnable{
	public final MraidController controller;
	public final Context context;
	public final boolean fullscreen;
	public final int orientation;

	public MraidExpandRunnable(@NonNull MraidController controller, @NonNull Context context,
						boolean fullscreen, int orientation){
		this.controller = controller;
		this.context = context;
		this.fullscreen = fullscreen;
		this.orientation = orientation;
	}

	@Override public void run(){
		controller.applyExpand(context, fullscreen, orientation);
	}
}
