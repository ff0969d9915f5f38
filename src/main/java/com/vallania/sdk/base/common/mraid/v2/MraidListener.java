/*
 * Declares no methods; MraidAdView.setListener wraps an instance in MraidChainedListener.
 */
package com.vallania.sdk.base.common.mraid.v2;

public interface MraidListener {
}
