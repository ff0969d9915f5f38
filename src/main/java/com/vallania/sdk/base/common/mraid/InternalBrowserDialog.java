package com.vallania.sdk.base.common.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vallania.sdk.base.common.mraid.v2.MraidDialogListener;

/**
 * The in-app browser of an MRAID ad: a full-screen page with a "Close" bar. A link that is no web
 * page goes to the listener, which opens it outside; closing tells the listener that it is hidden.
 */
public final class InternalBrowserDialog extends Dialog {
    public final String url;
    public final WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public InternalBrowserDialog(Activity activity, String url, MraidDialogListener listener) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.url = url;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dismiss());
        FrameLayout bar = new FrameLayout(activity);
        bar.setBackgroundColor(Color.parseColor("#EEEEEE"));
        bar.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (UrlValidator.isExternal(link)) {
                    listener.onOpenUrl(InternalBrowserDialog.this, link);
                    return true;
                }
                return false;
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setOnDismissListener(dialog -> listener.onHidden());
        webView.loadUrl(url);
    }
}
