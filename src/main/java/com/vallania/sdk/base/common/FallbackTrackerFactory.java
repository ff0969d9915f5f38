package com.vallania.sdk.base.common;

/**
 * The listener of clicks whose caller gave none: the outcome is only logged.
 */
public final class FallbackTrackerFactory implements UrlActionListener {
    private final UrlClickListener log = new UrlClickListener();

    @Override
    public void onSuccess(String openedUrl, OpenMode mode) {
        log.onClick(openedUrl);
    }

    @Override
    public void onFailure(String failedUrl, OpenMode mode) {
        log.onClick(failedUrl);
    }
}
