/*
 * Builds AdMob AdError values in a fixed error domain from vallaNia errors or plain text, holds
 * the server parameter key names, and formats JSON event descriptions and copies of mediation
 * extras for the loaders. The helpers are static and keep no state, and the JSON and Bundle
 * helpers catch exceptions instead of throwing.
 */
package com.dravivan.sdk.mediation.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdmobUtils {

    public static final String ERROR_DOMAIN = "com.dravivan.sdk.adapter.admob";

    /**
     * A null error yields code 0 with an empty message rather than a null message.
     */
    public static AdError createAdError(ComponentError componentError) {
       int errorCode = 0;
       String msg = "";
       if(componentError != null){
           errorCode = componentError.getErrorCode();
           msg = componentError.getMessage();
       }
        return new com.google.android.gms.ads.AdError(errorCode,msg, ERROR_DOMAIN);
    }

    /**
     * Always uses code 0, so callers can tell these failures apart only by the description.
     */
    public static com.google.android.gms.ads.AdError createAdError(String description) {
        return new com.google.android.gms.ads.AdError(0,description, ERROR_DOMAIN);
    }



    /**
     * Keys for the server parameter.
     */
    public static class ServerParameterKeys {
        /**
         * The value under this key is a comma-separated string: the adapter reads its first item
         * as the app key, and the banner loader reads the second item as its placement.
         */
        public static final String PARAMETER = "parameter";
        public static final String APP_KEY = "app_key";
        public static final String PLACEMENT_ID = "placement_id";


        private ServerParameterKeys() {}
    }


    public static String getAdTypeDes(int adType, String placementId) {
        return getAdTypeDes(adType,placementId,null);
    }

    /**
     * Returns a JSON string with keys placementId, adType and source, plus msg only when msg is
     * non-empty; any JSON failure returns an empty string.
     */
    public static String getAdTypeDes(int adType, String placementId, String msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("placementId",placementId);
            jsonObject.put("adType",adType);
            jsonObject.put("source", AdmobAdapter.ADAPTER_PLAT);
            if (!TextUtils.isEmpty(msg)) {
                jsonObject.put("msg", msg);
            }
            return jsonObject.toString();
        }catch (Exception e){

        }
        return "";
    }

    /**
     * Copies every key of the Bundle into a new map. A null Bundle gives an empty map, and an
     * exception partway through returns the entries copied so far.
     */
    public static Map<String, Object> readFromLocalExtra(Bundle extra) {
        Map<String, Object> localExtras = new HashMap<>();
        try{
            if (extra != null) {
                for (String key : extra.keySet()) {
                    localExtras.put(key, extra.get(key));
                }
            }
        }catch (Exception e){

        }
        return localExtras;
    }
}
