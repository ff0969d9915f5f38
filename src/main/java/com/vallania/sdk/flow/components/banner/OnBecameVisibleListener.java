package com.vallania.sdk.flow.components.banner;

/**
 * Visibility callback interface
 */
public interface OnBecameVisibleListener {
  /**
   * Fired at most once per tracking session, on the main thread during a pre-draw pass, after the
   * visible flag has been set.
   */
  void onBecameVisible();
}
