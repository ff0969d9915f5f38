package com.common.newstatistic.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Posts the data as JSON to the URL and answers the server's reply; a reply other than 2xx is
 * ServiceUnavailableException.
 */
public class DefaultRemoteService implements RemoteService {
    @Override
    public String send(String url, String data, boolean useGzip, SSLSocketFactory ssf, String bizName)
            throws IOException, ServiceUnavailableException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (ssf != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(ssf);
        }
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (useGzip) {
            connection.setRequestProperty("Content-Encoding", "gzip");
        }
        try (OutputStream out = useGzip ? new GZIPOutputStream(connection.getOutputStream())
                : connection.getOutputStream()) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            connection.disconnect();
            throw new ServiceUnavailableException("Service unavailable: http " + code);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        return reply.toString("UTF-8");
    }
}
