/*
 * A WebView for MRAID ad markup that owns its client, merges the MRAID script into base64 ad HTML,
 * and runs JavaScript only until it is frozen. The holder sets a handler and a bridge, and
 * attaching a shown view then sends a bridge event to the ad view. freeze detaches and strips the
 * view and schedules destruction a second later. After that, every evaluate call is dropped.
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.ThrowableLogMessages;
import com.vallania.sdk.base.common.executor.TaskRunnerHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.MraidScriptLoader;
import com.vallania.sdk.base.common.mraid.v2.event.MraidBridgeEvent;
import com.vallania.sdk.base.common.webview.BaseWebView;
import com.vallania.sdk.base.common.webview.BaseWebViewClient;

public final class JsWebView extends BaseWebView {

    public static final int LOG_CODE;

    static {
        LOG_CODE = 0;
    }

    /**
     * When true, the client answers requests for mraid.js with the local script; it takes the
     * constructor's second argument.
     */
    public final boolean injectMraid;
    public final MraidWebViewClient webViewClient;
    /**
     * Set only by freeze and never cleared, so evaluate and later freeze calls return early once
     * it is true.
     */
    public boolean frozen;
    public MraidBridge bridge;

    /**
     * Stays null until setHandler; the client skips handler-dependent work while it is null and
     * casts it to HolderWebViewHandler otherwise.
     */
    public WebViewHandler handler = null;

    public JsWebView(Context context, boolean usesCustomCloseEvent) {
        super(context);
        this.injectMraid = usesCustomCloseEvent;
        this.webViewClient = new MraidWebViewClient(this);
        setWebViewClient(webViewClient);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        removeJavascriptInterface("searchBoxJavaBridge_");
        setOnClickListener(new WebViewClickListener(this));
    }

    public void setHandler(WebViewHandler handler) {
        this.handler = handler;
    }

    /**
     * merge html and (mraid bridge if needed)
     * @param content base64 content
     * @param isLandingPage whether the MRAID script is inlined into the page
     */
    public final String mergeContent(String content, boolean isLandingPage) {
        // Decodes the whole payload with default flags, then replaces every {MRAID_JS}
        // placeholder; for example, <div>{MRAID_JS}</div> becomes <div><script>…</script></div>
        // when inlined and <div></div> otherwise.
        String ad = new String(Base64.decode(content, Base64.DEFAULT));
        Context context = getContext();
        if (context == null) {
            context = AppContextHolder.getInstance().getContext();
        }
        final String modifyHtml;
        if(isLandingPage){
            String mraidJs = MraidScriptLoader.getMraidJs(context);
            // A null or empty script throws rather than producing markup with an empty script tag;
            // buildContent turns the exception into a load error.
            if(TextUtils.isEmpty(mraidJs)){
                throw new RuntimeException("mraidJs is null");
            }
            modifyHtml = ad.replace("{MRAID_JS}", "<script>" + mraidJs +"</script>");
        }else{
            modifyHtml = ad.replace("{MRAID_JS}", "");
        }
        return modifyHtml;
    }

    public final void freeze() {
        if (frozen) {
            return;
        }
        // All teardown steps share one try, so the first that throws skips the rest, yet the
        // delayed destroy and the frozen flag are still applied.
        try {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
            stopLoading();
            // Remove all views from the WebView.
            removeAllViews();
            setWebViewClient(null);
            setWebChromeClient(null);
            removeJavascriptInterface("MASTMRAIDWebView");
            clearHistory();
        }catch (Throwable e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, ThrowableLogMessages.buildLogMessage("MraidWebView webViewFreeze error=", e));
        }
        TaskRunnerHolder.taskRunner.handler.postDelayed(new DestroyRunnable(this), 1000);
        frozen = true;
    }

    public final void destroyWebView() {
        try {
            destroy();
        } catch (Throwable th) {

        }
        try {
            freeMemory();
        } catch (Throwable th) {

        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        WebViewHandler webViewHandler = handler;
        if (webViewHandler != null) {
            MraidBridge webBridge = this.bridge;
            boolean shown = isShown();
            HolderWebViewHandler holderWebViewHandler = (HolderWebViewHandler) webViewHandler;
            // Only a view that is shown when attached announces its bridge; the bridge is still
            // null if loadPage has not set it yet.
            if (shown) {
                holderWebViewHandler.holder.adView.dispatchCommand(new MraidBridgeEvent(webBridge));
            }
        }
    }

    @Override
    public BaseWebViewClient getWebViewClient() {
        return webViewClient;
    }

    /**
     * This method runs JavaScript in the context of the current page.
     */
    public final void evaluate(final String jsString) {
        if (frozen) {
            return;
        }
        // On the main looper the script runs at once; from another thread it goes to the shared
        // task runner, and frozen is checked again because freeze may run before the task does.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(jsString, null);
        } else {
            TaskRunnerHolder.taskRunner.execute(() -> {
                if (frozen) return;
                evaluateJavascript(jsString, null);
            });
        }
    }
}
