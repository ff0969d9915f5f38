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
     * Checked exception a RemoteService implementation can throw from send, separate from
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
     * @param url
     *            请求的地址
     * @param data
     *            上送的数据
     * @param useGzip
     *            是否压缩上送的数据
     * @param ssf
     *            安全连接使用的 SSLSocketFactory
     * @param bizName
     *            上送数据的业务名 (event, ads, apm)
     * @return 服务端返回结果
     * @throws IOException
     * @throws JSONException
     * @throws ServiceUnavailableException
     */
    public String send(String url, String data, boolean useGzip, SSLSocketFactory ssf,
                                final String bizName)
            throws IOException, JSONException, ServiceUnavailableException;
}
