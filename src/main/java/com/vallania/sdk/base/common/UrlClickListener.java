package com.vallania.sdk.base.common;

import com.vallania.sdk.base.common.logging.VallaniaLog;

/**
 * Logs the clicks that an executor handles.
 */
public class UrlClickListener {
    public void onClick(String url) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "click url = " + url);
    }
}
