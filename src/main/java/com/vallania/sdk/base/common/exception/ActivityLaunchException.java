package com.vallania.sdk.base.common.exception;

import android.content.ActivityNotFoundException;

/**
 * The type Activity launch exception.
 */
public final class ActivityLaunchException extends Exception {
    /**
     * Instantiates a new Activity launch exception.
     *
     * @param e the cause
     */
    public ActivityLaunchException(ActivityNotFoundException e) {
        // Wraps an ActivityNotFoundException as a checked exception, keeping it as the cause.
        super(e);
    }

    /**
     * Instantiates a new Activity launch exception.
     *
     * @param s the message
     */
    public ActivityLaunchException(String s) { super(s); }
}
