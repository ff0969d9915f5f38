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
     * Created lazily on the first sampled task and never cleared here, so entries accumulate.
     */
    private ArrayList<ThreadInfoBean> threadInfos;
    /**
     * Zero means no sampled start was recorded; afterExecute skips recording in that case.
     */
    private long taskStartMillis = 0;
    /**
     * These two fields are shared by all workers, so concurrent tasks can overwrite each other's
     * start time and name.
     */
    private String taskName = null;

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // 开启采样才监控，否则不影响线程池基本功能
        if (SamplingStats.sampleHit) {
            if (threadInfos == null) {
                threadInfos = new ArrayList<>();
            }
            taskStartMillis = System.currentTimeMillis();
            if (r instanceof NamedTask) {
                taskName = ((NamedTask) r).name;
            } else {
                taskName = r.toString();
            }
        }
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // 开启采样才监控，否则不影响线程池基本功能
        if (SamplingStats.sampleHit) {
            // Skips tasks that started before sampling was switched on.
            if (taskStartMillis != 0) {
                synchronized (threadInfos) {
                    // Offset of task end from the sampling start time, e.g. sample at 1000 and end
                    // at 1500 gives 500.
                    long startDiffMillis = System.currentTimeMillis() - SamplingStats.sampleTimeMillis;
                    long durationMillis = System.currentTimeMillis() - taskStartMillis;
                    ThreadInfoBean info = new ThreadInfoBean(taskName, startDiffMillis, durationMillis);
                    if (threadInfos != null) {
                        threadInfos.add(info);
                    }
                }
            }
            // Reset so a later unsampled run does not reuse stale values.
            taskStartMillis = 0;
            taskName = null;
        }
    }

    /**
     * 以下方法为空实现，线程池不会被关闭
     */
    @Deprecated
    @Override
    public void shutdown() {

    }

    /**
     * With shutdown a no-op, these pools keep running for the life of the process.
     */
    @Deprecated
    @Override
    public void terminated() {

    }
}
