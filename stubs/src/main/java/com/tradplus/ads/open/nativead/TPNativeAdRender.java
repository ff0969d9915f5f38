/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.open.nativead;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** The app's layout of a native ad: it makes the layout and names the views that show its parts (texts in TextViews). */
public abstract class TPNativeAdRender {
    private final ArrayList<View> clickViews = new ArrayList<>();
    private View titleView;
    private View subTitleView;
    private View callToActionView;

    public abstract ViewGroup createAdLayoutView();

    public ArrayList<View> getClickViews() {
        return clickViews;
    }

    private View add(View view, boolean clickable) {
        if (view != null && clickable) {
            clickViews.add(view);
        }
        return view;
    }

    public void setTitleView(View view, boolean clickable) {
        titleView = add(view, clickable);
    }

    public void setSubTitleView(View view, boolean clickable) {
        subTitleView = add(view, clickable);
    }

    public void setCallToActionView(View view, boolean clickable) {
        callToActionView = add(view, clickable);
    }

    public View getTitleView() {
        return titleView;
    }

    public View getSubTitleView() {
        return subTitleView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }
}
