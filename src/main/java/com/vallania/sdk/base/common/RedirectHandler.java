package com.vallania.sdk.base.common;

import android.content.Context;

import com.vallania.sdk.base.common.logging.VallaniaLog;

/**
 * Takes a click's redirect resolution back to its executor; when resolving fails, the click url
 * itself is opened.
 */
public final class RedirectHandler {
    public final ClickExecutor clickExecutor;
    public final Context context;
    public final String url;

    public RedirectHandler(ClickExecutor clickExecutor, Context context, String url) {
        this.clickExecutor = clickExecutor;
        this.context = context;
        this.url = url;
    }

    public void reportError(String message, Exception e) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Resolve url failed: " + message + " " + e);
        clickExecutor.resolving = false;
        clickExecutor.handleUrlWithSchemes(context, url, clickExecutor.extras);
    }
}
