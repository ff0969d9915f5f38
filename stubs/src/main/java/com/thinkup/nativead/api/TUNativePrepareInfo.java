/* Stand-in for the TopOn SDK under its newer (ThinkUp) package names: its custom network-adapter API. */
package com.thinkup.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The views of the app's native layout that the network registers. */
public class TUNativePrepareInfo {
    private List<View> clickViewList = new ArrayList<>();

    public List<View> getClickViewList() {
        return clickViewList;
    }
}
