/*
 * Lists four exploratory price modes, matched by ordinal against AdsBidType values.
 */
package com.utils;

public enum ExploratoryPriceMode {
    DEFAULT,
    UP,
    DOWN,
    UP_AND_DOWN;

    public boolean equals(AdsBidType value) {
        return this.ordinal() == value.ordinal();
    }
}
