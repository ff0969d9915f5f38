package app.util3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.common.common.utils.SharedPreferencesUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's global parameters: what the launch intent carried (its extras and its URI's query),
 * what the SDK puts in, the open-app info of a push or link, and the config URL. They can be saved
 * to and loaded from the app's preferences.
 */
public class LaunchParams {
    private static final String PREFS_KEY = "launch_params";
    private static final LaunchParams instance = new LaunchParams();

    private final Map<String, Object> params = new ConcurrentHashMap<>();
    private volatile String openAppInfo = "";
    private volatile String configUrl = "";

    public static LaunchParams getInstance() {
        return instance;
    }

    public void init(Context context) {
        loadFromPrefs(context);
    }

    /** Takes the intent's extras and the query of its data URI as parameters. */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        if (intent.getData() != null) {
            params.putAll(parseQuery(intent.getData().toString()));
        }
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public String getParamString(String key) {
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void putParam(String key, Object value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    public void clearParams() {
        params.clear();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /** The query parameters of a URL. */
    public Map<String, Object> parseQuery(String url) {
        Map<String, Object> result = new HashMap<>();
        if (url == null) {
            return result;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return result;
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            result.put(name, value == null ? "" : value);
        }
        return result;
    }

    /** A parameter that holds a JSON object, as a map; empty when there is none. */
    public Map<String, Object> getConfigMap(String key) {
        Map<String, Object> result = new HashMap<>();
        try {
            JSONObject json = new JSONObject(getParamString(key));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                result.put(name, json.get(name));
            }
        } catch (Exception e) {
            SdkLog.debugWithTag("LaunchParams", "no config map under " + key);
        }
        return result;
    }

    public String getOpenAppInfo() {
        return openAppInfo;
    }

    public void setOpenAppInfo(String openAppInfo) {
        this.openAppInfo = openAppInfo == null ? "" : openAppInfo;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl == null ? "" : configUrl;
    }

    /** Saves the text, number and boolean parameters. */
    public void saveToPrefs(Context context) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                try {
                    json.put(e.getKey(), v);
                } catch (Exception ignored) {
                    // a non-finite number is left out
                }
            }
        }
        SharedPreferencesUtil.getInstance().setString(context, PREFS_KEY, json.toString());
    }

    public void loadFromPrefs(Context context) {
        try {
            JSONObject json = new JSONObject(SharedPreferencesUtil.getInstance().getString(context, PREFS_KEY, "{}"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                params.put(name, json.get(name));
            }
        } catch (Exception e) {
            SdkLog.debugWithTag("LaunchParams", "saved parameters unreadable");
        }
    }
}
