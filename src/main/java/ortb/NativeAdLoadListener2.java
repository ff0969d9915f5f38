package ortb;

/** Hears whether an OpenRTB native ad's markup gave an ad. */
public interface NativeAdLoadListener2 {
    void onAdLoad();

    void onAdFail();
}
