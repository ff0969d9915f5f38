/*
 * Runs a sync task repeatedly on its own HandlerThread. Message 1 runs the task, 2 retries after a
 * failed attempt, and 3 reports a success. A success schedules the next run after 30 minutes; an
 * unsuccessful result or a listed exception retries after 5 seconds until the retry limit, then
 * waits 30 minutes. Any other exception stops the scheduler, and messages that arrive while it is
 * not started are ignored.
 */
package app.sync;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class TaskScheduler {
    private SchedulerListener listener;
    private Handler handler;
    /**
     * 当前重试次数
     */
    private int retryCount = 0;
    /**
     * started gates handleMessage; stop clears it along with the queue, but the thread keeps
     * running.
     */
    private boolean started = false;
    private boolean executing = false;
    private final SyncTask task;
    private final HandlerThread thread;

    public TaskScheduler(SyncTask runnable) {
        this.task = runnable;
        this.thread = new HandlerThread("OCTaskScheduler");
        // The thread must be started before getLooper, which waits until the looper exists, so the
        // handler can be bound to it.
        this.thread.start();
        this.handler = new SchedulerHandler(this.thread.getLooper());
    }

    public boolean isExecuting() {
        return executing;
    }

    /**
     * Repeat calls are ignored while started. onStarted runs on the caller's thread before the
     * first run message is queued.
     */
    public void start() {
        if (started) {
            return;
        }
        this.started = true;
        this.retryCount = 0;
        if (listener != null) {
            listener.onStarted();
        }
        handler.sendEmptyMessage(1);
    }

    public void stop() {
        // Drops every pending message. A task already running finishes, and its follow-up message
        // is ignored because started is now false.
        this.started = false;
        this.handler.removeCallbacksAndMessages(null);
    }

    public void setListener(SchedulerListener l) {
        this.listener = l;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    private class SchedulerHandler extends Handler {
        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (!started) {
                return;
            }
            int what = message.what;
            if (what != 1) {
                if (what != 2) {
                    if (what == 3) {
                        retryCount = 0;
                        if (listener != null) {
                            Object result = message.obj;
                            // If obj is not a SyncResult, the listener receives null.
                            SyncResult syncResult = result instanceof SyncResult ? (SyncResult) result : null;
                            listener.onResult(syncResult);
                        }
                        // Clears pending run messages so exactly one run, 1,800,000 ms ahead, is
                        // queued.
                        removeMessages(1);
                        // 一个配置任务成功请求后，进行下一次任务调度，时间间隔30分钟
                        sendEmptyMessageDelayed(1, 30 * 60 * 1000);
                    }
                } else {
                    // Trace: the first failure makes the count 1, and retries continue while it is
                    // below 10. That means 10 attempts in total, the initial one plus 9 retries,
                    // before onFailed.
                    retryCount++;
                    if (retryCount < 10) {
                        if (listener != null) {
                            listener.onRetry(retryCount);
                        }
                        executeTask();
                    } else {
                        if (listener != null) {
                            listener.onFailed();
                            // 尝试重试10次失败，则重置重试计数器
                            retryCount = 0;
                            removeMessages(1);
                            // 半小时后进行下一次任务调度
                            sendEmptyMessageDelayed(1, 30 * 60 * 1000);
                        }
                    }
                }
            } else {
                executeTask();
            }
        }

        private void executeTask() {
            try {
                executing = true;
                // Runs synchronously on the handler thread, delaying other messages until it
                // returns. A null result throws on result.success and reaches the generic catch,
                // which stops the scheduler.
                SyncResult result = task.run();
                if (result.success) {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = 3;
                    sendMessage(msg);
                } else {
                    // Removing any queued retry first keeps at most one pending retry, 5 seconds
                    // ahead.
                    removeMessages(2);
                    sendEmptyMessageDelayed(2, 5 * 1000);
                }
            } catch (InterruptedException | TimeoutException | ExecutionException e) {
                // These exceptions take the same 5-second retry path as an unsuccessful result.
                handleError(e);
            } catch (Exception e5) {
                // 其他异常时停止调度器
                ParamsUtils.log("同步程序异常，err:" + e5.getMessage());
                // Any other exception ends scheduling; start must be called again to resume.
                TaskScheduler.this.stop();
            } finally {
                executing = false;
            }
        }

        private void handleError(Exception e) {
            removeMessages(2);
            ParamsUtils.log("任务执行异常，准备重试, error:" + e.getMessage());
            sendEmptyMessageDelayed(2, 5 * 1000);
        }
    }

    /**
     * Callbacks run on the scheduler thread, except onStarted, which runs on whichever thread
     * calls start.
     */
    public interface SchedulerListener {
        void onResult(SyncResult result);

        void onRetry(int retryCount);

        void onStarted();

        void onFailed();
    }

    /**
     * 配置任务实体接口，配置同步任务的具体实现
     */
    public interface SyncTask {
        /**
         * Called on the scheduler thread. A result with success false, or an InterruptedException,
         * TimeoutException or ExecutionException, leads to a retry; any other exception stops the
         * scheduler.
         */
        SyncResult run() throws Exception;
    }
}
