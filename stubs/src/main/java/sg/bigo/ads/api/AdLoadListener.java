/* Stand-in for the Bigo Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package sg.bigo.ads.api;

public interface AdLoadListener<T extends Ad> {
    void onError(AdError error);

    void onAdLoaded(T ad);
}
