package com.alsatro.sdk.util;

/**
 * The class whose monitor the request path waits on before it builds or hands on a request.
 */
public final class SdkLock {
}
