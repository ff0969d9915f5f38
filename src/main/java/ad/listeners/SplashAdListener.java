/*
 * Splash events with no arguments; a failure passes only a string named alias.
 */
package ad.listeners;

public interface SplashAdListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String alias);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

}
