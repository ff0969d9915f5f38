/*
 * Routes API call expressions to named ApiProvider objects kept in one shared registry. dispatch
 * parses the expression from an ApiCallConfig and finds the provider by name in the providers map.
 * It takes the argument from the AdContext, or from the config's extras, and hands everything to
 * the provider's execute. Any parse or lookup failure is logged and reported to the callback as a
 * null result.
 */
package com.vallania.sdk.flow.api;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.context.AdContext;

import java.util.HashMap;

public class ApiRegistry {
    public final HashMap providers = new HashMap();
    public static final ApiRegistry instance = new ApiRegistry();


    private ApiRegistry() {
    }

    /**
     * Runs a call written as "@{provider.method(argKey)}"; the argument is looked up in the context,
     * falling back to the config's extras.
     */
    public final void dispatch(final ApiCallConfig config, final AdContext context, final ApiResultCallback callback) {
        try {
            String expression = config.callExpression;
            if (expression.startsWith("@{") && expression.endsWith("}")) {
                // Strips the "@{" prefix and the "}" suffix, so "@{click.handleUrlClick(x)}"
                // becomes "click.handleUrlClick(x)".
                expression = expression.substring(2, expression.length() - 1);
                String[] parts = expression.split("\\.");
                // A second dot anywhere is rejected. For example, "a.b.c(x)" splits into three
                // parts.
                if (parts.length != 2) {
                    throw new IllegalArgumentException("Invalid API call format: " + expression);
                } else {
                    String providerName = parts[0];
                    parts = parts[1].split("\\(");
                    // "m(x)" gives ["m", "x)"], and "m()" gives ["m", ")"], which leaves an empty
                    // argKey. A bare "m", or "m(" (split drops the trailing empty string), gives
                    // one part and is rejected.
                    if (parts.length != 2) {
                        throw new IllegalArgumentException("Invalid API call format: " + expression);
                    } else {
                        String methodName = parts[0];
                        String argKey = parts[1].replace(")", "");
                        ApiProvider provider = (ApiProvider)this.providers.get(providerName);
                        if (provider == null) {
                            StringBuilder builder = new StringBuilder("Unknown API provider: ");
                            throw new IllegalArgumentException(builder.append(providerName).toString());
                        } else {
                            Object contextValue = context.get(argKey);
                            Object args = contextValue;
                            // If the context has no value for argKey, extras is passed instead,
                            // and extras may itself be null.
                            if (contextValue == null) {
                                args = config.extras;
                            }

                            provider.execute(methodName, args, config.params, context, config.async, callback);
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException("Invalid API call format: " + expression);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to execute API call: " + config.callExpression, e);
            if (callback != null) {
                callback.onResult((Object)null);
            }

        }
    }

    /**
     * Returns null for an unknown name, and also if the lookup throws.
     */
    public final ApiProvider getApiProvider(String name) {
        try {
            return (ApiProvider)providers.get(name);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [ApiRegistry] getApiProvider failed: ", e));
            return null;
        }
    }
}
