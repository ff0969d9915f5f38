package bridge;

import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * What a CustomWebView tells its page about: loading, errors, the page's title, alerts and file choosers.
 */
public interface WebViewCallback {
    void showAlert(String msg);

    void updateTitle(String title);

    void overrideUrlLoading(WebView webView, String url);

    void onError();

    void onSslError(SslErrorHandler handler);

    void showFileChooserCallback(ValueCallback<Uri[]> filePathCallback);

    void onPageStarted(String url);

    void onPageFinished(String url);
}
