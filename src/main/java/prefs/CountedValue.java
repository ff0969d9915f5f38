package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * A count kept in preferences that load in the background: the stored value, or the default while
 * none is stored.
 */
public class CountedValue {
    private final Future<SharedPreferences> preferences;
    private final int defaultCount;

    public CountedValue(Future<SharedPreferences> preferences, int defaultCount) {
        this.preferences = preferences;
        this.defaultCount = defaultCount;
    }

    public Object get() {
        try {
            return preferences.get().getInt("counted_value", defaultCount);
        } catch (Exception e) {
            return defaultCount;
        }
    }
}
