/*
 * Detects a tap by hand from raw touch events and sends a valid tap through
 * QuickClickHelper.blockQuickClick. It is installed by QuickClickHelper.bindClickListener when
 * viewClickType is not 1, with a fresh one-element pressed flag per view. DOWN sets the flag,
 * CANCEL clears it, and UP counts as a click only if the flag is set and the finger lifts within
 * the view bounds.
 */
package com.vallania.sdk.flow.components.helper;

import android.view.MotionEvent;
import android.view.View;

/**
 * TouchClickDetector: Manual click detection implementation using OnTouchListener.
 * Handles ACTION_DOWN, ACTION_UP and ACTION_CANCEL; the pressed state is kept in pressedState.
 * A valid click needs DOWN seen && UP inside the View.
 */
public final class TouchClickDetector implements View.OnTouchListener {
    /**
     * A one-element array, so the flag can be changed in place across touch events.
     */
    public final boolean[] pressedState;
    public final TouchClickListener clickListener;

    public TouchClickDetector(boolean[] pressedState, TouchClickListener clickListener) {
        this.pressedState = pressedState;
        this.clickListener = clickListener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        try {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                pressedState[0] = true;
                v.setPressed(true);
                // Returning true for DOWN makes the view receive the later UP or CANCEL events of
                // the same gesture.
                return true;
            }
            if (action == MotionEvent.ACTION_UP) {
                v.setPressed(false);
                // The bounds are inclusive in view coordinates; for example, with a width of 200,
                // an UP at x=200 counts and an UP at x=205 does not.
                boolean isInside = event.getX() >= 0 && event.getX() <= v.getWidth()
                        && event.getY() >= 0 && event.getY() <= v.getHeight();
                if (pressedState[0] && isInside) {
                    // Calls the wrapped listener directly, so a click passes the same interval
                    // check as one from QuickClickListener.
                    QuickClickHelper.blockQuickClick(v, clickListener.listener);
                }
                return true;
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                pressedState[0] = false;
                v.setPressed(false);
                return true;
            }
        } catch (Exception ignored) {
        }
        // MOVE, other actions, or an exception caught above return false, leaving those events
        // unconsumed.
        return false;
    }
}
