/* Stand-in for the TopOn SDK under its newer (ThinkUp) package names: its custom network-adapter API. */
package com.thinkup.splashad.unitgroup.api;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();
}
