/*
 * Holds process-wide static settings for an enabled flag, a log level and a name.
 */
package app.util;

import android.util.Log;

/** 保存开关、日志级别和名称的静态设置。 */
public class AppSettings {
    /** 是否开启 */
    private static boolean enabled = false;
    /** 日志输出级别 */
    private static int level = Log.INFO;
    private static String name = "";

    /**
     * Disabling raises the level to Log.ASSERT, Android's highest priority, while enabling lowers
     * it to Log.DEBUG.
     */
    public static void disable() {
        enabled = false;
        setLevel(Log.ASSERT);
    }

    public static void enable() {
        enabled = true;
        setLevel(Log.DEBUG);
    }

    public static void setLevel(int level1) {
        level = level1;
    }

    public static void setName(String name1) {
        name = name1;
    }
}
