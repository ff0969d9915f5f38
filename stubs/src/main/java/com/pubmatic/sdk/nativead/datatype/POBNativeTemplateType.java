/* Stand-in for the PubMatic OpenWrap SDK: a plain ad service, see standin.ads.PlainAd. */
package com.pubmatic.sdk.nativead.datatype;

public enum POBNativeTemplateType { SMALL, MEDIUM }
