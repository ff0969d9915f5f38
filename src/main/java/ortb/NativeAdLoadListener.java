package ortb;

/** Hears whether an OpenRTB native ad's markup gave an ad. */
public interface NativeAdLoadListener {
    void onAdLoad();

    void onAdFail();
}
