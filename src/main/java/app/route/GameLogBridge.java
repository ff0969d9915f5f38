/*
 * Sends game feedback and log file locations to a GameLogCollectProvider. The provider is resolved
 * lazily and cached in a static field, and both calls do nothing while it is missing.
 */
package app.route;

import com.common.route.log.GameLogCollectProvider;

import service.ServiceLocator;

/**
 * 游戏日志桥接类
 */
public class GameLogBridge {
    private static GameLogCollectProvider gameLogProvider;

    /**
     * 发送反馈
     */
    public static void sendFeedback(String feedback) {
        GameLogCollectProvider provider = getProvider();
        if (provider != null) {
            provider.feedbackOverCallback(feedback);
        }
    }

    /**
     * 记录游戏日志路径
     */
    public static void recordGameLog(String logType, String logPath) {
        GameLogCollectProvider provider = getProvider();
        if (provider != null) {
            provider.gameLogPathStatic(logType, logPath);
        }
    }

    /**
     * The locator is re-queried only while the cache is null; once found, the provider is reused.
     */
    private static GameLogCollectProvider getProvider() {
        if (gameLogProvider == null) {
            gameLogProvider = ServiceLocator.getInstance().get(GameLogCollectProvider.class);
        }
        return gameLogProvider;
    }
}
