/*
 * Starts log recording by forwarding a Context to a LogRecordProvider, which is looked up on each
 * call; nothing happens without one.
 */
package app.route;

import android.content.Context;

import com.common.route.log.LogRecordProvider;

import service.ServiceLocator;

/**
 * 日志记录桥接类
 */
public class LogRecordBridge {

    /**
     * 开始记录日志
     */
    public static void startRecord(Context context) {
        LogRecordProvider logProvider = ServiceLocator.getInstance().get(LogRecordProvider.class);
        if (logProvider != null) {
            logProvider.startRecord(context);
        }
    }
}
