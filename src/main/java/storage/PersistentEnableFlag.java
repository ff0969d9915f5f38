package storage;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * Whether reporting is enabled, kept in preferences that load in the background; enabled until
 * something stores otherwise.
 */
public class PersistentEnableFlag {
    private final Future<SharedPreferences> preferences;

    public PersistentEnableFlag(Future<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    public boolean get() {
        try {
            return preferences.get().getBoolean("enable_flag", true);
        } catch (Exception e) {
            return true;
        }
    }
}
