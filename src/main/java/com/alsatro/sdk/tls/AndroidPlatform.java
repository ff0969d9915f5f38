package com.alsatro.sdk.tls;

import android.os.Build;

/**
 * The platform of Android releases whose TLS extensions are set through Conscrypt's classes.
 */
public class AndroidPlatform extends Platform {
    public final Class<?> sslParametersClass;

    public AndroidPlatform(Class<?> sslParametersClass, Object setUseSessionTickets, Object setHostname,
                           Object getAlpnSelectedProtocol, Object setAlpnProtocols, Object closeGuard) {
        this.sslParametersClass = sslParametersClass;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
