package com.vallania.sdk.base.common.setting.model.config;

import com.vallania.sdk.base.network.volley.v_2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app settings' "global_config": the browser for clicks, request and HTTP timeouts, how
 * redirects are followed and the hosts whose redirects are not followed.
 */
public final class GlobalConfig {
    public static final List DEFAULT_NO_REDIRECT_HOSTS = Arrays.asList("play.google.com", "market.android.com");

    public static final class BrowserSetting {
        public boolean inAppBrowser;
    }

    public static final class RequestConfig {
        public int timeoutMs = 10000;
    }

    public static final class HttpSettings {
        /** Connect, read and write timeouts in milliseconds. */
        public v_2 timeouts = new v_2(10000, 10000, 10000);
    }

    public final BrowserSetting browserSetting = new BrowserSetting();
    public final RequestConfig requestConfig = new RequestConfig();
    public final RedirectConfig redirectConfig = new RedirectConfig();
    public final HttpSettings httpSettings = new HttpSettings();
    public List noRedirectHosts;

    public static GlobalConfig parse(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        GlobalConfig config = new GlobalConfig();
        config.browserSetting.inAppBrowser = json.optBoolean("in_app_browser", false);
        config.requestConfig.timeoutMs = json.optInt("request_timeout_ms", config.requestConfig.timeoutMs);
        config.redirectConfig.times = json.optInt("redirect_times", config.redirectConfig.times);
        config.redirectConfig.timeout = json.optInt("redirect_timeout_ms", config.redirectConfig.timeout);
        v_2 timeouts = config.httpSettings.timeouts;
        timeouts.a = json.optLong("connect_timeout_ms", timeouts.a);
        timeouts.b = json.optLong("read_timeout_ms", timeouts.b);
        timeouts.c = json.optLong("write_timeout_ms", timeouts.c);
        JSONArray hosts = json.optJSONArray("no_redirect_hosts");
        if (hosts != null) {
            config.noRedirectHosts = new ArrayList();
            for (int i = 0; i < hosts.length(); i++) {
                config.noRedirectHosts.add(hosts.optString(i));
            }
        }
        return config;
    }

    public static String toJson(GlobalConfig config) throws Exception {
        JSONObject json = new JSONObject();
        if (config != null) {
            json.put("in_app_browser", config.browserSetting.inAppBrowser);
            json.put("request_timeout_ms", config.requestConfig.timeoutMs);
            json.put("redirect_times", config.redirectConfig.times);
            json.put("redirect_timeout_ms", config.redirectConfig.timeout);
            json.put("connect_timeout_ms", config.httpSettings.timeouts.a);
            json.put("read_timeout_ms", config.httpSettings.timeouts.b);
            json.put("write_timeout_ms", config.httpSettings.timeouts.c);
            if (config.noRedirectHosts != null) {
                json.put("no_redirect_hosts", new JSONArray(config.noRedirectHosts));
            }
        }
        return json.toString();
    }
}
