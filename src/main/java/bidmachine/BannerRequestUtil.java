/*
 * Static helper that returns the AdRequestParameters held by a banner request, through a single
 * delegating call to getAdRequestParameters_3.
 */
package bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;

public final class BannerRequestUtil {

    @NonNull
    public static AdRequestParameters bannerRequestParameters(UnifiedBannerAdRequestParams requestParams) {
        return requestParams.getAdRequestParameters_3();
    }
}
