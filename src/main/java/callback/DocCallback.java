/*
 * Reduces a server response to one key's value. On success it reads the "kvmap" object and passes
 * optString(key), which gives an empty string for a missing key, or it passes an empty string when
 * the map itself is absent.
 */
package callback;

import org.json.JSONObject;

//单值回调
public  abstract class DocCallback implements ServerCallback {


    public abstract void onValue(String key, String value);

    public abstract void onError(String errorString);

    @Override
    public void serverSuccess(JSONObject result, String key) {
        JSONObject values =  result.optJSONObject("kvmap");
        if (values != null) {
            onValue(key, values.optString(key));
        }else{
            onValue(key, "");
        }
    }



    @Override
    public void serverFail(String error_code,String msg,String reason) {
        // Only the third argument reaches onError; the error code and message are dropped.
        onError(reason);
    }

    @Override
    public void userOffLine(String message) {
        onError(message);
    }
}
