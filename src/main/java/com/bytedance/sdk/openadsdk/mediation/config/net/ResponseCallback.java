/*
 * Subclasses must handle both outcomes, a response or an IOException. Each handler also receives a
 * RequestBuilder.
 */
package com.bytedance.sdk.openadsdk.mediation.config.net;

import java.io.IOException;

public abstract class ResponseCallback {

  public abstract void onResponse(RequestBuilder build, Response2 response);

  public abstract void onFailure(RequestBuilder build, IOException e);
}
