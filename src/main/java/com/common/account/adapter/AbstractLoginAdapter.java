/*
 * Base class for one login method. Each subclass supplies a LoginFormat that gives the type,
 * subtype and login name used in requests and reports. Server requests are built as maps, gated by
 * a network check, and sent through LoginNetUtils. Results come back to a LoginStateCallback such
 * as loginServerResultTip, which shows a success or failure state view. Dismissing that view calls
 * notifyLoginSuccess or notifyLoginFail, which report to the game callback, the optional done
 * callback and LoginTracker. setGameCallback must run before most methods, since many read
 * loginGameCallback without a null check.
 */
package com.common.account.adapter;

import account.login.LoginNetUtils;
import account.login.LoginTracker;
import account.login.LoginUiUtils;
import account.login2.AccountProcessor;

import app.config.AppHelper;
import app.gate.NetworkChecker;

import callback.BaseListener;
import callback.LoginCallback;
import callback.LoginStateCallback;
import callback.ResultCallback;

import com.common.account.bean.LoginIconBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;

import loginui.LoginViewHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.HashMap;

public abstract class AbstractLoginAdapter {

	/**
	 * State codes passed to LoginViewHelper.showLoginState for loading, success and failure.
	 */
	public static final String UI_LOGIN_STATE_LOADING = "0";
	public static final String UI_LOGIN_STATE_SUS = "1";
	public static final String UI_LOGIN_STATE_FAIL = "2";

	/**
	 * Server error code for which showFailStatusView switches to existing-account login instead of
	 * showing a failure view.
	 */
	private static final String TOURIST_BIND_FAIL = "-4";

	public Activity mActivity;
	public LoginCallback loginGameCallback;
	public ResultCallback loginDoneCallback;


	/**
	 * Only login sets this, so a subclass that overrides login without calling super has every
	 * activity result dropped.
	 */
	private boolean canReceiveActResult = false;

	public void init(Application application) {
	}

	public abstract LoginFormat getLoginFormat();

	public int getType() {
		return getLoginFormat().getType();
	}

	public int getSubType() {
		return getLoginFormat().getSubType();
	}

	public String loginType() {
		return getLoginFormat().getLoginType();
	}


	public void login(String openId, String password) {
		canReceiveActResult = true;
		LoginTracker.reportLoginStart(getLoginFormat().getLoginName());
	}

	public void getVerifyCode(String openId) {
	}

	public void closeView() {
		notifyLoginCancel("login cancel");
	}

	public void loadActivity() {
		if (mActivity != null) {
			return;
		}
		// The cast requires the AppHelper context to be an Activity; a finishing activity is not
		// kept, so mActivity stays null and a later call tries again.
		Activity activity = (Activity) AppHelper.getInstance().getAppContext();
		if (activity != null && !activity.isFinishing()) {
			mActivity = activity;
		}
	}


