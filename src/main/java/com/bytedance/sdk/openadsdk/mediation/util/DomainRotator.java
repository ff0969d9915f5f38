/*
 * Chooses one host from a fixed list and moves to the next after a failure, storing the position
 * in the "pagm_domain_sp" preferences so it survives restarts. A separate counter tracks failures
 * of the settings domain held by ApiUrls and clears that domain once the counter reaches 3. Both
 * static counters start at Integer.MIN_VALUE, meaning not yet loaded from preferences.
 * reportFailure and resetFailTimes are synchronized; getDomain is not.
 */
package com.bytedance.sdk.openadsdk.mediation.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.config3.ApiUrls;
import com.bytedance.sdk.openadsdk.mediation.config3.AppContextHolder;

public final class DomainRotator {

    public static final String[] domains = new String[]{
            "endpoint-a.example",
            "endpoint-b.example",
            "endpoint-c.example"
    };

    public static int failTimes = Integer.MIN_VALUE;
    public static int currentIndex = Integer.MIN_VALUE;

    private static int loadFailTimes() {
        ConfigStore store = ConfigStore.getInstance("pagm_domain_sp",
                AppContextHolder.getContext());
        return store.getIntOrMinusOne("fail_times");
    }

    /**
     * A stored index of -1 (nothing saved), or any other negative value, becomes 0, and the modulo
     * wraps larger ones. Example: after a failure on the third host the saved index is 3, which
     * selects the first host.
     */
    public static String getDomain() {
        if (currentIndex == Integer.MIN_VALUE) {
            currentIndex = loadLocalIndex();
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        int idx = currentIndex % domains.length;
        try {
            return domains[idx];
        } catch (Throwable t) {
            return domains[0];
        }
    }

    public static synchronized void reportFailure(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        try {
            String configDomain = ApiUrls.getConfigStore().getString("settings_domain");
            if (!TextUtils.isEmpty(configDomain) && domain.contains(configDomain)) {
                // Loaded lazily from preferences the first time a settings-domain failure is seen.
                if (failTimes == Integer.MIN_VALUE) {
                    failTimes = loadFailTimes();
                }
                failTimes++;
                // Reaching 3 clears the settings domain through ApiUrls and restarts the count at
                // 0; the count is persisted in both cases.
                if (failTimes >= 3) {
                    ApiUrls.clearSettingsDomain();
                    failTimes = 0;
                }
                saveFailTimes(failTimes);
            } else {
                // Only the first list host contained in the failed URL counts: the index moves to
                // the host after it. A URL that matches neither the settings domain nor a list
                // host changes nothing.
                for (int i = 0; i < domains.length; i++) {
                    if (domain.contains(domains[i])) {
                        int next = i + 1;
                        currentIndex = next;
                        saveLocalIndex(next);
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            t.getMessage();
        }
    }

    /**
     * Zeroes the in-memory counter for any non-empty domain, including a counter not yet loaded,
     * but persists the zero only for the settings domain. An already-zero counter returns early
     * without writing.
     */
    public static synchronized void resetFailTimes(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        try {
            if (failTimes == 0) {
                return;
            }
            failTimes = 0;
            String configDomain = ApiUrls.getConfigStore().getString("settings_domain");
            if (!TextUtils.isEmpty(configDomain) && domain.contains(configDomain)) {
                saveFailTimes(failTimes);
            }
        } catch (Throwable t) {
            t.getMessage();
        }
    }

    private static int loadLocalIndex() {
        ConfigStore store = ConfigStore.getInstance("pagm_domain_sp",
                AppContextHolder.getContext());
        return store.getIntOrMinusOne("local_index");
    }

    private static void saveFailTimes(int times) {
        ConfigStore.getInstance("pagm_domain_sp", AppContextHolder.getContext())
                .putInt("fail_times", times);
    }

    private static void saveLocalIndex(int index) {
        ConfigStore.getInstance("pagm_domain_sp", AppContextHolder.getContext())
                .putInt("local_index", index);
    }
}
