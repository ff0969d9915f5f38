package api;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.util.Map;

/**
 * Builds the ads API's ad requests: the ad server's address with the position asked for and the device's facts.
 */
public class AdsUrlBuilder {
    private static final String AD_URL = "https://adsapi.service.example/AdsApiServ/ad/getAd.do";

    public void initParams(Context context) {
        DeviceInfo.getInstance().initParams(context);
    }

    /**
     * The request for one ad of the given kind (banner, itst, video, icon) at the app's position.
     */
    public String getAdUrl(int apiId, String adType, String appId, String positionId) {
        Uri.Builder builder = Uri.parse(AD_URL).buildUpon()
                .appendQueryParameter("apiId", String.valueOf(apiId))
                .appendQueryParameter("adType", adType)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("pid", positionId);
        for (Map.Entry<String, String> param : DeviceInfo.getInstance().getParams().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    public static int getDeviceSceenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getDeviceSceenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
