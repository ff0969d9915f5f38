/* Stand-in for the Pangle SDK's layout-params helper that its IndeterminateProgressBar calls. */
package com.bytedance.sdk.openadsdk.core.indeterminate;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutParamsHelper {
    private LayoutParamsHelper() {
    }

    /** The params that the view is to take: the ones it is given. */
    public static ViewGroup.LayoutParams convert(View view, ViewGroup.LayoutParams params) {
        return params;
    }
}
