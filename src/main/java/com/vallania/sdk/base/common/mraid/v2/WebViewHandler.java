package com.vallania.sdk.base.common.mraid.v2;

/**
 * What an MRAID web view and its client reach their owner through (HolderWebViewHandler).
 */
public interface WebViewHandler {
}
