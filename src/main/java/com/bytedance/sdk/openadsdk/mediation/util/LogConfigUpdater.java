/*
 * Holds backup endpoint lists for log, settings, exchange, reward and ad review requests, built
 * from the "domain_backup_urls" object of a config JSON. parseConfig turns each array of host
 * names into full HTTPS URLs with the endpoint's fixed path. The getters hand the lists out only
 * while that object sets domain_retry to 1. Each list is a CopyOnWriteArrayList created once and
 * then cleared and refilled in place on each parse, so a reader iterating it works on a snapshot.
 */
package com.bytedance.sdk.openadsdk.mediation.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LogConfigUpdater {
    private static volatile LogConfigUpdater instance;

    /**
     * Each list is null until a parse sees its field; after that the same list object is reused.
     */
    private List<String> settingsUrls;
    private List<String> exchangeUrls;
    private List<String> logUrls;
    private List<String> adReviewUrls;
    private List<String> rewardUrls;

    /**
     * True only after the latest parse found domain_backup_urls with domain_retry equal to 1; the
     * URL getters return null otherwise.
     */
    private boolean enabled = false;
    /**
     * Defaults to 60000 and is replaced only by a positive value from the config.
     */
    private long timeoutMs = 60000L;

    private LogConfigUpdater() {
    }

    public static LogConfigUpdater getInstance() {
        if (instance == null) {
            synchronized (LogConfigUpdater.class) {
                if (instance == null) {
                    instance = new LogConfigUpdater();
                }
            }
        }
        return instance;
    }

    public List<String> getExchangeUrls() {
        return enabled ? exchangeUrls : null;
    }

    public long getTimeout() {
        // Falls back to 60000 when the stored value is not positive.
        return timeoutMs > 0 ? timeoutMs : 60000L;
    }

    public List<String> getLogUrls() {
        return enabled ? logUrls : null;
    }

    public List<String> getSettingsUrls() {
        return enabled ? settingsUrls : null;
    }

    public List<String> getAdReviewUrls() {
        return enabled ? adReviewUrls : null;
    }

    public List<String> getRewardUrls() {
        return enabled ? rewardUrls : null;
    }

    /**
     * A null argument leaves all state unchanged. A missing backup object, or a domain_retry other
     * than 1, disables the getters and returns before anything else is touched. The old lists and
     * timeout stay in memory until a later enabled parse overwrites them.
     */
    public void parseConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject backup = json.optJSONObject("domain_backup_urls");
        if (backup == null) {
            enabled = false;
            return;
        }
        int retry = backup.optInt("domain_retry", 0);
        enabled = 1 == retry;
        if (!enabled) {
            return;
        }
        // Parse timeout
        try {
            // A missing or non-positive timeout keeps the previous value, which is not necessarily
            // 60000.
            long ts = backup.optLong("timeout", 60000L);
            if (ts > 0) {
                timeoutMs = ts;
            }
        } catch (Throwable ignored) {
        }

        // Parse log URLs
        try {
            // The list is cleared before it is refilled, so hosts from an earlier parse do not
            // linger. If the field is missing, the list stays empty, or null if it was never
            // created, and the getter returns that.
            if (logUrls != null) {
                logUrls.clear();
            }
            List<String> raw = parseUrls("u_log", backup);
            if (raw != null) {
                if (logUrls == null) {
                    logUrls = new CopyOnWriteArrayList<>();
                }
                for (String host : raw) {
                    logUrls.add("https://" + host + "/service/2/app_log/");
                }
            }
        } catch (Throwable ignored) {
        }

        // Parse settings URLs
        try {
            if (settingsUrls != null) {
                settingsUrls.clear();
            }
            List<String> raw = parseUrls("u_settings", backup);
            if (raw != null) {
                if (settingsUrls == null) {
                    settingsUrls = new CopyOnWriteArrayList<>();
                }
                for (String host : raw) {
                    settingsUrls.add("https://" + host + "/api/ad/union/mediation/config/");
                }
            }
        } catch (Throwable ignored) {
        }

        // Parse exchange URLs
        try {
            if (exchangeUrls != null) {
                exchangeUrls.clear();
            }
            List<String> raw = parseUrls("u_exchange", backup);
            if (raw != null) {
                if (exchangeUrls == null) {
                    exchangeUrls = new CopyOnWriteArrayList<>();
                }
                for (String host : raw) {
                    exchangeUrls.add("https://" + host + "/api/ad/union/mediation/exchange/");
                }
            }
        } catch (Throwable ignored) {
        }

        // Parse reward URLs
        try {
            if (rewardUrls != null) {
                rewardUrls.clear();
            }
            List<String> raw = parseUrls("u_reward", backup);
            if (raw != null) {
                if (rewardUrls == null) {
                    rewardUrls = new CopyOnWriteArrayList<>();
                }
                for (String host : raw) {
                    rewardUrls.add("https://" + host + "/api/ad/union/mediation/reward_video/reward/");
                }
            }
        } catch (Throwable ignored) {
        }

        // Parse ad review URLs
        try {
            if (adReviewUrls != null) {
                adReviewUrls.clear();
            }
            List<String> raw = parseUrls("u_adreview", backup);
            if (raw != null) {
                if (adReviewUrls == null) {
                    adReviewUrls = new CopyOnWriteArrayList<>();
                }
                for (String host : raw) {
                    // Ad review URLs get only the scheme and host, with no path.
                    adReviewUrls.add("https://" + host);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the non-empty strings of the named array in order, or null when the field is absent
     * or not an array. An array holding only empty strings gives an empty list, which still
     * creates the target list but leaves it empty.
     */
    private List<String> parseUrls(String field, JSONObject backup) {
        try {
            JSONArray array = backup.optJSONArray(field);
            if (array != null) {
                int len = array.length();
                List<String> result = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    String url = array.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        result.add(url);
                    }
                }
                return result;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
