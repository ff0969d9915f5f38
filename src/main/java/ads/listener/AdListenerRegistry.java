/*
 * Accepts an ad listener in registerListener but does nothing with it.
 */
package ads.listener;

import com.renralin.advanta.listener.AdVantaAdListener;

public final class AdListenerRegistry {

    public static void registerListener(AdVantaAdListener listener) {
        // 空实现
    }
}
