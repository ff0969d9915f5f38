package com.vallania.sdk.base.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The ad's disclaimer on its page: its text and the advertiser's information, in small print.
 */
public final class DisclaimerView extends LinearLayout {
    private final TextView textView;
    private final TextView infoView;

    public DisclaimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        textView = new TextView(context);
        textView.setTextSize(11);
        infoView = new TextView(context);
        infoView.setTextSize(10);
        addView(textView);
        addView(infoView);
    }

    /** Shows the disclaimer in the given text colour; the page that holds it is root. */
    public void show(View root, String text, String advertiserInfo, int textColor) {
        textView.setText(text);
        textView.setTextColor(textColor);
        boolean info = !TextUtils.isEmpty(advertiserInfo) && !advertiserInfo.equals(text);
        infoView.setText(info ? advertiserInfo : "");
        infoView.setTextColor(textColor);
        infoView.setVisibility(info ? VISIBLE : GONE);
        setVisibility(TextUtils.isEmpty(text) && !info ? GONE : VISIBLE);
    }
}
