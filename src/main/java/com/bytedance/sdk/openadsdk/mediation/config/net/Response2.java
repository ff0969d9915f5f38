/*
 * Read-only view of a response: status code, message, headers and body.
 */
package com.bytedance.sdk.openadsdk.mediation.config.net;

import java.util.Map;

public interface Response2 {

  int getStatusCode();

  String getMessage();

  Map<String, String> getHeaders();

  String getBody();
}
