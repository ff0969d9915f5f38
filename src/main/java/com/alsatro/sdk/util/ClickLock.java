package com.alsatro.sdk.util;

/**
 * The class whose monitor click handlers wait on before they report a click.
 */
public final class ClickLock {
}
