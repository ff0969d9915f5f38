/*
 * Lists three kinds of ad surface: banner, interstitial and end card.
 */
package com.vallania.sdk.base.common.banner;

public enum BannerType {
    BANNER,
    INTERSTITIAL,
    END_CARD,
}
