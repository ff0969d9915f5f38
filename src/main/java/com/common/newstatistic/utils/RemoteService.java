package com.common.newstatistic.utils;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

/**
 * 远程访问接口
 *
 */
public interface RemoteService {
    /**
     * Checked exception a RemoteService implementation can throw from requestJson, separate from
     * IOException and JSONException, so callers can handle it on its own.
     */
    public class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException(String msg) {
            super(msg);
        }
    }

    /**
     * 请求服务器并返回结果字符串
     *
     * @param method
     *            请求的接口
     * @param httpMethod
     *            HTTP 请求方式
     * @param secure
     *            是否使用安全连接
     * @param ssf
     *            安全连接使用的 SSLSocketFactory
     * @param postData
     *            上送的数据
     * @return 服务端返回结果
     * @throws IOException
     * @throws JSONException
     * @throws ServiceUnavailableException
     */
    public String requestJson(String method, String httpMethod, boolean secure, SSLSocketFactory ssf,
                                final String postData)
            throws IOException, JSONException, ServiceUnavailableException;
}
