/* Stand-in for the DT Exchange (Fyber Marketplace) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { CONNECTION_ERROR, CONNECTION_TIMEOUT, NO_FILL, SDK_NOT_INITIALIZED, INVALID_INPUT, UNSPECIFIED }
