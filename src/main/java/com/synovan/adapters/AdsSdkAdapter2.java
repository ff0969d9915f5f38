/*
 * Extends the mediation app base with a fixed list of platform ids. It starts the Facebook SDK
 * through its shared init manager, pushes privacy state to it only once it is initialised, and
 * reports itself as a fast app.
 */
package com.synovan.adapters;

import android.app.Application;

import ads.mediation.DauAdsApp;
import ads.mediation.FacebookInitManager;

/**
 * 广告SDK初始化及一些配置
 */
public class AdsSdkAdapter2 extends DauAdsApp {
	public static final int[] PLAT_IDS = new int[]{664, 737, 854};


	@Override
	public int[] getPLAT_IDS() {
		return PLAT_IDS;
	}

	/**
	 * 在Application里初始化广告SDK
	 */
	@Override
	public void initAdsSdk(Application application, String appId) {
		FacebookInitManager.getInstance().initSDK(application, appId, null);
	}

	/**
	 * SDK已初始化时更新隐私状态
	 */
	@Override
	public void updatePrivacyStates() {
		if (FacebookInitManager.getInstance().isInit()) {
			FacebookInitManager.getInstance().updatePrivacyStates();
		}
	}

	@Override
	public boolean isFastApp() {
		return true;
	}
}
