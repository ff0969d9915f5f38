/*
 * Host abilities the storage code needs: an enabled switch, a Context, and tagged logging.
 */
package storage;

import android.content.Context;

/**
 * 存储模块所需的宿主能力：开关、{@link Context} 获取与日志输出。
 */
public interface StoreHost {

    Context getContext();

    boolean isEnabled();

    void log(String tag, String message);
}
