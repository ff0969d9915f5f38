/* Stand-in for the TopOn (AnyThink) SDK: its custom network-adapter API, which the SDK loads adapters through. */
package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The views of the app's native layout that the network registers. */
public class ATNativePrepareInfo {
    private List<View> clickViewList = new ArrayList<>();

    public List<View> getClickViewList() {
        return clickViewList;
    }
}
