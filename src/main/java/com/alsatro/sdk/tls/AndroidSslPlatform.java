/*
 * Configures TLS sockets on Android API 29 and later through public platform APIs instead of
 * reflection. buildIfSupported returns an instance only on that level, and only when the Conscrypt
 * parameters class loads. configureTlsExtensions turns on session tickets and sets the ALPN
 * protocol names through SSLParameters. getSelectedProtocol then reads back the protocol that was
 * negotiated.
 */
package com.alsatro.sdk.tls;

import android.annotation.SuppressLint;
import android.net.ssl.SSLSockets;

import okhttp3.Protocol;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

@SuppressLint({"NewApi"})
public class AndroidSslPlatform extends AndroidPlatform {
    public AndroidSslPlatform(Class<?> sslParametersClass) {
        // Only the parameters class is passed up; the other five superclass arguments are null.
        super(sslParametersClass, null, null, null, null, null);
    }

    @Nullable
    public static Platform buildIfSupported() {
        if (!Platform.isAndroid()) {
            return null;
        }

        try {
            // Below API 29, or when the class lookup throws, execution reaches the final line and
            // null is returned.
            if (AndroidPlatform.getSdkInt() >= 29) {
                Class<?> sslParametersClass =
                        Class.forName("com.android.org.conscrypt" + ".SSLParametersImpl");
                return new AndroidSslPlatform(sslParametersClass);
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    @IgnoreJRERequirement
    public void configureTlsExtensions(SSLSocket socket, String hostname,
                                       List<Protocol> protocols) throws IOException {
        try {
            enableSessionTickets(socket);

            SSLParameters sslParameters = socket.getSSLParameters();
            String[] protocolArray = Platform.alpnProtocolNames(protocols).toArray(new String[0]);
            sslParameters.setApplicationProtocols(protocolArray);
            socket.setSSLParameters(sslParameters);
        } catch (IllegalArgumentException e) {
            throw new IOException("Android internal error", e);
        }
    }

    @Nullable
    @Override
    @IgnoreJRERequirement
    public String getSelectedProtocol(SSLSocket socket) {
        String protocol = socket.getApplicationProtocol();
        // The socket reports an empty string when no protocol was negotiated, so both null and
        // empty map to null here.
        return protocol == null || protocol.isEmpty() ? null : protocol;
    }

    public final void enableSessionTickets(SSLSocket sslSocket) {
        // Sockets that SSLSockets does not support are left unchanged, with no exception.
        if (SSLSockets.isSupportedSocket(sslSocket)) {
            SSLSockets.setUseSessionTickets(sslSocket, true);
        }
    }
}
