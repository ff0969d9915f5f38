/*
 * Abstract interstitial adapter base that adds no behaviour of its own and passes the context, ad
 * config, platform config and listener straight to InterstitialAdBase.
 */
package ads.mediation;

import ad.listeners.InterstitialListener;
import android.content.Context;

import app.ads.config.AdPlatConfig;
import app.ads.config.InterstitialAdConfig;

public abstract class BaseAdsPlatform extends InterstitialAdBase {

    public BaseAdsPlatform(Context context, InterstitialAdConfig adConfig, AdPlatConfig platConfig, InterstitialListener listener) {
        super(context, adConfig, platConfig, listener);
    }
}
