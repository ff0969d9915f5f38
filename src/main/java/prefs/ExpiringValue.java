package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * A time in milliseconds kept in preferences that load in the background: the stored value, or the
 * default while none is stored.
 */
public class ExpiringValue {
    private final Future<SharedPreferences> preferences;
    private final int defaultMillis;

    public ExpiringValue(Future<SharedPreferences> preferences, int defaultMillis) {
        this.preferences = preferences;
        this.defaultMillis = defaultMillis;
    }

    public Object get() {
        try {
            return preferences.get().getInt("expiring_millis", defaultMillis);
        } catch (Exception e) {
            return defaultMillis;
        }
    }
}
