/*
 * Abstracts asynchronous GET and POST calls that take a URL and string parameters and report the
 * raw response body or an error text through ResponseCallback.
 */
package com.common.appconfig.listener;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

public interface HttpManager extends Serializable {

    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull ResponseCallback callback);

    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull ResponseCallback callback);

    public interface ResponseCallback {
        void onResponse(String response);
        void onError(String errStr);
    }
}
