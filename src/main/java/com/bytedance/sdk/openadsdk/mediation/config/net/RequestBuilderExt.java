/*
 * Adds no methods; it is the builder type that RequestTask hands out.
 */
package com.bytedance.sdk.openadsdk.mediation.config.net;

public interface RequestBuilderExt extends RequestBuilder {

}
