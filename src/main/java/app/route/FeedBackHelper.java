/*
 * Forwards feedback-screen display and a game-info string to a FeedBackProvider obtained on each
 * call. setGameInfo hands the content to that provider and getGameInfo asks the provider for it,
 * so nothing is stored in this class.
 */
package app.route;

import android.content.Context;

import com.common.route.feedback.FeedBackProvider;

import service.ServiceLocator;

public class FeedBackHelper {

    /**
     * 显示反馈界面
     */
    public static void showFeedback2(Context context) {
        FeedBackProvider feedBackModule = ServiceLocator.getInstance().getService(FeedBackProvider.class);
        if (feedBackModule != null) {
            feedBackModule.showFeedback(context);
        }
    }

    /**
     * Reports false when no provider exists; otherwise the provider decides.
     */
    public static boolean isShowFeedback2() {
        FeedBackProvider feedBackModule = ServiceLocator.getInstance().getService(FeedBackProvider.class);
        if (feedBackModule != null) {
            return feedBackModule.isShowFeedback();
        }
        return false;
    }

    /**
     * 游戏信息初始化
     */
    public static void setGameInfo(String content) {
        FeedBackProvider feedBackModule = ServiceLocator.getInstance().getService(FeedBackProvider.class);
        if (feedBackModule != null) {
            feedBackModule.setGameInfo(content);
        }
    }

    /**
     * 游戏信息获取
     */
    public static String getGameInfo() {
        // Empty string when no provider is found, so content set earlier is not available without
        // a provider.
        String content = "";
        FeedBackProvider feedBackModule = ServiceLocator.getInstance().getService(FeedBackProvider.class);
        if (feedBackModule != null) {
            content = feedBackModule.getGameInfo();
        }
        return content;
    }
}
