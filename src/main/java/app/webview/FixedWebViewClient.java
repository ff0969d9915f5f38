/*
 * A WebViewClient that, when a WebView's render process is gone, detaches the view from its
 * parent, destroys it and logs each step. It reports the loss as handled by returning true.
 */
package app.webview;

import android.os.Build;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util3.SdkLog;

public class FixedWebViewClient extends WebViewClient {
    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        SdkLog.debugWithTag("FixedWebViewClient","onRenderProcessGone: super");

        // The super call comes first; its return value is ignored in favour of the fixed true
        // below.
        super.onRenderProcessGone(view, detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SdkLog.debugWithTag("FixedWebViewClient","onRenderProcessGone: Build.VERSION.SDK_INT >= Build.VERSION_CODES.O");

            // Crash and non-crash terminations get the same handling; only the log message
            // differs.
            if (detail.didCrash()) {
                SdkLog.debugWithTag("FixedWebViewClient","onRenderProcessGone: detail.didCrash(): true");

                /**
                 *在发生渲染进程终止的时候，WebViewClient 会被通知，会调用 WebViewClient#onRenderProcessGone 方法
                 */
                if (view != null){
                    // The view is removed from its parent before destroy(), so no dead WebView
                    // stays in the hierarchy.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    view.destroy();
                }

            } else {
                SdkLog.debugWithTag("FixedWebViewClient","onRenderProcessGone: detail.didCrash(): false");
                if (view != null){
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    view.destroy();
                }
            }

        }


        SdkLog.debugWithTag("FixedWebViewClient","onRenderProcessGone: detail.didCrash(): return :"+ true);

        // Returning true tells Android the app handled the loss, so the process is not killed
        // along with the renderer.
        return true;
    }
}
