/*
 * Immutable name and value pair for an HTTP header, compared by content.
 */
package com.vallania.sdk.base.network;

import android.text.TextUtils;

public final class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Header header = (Header) obj;
        // TextUtils.equals treats two nulls as equal, so null parts still compare by content;
        // hashCode multiplies the name hash by 31 and adds the value hash.
        return TextUtils.equals(this.name, header.name) && TextUtils.equals(this.value, header.value);
    }

    public final int hashCode() {
        return (this.name.hashCode() * 31) + this.value.hashCode();
    }

    public final String toString() {
        return "Header[name=" + this.name + ",value=" + this.value + "]";
    }
}
