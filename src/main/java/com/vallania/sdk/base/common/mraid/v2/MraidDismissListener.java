/*
 * Reports that a FullscreenCloseDialog went away by dispatching an MraidDialogDismissEvent through
 * the dialog's controller's ad view. The DialogInterface passed to onDismiss is not consulted.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.vallania.sdk.base.common.mraid.v2.event.MraidDialogDismissEvent;

public final class MraidDismissListener implements DialogInterface.OnDismissListener{

	@NonNull public final FullscreenCloseDialog dialog;

	public MraidDismissListener(@NonNull FullscreenCloseDialog dialog){
		this.dialog = dialog;
	}

	@Override public void onDismiss(DialogInterface dialog){
		MraidDialogDismissEvent event = new MraidDialogDismissEvent();
		this.dialog.controller.adView.dispatchCommand(event);
	}
}
