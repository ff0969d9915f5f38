/*
 * Singleton HTTP helper built on OkHttp that sends GET and POST requests and hands each result
 * back on the main thread. Every public request method first checks connectivity through
 * VideoDownloader.isNetworkAvailable with the static appContext, then builds a Request carrying
 * the app User-Agent and passes it to execute. execute enqueues the request on the client that
 * HttpClient returns for a RequestType. handleNetworkResponse reads the body, gunzips it when the
 * response says gzip, and routes it through postSuccess or postFailure, which post to the shared
 * main-thread Handler. init must run before any request, because a null appContext makes the
 * connectivity check return false and every request fails with -6002.
 */
package com.alsatro.sdk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alsatro.sdk.log.ExceptionText;
import com.alsatro.sdk.util.AdsLogger;
import com.alsatro.sdk.util.AppInfoUtils;
import com.alsatro.sdk.util.GzipUtils;
import com.alsatro.sdk.util.PlatformUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP 请求工具类（单例）。
 * <p>
 * 封装常用的 HTTP 请求方法，支持 GET、POST 请求，处理网络、响应等错误，
 * 在主线程回调结果，并支持 GZIP 压缩和解压功能。
 * </p>
 *
 */
public class ComponentHub {

    // 日志标签
    public static final String TAG = "BX_SDK_HTTP";
    /**
     * Static, so every instance shares it. It is set only by init and read by each request method
     * for the connectivity check and the User-Agent header.
     */
    public static Context appContext;

    // MIME 类型常量
    public final String protobufMediaType = "application/x-protobuf;charset=UTF-8";
    /**
     * Matched case-insensitively against the response Content-Encoding, and also used as the
     * request Content-Encoding header and the content-type suffix in postJson.
     */
    public final String gzipEncoding = "gzip";

    public ComponentHub() {
    }

    /**
     * 获取单例实例。
     */
    public static ComponentHub getInstance() {
        // Returns the single instance held by ModuleInitializer. It is created when that nested
        // class is first loaded, and JVM class loading makes this thread-safe.
        return ModuleInitializer.getInstance();
    }

    /**
     * 获取主线程 Handler（线程安全）。
     */
    public final Handler getHandler() {

        // The handler is a static final field initialized at class load, so each call returns the
        // same main-looper Handler.
        return MainHandlerHolder.getHandler();
    }

    /**
     * 执行 GET 请求。
     *
     * @param url      请求地址
     * @param callback 回调接口
     */
    public void get(String url, ResponseCallback callback) {
        // With null params, getWithParams skips the query-building branch and requests url
        // unchanged.
        getWithParams(url, null, callback);
    }

    /**
     * 使用 User-Agent 执行 GET 请求。
     *
     * @param url      请求地址
     * @param callback 回调接口
     */
    public void getWithUserAgent(String url, ResponseCallback callback) {
        // No .get() is called, but OkHttp's Request.Builder defaults to GET. The only difference
        // from getWithParams is that no query string is built.
        try {
            // 判断网络是否可用
            if (!VideoDownloader.isNetworkAvailable(appContext)) {
                // When there is no network, nothing is sent; the -6002 failure is still delivered
                // asynchronously on the main thread.
                postFailure(url, -6002, "网络连接失败，请检查网络后重试", callback);
                return;
            }

            // 执行 GET 请求
            execute(
                    url,
                    new Request.Builder()
                            .url(url)
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", AppInfoUtils.getUserAgent(appContext))
                            .build(),
                    callback,
                    HttpClient.RequestType.AD);
        } catch (Throwable ex) {
            // 错误处理
            AdsLogger.error(TAG, !TextUtils.isEmpty(url)
                    ? "下载异常,Url:" + url + ",异常信息:" + ex
                    : "下载异常:" + ex);
            // Reached by anything thrown while building or enqueuing the request, for example
            // Request.Builder.url rejecting a malformed URL. These errors are reported as -6003.
            postFailure(url, -6003, "请求失败，稍后再试", callback);
        }
    }

