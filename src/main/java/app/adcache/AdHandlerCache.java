/*
 * Keeps one process-wide registry of ad handler objects, keyed by a position id string and split
 * into three maps by handler type: reward video, interstitial video and new interstitial. Callers
 * store a handler with a put method and later fetch it with the matching get method using the same
 * id. A second put with the same id replaces the earlier handler in that map only, so one id can
 * hold one handler of each type. The getters return null for an id never stored.
 */
package app.adcache;

import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import java.util.HashMap;
import java.util.Map;

public final class AdHandlerCache {

    private AdHandlerCache() {
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily, and class initialization rules make that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final AdHandlerCache instance = new AdHandlerCache();

        public static AdHandlerCache getInstance() {
            return instance;
        }
    }

    public static AdHandlerCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * A HashMap accepts null keys and null values, so a null posId is stored like any other key.
     */
    private Map<String, MBRewardVideoHandler> rewardVideoHandlers = new HashMap<>();
    private Map<String, MBInterstitialVideoHandler> interstitialVideoHandlers = new HashMap<>();
    private Map<String, MBNewInterstitialHandler> newInterstitialHandlers = new HashMap<>();


    public void putInterstitialVideoHandler(String posId, MBInterstitialVideoHandler interstitialVideoHandler) {
        if (interstitialVideoHandlers != null) {
            interstitialVideoHandlers.put(posId, interstitialVideoHandler);
        }
    }

    public void putNewInterstitialHandler(String posId, MBNewInterstitialHandler interstitialVideoHandler) {
        if (newInterstitialHandlers != null) {
            newInterstitialHandlers.put(posId, interstitialVideoHandler);
        }
    }

    public void putRewardVideoHandler(String posId, MBRewardVideoHandler rewardVideoHandler) {
        if (rewardVideoHandlers != null) {
            rewardVideoHandlers.put(posId, rewardVideoHandler);
        }
    }

    public MBInterstitialVideoHandler getInterstitialVideoHandler(String posId) {
        // The containsKey check comes before get, so an id stored with a null handler returns null
        // just like an absent id.
        if (interstitialVideoHandlers != null && interstitialVideoHandlers.containsKey(posId)) {
            return interstitialVideoHandlers.get(posId);
        }
        return null;
    }

    public MBNewInterstitialHandler getNewInterstitialHandler(String posId) {
        if (newInterstitialHandlers != null && newInterstitialHandlers.containsKey(posId)) {
            return newInterstitialHandlers.get(posId);
        }
        return null;
    }

    public MBRewardVideoHandler getRewardVideoHandler(String posId) {
        if (rewardVideoHandlers != null && rewardVideoHandlers.containsKey(posId)) {
            return rewardVideoHandlers.get(posId);
        }
        return null;
    }
}
