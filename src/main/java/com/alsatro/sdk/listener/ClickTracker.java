package com.alsatro.sdk.listener;

/**
 * Told when a click takes the user away from the ad's page (to a browser, the store or another
 * app), so the page can pause until it comes back.
 */
public interface ClickTracker {
    default void onStop() {
    }
}
