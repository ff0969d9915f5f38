package app.timing;

import com.alsatro.sdk.settings.SettingsProvider;

/**
 * Fixed timing values for ads; the settings provider is not consulted.
 */
public final class AdTiming {
    /**
     * Always zero, so no retry is made; the provider argument is ignored.
     */
    public static int getMaxRetries(SettingsProvider p) { return 0; }

    // 30 minutes
    public static long getExpireMillis(SettingsProvider p) { return 1800000L; }

    /**
     * Fixed two-second delay that does not depend on the provider.
     */
    public static long getDelayMillis(SettingsProvider p) { return 2000L; }

}
