/*
 * Stand-in for Google Mobile Ads SDK: ResponseInfo (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();
    private final AdapterResponseInfo loaded;

    public ResponseInfo(AdapterResponseInfo loaded) {
        this.loaded = loaded;
    }

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return loaded == null ? null : loaded.getAdapterClassName();
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return loaded == null ? Collections.emptyList() : Collections.singletonList(loaded);
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loaded;
    }
}