    /**
     * 带参数的 GET 请求。
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 回调接口
     */
    public void getWithParams(String url, HashMap<String, String> params, ResponseCallback callback) {
        // Declared outside the try so the catch block can log the URL with its query string once
        // that has been built.
        String targetUrl = url; // 默认使用原始url
        try {
            if (!VideoDownloader.isNetworkAvailable(appContext)) {
                postFailure(url, -6002, "网络连接失败，请检查网络后重试", callback);
                return;
            }

            // 构造带参数的完整 URL
            if (params != null && params.size() > 0) {
                StringBuilder urlBuilder = new StringBuilder(url);
                urlBuilder.append("?");

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.append(entry.getKey());
                    urlBuilder.append("=");
                    urlBuilder.append(entry.getValue());
                    urlBuilder.append("&");
                }

                // 删除最后一个 "&"
                targetUrl = urlBuilder.substring(0, urlBuilder.length() - 1);
            }

            // 执行请求
            execute(
                    url,
                    new Request.Builder()
                            .url(targetUrl)
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", AppInfoUtils.getUserAgent(appContext))
                            .get()
                            .build(),
                    callback,
                    HttpClient.RequestType.AD);
        } catch (Throwable t) {
            // 错误处理
            AdsLogger.error(TAG, !TextUtils.isEmpty(targetUrl)
                    ? "请求异常,Url:" + targetUrl + ",异常信息:" + t
                    : "请求异常:" + t);
            // Both here and in the execute call above, the plain url is passed rather than
            // targetUrl, so failure logs and callbacks show the URL without its query.
            postFailure(url, -6003, "请求失败，稍后再试", callback);
        }
    }


    /**
     * 执行网络请求并处理响应。
     *
     * @param url         请求地址
     * @param baseRequest 请求对象
     * @param callback    回调接口
     */
    public final void execute(String url, Request baseRequest, ResponseCallback callback, HttpClient.RequestType t) {
        // enqueue returns at once and OkHttp invokes the Callback on its own dispatcher thread,
        // which is why results go through postSuccess/postFailure. The surrounding catch only sees
        // exceptions thrown synchronously by getClient, newCall or enqueue.
        try {
            HttpClient.getClient(t)
                    .newCall(baseRequest)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // OkHttp calls onFailure for transport problems such as connection
                            // errors, timeouts or cancellation. The code is -6001 and the message
                            // is the exception's message, which may be null.
                            AdsLogger.error("okhttp请求失败->onFailure()->" + e + " ,url= " + url);
                            postFailure(url, -6001, e.getMessage(), callback);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // onResponse also fires for HTTP error statuses, so success and
                            // failure are told apart in handleNetworkResponse.
                            handleNetworkResponse(url, response, callback);
                        }
                    });
        } catch (Throwable ex) {

            // ExceptionText.formatMessage combines the prefix with the exception into the failure
            // message.
            postFailure(url, -6001, ExceptionText.formatMessage("发起网络请求异常: ", ex), callback);
        }

    }

    /**
     * 主线程 Handler 持有者类
     */
    public static class MainHandlerHolder {
        /**
         * Bound to the main looper, so every Runnable posted by postSuccess and postFailure runs
         * on the UI thread.
         */
        public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return MAIN_HANDLER;
        }
    }

    /**
     * 处理 OkHttp 的回调数据
     */
    private void handleNetworkResponse(String url, Response response, ResponseCallback callback) {
        try {
            if (response == null) {
                postFailure(url, -6001, "response is null", callback);
                return;
            }

            // isSuccessful is true only for status codes 200 through 299.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null) {
                    // A 2xx response with no body is treated as a failure that carries the HTTP
                    // status code, for example 204.
                    postFailure(url, response.code(), response.message(), callback);
                    return;
                }
                // 获取响应数据
                byte[] responseData = PlatformUtils.readBytes(body.byteStream());

                // 是否为 GZIP 压缩数据
                String contentEncoding = response.header("Content-Encoding", null);
                // For example, a "Content-Encoding: GZIP" header matches and the body is
                // decompressed. If GzipUtils.decompress throws, the catch below reports -6001.
                if (!TextUtils.isEmpty(contentEncoding) && gzipEncoding.equalsIgnoreCase(contentEncoding)) {
                    byte[] unCompressData = GzipUtils.decompress(responseData);
                    postSuccess(unCompressData, callback);
                } else {
                    postSuccess(responseData, callback);
                }
            } else {
                // For non-2xx statuses the raw HTTP code (for example 404) and the reason phrase
                // become the failure code and message.
                postFailure(url, response.code(), response.message(), callback);
            }
        } catch (Throwable ex) {
            // 错误处理
            postFailure(url, -6001, ExceptionText.formatMessage("请求异常: ", ex), callback);
        } finally {
            // Runs on every path, including after the body was fully read, so the body is always
            // closed.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
    }

    /**
     * 回调：请求成功
     */
    public final void postSuccess(final byte[] result, final ResponseCallback callback) {
        // With no callback, the result is dropped. A failure would still have been logged by
        // postFailure.
        if (callback == null || getHandler() == null) {
            return;
        }

        // The byte array is handed to the callback as is. onSuccess runs later on the main thread,
        // not on the OkHttp thread.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 回调：请求失败
     */
    public final void postFailure(String url, final int code, final String msg, final ResponseCallback callback) {
        // Every failure is logged here, even when callback is null and nothing is posted.
        AdsLogger.error(TAG, "请求失败,url= " + url + " ,code: " + code + ", msg: " + msg);

        if (callback == null || getHandler() == null) {
            return;
        }

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * 初始化 Application 上下文。
     *
     * @param context 应用上下文
     */
    public void init(Context context) {
        // Storing the application context keeps this static field from holding a short-lived
        // context such as an Activity. A null context throws here.
        appContext = context.getApplicationContext();
    }

    /**
     * 执行 POST 请求，使用 Protobuf 格式。
     *
     * @param url      请求地址
     * @param data     Protobuf 数据
     * @param callback 回调接口
     */
    public void postBytes(String url, byte[] data, ResponseCallback callback) {
        // Same flow as the GET methods, but the bytes are sent as a POST body with the protobuf
        // media type and the AD client type.
        try {
            if (!VideoDownloader.isNetworkAvailable(appContext)) {
                postFailure(url, -6002, "网络连接失败，请检查网络后重试", callback);
                return;
            }

            // 构建请求体
            RequestBody body = RequestBody.create(MediaType.parse(protobufMediaType), data);

            // 执行请求
            execute(
                    url,
                    new Request.Builder()
                            .url(url)
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", AppInfoUtils.getUserAgent(appContext))
                            .post(body)
                            .build(),
                    callback,
                    HttpClient.RequestType.AD);
        } catch (Throwable ex) {
            // 错误处理
            AdsLogger.error(TAG, !TextUtils.isEmpty(url)
                    ? "请求异常,Url:" + url + ",异常信息:" + ex
                    : "请求异常:" + ex);
            postFailure(url, -6003, "请求失败，稍后再试", callback);

        }
    }

    /**
     * 执行 POST 请求，使用 JSON 数据。
     * <p>
     * 根据 `isGZIP` 参数决定是否启用 GZIP 压缩。
     * 根据传入的请求类型（`requestType`）获取 HttpClient 进行请求。
     *
     * @param url         请求地址
     * @param json        JSON 数据
     * @param isGzip      是否启用 GZIP
     * @param callback    回调接口
     * @param requestType 请求类型
     */
    public void postJson(
            String url,
            String json,
            boolean isGzip,
            ResponseCallback callback,
            HttpClient.RequestType requestType) {

        try {
            // 判断网络是否可用
            if (!VideoDownloader.isNetworkAvailable(appContext)) {
                postFailure(url, -6002, "网络连接失败，请检查网络后重试", callback);
                return;
            }

            // A null json throws a NullPointerException here, which the catch reports as -6003.
            byte[] data = json.getBytes("UTF-8");
            String contentType = "application/json; charset=utf-8";

            // 如果启用 GZIP 压缩
            if (isGzip) {
                // Example: with isGzip set, the content type becomes "application/json;
                // charset=utf-8; encoding=gzip" and data holds the compressed bytes.
                data = GzipUtils.compress(data);
                contentType += "; encoding=" + gzipEncoding;
            }

            // 构建请求体
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse(contentType),
                    data);

            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", AppInfoUtils.getUserAgent(appContext))
                    .post(requestBody);
            // The Content-Encoding header is added only when the body really was compressed above,
            // so the header and the body stay consistent.
            if (isGzip){
                builder.addHeader("Content-Encoding", gzipEncoding);
            }

            // Of the methods shown, only postJson lets the caller pick the RequestType passed to
            // execute.
            Request baseRequest = builder.build();
            // 执行请求
            execute(url, baseRequest, callback, requestType);
        } catch (Throwable ex) {
            // 错误处理
            AdsLogger.error(TAG, !TextUtils.isEmpty(url)
                    ? "JSON请求异常,Url:" + url + ",异常信息:" + ex
                    : "JSON请求异常:" + ex);
            postFailure(url, -6003, "请求失败，稍后再试", callback);
        }
    }

    /**
     * 内部初始化类，用于单例模式
     */
    public static class ModuleInitializer {
        /**
         * Created eagerly when ModuleInitializer is loaded, which happens on the first getInstance
         * call.
         */
        public static final ComponentHub INSTANCE = new ComponentHub();

        public static ComponentHub getInstance() {
            return INSTANCE;
        }
    }
}
