/*
 * Sends an ad click URL through an ordered set of OpenMode handlers and reports the outcome to a
 * UrlActionListener. handleUrl uses a preset finalUrl from extras when there is one. Otherwise it
 * either handles the URL directly or starts a RedirectResolveTask whose RedirectHandler callback
 * receives the result, and it marks the click as resolving. handleUrlWithSchemes stops at the
 * first handler that accepts the URI and does not throw. The shared tracked and resolving flags
 * decide whether that success is reported. When no handler succeeds, openLandingPageOrFallback
 * tries the extras' landingPageUrl in the native browser and otherwise reports failure.
 */
package com.vallania.sdk.base.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.ObjectUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class ClickExecutor {
    /**
     * Insertion order of the set is the order in which handlers are tried, so earlier handlers
     * take priority.
     */
    public final LinkedHashSet handlers;
    public final UrlActionListener tracker;
    public final UrlClickListener listener;
    /**
     * Set after the first success reported from handleUrlWithSchemes, so later handled URLs on
     * this executor are not reported again there.
     */
    public boolean tracked;
    /**
     * While true, handleUrlWithSchemes opens URLs but reports no success.
     */
    public boolean resolving;
    public final HashMap extras;

    public static final FallbackTrackerFactory fallbackTracker = new FallbackTrackerFactory();
    public static final UrlClickListener fallbackListener = new UrlClickListener();

    public ClickExecutor(ClickParams params) {
        this.handlers = params.actions;
        this.tracker = params.listener != null ? params.listener : fallbackTracker;
        // Always the shared fallback listener; nothing from params is used here.
        this.listener = fallbackListener;
        this.tracked = false;
        this.resolving = false;
        this.extras = params.clickData;
    }


    public final void handleUrl(Context context, String url) {
        String finalUrl = "";
        if (extras != null) {
            finalUrl = (String) extras.get("finalUrl");
        }
        if (!TextUtils.isEmpty(finalUrl)) {
            handleUrlWithSchemes(context, finalUrl, extras);
        } else {
            if (TextUtils.isEmpty(url)) {
                openLandingPageOrFallback(url, null);
                return;
            }

            // Check if we should resolve and how many redirects
            int redirectTimes = ObjectUtils.getInt(extras.get("redirectTimes"), 10);
            // Zero or a negative count disables resolution, so the raw URL goes straight to the
            // handlers.
            if (redirectTimes <= 0) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        "UrlHandler, not Resolved Url, handle directly");
                handleUrlWithSchemes(context, url, extras);
                return;
            }

            // Redirect timeout
            long redirectTimeOut = 1000L;
            // A Long is used as is and a String is parsed, so "2500" gives 2500; any other type,
            // such as an Integer, or an unparsable string keeps 1000.
            Object resolveTimeout = extras.get("redirectTimeOut");
            if (resolveTimeout != null) {
                try {
                    if (resolveTimeout instanceof Long) {
                        redirectTimeOut = (Long) resolveTimeout;
                    } else if (resolveTimeout instanceof String) {
                        redirectTimeOut = Integer.parseInt((String) resolveTimeout);
                    }

                } catch (Exception ignored) {

                }
            }

            // Resolve the url
            RedirectResolveTask.resolve(url, redirectTimes, redirectTimeOut, new RedirectHandler(this, context, url));
            // Set after the task starts, so success reporting in handleUrlWithSchemes is held back
            // while resolution is pending.
            resolving = true;

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    "UrlHandler, start Resolved Url");
        }
    }


    public final void handleUrlWithSchemes(Context context, String url, HashMap extras) {
        if (TextUtils.isEmpty(url)) {
            openLandingPageOrFallback(url, null);
            return;
        }

        // Starts as NOOP and becomes the last handler that accepted the URI but threw, which is
        // what gets reported on failure.
        OpenMode failureHandler = OpenMode.NOOP;
        Uri uri = Uri.parse(url);
        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
            OpenMode actualHandler = (OpenMode) iterator.next();

            // Check if this handler can open it
            if (actualHandler.canHandle(uri)) {
                try {
                    // Try to handle the url
                    actualHandler.handle(context, uri, this);

                    // If we should track, do so
                    // IGNORE_ABOUT_SCHEME and HANDLE_DRAVIVAN_SCHEME are not tracked
                    if (!tracked && !resolving
                            && !OpenMode.IGNORE_ABOUT_SCHEME.equals(actualHandler)
                            && !OpenMode.HANDLE_DRAVIVAN_SCHEME.equals(actualHandler)) {
                        String trackUrl = uri.toString();

                        // For the default url handler, track the configured default url
                        if (actualHandler == OpenMode.OPEN_DEFAULT_URL) {
                            // For this handler the reported URL is the configured defaultUrl,
                            // which is null if extras lacks that key.
                            trackUrl = (String) extras.get("defaultUrl");
                        }

                        tracker.onSuccess(trackUrl, actualHandler);

                        // Mark tracked
                        tracked = true;
                    }

                    // Returns after the first handler that does not throw, whether or not it was
                    // tracked.
                    return;
                } catch (Exception ignored) {
                    // Failed to open using handler. Handle failed!
                    failureHandler = actualHandler;
                }
            }
        }

        // Reached only when no handler accepted the URI or every handler that accepted it threw.
        openLandingPageOrFallback(url, failureHandler);
    }

    /**
     * Opens the landing page with the context from AppContextHolder rather than the caller's
     * context. It reports success without checking tracked, and it reports failure only when no
     * landing page was opened.
     */
    public final void openLandingPageOrFallback(String url, OpenMode handler) {
        // Load and open landing page
        boolean hasLandingPage = false;
        if (this.extras != null && this.extras.containsKey("landingPageUrl")) {
            String landingPageUrl = (String) this.extras.get("landingPageUrl");

            if (!TextUtils.isEmpty(landingPageUrl)) {
                Context context = AppContextHolder.getInstance().getContext();
                Uri uri = Uri.parse(landingPageUrl);

                // Try opening it
                try {
                    OpenMode actualHandler = OpenMode.OPEN_NATIVE_BROWSER;
                    actualHandler.handle(context, uri, this);

                    // Track it
                    tracker.onSuccess(landingPageUrl, actualHandler);

                    // We're done!
                    hasLandingPage = true;
                } catch (Exception ex) {
                    // We're not done yet!
                    hasLandingPage = false;
                }
            }
        }

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " landingPageUrl  click result " + hasLandingPage);

        // Did we load the landing page successfully?
        if (!hasLandingPage) {
            // No. Track the actual failure
            handler = handler != null ? handler : OpenMode.NOOP;
            // url may be empty here, for example when handleUrl received an empty URL and no
            // finalUrl.
            tracker.onFailure(url, handler);
        }
    }
}
