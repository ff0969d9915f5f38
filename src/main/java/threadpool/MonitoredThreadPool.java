/*
 * A ThreadPoolExecutor that, while SamplingStats.sampleHit is true, records each task's name, its
 * end time relative to SamplingStats.sampleTimeMillis and its run time into a list created on
 * first use. beforeExecute stores the start time and name in thread locals of the worker.
 * afterExecute reads them, appends a ThreadInfoBean under the pool's monitor and then clears both
 * thread locals, whether sampling is on or not.
 */
package threadpool;

import com.common.common.workmanager.monitor.ThreadInfoBean;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stats.sampling.SamplingStats;

/**
 * 开启采样后，起到线程池监控作用；
 * 关闭采样后，保持原线程池基本功能。
 */
public class MonitoredThreadPool extends ThreadPoolExecutor {

    public MonitoredThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * Created lazily on the first sampled task and only appended to, always under the pool's
     * monitor.
     */
    private ArrayList<ThreadInfoBean> threadInfos;
    /**
     * Null means no sampled start was recorded; afterExecute skips recording in that case.
     */
    private final ThreadLocal<Long> taskStartMillis = new ThreadLocal<>();
    /**
     * These two are held per worker, so concurrent tasks keep their own start time and name.
     */
    private final ThreadLocal<String> taskName = new ThreadLocal<>();

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // 开启采样才监控，否则不影响线程池基本功能
        if (SamplingStats.sampleHit) {
            // Locking keeps two workers starting at once from each creating a list.
            synchronized (this) {
                if (threadInfos == null) {
                    threadInfos = new ArrayList<>();
                }
            }
            taskStartMillis.set(System.currentTimeMillis());
            // A NamedTask contributes its prefixed name; any other Runnable falls back to
            // toString.
            if (r instanceof NamedTask) {
                taskName.set(((NamedTask) r).name);
            } else {
                taskName.set(r.toString());
            }
        }
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // 开启采样才监控，否则不影响线程池基本功能
        if (SamplingStats.sampleHit) {
            Long startMillis = taskStartMillis.get();
            if (startMillis != null) {
                synchronized (this) {
                    // Measured at completion, e.g. sample at 1000, start at 1200, end at 1500
                    // gives startDiffMillis 500 and durationMillis 300.
                    long startDiffMillis = System.currentTimeMillis() - SamplingStats.sampleTimeMillis;
                    long durationMillis = System.currentTimeMillis() - startMillis;
                    ThreadInfoBean info = new ThreadInfoBean(taskName.get(), startDiffMillis, durationMillis);
                    if (threadInfos != null) {
                        threadInfos.add(info);
                    }
                }
            }
        }
        // Cleared even when sampling is off, so a reused worker never carries a start time into
        // its next task.
        taskStartMillis.remove();
        taskName.remove();
    }

    /**
     * 以下方法为空实现，线程池不会被关闭
     */
    @Deprecated
    @Override
    public void shutdown() {

    }

    /**
     * terminated is the executor's protected hook, widened to public here with an empty body.
     */
    @Deprecated
    @Override
    public void terminated() {

    }
}
