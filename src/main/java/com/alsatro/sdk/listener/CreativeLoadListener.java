package com.alsatro.sdk.listener;

import com.alsatro.sdk.model.VastDocument;

/**
 * The loaded creative: image or HTML markup (onReady) or a parsed VAST video (onVastReady).
 */
public interface CreativeLoadListener {
    void onReady();

    void onVastReady(VastDocument.Ad.InLine inLine);

    void onFailed(int code, String msg);
}
