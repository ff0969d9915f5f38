package jsinterface;

import android.webkit.JavascriptInterface;

import bridge.JsBridge;

/**
 * Exposes a JsBridge to a page's script.
 */
public class JsInterfaceWrapper {
    private final JsBridge bridge;

    public JsInterfaceWrapper(JsBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void closeActivity() {
        bridge.closeActivity();
    }

    @JavascriptInterface
    public String getAppName() {
        return bridge.getAppName();
    }

    @JavascriptInterface
    public void showToast(String toast) {
        bridge.showToast(toast);
    }

    @JavascriptInterface
    public void reportEvent(String eventType, String jsonData) {
        bridge.reportEvent(eventType, jsonData);
    }
}
