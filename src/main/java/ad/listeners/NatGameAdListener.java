/*
 * Ad events with no arguments; only failure passes its error info.
 */
package ad.listeners;

public interface NatGameAdListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String errorInfo);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
