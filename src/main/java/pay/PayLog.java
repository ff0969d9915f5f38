package pay;

import app.util3.SdkLog;

/**
 * 支付模块日志，经 SdkLog 输出
 */
public class PayLog {

    public static void logDebug(String tag, String msg) {
        SdkLog.debugWithTag(tag, msg);
    }

    public static void logError(String tag, String msg) {
        SdkLog.error(tag, msg);
    }

    public static void logVerbose(String msg) {
        SdkLog.debugWithTag("PayModule", msg);
    }

    public static void logWarn(String msg) {
        SdkLog.error("PayModule", msg);
    }
}
