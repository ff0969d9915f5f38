/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.open.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/** The app's layout of a native ad: it makes the layout and names the views that show its parts. */
public abstract class TPNativeAdRender {
    private final ArrayList<View> clickViews = new ArrayList<>();
    private TextView titleView;
    private TextView subTitleView;
    private TextView callToActionView;

    public abstract ViewGroup createAdLayoutView();

    public ArrayList<View> getClickViews() {
        return clickViews;
    }

    private TextView add(TextView view, boolean clickable) {
        if (view != null && clickable) {
            clickViews.add(view);
        }
        return view;
    }

    public void setTitleView(TextView view, boolean clickable) {
        titleView = add(view, clickable);
    }

    public void setSubTitleView(TextView view, boolean clickable) {
        subTitleView = add(view, clickable);
    }

    public void setCallToActionView(TextView view, boolean clickable) {
        callToActionView = add(view, clickable);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public TextView getCallToActionView() {
        return callToActionView;
    }
}
