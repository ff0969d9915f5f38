/*
 * Follows an HTTP redirect chain off the main thread and passes the URL it reaches to the
 * ClickExecutor held by the RedirectHandler. resolve starts the task on the SDK work executor, or
 * on AsyncTask's pool when there is none. doInBackground calls resolveLocation once per hop until
 * a URL the native browser can open, a host on the no-redirect list, the timedOut flag, an empty
 * location or the hop limit stops it. A ResolveTimeoutRunnable is posted to the main thread at the
 * start and removed when the task ends or is cancelled.
 */
package com.vallania.sdk.base.common;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vallania.sdk.ads.banner.MessageUtils;
import com.vallania.sdk.base.common.executor.ExecutorManager;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.setting.model.config.GlobalConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class RedirectResolveTask extends AsyncTask<String, Void, String> {

	/**
	 * Hop limit. With 0 the loop never runs and doInBackground returns null, so onPostExecute
	 * falls through to onCancelled, which opens the starting URL.
	 */
	public final int maxRedirects;
	public final RedirectHandler redirectHandler;
	public final long timeoutMillis;

	/**
	 * Last URL the loop reached. It is written on the background thread and read by onCancelled on
	 * the main thread.
	 */
	public String currentUrl = null;

	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public boolean timedOut = false;

	public RedirectResolveTask(int maxRedirects, long timeoutMillis, RedirectHandler redirectHandler) {
		this.redirectHandler = redirectHandler;
		this.maxRedirects = maxRedirects;
		this.timeoutMillis = timeoutMillis;
	}

	/**
	 * j is the timeout in milliseconds. If starting the task throws, the handler gets an error
	 * instead of a resolved URL.
	 */
	public static void resolve(String url, int count, long j, RedirectHandler redirectHandler) {
		RedirectResolveTask resolveTask = new RedirectResolveTask(count, j, redirectHandler);
		try {
			Executor executor = ExecutorManager.workExecutor;
			if (executor == null) {
				executor = AsyncTask.THREAD_POOL_EXECUTOR;
			}
			resolveTask.executeOnExecutor(executor, url);
		} catch (Exception e) {
			redirectHandler.reportError("Failed to resolve url", e);
		}
	}

	@Override
	public final String doInBackground(String... urls) {
		String resolvedUrl = null;
		if (urls != null && urls.length != 0) {
			long currentTimeMillis = System.currentTimeMillis();
			GlobalConfig settingsConfig = SettingsHolder.instance.settings.getGlobalConfig();
			// A missing list is replaced by the default and written back into the shared config,
			// so later tasks reuse it.
			if (settingsConfig.noRedirectHosts == null) {
				settingsConfig.noRedirectHosts = GlobalConfig.DEFAULT_NO_REDIRECT_HOSTS;
			}
			List noRedirectHosts = settingsConfig.noRedirectHosts;
			int redirectCount = 0;
			try {
				currentUrl = urls[0];
				timedOut = false;
				mainHandler.removeCallbacksAndMessages(null);
				mainHandler.postDelayed(new ResolveTimeoutRunnable(this), timeoutMillis);
				String previousUrl = null;
				// Example: A answers 302 to B and B answers 200. The first hop sets previousUrl to
				// A and currentUrl to B, and the second sets previousUrl to B and currentUrl to
				// empty, so B is returned. With maxRedirects 1 the loop stops after the first hop
				// and returns A, the last URL requested.
				while (!TextUtils.isEmpty(currentUrl) && redirectCount < maxRedirects) {
					// This check comes before the timeout check, so a URL the native browser can
					// open is returned even after a timeout.
					if (OpenMode.OPEN_NATIVE_BROWSER.shouldOpen(Uri.parse(currentUrl))) {
						VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Redirect finished,  can handle by OPEN_NATIVE_BROWSER");
						return currentUrl;
					}
					if (timedOut) {
						VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Redirect finished,     timeouted, return");
						return currentUrl;
					}
					String redirectHost = Uri.parse(currentUrl).getHost();
					if (noRedirectHosts.contains(redirectHost)) {
						VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Redirect finished,  host is no redirect, " + redirectHost);
						return currentUrl;
					}
					previousUrl = currentUrl;
					try {
						VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, hashCode() + "  Redirect start, index = " + redirectCount);
						currentUrl = resolveLocation(currentUrl);
						VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Redirect success, previousUrl=" + previousUrl + ", locationUrl=" + currentUrl);
						TextUtils.isEmpty(currentUrl);
					} catch (Exception ex3) {
						VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Redirect failed, retry, e = " + ex3);
					}
					redirectCount++;
				}
				// The chain ended without a further location: the last requested url is the result
				return previousUrl;
			} catch (Exception ex) {
				VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "request ex=" + ex);
			} finally {
				VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Redirect finally, redirectCount = " + redirectCount);
			}
		}

		return resolvedUrl;
	}

	@Override
	public final void onCancelled() {
		super.onCancelled();
		mainHandler.removeCallbacksAndMessages(null);
		if (TextUtils.isEmpty(currentUrl)) {
			redirectHandler.reportError("Task for resolving url was cancelled", null);
			return;
		}
		String resolvedUrl = currentUrl;
		redirectHandler.clickExecutor.resolving = false;
		VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "UrlHandler, start Resolved Url, success");
		ClickExecutor clickExecutor = redirectHandler.clickExecutor;
		clickExecutor.handleUrlWithSchemes(redirectHandler.context, resolvedUrl, clickExecutor.extras);
	}

	@Override
	public final void onPostExecute(String str) {
		super.onPostExecute(str);
		VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, StringPairUtils.concat("Resolved success, resolvedUrl=", str));
		mainHandler.removeCallbacksAndMessages(null);
		// When timedOut is set, the result is only logged and not opened here.
		if (timedOut) {
			VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Resolved success, but task is timeout");
		} else if (isCancelled() || str == null) {
			onCancelled();
		} else {
			redirectHandler.clickExecutor.resolving = false;
			VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "UrlHandler, start Resolved Url, success");
			ClickExecutor clickExecutor = redirectHandler.clickExecutor;
			clickExecutor.handleUrlWithSchemes(redirectHandler.context, str, clickExecutor.extras);
		}
	}

	/**
	 * Requests the url without following redirects; returns the Location header for a 3xx
	 * response and an empty string for a 2xx response.
	 */
	public static String resolveLocation(String str) throws Exception {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Both kinds of redirect following are turned off, so each 3xx comes back to this code
		// instead of being followed by the client.
		builder.followSslRedirects(false);
		builder.followRedirects(false);
		// Fields a, b and c of these timeouts are used as the connect, read and write timeouts in
		// milliseconds.
		com.vallania.sdk.base.network.volley.v_2 timeouts = SettingsHolder.instance.settings.getGlobalConfig().httpSettings.timeouts;
		long connectTimeout = timeouts.a;
		TimeUnit unit = TimeUnit.MILLISECONDS;
		builder.connectTimeout(connectTimeout, unit);
		builder.readTimeout(timeouts.b, unit);
		builder.writeTimeout(timeouts.c, unit);
		Request request = new Request.Builder().url(str).build();
		try {
			Response httpResponse = builder.build().newCall(request).execute();
			String header;
			try {
				int code = httpResponse.code();
				if (code >= 200 && code < 300) {
					header = "";
				} else if (code < 300 || code >= 400) {
					VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Resolved error, code = " + code);
					throw new Exception("Resolved url error, responseCode = " + httpResponse + "  url = " + str);
				} else {
					header = httpResponse.header("Location");
					if (header != null && Uri.parse(header).getScheme() == null) {
						okhttp3.HttpUrl resolvedLocation = request.url().resolve(header);
						if (resolvedLocation != null) {
							header = resolvedLocation.toString();
						}
					}
					VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Resolved success, location url = " + header);
				}
			} catch (Throwable th) {
				try {
					httpResponse.close();
				} catch (Throwable closeError) {
					th.addSuppressed(closeError);
				}
				throw th;
			}
			httpResponse.close();
			return header;
		} catch (Exception ex) {
			VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, MessageUtils.build("Resolved error, e = ", ex));
			throw ex;
		}
	}
}
