package com.vallania.sdk.base.common;

/**
 * Hears how a click ended: the url that opened and how, or the url that failed and the last mode
 * tried.
 */
public interface UrlActionListener {
    void onSuccess(String openedUrl, OpenMode mode);

    void onFailure(String failedUrl, OpenMode mode);
}
