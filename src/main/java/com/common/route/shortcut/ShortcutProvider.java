/*
 * Declares the shortcut service contract: an init call and three methods that each take an
 * incoming Intent.
 */
package com.common.route.shortcut;

import android.content.Intent;

import provider.BaseProvider;

public interface ShortcutProvider extends BaseProvider {
    void init();

    void judgeIsGotoFeedback(Intent intent, String shortcutId);
    void uploadShortcutFeedbackEvent(Intent intent);
    void uploadShortcutSubmitEvent(Intent intent, String actionType);
}
