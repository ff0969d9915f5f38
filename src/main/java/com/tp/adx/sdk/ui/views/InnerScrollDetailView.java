/*
 * A LinearLayout that adds no layout or drawing behavior of its own; it only keeps the Context it
 * was built with in a field.
 */
package com.tp.adx.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InnerScrollDetailView extends LinearLayout {

    public final Context context;

    public InnerScrollDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public InnerScrollDetailView(Context context) {
        super(context);
        this.context = context;
    }
}
