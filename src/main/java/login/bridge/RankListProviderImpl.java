package login.bridge;

import account.login.LoginUiUtils;
import account.login2.AccountProcessor;

import app.config.AppHelper;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.ranklist.RankListProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 排行榜：上传分数、查询名次、分页查询排行榜和查询用户附近的排名，走登录服务的排行榜接口。
 */
public class RankListProviderImpl implements RankListProvider {
    private static final String RANK_URL = "https://userlogin.togothermany.com:8603/RankListServ/";

    @Override
    public void addRankData(String gameId, String rankProp, String userId, String region, String name, String icon,
                            int score, final IRanklistCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("rankProp", rankProp);
        params.put("userId", userId);
        params.put("region", region);
        params.put("name", name);
        params.put("icon", icon);
        params.put("score", String.valueOf(score));
        post("add", params, callback);
    }

    /**
     * 查询当前登录用户在本游戏各排行榜中的名次。
     */
    @Override
    public void queryRank(String gameId, String region, final IRanklistCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("region", region);
        String userId = AccountProcessor.getInstance().getUserId();
        params.put("userId", userId == null ? "" : userId);
        post("queryRank", params, callback);
    }

    /**
     * direction 为 1 时分数从低到高，否则从高到低；page 从 1 开始。
     */
    @Override
    public void queryRankList(String gameId, String userId, String rankProp, int direction, int page, final int pageSize,
                              final String sortType, final String region, final IRanklistCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("rankProp", rankProp);
        params.put("ascending", direction == 1 ? "1" : "0");
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("region", region);
        post("queryRankList", params, callback);
    }

    /**
     * 查询用户的名次和前后各 count 名。
     */
    @Override
    public void queryUserRankList(String gameId, String userId, String rankProp, final int count,
                                  final String propertyKey, final String region, final IRanklistCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("rankProp", rankProp);
        params.put("count", String.valueOf(count));
        params.put("region", region);
        post("queryUserRankList", params, callback);
    }

    private void post(String action, final Map<String, String> params, final IRanklistCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, RANK_URL + action,
                response -> onResponse(response, callback),
                error -> callback.onFail("-1", String.valueOf(error.getMessage()))) {
            @Override
            public String getBizName() {
                return HostConstants.USERLOGIN.getBizName();
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };
        LoginUiUtils.logInfo("RankList --- " + action + " " + params);
        VolleySingleton.getInstance(AppHelper.getApplication()).getRequestQueue().add(request);
    }

    private void onResponse(String response, IRanklistCallback callback) {
        try {
            JSONObject result = new JSONObject(response);
            if (result.optInt("code", -1) == 0) {
                callback.onSuccess(result.opt("data") == null ? "" : String.valueOf(result.opt("data")));
            } else {
                callback.onFail(result.optString("code"), result.optString("msg"));
            }
        } catch (Exception e) {
            callback.onFail("-1", "bad answer: " + response);
        }
    }
}
