/*
 * Marker interface with no members in the banner package.
 */
package com.vallania.sdk.base.common.banner;

public interface BannerComponent {
}
