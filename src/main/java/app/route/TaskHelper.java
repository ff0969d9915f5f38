/*
 * Triggers the TaskProvider's task phases for launch, entering the game, and before and after
 * returning to the foreground, looking the provider up on every call and doing nothing when none
 * exists.
 */
package app.route;

import com.common.route.task.TaskProvider;

import service.ServiceLocator;

public class TaskHelper {

    /**
     * 执行启动任务
     */
    public static void executeLaunch() {
        TaskProvider provider = ServiceLocator.getInstance().getService(TaskProvider.class);
        if (provider != null) {
            provider.executeLaunch();
        }
    }

    /**
     * 执行进入游戏任务
     */
    public static void executeGame() {
        TaskProvider provider = ServiceLocator.getInstance().getService(TaskProvider.class);
        if (provider != null) {
            provider.executeGame();
        }
    }

    /**
     * 回到前台之前执行
     */
    public static void executeResumeBefore(final TaskFinishCallback callback) {
        TaskProvider provider = ServiceLocator.getInstance().getService(TaskProvider.class);
        if (provider != null) {
            // The callback goes to the provider; when no provider exists it is not invoked at all.
            provider.executeResumeBefore(callback);
        }
    }

    /**
     * 回到前台之后执行
     */
    public static void executeResume() {
        TaskProvider provider = ServiceLocator.getInstance().getService(TaskProvider.class);
        if (provider != null) {
            provider.executeResume();
        }
    }

    /**
     * 任务完成回调
     */
    public interface TaskFinishCallback {
        /**
         * Implemented by callers of executeResumeBefore and handed on to the provider.
         */
        public void onFinish();
    }
}
