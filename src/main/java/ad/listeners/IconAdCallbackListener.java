/*
 * Icon ad events; only load failure and show error carry a message.
 */
package ad.listeners;

public interface IconAdCallbackListener {
    void onShowAd();

    void onClickAd();

    void onCloseAd();


    void onReceiveAdSuccess();

    void onReceiveAdFailed(String msg);


    void onShowAdError(String msg);
}
