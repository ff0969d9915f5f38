/*
 * Lazily creates two shared MonitoredThreadPool instances behind a double-checked singleton. The
 * request pool has no core threads and up to 400 threads that idle out after 30 ms, and it uses a
 * SynchronousQueue, so every task needs a free thread. Past 400 threads its rejection handler
 * starts an extra thread. The bid pool keeps one core thread per processor, grows to 64 with a
 * 20-slot queue and passes rejected tasks to the request pool. The pool getters and execute
 * methods are all synchronized on the manager.
 */
package threadpool;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stats.sampling.SamplingStats;

/**
 * 分别处理请求、竞价线程池
 */
public class ThreadPoolManager {

    private MonitoredThreadPool requestPool, bidPool;
    /**
     * volatile so the unlocked first check in getInstance sees a fully constructed manager.
     */
    private static volatile ThreadPoolManager instance;

    public static ThreadPoolManager getInstance() {
        if (null == instance) {
            // Creation locks on TaskExecutor.class rather than on this class.
            synchronized (TaskExecutor.class) {
                if (null == instance) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public synchronized MonitoredThreadPool getRequestPool() {
        if (requestPool == null) {
            requestPool = new MonitoredThreadPool(0, 400, 30, TimeUnit.MILLISECONDS, // SynchronousQueue 无初始容量，无锁
                    new SynchronousQueue<>(), new NamedThreadFactory(),
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            if (!executor.isShutdown()) {
                                // A SynchronousQueue holds nothing, so poll drops nothing; while
                                // all 400 threads are busy the task runs on a thread of its own,
                                // not on the submitting thread, which may be the main thread.
                                executor.getQueue().poll();
                                // The extra thread comes from the same factory but runs the task
                                // outside the pool, so beforeExecute and afterExecute are not
                                // called and the task is not sampled.
                                executor.getThreadFactory().newThread(r).start();
                                if (r instanceof NamedTask) {
                                    SamplingStats.log("rejectedExecution----name:" + ((NamedTask) r).name);
                                }
                            }
                        }
                    });
        }
        return requestPool;
    }

    public synchronized MonitoredThreadPool getBidPool() {
        if (bidPool == null) {
            int cpu = Runtime.getRuntime().availableProcessors();
            // Tasks are queued only after the cpu core threads are busy, and threads beyond cpu
            // are added only when the queue is full; e.g. with 8 cpus, tasks 9 to 28 wait in the
            // queue and later ones add threads up to 64.
            bidPool = new MonitoredThreadPool(cpu, 64, 30, TimeUnit.SECONDS, // cpu数量 && (limit-cpu)线程会被回收
                    new ArrayBlockingQueue<>(20), new NamedThreadFactory(),  // 如果队列满、正在执行的线程等于最大值，就交给请求线程池执行
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            if (!executor.isShutdown()) {
                                // Creates the request pool on demand if it does not exist yet.
                                getRequestPool().execute(r);
                            }
                        }
                    });
        }
        return bidPool;
    }

    public synchronized void executeRequest(@NonNull NamedTask task) {
        getRequestPool().execute(task);
    }


    /**
     * The manager lock stays held during execute, including any fallback into the request pool.
     */
    public synchronized void executeBid(@NonNull NamedTask task) {
        getBidPool().execute(task);
    }

}
