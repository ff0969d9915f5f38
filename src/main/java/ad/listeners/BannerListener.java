/*
 * Banner events with no arguments; only a failure passes a string, named alias.
 */
package ad.listeners;

public interface BannerListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String alias);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

}
