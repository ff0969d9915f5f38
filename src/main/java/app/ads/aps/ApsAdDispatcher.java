/*
 * Static handlers for the shown, clicked, expired and loaded events, each taking an APS listener
 * and ad; every body is empty, so a call has no effect.
 */
package app.ads.aps;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.listeners.ApsAdListener;

public final class ApsAdDispatcher {

    public static void dispatchAdShown(final ApsAdListener listener, final ApsAd wrapper) {
    }
    
    public static void dispatchAdClicked(final ApsAdListener listener, final ApsAd wrapper) {
    }
    
    public static void dispatchAdExpired(final ApsAdListener listener, final ApsAd wrapper) {
    }
    
    public static void dispatchAdLoaded(final ApsAdListener listener, final ApsAd wrapper) {
    }
}
