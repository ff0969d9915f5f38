/*
 * Collects an HTTP request description: a method code, a base URL and three mutable maps for
 * query, body and headers. The constructor creates the maps and then calls the overridable
 * prepareCommon hook, so subclasses can fill in defaults during construction. The add methods
 * return this for chaining. getFullUrl joins the query map onto the URL, and getStringBody
 * serialises the body map as JSON.
 */
package com.vallania.sdk.base.common.paramter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParameter {
    public final int method; // 请求方法
    public String url; // 请求地址
    public final HashMap query; // 请求参数
    public final HashMap body; // 请求体
    public final HashMap headers; // 请求头

    public BaseParameter(int method, String url) {
        this.method = method;
        this.url = url;
        query = new HashMap();
        body = new HashMap();
        headers = new HashMap();
        // Called from the constructor, so an override runs before any subclass field initialisers;
        // only these maps and static state are ready at that point.
        this.prepareCommon();
    }

    public void prepareCommon() {
    }

    public BaseParameter addBody(String key, Object value) {
        try {
            body.put(key,value);
        } catch (Exception ignored) {
        }
        return this;
    }

    /**
     * Each entry is copied through addBody; a null map adds nothing and returns this.
     */
    public BaseParameter addBody(Map<String, Object> extraBody) {
        if(extraBody == null) return this;
        try {
            Set<String> keys = extraBody.keySet();
            for (String key: keys) {
                this.addBody(key, extraBody.get(key));
            }
        } catch (Exception ignored) {

        }
        return this;
    }

    /**
     * Values are read with getString, so they are added as strings; a key whose read throws
     * JSONException is skipped and the remaining keys are still copied.
     */
    public BaseParameter addBody(JSONObject extraBody) {
        if(extraBody == null) return this;
        try {
            Iterator<String> keys = extraBody.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    this.addBody(key, extraBody.getString(key));
                } catch (JSONException ignored) {

                }
            }
        } catch (Exception ignored) {

        }
        return this;
    }

    public BaseParameter addHeader(String key, Object value) {
        headers.put(key, value);
        return this;
    }

    public BaseParameter addQuery(String key, Object value) {
        try {
            query.put(key,value);
        }catch (Exception ignored) {
        }
        return this;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public String getFullUrl() {
        try {
            StringBuilder urlBuilder = new StringBuilder(this.url);
            // size() is never negative, so this block always runs; with an empty query the loop
            // adds nothing and the base URL comes back unchanged. Example: url "/p" with query
            // {a=1, b=2} gives "/p?a=1&b=2", with the keys in HashMap iteration order and keys and
            // values appended via their string form.
            if (query.size() >= 0) {
                boolean isFirst = true;
                Set<String> keys = query.keySet();
                for (String key : keys) {
                    if (isFirst) {
                        urlBuilder.append("?");
                    }else {
                        urlBuilder.append("&");
                    }
                    isFirst = false;
                    urlBuilder.append(key);
                    urlBuilder.append("=");
                    urlBuilder.append(query.get(key));
                }
            }
            return urlBuilder.toString();
        } catch (Exception e) {
            // Any exception while building falls back to the bare URL without query parameters.
            return this.url;
        }
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, Object> getQuery() {
        return query;
    }

    public String getStringBody() {
        try {
            // The body map is wrapped as a JSONObject; if that throws, "{}" is returned instead of
            // an error.
            JSONObject json = new JSONObject(body);
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
