package com.vallania.sdk.base.common.mraid.v2;

import com.vallania.sdk.base.common.mraid.InternalBrowserDialog;

/**
 * Hears the in-app browser of an MRAID ad.
 */
public interface MraidDialogListener {
    /** The browser was closed. */
    void onHidden();

    /** The page in the browser opened a link that another app must open. */
    void onOpenUrl(InternalBrowserDialog dialog, String uri);
}
