/*
 * Declares no members, so it acts only as a type tag.
 */
package com.vallania.sdk.base.common.mraid.v2;

public interface MraidBridgeHook {
}
