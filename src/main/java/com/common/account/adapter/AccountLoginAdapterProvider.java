package com.common.account.adapter;

import android.app.Application;

import markers.Marker;

/**
 * Service contract found through ServiceLocator; implementations must also extend
 * AbstractLoginAdapter, because the manager casts them to it.
 */
public interface AccountLoginAdapterProvider extends Marker {

	void init(Application application);

	String loginType();

	int getType();

	int getSubType();
}
