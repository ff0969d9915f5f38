/*
 * Gates ad tasks on network state. When the device is online, or offline but not counted as
 * low-memory, a task's callback runs at once. When it is offline on a low-memory device, the task
 * name is queued and rechecked after a configurable delay posted on the main looper. Each recheck
 * removes the name and re-enters addTimeTask, so a queued task is retried at that interval until
 * the device is online or the memory rule stops blocking it.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import com.common.common.utils.DevicesUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.bidding.ThreadPool;
import app.config.AppHelper;
import app.gate.NetworkChecker;
import app.util4.ConfigParser;

public class AdsNetController {
    private static final String TAG = " AdsNetControllerUtils";

    private static volatile AdsNetController mInstance;

    /**
     * Pending task names. A name's presence means a delayed recheck is scheduled for it; removing
     * the name makes that recheck do nothing.
     */
    public ConcurrentLinkedQueue<String> taskQueue = new ConcurrentLinkedQueue<>();

    /**
     * Delay in milliseconds between rechecks, shared by all tasks; any addTimeTask call may
     * overwrite it from configuration.
     */
    private static int NET_DELAY_TIME = 10000;

    private int isUnderMemory = 0;

    private static final String MEMORY_LIMIT_NUM = "no_request_memory";

    public static AdsNetController getInstance() {
        if (mInstance == null) {
            synchronized (AdsNetController.class) {
                if (mInstance == null) {
                    mInstance = new AdsNetController();
                }
            }
        }
        return mInstance;
    }

    private boolean hasTask(String task) {
        return taskQueue.contains(task);
    }

    /**
     * Returns false for a name already queued, which addTimeTask uses to avoid scheduling a second
     * recheck for it.
     */
    private boolean addTask(String task) {
        if (!hasTask(task)) {
            taskQueue.add(task);
            return true;
        }
        return false;
    }

    private void consumeTask(String task) {
        taskQueue.remove(task);
    }

    /**
     * 判断是否是主线程
     */
    private boolean getIsMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public boolean getNetStatus() {
        return NetworkChecker.getInstance().isOnline(AppHelper.getInstance().getAppContext());
    }

    /**
     * True only when offline and isUnderLineMemoryDevice reports 1; being online always allows
     * requests whatever the memory.
     */
    public boolean isStopRequestWithNoNet() {
        // 有网状态,正常请求
        if (getNetStatus()) {
            return false;
        }
        // 无网请求,判断是否是小内存
        int memory = isUnderLineMemoryDevice();
        // 小内存,不请求
        boolean underLineMemory = memory == 1;
        return underLineMemory;
    }

    /**
     * @return 1: 小内存  2: 大内存
     */
    private int isUnderLineMemoryDevice() {
        // 获取配置设置的内存标准
        int totalLimitMemoey = ConfigParser.toIntOrDefault(AppUtils.getOnlineParamsFormLaunch(MEMORY_LIMIT_NUM), 3);
        // 小于阈值为小内存, 阈值等于 0 为大内存
        boolean belowLimit = DevicesUtils.isMemoryBelowGb(AppHelper.getApplication(), totalLimitMemoey);
        if (belowLimit && totalLimitMemoey != 0) {
            isUnderMemory = 1;
            return 1;
        } else {
            isUnderMemory = 2;
            return 2;
        }
    }

    public interface TaskDownCallback {
        void taskTimeDown();
    }

    private void log(String log) {

    }

    /**
     * Runs when a delay expires. If the name is still queued, it is removed and addTimeTask
     * re-evaluates it, either firing the callback or queueing and scheduling again; if another
     * call already consumed it, nothing happens.
     */
    private void timeDownTask(String task, TaskDownCallback taskDown) {
        if (hasTask(task)) {
            consumeTask(task);
            addTimeTask(task, taskDown);
        }
    }

    /**
     * Example: offline, threshold 3, low-memory device, delay 10000 ms. Task "a" is queued; 10 s
     * later timeDownTask removes "a" and calls this method again; if the device is online by then,
     * the callback fires.
     */
    public synchronized void addTimeTask(final String task, final TaskDownCallback taskDown) {
        // 是否需要停止加载
        boolean StopRequestWithNoNet = isStopRequestWithNoNet();
        // 获取配置的延时时间, 为 0 时使用默认值
        int intNetControllerTime = ConfigParser.toIntOrDefault(AppUtils.getOnlineParamsFormLaunch("net_controller_time"), 0);
        // The configured value is in seconds; it is turned into milliseconds.
        // A configured 0 keeps the previous delay, which starts at 10000 ms.
        NET_DELAY_TIME = intNetControllerTime == 0 ? NET_DELAY_TIME : intNetControllerTime * 1000;

        // 不需要停止时直接执行任务
        if (!StopRequestWithNoNet) {
            // Removing the name here means a recheck still pending from an earlier queued call
            // finds nothing, so the callback does not fire a second time.
            consumeTask(task);
            if (task != null) {
                taskDown.taskTimeDown();
            }
            return;
        }

        // A name already queued returns here, so only the first call's callback is scheduled;
        // callbacks from later calls for the same name are not kept.
        if (!addTask(task)) return;
        // 是否在主线程
        final boolean isMainThread = getIsMainThread();
        Handler mHandler = new Handler(Looper.getMainLooper());
        // 延时后重新检查待处理队列中的任务
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isMainThread) {
                    timeDownTask(task, taskDown);
                } else {
                    ThreadPool.runOnThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            timeDownTask(task, taskDown);
                        }
                    });
                }
            }
        }, NET_DELAY_TIME);
    }
}
