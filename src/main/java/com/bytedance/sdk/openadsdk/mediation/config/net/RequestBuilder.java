/*
 * Describes how a network request is set up, with URL, backup URLs, body, headers, binary parts
 * and callback, and then run by execute.
 */
package com.bytedance.sdk.openadsdk.mediation.config.net;

import java.util.List;

public interface RequestBuilder {

  void addBinaryPart(String key, byte[] val);

  void setBackupUrls(List<String> urls);

  void setBody(String body);

  void addHeader(String name, String value);

  void setUrl(String url);

  void setCallback(ResponseCallback callback);

  Response2 execute();

}
