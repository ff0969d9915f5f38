package storage;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * The properties sent with every report, kept as JSON in preferences that load in the background.
 */
public class PersistentSuperProperties {
    private final Future<SharedPreferences> preferences;

    public PersistentSuperProperties(Future<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    /** A copy of the stored properties; empty when none are stored or they cannot be read. */
    public JSONObject get() {
        try {
            return new JSONObject(preferences.get().getString("super_properties", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public void commit(JSONObject properties) {
        try {
            preferences.get().edit().putString("super_properties", properties.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
