/*
 * Static helper that returns the AdRequestParameters held by a native ad request by delegating
 * directly to the params object.
 */
package bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedNativeAdRequestParams;

public final class NativeRequestUtil {

    @NonNull
    public static AdRequestParameters nativeRequestParameters(UnifiedNativeAdRequestParams params) {
        return params.getAdRequestParameters();
    }

}
