/*
 * Static helper that returns the AdRequestParameters held by a fullscreen request by delegating
 * directly to the params object.
 */
package bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;

public final class FullscreenRequestUtil {

    @NonNull
    public static AdRequestParameters fullscreenRequestParameters(UnifiedFullscreenAdRequestParams params) {
        return params.getAdRequestParameters();
    }
}
