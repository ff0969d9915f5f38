/*
 * Thin wrappers over the provider's client. One sends a plain GET. The other sends a form-encoded
 * POST whose URL path and body are both encrypted with a fresh random key, and that key also goes
 * into a request header.
 */
package app.http;

import com.android.volley.EncryptTool;

import java.nio.charset.Charset;

import app.httpcore.HttpClient;
import app.httpcore.HttpResponse;

public class HttpRequester {

    public static HttpResponse get(String url, int timeout) {
        HttpClient client = HttpClientProvider.getClient();
        // The caller's timeout overrides the one the provider set.
        client.setTimeout(timeout);

        return client.get(url, null);
    }

    public static HttpResponse postEncrypted(String url, int timeout, String body) {
        //生成AES密钥
        String key = EncryptTool.getRandomKey();
        HttpClient client = HttpClientProvider.getClient();
        client.setTimeout(timeout);
        //将key放入header
        client.addHeader( "", key + "");

        // The path, the body and the header all use the same key generated above, so one request
        // never mixes keys.
        String path = EncryptTool.getEncryptUrlPathFromOrigin(url, key);
        return client.post(path,"application/x-www-form-urlencoded;charset=UTF-8", EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(body, key).getBytes(Charset.forName("UTF-8")));


    }
}
