package com.vallania.sdk.flow.components;

/**
 * Shared default actions for ad containers; these do nothing.
 */
public final class ContainerActions {
    /**
     * No-op defaults; containers that route here get no orientation or end card change.
     */
    public static void setOrientation(IAdContainer container, int orientation) {}
    public static void showEndCard(IAdContainer container) {}
    public static void hideEndCard(IAdContainer container) {}
}
