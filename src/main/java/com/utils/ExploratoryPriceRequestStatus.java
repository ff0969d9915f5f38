/*
 * Lists three request states, matched by ordinal position against AdsBidType values.
 */
package com.utils;

public enum ExploratoryPriceRequestStatus {
    DEFAULT,
    REQUEST,
    REQUEST_SUCCESS;

    public boolean equals(AdsBidType value) {
        return this.ordinal() == value.ordinal();
    }
}
