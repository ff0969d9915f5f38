/* Stand-in for the Bigo Ads SDK: a plain ad service, see standin.ads.PlainAd. */
package sg.bigo.ads;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.ads.api.AdConfig;
import standin.ads.PlainAd;

public final class BigoAdSdk {
    public interface InitListener {
        void onInitialized();
    }

    private static boolean initialized;

    private BigoAdSdk() {
    }

    /** Starts the SDK; it reports back only once it is up, which needs an app id. */
    public static void initialize(Context context, AdConfig config, InitListener listener) {
        PlainAd.track(context);
        PlainAd.post(() -> {
            initialized = !TextUtils.isEmpty(config.getAppId());
            if (initialized && listener != null) {
                listener.onInitialized();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getSDKVersionName() {
        return "5.0.0";
    }

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
    }
}
