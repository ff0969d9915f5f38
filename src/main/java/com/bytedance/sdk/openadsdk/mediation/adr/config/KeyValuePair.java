/*
 * A mutable key/value string pair with chainable setters. isValid holds only when both parts are
 * non-empty, and both start as empty strings, so a new pair is invalid until both are set.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.config;

import android.text.TextUtils;

public class KeyValuePair {
    public String key = "";
    public String value = "";

    public KeyValuePair setValue(String value) {
        this.value = value;
        return this;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value);
    }

    public KeyValuePair setKey(String key) {
        this.key = key;
        return this;
    }
}
