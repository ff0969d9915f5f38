/*
 * Static SDK entry point: a guarded one-time init, do-not-track and GDPR consent flags kept in
 * preferences, the browser agent choice, event reporting and delivery of callbacks on the main
 * thread. initializeSdk returns early when sSdkInitialized is set and otherwise claims
 * sSdkInitializing. It then rejects an empty appId, stores the application context in
 * AppContextHolder and runs SdkInitTask on the light executor.
 */
package com.vallania.sdk.base.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vallania.sdk.base.common.bid.BiddingTokenGenerator;
import com.vallania.sdk.base.common.executor.ExecutorManager;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.prefs.PreferenceHelper;
import com.vallania.sdk.base.common.prefs.PreferenceProperty;
import com.vallania.sdk.base.network.QueueType;
import com.vallania.sdk.flow.model.ComponentError;
import okhttp3.OkHttpClient;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class VallaNiaAds {
	public enum BrowserAgent {
		IN_APP,
		NATIVE;

		/**
		 * A value of 1 gives NATIVE. Null or any other value, such as 0, gives IN_APP.
		 */
		public static BrowserAgent fromHeader(Integer str) {
			if (str == null) {
				return IN_APP;
			}
			int id = str.intValue();
			if (id == 1) {
				return NATIVE;
			}
			return IN_APP;
		}
	}
	public static final String SDK_VERSION = "2.0.4.5";
	private static final AtomicBoolean sSdkInitialized = new AtomicBoolean(false);
	private static final AtomicBoolean sSdkInitializing = new AtomicBoolean(false);
	
	/**
	 * Set only by setBrowserAgent and never cleared in this class, so after a client choice
	 * setBrowserAgentFromAdFlow has no effect.
	 */
	private static volatile boolean sIsBrowserAgentOverriddenByClient = false;
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
	private static volatile BrowserAgent sBrowserAgent = BrowserAgent.IN_APP;

	public static void adapterEventReport(String label, String reason) {
		TrackManager trackManager = TrackManager.getInstance();
		// Reports with no ad context, with the reason under the describe key.
		TrackEventData eventData = new TrackEventData(null, label).addData("describe", reason);
		trackManager.track(eventData);
	}

	public static boolean canCollectPersonalInformation() {
		// True only when consent is granted and do-not-track is off.
		return isGDPRConsent() && !isDoNotTrackStatus();
	}

	public static String getBiddingToken(String sample, long id) {
		return BiddingTokenGenerator.generate(sample, id);
	}

	public static BrowserAgent getBrowserAgent() {
		return BrowserAgent.NATIVE;
	}

	public static String getSDKVersion() {
		return SDK_VERSION;
	}

	public static void initializeSdk(Context context, SdkInitConfig sdkInitConfig, SDKInitCallback callback) {
		AtomicBoolean flag = sSdkInitialized;
		// An already initialized SDK reports success again to each caller, on the calling thread,
		// instead of rerunning init.
		if (flag.get()) {
			VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "SDK is already initialized");
			if (callback != null) {
				try {
					callback.onSuccess();
				} catch (Throwable throwable) {
					VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableLogMessages.buildLogMessage("SDK init error=", throwable));
				}
			}
		} else {
			AtomicBoolean initializing = sSdkInitializing;
			// The flag is claimed atomically here, so only one of several threads entering
			// together can start an init task.
			if (!initializing.compareAndSet(false, true)) {
				// A caller that arrives while init is running gets only a log line and no
				// callback.
				VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "SDK is currently initializing.");
			} else {
				// An empty appId fails with an error code and releases the initializing flag so
				// that a later call can retry. In that case no context is stored and no task runs.
				if (TextUtils.isEmpty(sdkInitConfig.appId)) {
					if (callback != null) {
						try {
							callback.onError(ComponentError.create(10100));
						} catch (Throwable th) {
							VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableLogMessages.buildLogMessage("SDK init error=", th));
						}
					}
					initializing.set(false);
					return;
				}

				AppContextHolder appContextHolder = AppContextHolder.getInstance();
				// A null context leaves any stored context unchanged. AppContextHolder.getContext
				// falls back on ApplicationUtil when nothing is stored.
				if (context != null) {
					appContextHolder.appContext = context.getApplicationContext();
				}
				ExecutorManager.executeLight(new SdkInitTask(context, sdkInitConfig, callback), "sdk-init");
			}
		}
	}

	public static boolean isDoNotTrackStatus() {
		// The stored preference value is cast to Boolean and unboxed.
		return ((Boolean) PrefKeys.notTrackStatusKey.getValue()).booleanValue();
	}

	public static boolean isGDPRConsent() {
		return ((Boolean) PrefKeys.gdprConsentKey.getValue()).booleanValue();
	}

	public static boolean isSdkInitialized() {
		return sSdkInitialized.get();
	}

	/**
	 * Runs the callback directly when already on the main looper and otherwise posts it to
	 * MAIN_HANDLER. With success false and a null error nothing is called, and exceptions from the
	 * callback are logged, not thrown.
	 */
	public static void safeCallbackOnMainThread(SDKInitCallback callback, boolean success, ComponentError error) {
		if (callback != null) {
			Looper myLooper = Looper.myLooper();
			Looper mainLooper = Looper.getMainLooper();
			if (myLooper == mainLooper) {
				try {
					if (success) {
						callback.onSuccess();
						return;
					} else if (error != null) {
						callback.onError(error);
						return;
					} else {
						return;
					}
				} catch (Throwable throwable) {
					VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableLogMessages.buildLogMessage("SDK init error=", throwable));
					return;
				}
			}
			MAIN_HANDLER.post(() -> {
				try {
					if (success) {
						callback.onSuccess();
					} else if (error != null) {
						callback.onError(error);
					}
				} catch (Throwable throwable2) {
					VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableLogMessages.buildLogMessage("SDK init error=", throwable2));
				}
			});
		}
	}


	/**
	 * Sets the browser agent chosen by the client; afterwards the ad flow no longer changes it.
	 */
	public static void setBrowserAgent(BrowserAgent browserAgent) {
		sBrowserAgent = browserAgent;
		sIsBrowserAgentOverriddenByClient = true;
	}

	public static void setBrowserAgentFromAdFlow(BrowserAgent browserAgent) {
		if (!sIsBrowserAgentOverriddenByClient) {
			sBrowserAgent = browserAgent;
		}
	}

	/**
	 * do not track status
	 */
	public static void setDoNotTrackStatus(boolean notTrack) {
		// Stored in preferences and read back by isDoNotTrackStatus, which
		// canCollectPersonalInformation uses.
		PreferenceProperty preference = PrefKeys.notTrackStatusKey;
		Boolean valueOf = Boolean.valueOf(notTrack);
		PreferenceHelper.setValue(preference, valueOf);
	}

	/**
	 * gdpr consent status
	 */
	public static void setGDPRConsent(boolean consent) {
		// Stored in preferences and read back by isGDPRConsent, which
		// canCollectPersonalInformation uses.
		PreferenceProperty preference = PrefKeys.gdprConsentKey;
		Boolean valueOf = Boolean.valueOf(consent);
		PreferenceHelper.setValue(preference, valueOf);
	}


	private static void testRequest(Context context) {
		OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
		HashMap<String, String> hashMap = new HashMap<>();
		com.vallania.sdk.base.network.volley.l_2 httpStack = new com.vallania.sdk.base.network.volley.l_2(okHttpClient, null);

		com.vallania.sdk.base.network.volley.toolbox.l_2.a(context, httpStack, QueueType.CAMPAGIN)
				.add(new com.vallania.sdk.base.network.volley.toolbox.h_2(new TestResponseListener(), new EmptyErrorListener()));
	}

	/**
	 * Gives other classes in this package access to the init flags.
	 */
	static AtomicBoolean getSdkInitializedFlag() {
		return sSdkInitialized;
	}

	static AtomicBoolean getSdkInitializingFlag() {
		return sSdkInitializing;
	}
}
