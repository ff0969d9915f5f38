/*
 * Holds one shared ConsentManager, created when this class is first initialized.
 */
package com.vallania.sdk.base.manager;

public abstract class ConsentManagerHolder {
    public static final ConsentManager instance = new ConsentManager();
}
