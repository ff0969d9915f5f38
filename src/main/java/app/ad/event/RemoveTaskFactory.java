/*
 * Each method captures a listener and an ad and returns a deferred call that, when invoked, passes
 * that ad to the listener's onRemove.
 */
package app.ad.event;

import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdCustomLayoutEventListener;
import com.five_corp.ad.FiveAdNative;
import com.five_corp.ad.FiveAdNativeEventListener;
import com.five_corp.ad.internal.i;

public final class RemoveTaskFactory {
    public static i createCustomLayoutRemover(final FiveAdCustomLayoutEventListener eventListener, final FiveAdCustomLayout ad) {
        return () -> eventListener.onRemove(ad);
    }

    public static i createNativeRemover(final FiveAdNativeEventListener eventListener, final FiveAdNative ad) {
        return () -> eventListener.onRemove(ad);
    }
}
