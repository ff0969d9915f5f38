package com.common.game;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a page for the soft keyboard: when the visible part of the window shrinks by more than
 * a sixth of the screen, the keyboard is up, with that height.
 */
public class KeyboardHelper {

    public interface KeyboardStatusListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    private final Activity activity;
    private KeyboardStatusListener listener;
    private int keyboardHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onLayout;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnKeyboardStatusChangeListener(KeyboardStatusListener listener) {
        this.listener = listener;
    }

    public void addKeyboardListener() {
        decor().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeKeyboardListener() {
        decor().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    private void onLayout() {
        Rect visible = new Rect();
        View decor = decor();
        decor.getWindowVisibleDisplayFrame(visible);
        int screen = decor.getRootView().getHeight();
        int hidden = screen - visible.bottom;
        boolean shown = hidden > screen / 6;
        if (listener == null) {
            keyboardHeight = shown ? hidden : 0;
            return;
        }
        if (shown && hidden != keyboardHeight) {
            keyboardHeight = hidden;
            listener.onKeyboardShow(hidden);
        } else if (!shown && keyboardHeight != 0) {
            int last = keyboardHeight;
            keyboardHeight = 0;
            listener.onKeyboardHide(last);
        }
    }
}
