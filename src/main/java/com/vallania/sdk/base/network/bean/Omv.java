package com.vallania.sdk.base.network.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One open-measurement verification of an ad: the vendor, its script and its parameters.
 */
public class Omv {
    public String vendorKey;
    public String javascriptResourceUrl;
    public String verificationParameters;

    public static List<Omv> fromJson(String text) {
        List<Omv> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Omv omv = new Omv();
                omv.vendorKey = json.optString("vendor_key");
                omv.javascriptResourceUrl = json.optString("javascript_resource_url");
                omv.verificationParameters = json.optString("verification_parameters");
                list.add(omv);
            }
        } catch (Exception ignored) {
            // a broken list gives the entries read so far
        }
        return list;
    }

    public static String toJson(List<Omv> list) {
        JSONArray array = new JSONArray();
        try {
            for (Omv omv : list == null ? new ArrayList<Omv>() : list) {
                array.put(new JSONObject().put("vendor_key", omv.vendorKey).put("javascript_resource_url", omv.javascriptResourceUrl)
                        .put("verification_parameters", omv.verificationParameters));
            }
        } catch (Exception ignored) {
            // only strings
        }
        return array.toString();
    }
}
