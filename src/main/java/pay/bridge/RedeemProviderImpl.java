package pay.bridge;

import app.config.AppHelper;

import com.common.pay.NetResultBean;
import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import pay.PayFacade;
import pay.PayLog;
import pay.PayNetRequest;
import pay.ResponseCallback;

/**
 * Redeem codes on the code server (HostConstants.CODEMAN): the items that can be redeemed with the user's codes,
 * a code for an item, checking a code, and writing a code off. The server's data goes to the callback as JSON.
 */
public class RedeemProviderImpl implements RedeemProvider {

    private static final String SERVER = "https://codeman.gameservice.example:8619";

    public static class Answer extends NetResultBean {
        private Object data;
    }

    @Override
    public void redeemGetAllInfo(RedeemCallback callback) {
        post("/CodeManServ/redeem/getAllInfo", params(), callback);
    }

    @Override
    public void redeemGetCode(String infoId, RedeemCallback callback) {
        Map<String, Object> params = params();
        params.put("infoId", infoId);
        post("/CodeManServ/redeem/getCode", params, callback);
    }

    @Override
    public void redeemVerifyCode(String code, RedeemCallback callback) {
        Map<String, Object> params = params();
        params.put("code", code);
        post("/CodeManServ/redeem/verifyCode", params, callback);
    }

    @Override
    public void redeemOffCode(String code, String infoId, RedeemCallback callback) {
        Map<String, Object> params = params();
        params.put("code", code);
        params.put("infoId", infoId);
        post("/CodeManServ/redeem/offCode", params, callback);
    }

    private static Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("aid", AppHelper.getUnionId());
        params.put("deviceId", AppHelper.getOrCreateDeviceId(false));
        params.put("pkg", AppHelper.getApplication().getPackageName());
        params.put("gameId", PayFacade.getGameId());
        return params;
    }

    private static void post(String action, Map<String, Object> params, RedeemCallback callback) {
        PayLog.logDebug(TAG, action + " params = " + params);
        PayNetRequest.postJson(params, SERVER, action, new TypeToken<Answer>() {
        }.getType(), new ResponseCallback<Answer>() {
            @Override
            public void onSuccess(Answer answer) {
                callback.onSuccess(answer.data == null ? "" : new Gson().toJson(answer.data));
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }
}
