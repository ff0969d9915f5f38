/*
 * Static entry points for leaderboard calls; each one resolves a RankListProvider from the
 * ServiceLocator on every call and passes its arguments on unchanged. When no provider is
 * registered, each method returns without doing anything and the callback is never invoked, so
 * callers get no result at all rather than an error.
 */
package app.ranklist;

import com.common.route.ranklist.IRanklistCallback;
import com.common.route.ranklist.RankListProvider;

import service.ServiceLocator;

public class RankListHelper {

    public static void addRank(String uid, String token, String gameName, String gameChannel, String accessToken, String rankListID, int score, IRanklistCallback callback) {
        // The provider is looked up on each call rather than cached, so a provider registered
        // later is still picked up.
        RankListProvider provider = ServiceLocator.getInstance().getService(RankListProvider.class);
        if (provider != null) {
            provider.addRankData(uid, token, gameName, gameChannel, accessToken, rankListID, score, callback);
        }
    }
    public static void queryRank(String accessToken, String rankListID, IRanklistCallback callback) {
        RankListProvider provider = ServiceLocator.getInstance().getService(RankListProvider.class);
        if (provider != null) {
            provider.queryRank(accessToken, rankListID, callback);
        }
    }
    /**
     * start, end and queryCount are passed on without any range check here.
     */
    public static void queryRankList(String uid, String token, String gameName, int start, int end, int queryCount, String accessToken, String rankListID, IRanklistCallback callback) {
        RankListProvider provider = ServiceLocator.getInstance().getService(RankListProvider.class);
        if (provider != null) {
            provider.queryRankList(uid, token, gameName, start, end, queryCount, accessToken, rankListID, callback);
        }
    }
    public static void queryUserRankList(String uid, String token, String gameName, int queryCount, String accessToken, String rankListID,IRanklistCallback callback) {
        RankListProvider provider = ServiceLocator.getInstance().getService(RankListProvider.class);
        if (provider != null) {
            provider.queryUserRankList(uid, token, gameName, queryCount, accessToken, rankListID, callback);
        }
    }
}
