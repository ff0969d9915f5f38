/*
 * Stand-in for Google Mobile Ads SDK: InitializationStatus (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
    java.util.Map<String, AdapterStatus> getAdapterStatusMap();
}
