/*
 * Singleton registry that maps login type names to LoginSupportItemInfo entries built from every
 * AccountLoginAdapterProvider service. The map is filled on the first query if init has not run. A
 * default tourist adapter is added when no provider has the tourist type, the dialog login type is
 * 0 and REMOVE_TOURIST_LOGIN is off. getAdapter also adds it on demand when the tourist name is
 * asked for.
 */
package com.common.account.adapter;

import account.login.LoginUiUtils;

import app.config.AppHelper;
import app.config.ConstantsLookup;

import android.app.Application;
import android.text.TextUtils;

import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.login.LoginDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

public class LoginAdapterManager {

	private final static String TAG = "LoginAdapterManager ---";


	/**
	 * 根据service提供的adapter对象填入type、subType、LoginType
	 */
	private final Map<String, LoginSupportItemInfo> supportLogin = new HashMap<>(4);

	private static final LoginAdapterManager instance = new LoginAdapterManager();
	/**
	 * Null until init runs, so providers set up by a lazy first query receive null.
	 */
	private Application application;

	public static LoginAdapterManager getInstance() {
		return instance;
	}

	private LoginAdapterManager() {
	}

	private void log(String msg) {
		LoginUiUtils.logInfo(TAG + msg);
	}

	private void initLoginAdapter() {
		boolean isAppRemoveTourist = ConstantsLookup.getAdsBoolean("REMOVE_TOURIST_LOGIN", false);
		boolean addTouristSdk = false;
		List<AccountLoginAdapterProvider> adapters = ServiceLocator.getInstance().getServices(AccountLoginAdapterProvider.class);
		for (AccountLoginAdapterProvider p : adapters) {
			log("AccountLoginAdapterProvider: " + p.getClass().getSimpleName());
			p.init(application);

			// Once a tourist-type provider is seen, the flag stays true for the rest of the loop.
			if (!addTouristSdk) {
				addTouristSdk = p.getType() == LoginFormat.TU.getType();
			}

			LoginSupportItemInfo item = new LoginSupportItemInfo();
			item.setType(p.getType());
			item.setSubType(p.getSubType());
			item.setLoginType(p.loginType());
			item.setAdapter((AbstractLoginAdapter) p);
			// Keyed by loginType, so a later provider with the same name replaces the earlier
			// entry.
			supportLogin.put(p.loginType(), item);
		}

		int loginType = LoginDialogManager.getLoginType(AppHelper.getInstance().getAppContext());
		// Example: no tourist provider, dialog type 0 and the setting false add the default
		// tourist entry; a change in any one of the three skips it.
		if (!addTouristSdk && (loginType == 0) && !isAppRemoveTourist) {
			log("appLogin type:0 and isRemoveTourist:false");
			addTouristSupport();
		}
	}

	public AbstractLoginAdapter getAdapter(String type) {
		// An empty map triggers a scan, so with no providers and no tourist entry every query
		// scans the services again.
		if (supportLogin.isEmpty()) {
			initLoginAdapter();
		}
		if (supportLogin.containsKey(type)) {
			return supportLogin.get(type).getAdapter();
		} else if (TextUtils.equals(LoginFormat.TU.getLoginType(), type)) {
			log("no TouristAdapter but use TouristAdapter");
			// The new adapter is stored, so later lookups find it in the map.
			return addTouristSupport();
		}
		return null;
	}


	public List<String> getAppLoginType() {
		if (supportLogin.isEmpty()) {
			initLoginAdapter();
		}
		return new ArrayList<>(supportLogin.keySet());
	}

	public List<LoginSupportItemInfo> getAppSupportLoginType() {
		if (supportLogin.isEmpty()) {
			initLoginAdapter();
		}
		return new ArrayList<LoginSupportItemInfo>(supportLogin.values());
	}


	private AbstractLoginAdapter addTouristSupport() {
		log("addTouristSupport");
		LoginTouristDefaultAdapter adapter = new LoginTouristDefaultAdapter();
		LoginSupportItemInfo item = new LoginSupportItemInfo();
		LoginFormat loginFormat = LoginFormat.TU;
		item.setType(loginFormat.getType());
		item.setSubType(loginFormat.getSubType());
		// The default tourist item gets its login type set, like the provider items.
		item.setLoginType(loginFormat.getLoginType());
		item.setAdapter((AbstractLoginAdapter) adapter);
		supportLogin.put(loginFormat.getLoginType(), item);
		return adapter;
	}

	/**
	 * Running init after a lazy query scans again, calls each provider's init a second time and
	 * replaces their entries.
	 */
	public void init(Application application) {
		this.application = application;
		log("login init...");
		initLoginAdapter();
	}
}
