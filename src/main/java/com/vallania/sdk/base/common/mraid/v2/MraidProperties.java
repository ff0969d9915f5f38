/*
 * Holds one MRAID ad's context and ad response together with mutable expanded, loaded and state
 * values, which start as false, false and 0.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vallania.sdk.base.network.AdResponse;

public final class MraidProperties
{
	public final AdResponse adResponse;
	@NonNull public final Context context;

	public boolean expanded = false;
	public boolean loaded = false;
	public int state = 0;

	public MraidProperties(@NonNull Context context, @NonNull AdResponse adResponse){
		this.context = context;
		this.adResponse = adResponse;
	}
}
