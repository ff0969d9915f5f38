/*
 * Dismisses the FullscreenCloseDialog it was built for on every click, whatever view was clicked.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Dismisses the dialog on click.
 */
public final class MraidDismissClickListener implements View.OnClickListener{

	public final @NonNull FullscreenCloseDialog dialog;

	public MraidDismissClickListener(@NonNull FullscreenCloseDialog dialog){
		this.dialog = dialog;
	}

	@Override public void onClick(View v){
		dialog.dismiss();
	}
}
