package soltalin.config;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves the key that a SoltaLin mediation line carries to its config. A key that is itself an
 * AdMob ad unit resolves to that unit; any other key has no config.
 */
public final class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();
    private static final String ADMOB_UNIT_PREFIX = "ca-app-pub-";

    private final Map<String, ConfigData> configs = new ConcurrentHashMap<>();

    private ConfigProvider() {
    }

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    /** The key's config, or null when there is none. */
    public ConfigData getConfig(String key, Context context) {
        if (key == null || !key.startsWith(ADMOB_UNIT_PREFIX)) {
            return null;
        }
        return configs.computeIfAbsent(key, ConfigData::new);
    }
}
