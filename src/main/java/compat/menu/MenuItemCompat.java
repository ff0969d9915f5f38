/*
 * Static pass-throughs that set a content description or tooltip on a SupportMenuItem and return
 * the item's own result, so calls can be chained; null text is passed on unchanged.
 */
package compat.menu;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemCompat {

    @NonNull
    public static MenuItem setContentDescription(SupportMenuItem menuItem, @Nullable CharSequence sequence) {
        return menuItem.setContentDescription(sequence);
    }

    @NonNull
    public static MenuItem setTooltipText(SupportMenuItem menuItem, @Nullable CharSequence sequence) {
        return menuItem.setTooltipText(sequence);
    }
}
