/*
 * Stand-in for the game's login server (UserPropServ on the userlogin host: login, logout, account
 * deletion and the per-user cloud key-value data) and its rank-list service (RankListServ). It keeps
 * accounts, tokens, data and scores in the server's stores.
 * Login requests carry their JSON Base64-encoded in the ENCODE_DATA form field; login answers are
 * AES/CBC-encrypted and Base64-encoded, with the key and IV that the client decrypts with (its
 * hidden key reads as empty in this build, which the client pads with '0').
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AccountEndpoints {
    private static final String LOGIN = "/userlogin.togothermany.com/UserPropServ";
    private static final String RANK = "/userlogin.togothermany.com/RankListServ";
    private static final String PADDED_KEY = "0000000000000000";

    private AccountEndpoints() {
    }

    public static void register(StandInServer server) {
        Map<String, Object> users = server.store("account.users");
        Map<String, Object> tokens = server.store("account.tokens");
        Map<String, Object> openIds = server.store("account.openIds");
        server.route(LOGIN + "/ctrlztn/login/version/v3", request -> login(decode(request), users, tokens, openIds));
        server.route(LOGIN + "/ctrlztn/logout/version/v3", request -> {
            JSONObject in = decode(request);
            JSONObject user = signedIn(in, users, tokens);
            if (user == null) {
                return answer(offline());
            }
            tokens.remove(in.optString("token"));
            return answer(ok());
        });
        server.route(LOGIN + "/ctrlztn/cancel/version/v3", request -> {
            JSONObject in = decode(request);
            JSONObject user = signedIn(in, users, tokens);
            if (user == null) {
                return answer(offline());
            }
            users.remove(user.getString("userId"));
            tokens.values().removeIf(user.getString("userId")::equals);
            openIds.values().removeIf(user.getString("userId")::equals);
            return answer(ok());
        });
        server.route(LOGIN + "/userdata/reportUserData", request -> {
            JSONObject in = decode(request);
            JSONObject user = signedIn(in, users, tokens);
            if (user == null) {
                return answer(offline());
            }
            JSONObject kv = new JSONObject(in.optString("kvmap", "{}"));
            JSONObject data = user.getJSONObject("kvmap");
            for (String key : names(kv)) {
                data.put(key, kv.get(key));
            }
            return answer(ok());
        });
        server.route(LOGIN + "/userdata/getUserData", request -> {
            JSONObject in = decode(request);
            JSONObject user = signedIn(in, users, tokens);
            if (user == null) {
                return answer(offline());
            }
            String key = in.optString("dataKey");
            JSONObject kv = new JSONObject().put(key, user.getJSONObject("kvmap").optString(key));
            return answer(ok().put("kvmap", kv));
        });
        Map<String, Object> ranks = server.store("account.ranks");
        server.route(RANK, request -> StandInServer.Response.json(rank(request, ranks).toString()));
    }

    /** Tourist login (type 5) by device, token login (type 1), third-party login (type 2) by openId. */
    private static StandInServer.Response login(JSONObject in, Map<String, Object> users, Map<String, Object> tokens,
                                                Map<String, Object> openIds) throws Exception {
        int type = in.optInt("type");
        int subType = in.optInt("subType");
        JSONObject user;
        if (type == 1) {
            user = signedIn(in, users, tokens);
            if (user == null) {
                return answer(offline());
            }
        } else {
            String openId = type == 5 ? in.optString("deviceId") : in.optString("openId");
            if (openId.isEmpty()) {
                return answer(new JSONObject().put("code", "-2").put("msg", "no openId"));
            }
            String account = type + "/" + subType + "/" + openId;
            String owner = (String) openIds.get(account);
            String binding = in.optBoolean("rTFlag") ? "" : in.optString("userId");
            if (!binding.isEmpty() && users.containsKey(binding) && owner == null) {
                owner = binding;
                openIds.put(account, owner);
                addAccount((JSONObject) users.get(owner), type, subType, openId, in);
            } else if (!binding.isEmpty() && users.containsKey(binding) && !owner.equals(binding)) {
                return answer(new JSONObject().put("code", "-4").put("msg", "account is bound to another user"));
            }
            if (owner == null || !users.containsKey(owner)) {
                owner = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                JSONObject info = new JSONObject().put("userName", in.optString("name", type == 5 ? "Guest" : ""))
                        .put("icon", in.optString("icon")).put("userType", String.valueOf(subType))
                        .put("openId", openId).put("deviceId", in.optString("deviceId")).put("visitorFlag", type == 5)
                        .put("fsLogin", "1").put("loginDays", "1");
                users.put(owner, new JSONObject().put("userId", owner).put("userInfo", info)
                        .put("accountInfo", new JSONArray()).put("kvmap", new JSONObject()));
                openIds.put(account, owner);
                addAccount((JSONObject) users.get(owner), type, subType, openId, in);
            }
            user = (JSONObject) users.get(owner);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getString("userId"));
        JSONObject data = new JSONObject().put("token", token).put("userId", user.getString("userId"))
                .put("status", "0").put("authCredential", token)
                .put("userInfo", user.getJSONObject("userInfo")).put("accountInfo", user.getJSONArray("accountInfo"));
        return answer(ok().put("data", data));
    }

    private static void addAccount(JSONObject user, int type, int subType, String openId, JSONObject in) throws Exception {
        user.getJSONArray("accountInfo").put(new JSONObject().put("type", type).put("subType", subType)
                .put("openId", openId).put("unionId", in.optString("unionId")).put("name", in.optString("name")));
    }

    /** The account that the request's token belongs to, or null when the token is not current. */
    private static JSONObject signedIn(JSONObject in, Map<String, Object> users, Map<String, Object> tokens) {
        Object userId = tokens.get(in.optString("token"));
        return userId == null ? null : (JSONObject) users.get(userId);
    }

    /** Scores per game and rank list: add, the user's ranks, a page of a list, the user's neighbourhood. */
    private static JSONObject rank(StandInServer.Request request, Map<String, Object> ranks) throws Exception {
        Map<String, String> in = request.params();
        String op = request.path.substring(request.path.lastIndexOf('/') + 1);
        String game = in.getOrDefault("gameId", "");
        String userId = in.getOrDefault("userId", "");
        if ("queryRank".equals(op)) {
            JSONArray mine = new JSONArray();
            for (Map.Entry<String, Object> list : ranks.entrySet()) {
                if (list.getKey().startsWith(game + "/")) {
                    List<JSONObject> sorted = sorted(list.getValue(), false);
                    for (int i = 0; i < sorted.size(); i++) {
                        if (sorted.get(i).getString("userId").equals(userId)) {
                            mine.put(new JSONObject(sorted.get(i).toString()).put("rank", i + 1)
                                    .put("rankProp", list.getKey().substring(game.length() + 1)));
                        }
                    }
                }
            }
            return new JSONObject().put("code", 0).put("data", mine);
        }
        String key = game + "/" + in.getOrDefault("rankProp", "");
        JSONArray list = (JSONArray) ranks.computeIfAbsent(key, k -> new JSONArray());
        if ("add".equals(op)) {
            synchronized (list) {
                JSONObject entry = null;
                for (int i = 0; i < list.length(); i++) {
                    if (list.getJSONObject(i).getString("userId").equals(userId)) {
                        entry = list.getJSONObject(i);
                    }
                }
                if (entry == null) {
                    entry = new JSONObject().put("userId", userId);
                    list.put(entry);
                }
                entry.put("name", in.getOrDefault("name", "")).put("icon", in.getOrDefault("icon", ""))
                        .put("region", in.getOrDefault("region", ""))
                        .put("score", Long.parseLong(in.getOrDefault("score", "0")));
            }
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("userId", userId));
        }
        List<JSONObject> sorted = sorted(list, "1".equals(in.get("ascending")));
        int from;
        int to;
        if ("queryUserRankList".equals(op)) {
            int around = Integer.parseInt(in.getOrDefault("count", "0"));
            int at = -1;
            for (int i = 0; i < sorted.size(); i++) {
                at = sorted.get(i).getString("userId").equals(userId) ? i : at;
            }
            if (at < 0) {
                return new JSONObject().put("code", 1).put("msg", "user has no score in " + key);
            }
            from = Math.max(0, at - around);
            to = Math.min(sorted.size(), at + around + 1);
        } else {
            int size = Math.max(1, Integer.parseInt(in.getOrDefault("pageSize", "10")));
            from = Math.max(0, Integer.parseInt(in.getOrDefault("page", "1")) - 1) * size;
            to = Math.min(sorted.size(), from + size);
        }
        JSONArray page = new JSONArray();
        for (int i = from; i < to; i++) {
            page.put(new JSONObject(sorted.get(i).toString()).put("rank", i + 1));
        }
        return new JSONObject().put("code", 0).put("data", page);
    }

    private static List<JSONObject> sorted(Object entries, boolean ascending) throws Exception {
        JSONArray list = (JSONArray) entries;
        List<JSONObject> sorted = new ArrayList<>();
        synchronized (list) {
            for (int i = 0; i < list.length(); i++) {
                sorted.add(list.getJSONObject(i));
            }
        }
        sorted.sort((a, b) -> ascending ? Long.compare(a.optLong("score"), b.optLong("score"))
                : Long.compare(b.optLong("score"), a.optLong("score")));
        return sorted;
    }

    private static List<String> names(JSONObject object) {
        List<String> names = new ArrayList<>();
        object.keys().forEachRemaining(names::add);
        return names;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", "0").put("msg", "ok");
    }

    /** Code -99: the token is not (or no longer) the user's; the client takes the user as logged out. */
    private static JSONObject offline() throws Exception {
        return new JSONObject().put("code", "-99").put("msg", "user offline");
    }

    private static JSONObject decode(StandInServer.Request request) throws Exception {
        String data = request.params().getOrDefault("ENCODE_DATA", "");
        return new JSONObject(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
    }

    private static StandInServer.Response answer(JSONObject json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PADDED_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(PADDED_KEY.getBytes(StandardCharsets.UTF_8)));
        byte[] sealed = cipher.doFinal(json.toString().getBytes(StandardCharsets.UTF_8));
        return new StandInServer.Response(200, "text/plain; charset=utf-8",
                Base64.getEncoder().encode(sealed));
    }
}
