package com.alsatro.sdk.tls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * The TLS setup that depends on the runtime: ALPN and the protocol that the handshake chose.
 */
public class Platform {
    public static boolean isAndroid() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    /**
     * The ALPN names of the protocols; HTTP/1.0 has none.
     */
    public static List<String> alpnProtocolNames(List<Protocol> protocols) {
        List<String> names = new ArrayList<>();
        for (Protocol protocol : protocols) {
            if (protocol != Protocol.HTTP_1_0) {
                names.add(protocol.toString());
            }
        }
        return names;
    }

    public void configureTlsExtensions(SSLSocket socket, String hostname, List<Protocol> protocols) throws IOException {
    }

    public String getSelectedProtocol(SSLSocket socket) {
        return null;
    }
}
