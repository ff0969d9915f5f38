/*
 * Single-method callback that carries one boolean, isReset, to the listener registered through
 * AgeProvider.
 */
package com.common.route.age;

public interface AgeOptionListener {
    void onResult(boolean isReset);
}