	//仅在调用login之后转发一次Activity结果
	public void doActivityResult(int requestCode, int resultCode, Intent data) {
		if (canReceiveActResult) {
			canReceiveActResult = false;
			onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void loginFromService(String openId, String unionPassword, final LoginStateCallback callBack) {

		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("type", getType());
		requestMap.put("subType", getSubType());
		requestMap.put("openId", openId);
		requestMap.put("unionPassword", unionPassword);

		// Visitor sessions also send the current userId from AccountProcessor.
		if (loginGameCallback.isVisitor()) {
			requestMap.put("userId", AccountProcessor.getInstance().getUserId());
		}

		// When offline, hasNetWork has already failed callBack, so returning is all that is left
		// to do.
		boolean isNet = hasNetWork(callBack);
		if (!isNet) {
			return;
		}

		LoginNetUtils.getInstance().login(requestMap, callBack);
	}


	public void getYzmFromService(String openId, final LoginStateCallback callBack) {
		// callBack is dereferenced here, so a null callback throws before any request is built.
		log("LoginServerResult " + callBack.getClass().getSimpleName());

		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("openId", openId);
		requestMap.put("type", getType());
		boolean isNet = hasNetWork(callBack);
		if (!isNet) {
			return;
		}

		LoginNetUtils.getInstance().unionPassword(requestMap, callBack);
	}

	/**
	 * Adds fields to the caller's own map and always routes the result to loginServerResultTip.
	 */
	public void loginSfFromService(HashMap<String, Object> requestMap) {

		requestMap.put("type", getType());
		requestMap.put("subType", getSubType());
		if (loginGameCallback.isVisitor()) {
			requestMap.put("userId", AccountProcessor.getInstance().getUserId());
		}

		boolean isNet = hasNetWork(loginServerResultTip);
		if (!isNet) {
			return;
		}

		LoginNetUtils.getInstance().login(requestMap, loginServerResultTip);
	}


	public final LoginStateCallback loginServerResultTip = new LoginStateCallback() {

		@Override
		public void onFail(String msg, String code) {
			showLoading(false);
			log("loginFail code" + code + " msg " + msg);
			// The raw code is passed on so showFailStatusView can detect TOURIST_BIND_FAIL.
			showFailStatusView(getServiceFailMsg(msg, code), code);
		}

		@Override
		public void onSuccess(LoginResultBean bean) {
			showLoading(false);
			showSuccessStatusView(bean);
		}

		@Override
		public void offLine() {
			log(" offLine");
			showLoading(false);

		}
	};


	public String getServiceFailMsg(String msg, String code) {
		// Example: code "500" and msg "timeout" give "service: 500: timeout".
		return String.format("service: %s: %s", code, msg);
	}


	public boolean hasNetWork(LoginStateCallback call) {
		final boolean isNet = NetworkChecker.getInstance().isNetworkConnected(AppHelper.getApplication());
		// When offline, this shows the network toast, hides loading and fails the callback with
		// code "-1".
		if (!isNet) {
			showToast("jh_net_error_code");
			showLoading(false);
			call.onFail("网络异常", "-1");
		}
		return isNet;
	}

	public void setGameCallback(LoginCallback callback) {
		loginGameCallback = callback;
	}

	public LoginCallback getGameCallback() {
		return loginGameCallback;
	}

	public void setLoginDoneCallback(ResultCallback callback) {
		loginDoneCallback = callback;
	}

	public void log(String msg) {
		LoginUiUtils.logInfo("ILoginAdapter " + msg);
	}

	public void showToast(final String msgRes) {
		// Toasts appear only while the login view is available and the game callback is in UI
		// mode.
		if (LoginViewHelper.isAvailable() && loginGameCallback.isUiMode()) {
			LoginUiUtils.getInstance().showToastAsync(LoginUiUtils.getInstance().getStringRes(msgRes));
		}
	}

	public void showLoading(boolean isLoading) {
		LoginViewHelper.showLoading(loginGameCallback.isUiMode(), isLoading);
	}

	public void notifyLoginSuccess(final LoginResultBean bean) {
		// The result is stored before any callback runs, so listeners see the updated account.
		AccountProcessor.getInstance().updateLoginResult(bean);
		notifyLoginProcessDone(true);
		if (null != loginGameCallback) {
			loginGameCallback.onLoginSuccess();
		}
		log("loginSus 打点统计，登录成功");
		LoginTracker.reportLoginSuccess(getLoginFormat().getLoginName(), bean);
	}

	public void notifyLoginFail(String msg, String code) {
		notifyLoginProcessDone(false);
		if (null != loginGameCallback) {
			loginGameCallback.onLoginFailed(code, msg);
		}
		log("loginFail 打点统计，登录失败");
		LoginTracker.reportUpgradeError(getLoginFormat().getLoginName(), msg);
	}

	public void notifyLoginCancel(String msg) {
		log("loginCancel msg:" + msg);
		showLoading(false);
		notifyLoginProcessDone(false);
		if (null != loginGameCallback) {
			loginGameCallback.onCancel(0);
		}

		LoginTracker.reportSyncError(getLoginFormat().getLoginName(), msg);
	}

	/**
	 * Requires loginGameCallback to be set; the game callback is told before the optional done
	 * callback.
	 */
	private void notifyLoginProcessDone(boolean success) {
		loginGameCallback.notifyResults(success);
		if (loginDoneCallback != null) {
			loginDoneCallback.onResult(success);
		}
	}


	public void showSuccessStatusView(final LoginResultBean bean) {
		log("showSuccessStatusView");
		// Success is reported only when the state view is dismissed, or straight away through
		// onNoUiMiss when there is no UI.
		showLoginState(UI_LOGIN_STATE_SUS, new BaseListener() {
			@Override
			public void onDisMiss() {
				LoginViewHelper.dismissLogin();
				notifyLoginSuccess(bean);
			}

			@Override
			public void onNoUiMiss() {
				onDisMiss();
			}
		});
	}

	public void showFailStatusView(final String msg, final String code) {
		showLoading(false);
		LoginViewHelper.logout();
		LoginViewHelper.hideLogin();

		// For this code the game callback gets no failure; only the done callback hears false.
		if (TOURIST_BIND_FAIL.equals(code)) {
			LoginViewHelper.loginExistingAccount(loginGameCallback);
			if (loginDoneCallback != null) {
				loginDoneCallback.onResult(false);
			}
		} else {
			log("showFailStatusView");
			showLoginState(UI_LOGIN_STATE_FAIL, new BaseListener() {
				@Override
				public void onDisMiss() {
					notifyLoginFail(msg, code);
				}

				@Override
				public void onNoUiMiss() {
					onDisMiss();
				}
			});
		}
	}

	public void showLoginState(String state) {
		showLoginState(state, null);
	}

	/**
	 * l may be null, as in the one-argument overload.
	 */
	public void showLoginState(String state, BaseListener l) {
		LoginViewHelper.showLoginState(loginGameCallback.isUiMode(), state, l);
	}

	/**
	 * Null unless a subclass overrides it.
	 */
	public LoginIconBean getIconBean() {
		return null;
	}
}
