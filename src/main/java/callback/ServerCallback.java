/*
 * Server response callback with three outcomes: success with a JSON result, failure with a code,
 * message and JSON text, or the user being offline.
 */
package callback;

import org.json.JSONObject;

public interface ServerCallback {
   abstract void serverSuccess(final  JSONObject jsonObject, final String requestDescription);

    abstract void serverFail(final String error_code, final String msg, final String jsonResult);

     void userOffLine(final String message);
}
