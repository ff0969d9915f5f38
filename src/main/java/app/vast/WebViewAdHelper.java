package app.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an ad's HTML markup in a WebView: the listener hears once when the page has loaded, which is the ad's
 * show, and on each tap, which is a click.
 */
public final class WebViewAdHelper {
    private WebViewAdHelper() {
    }

    public interface WebViewAdListener {
        void onViewShow();

        void onViewClick();
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public static WebView createWebView(Context context, WebViewAdListener listener) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            private boolean shown;

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!shown) {
                    shown = true;
                    listener.onViewShow();
                }
            }
        });
        webView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onViewClick();
            }
            return false;
        });
        return webView;
    }

    public static void loadHtml(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
