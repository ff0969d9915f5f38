package ads.mediation;

import android.content.Context;

import ads.listener.InterstitialListener;
import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

/**
 * Interstitial base class that leaves every construction argument to InterstitialAdBase.
 */
public abstract class BaseAdsPlatform extends InterstitialAdBase {

    public BaseAdsPlatform(Context context, InterstitialAdConfig adConfig, AdPlatConfig platConfig, InterstitialListener listener) {
        super(context, adConfig, platConfig, listener);
    }
}
