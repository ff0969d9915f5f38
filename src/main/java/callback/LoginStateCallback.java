/*
 * Turns server callbacks into login results. Success parses the whole JSON into a LoginResultBean
 * with Gson, failure forwards the code and message, and offline calls offLine without the reason.
 */
package callback;

import com.common.account.bean.LoginResultBean;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract  class LoginStateCallback implements ServerCallback {




    public abstract   void onSuccess(final LoginResultBean loginResult) ;

    public abstract   void offLine();

    public abstract   void onFail(final String error_code, final String msg) ;

    @Override
    public void serverFail(final String error_code, final String msg, final String jsonResult) {
        onFail(error_code,msg);

    }

    @Override
    public void userOffLine(final String reason) {
        offLine();
    }

    @Override
    public void serverSuccess(final JSONObject jsonObject, final String requestDescription) {
        try {
            LoginResultBean bean = new Gson().fromJson(jsonObject.toString(), LoginResultBean.class);

            onSuccess(bean);
        }catch (Exception e){
            // Because onSuccess is called inside the try, an exception thrown by onSuccess also
            // lands here and produces onFail with these fixed strings.
            onFail("json Exception","1000");
        }
    }
}
