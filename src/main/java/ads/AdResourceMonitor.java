/*
 * Measures an ad slot's CPU and Java heap use while it is shown, and separately sizes the app's
 * on-disk folders with a per-platform share; both results go to an analytics event. startMonitor
 * creates one SampleSession, which samples every five seconds on a private HandlerThread and
 * tracks the peaks. stopMonitor ends that session, stops the thread and sends the initial, peak
 * and final values. takeStorageSnapshot walks the internal data folder and every external cache
 * folder's parent, and matches second-level entries against keyword sets to attribute their size
 * to a platform. All three public calls hand their work to one executor, and only its tasks read
 * or replace the active session.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util3.AnalyticsEvents;
import threadpool.TaskExecutor;
import ad.dau.DauAdzManager;

/**
 * 广告资源监控器（单例，串行执行）
 *
 * API:
 *   AdResourceMonitor.startMonitor(context, platId, adzCode, adNetworkName);
 *   AdResourceMonitor.stopMonitor();
 *   AdResourceMonitor.takeStorageSnapshot(context);
 *
 */
public class AdResourceMonitor {


    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile AdResourceMonitor instance;
    /**
     * Every startMonitor, stopMonitor and takeStorageSnapshot task runs here, so activeSession is
     * only checked and swapped inside these tasks, never on the caller's thread.
     */
    private final ScheduledExecutorService singleExecutor = TaskExecutor.createScheduledExecutor("ad-AdResourceMonitor");
    /**
     * Created by ensureSampleThread before a session starts and quit by releaseSampleThread after
     * it stops.
     */
    private volatile HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper; the sampling runnable reads it again on each tick and stops
     * reposting once it is null.
     */
    private volatile Handler sampleHandler;
    /**
     * At most one session at a time; non-null from a successful start task until the matching stop
     * task clears it.
     */
    private volatile SampleSession activeSession;


    /**
     * The gap between periodic samples, and also the delay before the first one, so a session
     * shorter than five seconds has no periodic samples.
     */
    private static final long SAMPLE_INTERVAL_MS = 5000L;

    /**
     * CPU percentages are divided by this, so 100% means every core was busy for the whole window.
     */
    private static final int CPU_CORE_COUNT = Runtime.getRuntime().availableProcessors();


    private volatile boolean adsSdkPerfRept = false;


    /**
     * Reporting is on only when the launch parameter ads_sdk_perf_rept is exactly "1"; a missing
     * value or any other value turns it off.
     */
    public boolean isAdsSdkPerfRept() {
        //0：不上报；1：上报
        String online = AppUtils.getOnlineParamsFormLaunch("ads_sdk_perf_rept");
        if (TextUtils.equals(online, "1")) return true;//上报
        else return false;//不上报
    }


    private AdResourceMonitor() {
    }

    /**
     * Lazily creates the single instance, using the class lock only on the first calls while the
     * field is still null.
     */
    public static AdResourceMonitor getInstance() {
        if (instance == null) {
            synchronized (AdResourceMonitor.class) {
                if (instance == null) {
                    instance = new AdResourceMonitor();
                }
            }
        }
        return instance;
    }

    // ======================== Public API ========================

    /**
     * 启动监控 platId#adzCode广告的性能
     *
     * @param context 上下文
     * @param platId  广告平台ID
     * @param adzCode 广告位置编码
     * @param adNetworkName 广告网络名称
     */
    public void startMonitor(Context context, final int platId, final String adzCode, String adNetworkName) {
        // When reporting is off, nothing is queued and no thread is created.
        if (!isAdsSdkPerfRept()) {
            log(" adsSdkPerfRept " + isAdsSdkPerfRept());
            return;
        }

        // adzCode is part of the report key, so an empty code is rejected before any work is
        // queued.
        if (context == null || TextUtils.isEmpty(adzCode)) {
            log("startMonitor: params must not be null.");
            return;
        }
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A second start while a session is live is dropped, not queued, so the first ad
                // slot keeps the monitor until stopMonitor runs.
                if (activeSession != null) {
                    log("startMonitor: session already running -> "
                            + activeSession.platId + "#" + activeSession.adzCode);
                    return;
                }

                // Must run before start(), which only schedules periodic sampling when
                // sampleHandler is already set.
                ensureSampleThread();
                // A null network name becomes "" in the session constructor, so the report field
                // is never null.
                activeSession = new SampleSession(platId, adzCode, adNetworkName);
                activeSession.start();

                log("startMonitor: " + platId + "#" + adzCode);
            }
        });
    }

    /**
     * 停止监控并上报性能报告
     */
    public void stopMonitor() {
        // Queued behind any pending start on the same executor, so a start followed at once by a
        // stop still finds the session.
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SampleSession session = activeSession;
                if (session == null) {
                    log("stopMonitor: no active session");
                    return;
                }
                // Cleared before stopping so that a later start task can open a new session even
                // if stopping or reporting fails.
                activeSession = null;

                // Takes the final sample and builds the report while sampleHandler is still set,
                // so its pending callback can be removed.
                PerformanceReport perfReport = session.stop();
                // Quitting the thread after stop() lets any sample already running finish first,
                // since stop and doPeriodicSample lock the same session.
                releaseSampleThread();

                // 1. 性能报告
                reportMemoryData(perfReport);
            }
        });
    }


    /**
     * The storage scan runs only when the launch parameter cache_data_rept is "1"; the folder walk
     * itself runs on the executor.
     */
    public void takeStorageSnapshot(Context context) {
        if (context == null) return;
        //0：不上报；1：上报
        if (!TextUtils.equals(AppUtils.getOnlineParamsFormLaunch("cache_data_rept"), "1"))
            return;//不上报
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doTakeStorageSnapshot(context);
            }
        });
    }

    /**
     * Scans up to three kinds of roots into one snapshot: the parent of the internal files folder,
     * the parent of the primary external cache, and the parent of each extra external cache
     * folder.
     */
    private void doTakeStorageSnapshot(Context context) {
        StorageSnapshot snapshot = new StorageSnapshot();

        try {

            // getFilesDir's parent is the app's private data folder, so its sibling folders are
            // scanned as well.
            File internalFile = context.getFilesDir();
            if (internalFile != null) {
                File internalParentFile = internalFile.getParentFile();
                if (internalParentFile != null && internalParentFile.exists() && internalParentFile.canRead())
                    scanSubDirs(internalParentFile, snapshot, "[internal]");
            }

            // The external root is only scanned when the primary external cache folder exists;
            // getParentFile gives the app's external folder.
            File externalFile = context.getExternalCacheDir();
            if (externalFile != null && externalFile.exists()) {
                File externalParentFile = externalFile.getParentFile();
                if (externalParentFile != null && externalParentFile.exists() && externalParentFile.canRead())
                    scanSubDirs(externalParentFile, snapshot, "[external]");
            }

            File[] extraExtra = context.getExternalCacheDirs();
            if (extraExtra != null) {
                // Starts at index 1 because index 0 is the same primary external cache folder
                // handled just above.
                for (int i = 1; i < extraExtra.length; i++) {
                    File ex = extraExtra[i];
                    if (ex != null && ex.exists()) {
                        File exParentFile = ex.getParentFile();
                        if (exParentFile != null && exParentFile.exists() && exParentFile.canRead())
                            scanSubDirs(exParentFile, snapshot, "[external-" + i + "]");
                    }
                }
            }

        } catch (Exception e) {
            // An exception here stops only the rest of the scan; totals found so far are still
            // rounded and reported.
            log("takeStorageSnapshot error: " + e.getMessage());
        }
        // Rounds the total to two decimals, e.g. 12.34567 MB becomes 1234.567, rounds to 1235, and
        // ends as 12.35; totalAdsSize and the per-platform values keep their five-decimal
        // rounding.
        snapshot.totalMb = (Math.round(snapshot.totalMb * 100) / 100d);
        // Reported even when nothing was scanned, in which case every value is zero.
        reportCacheData(snapshot);

    }


    /**
     * Platform keys and the lowercase substrings that attribute a folder or file to each platform.
     */
    private final static class AdPlatforms {
        public static final String APPLOVIN = "applovin";
        public static final String ADMOB = "admob";
        public static final String MINTEGRAL = "mintegral";
        public static final String MOLOCO = "moloco";
        public static final String META = "meta";
        public static final String UNITY = "unity";
        public static final String PANGLE = "pangle";
        public static final String LIFTOFF = "liftoff";
        public static final String INMOBI = "inmobi";
        public static final String DT = "dt";
        public static final String BIGO = "bigo";
        public static final String BIDMACHINE = "bidmachine";
        public static final String YANDEX = "yandex";
        public static final String IRONSOURCE = "ironsource";
        public static final String AMAZON = "amazon";
        public static final String VALLANIA = "vallania";
        public static final String PUBMATIC = "pubmatic";
        public static final String LINE = "line";
        public static final String TRADPLUS = "tradplus";


        // 平台命名空间
        public static final Set<String> ALL_PLATFORMS = new HashSet<>(Arrays.asList(APPLOVIN, ADMOB, MINTEGRAL, MOLOCO, META, UNITY, PANGLE, LIFTOFF, INMOBI, DT, BIGO, BIDMACHINE, YANDEX, IRONSOURCE, AMAZON, VALLANIA, PUBMATIC, LINE, TRADPLUS));


        /**
         * Each key in ALL_PLATFORMS has one keyword set here; tryPutAdsDataSize checks them
         * against a lowercased path, so every keyword must be lowercase to ever match.
         */
        public static final Map<String, HashSet<String>> KEYWORDS_MAP = new HashMap<>();

        static {
            // 平台识别关键词
            KEYWORDS_MAP.put(APPLOVIN, new HashSet<>(Arrays.asList(APPLOVIN, "/al")));
            KEYWORDS_MAP.put(ADMOB, new HashSet<>(Arrays.asList(ADMOB)));
            KEYWORDS_MAP.put(MINTEGRAL, new HashSet<>(Arrays.asList(MINTEGRAL, "mb")));
            KEYWORDS_MAP.put(MOLOCO, new HashSet<>(Arrays.asList(MOLOCO)));
            KEYWORDS_MAP.put(META, new HashSet<>(Arrays.asList(META)));
            KEYWORDS_MAP.put(UNITY, new HashSet<>(Arrays.asList(UNITY)));
            KEYWORDS_MAP.put(PANGLE, new HashSet<>(Arrays.asList(PANGLE, "ttopenadsdk", "tt_")));
            KEYWORDS_MAP.put(LIFTOFF, new HashSet<>(Arrays.asList(LIFTOFF, "vungle")));
            KEYWORDS_MAP.put(INMOBI, new HashSet<>(Arrays.asList(INMOBI)));
            KEYWORDS_MAP.put(DT, new HashSet<>(Arrays.asList("fyb", "inneractive")));
            KEYWORDS_MAP.put(BIGO, new HashSet<>(Arrays.asList("bigo")));
            KEYWORDS_MAP.put(BIDMACHINE, new HashSet<>(Arrays.asList("bidmachine")));
            KEYWORDS_MAP.put(YANDEX, new HashSet<>(Arrays.asList(YANDEX, "mobileads-")));
            KEYWORDS_MAP.put(IRONSOURCE, new HashSet<>(Arrays.asList(IRONSOURCE, "supersonic")));
            KEYWORDS_MAP.put(AMAZON, new HashSet<>(Arrays.asList(AMAZON, "mdtb_web")));
            KEYWORDS_MAP.put(VALLANIA, new HashSet<>(Arrays.asList(VALLANIA)));
            KEYWORDS_MAP.put(PUBMATIC, new HashSet<>(Arrays.asList(PUBMATIC, "pob_")));
            KEYWORDS_MAP.put(LINE, new HashSet<>(Arrays.asList("five_corp")));
            KEYWORDS_MAP.put(TRADPLUS, new HashSet<>(Arrays.asList(TRADPLUS, "flute-cache", "adxcache", "inner_internal_resouce", "inner_custom_resouce")));
        }
    }

    /**
     * 采样会话：存活中更新Max
     */
    private class SampleSession {
        /**
         * Identifies the session in the report; platId and adzCode are fixed at construction.
         */
        private final int platId;
        private final String adzCode;
        private String adNetworkName;
        private long startTimeMs;
        /**
         * Set false by stop(); the sampling runnable checks it both before sampling and before
         * reposting itself.
         */
        private final AtomicBoolean running = new AtomicBoolean(false);
        private int sampleCount;

        /**
         * Running maxima across the initial, periodic and end samples; they start at zero, so a
         * peak is never below zero.
         */
        private double maxCpuUsagePercent;
        private long maxJavaHeapUsedKb;
        private PerfSnapshot initialSnapshot;

        // CPU 采样用
        private long lastSampleCpuTimeMs;
        /**
         * The CPU and wall-clock marks of the previous sample; calcCpuUsageSinceLastSample
         * measures from them and then moves them forward.
         */
        private long lastSampleWallTimeMs;

        /**
         * Kept so stop() can remove exactly this callback from the handler queue.
         */
        private Runnable sampleRunnable;

        public SampleSession(int platId, String adzCode, String adNetworkName) {
            this.platId = platId;
            this.adzCode = adzCode;
            this.adNetworkName = adNetworkName == null ? "" : adNetworkName;
        }

        /**
         * Records the baseline marks, takes the initial sample, and schedules the first periodic
         * sample one interval later.
         */
        public void start() {
            running.set(true);
            startTimeMs = SystemClock.elapsedRealtime();
            // Seeds the CPU baseline so the first periodic sample measures only the first five
            // seconds of the session.
            lastSampleCpuTimeMs = getProcessCpuTimeMs();
            lastSampleWallTimeMs = startTimeMs;

            // 第一次快照用进程级 CPU 平均值
            initialSnapshot = takePerfSnapshot(calcCpuUsageSinceProcessStart());
            // The request count is read once here, at start, and is sent as the report's count
            // field.
            initialSnapshot.count = DauAdzManager.getInstance().getRequestAdsCount();
            updateMax(initialSnapshot);
            // 启动周期采样
            sampleRunnable = new Runnable() {
                @Override
                public void run() {
                    // A tick that was already queued when stop() ran exits here without sampling.
                    if (!running.get()) return;
                    try {
                        doPeriodicSample();
                    } catch (Exception e) {
                        log("periodic sample error: " + e.getMessage());
                    }
                    Handler handler = sampleHandler;
                    // Reposts only while running and while the handler still exists, so
                    // releaseSampleThread ends the loop even if removeCallbacks raced with a tick.
                    if (running.get() && handler != null) {
                        handler.postDelayed(this, SAMPLE_INTERVAL_MS);
                    }
                }
            };
            // With no handler, the session still gets its initial and end samples but no periodic
            // ones, so sampleCount stays 0.
            if (sampleHandler != null) {
                sampleHandler.postDelayed(sampleRunnable, SAMPLE_INTERVAL_MS);
            }
        }

        /**
         * 停止采样
         */
        public synchronized PerformanceReport stop() {
            // Synchronized with doPeriodicSample, so the end sample cannot interleave with a
            // periodic sample's update of the marks or maxima.
            running.set(false);
            long stopTimeMs = SystemClock.elapsedRealtime();
            // 取消周期采样
            if (sampleHandler != null && sampleRunnable != null) {
                // Removes any pending tick; a tick already running is held off by the lock and
                // then sees running as false.
                sampleHandler.removeCallbacks(sampleRunnable);
            }

            // The end CPU value covers only the time since the last periodic sample, or since
            // start if there was none.
            PerfSnapshot endSnapshot = takePerfSnapshot(calcCpuUsageSinceLastSample());
            updateMax(endSnapshot);

            PerformanceReport report = new PerformanceReport();
            report.platId = platId;
            report.adzCode = adzCode;


            // Measured with elapsedRealtime at both ends, so wall-clock changes do not affect it.
            report.durationMs = stopTimeMs - startTimeMs;
            report.sampleCount = sampleCount;
            report.initial = initialSnapshot;
            report.end = endSnapshot;
            report.adNetworkname = adNetworkName;
            PerfSnapshot maxSnapshot = new PerfSnapshot();
            maxSnapshot.cpuUsagePercent = maxCpuUsagePercent;
            maxSnapshot.javaHeapUsedKb = maxJavaHeapUsedKb;
            // Heap limit comes from the initial sample; only CPU and used heap are true maxima.
            maxSnapshot.javaHeapMaxKb = initialSnapshot != null ? initialSnapshot.javaHeapMaxKb : 0;

            report.max = maxSnapshot;

            return report;
        }

        // ======================== CPU 采样 ========================

        /**
         * 计算自上次采样以来的 CPU 使用率（滑动窗口）
         */
        private double calcCpuUsageSinceLastSample() {
            // Uses the process's total CPU time over the elapsed realtime since the previous call.
            // For example, 2000 ms of CPU over 5000 ms on 8 cores gives 2000/5000/8×100 = 5%.
            long currentCpuTimeMs = getProcessCpuTimeMs();
            long currentWallTimeMs = SystemClock.elapsedRealtime();

            long deltaCpuTimeMs = currentCpuTimeMs - lastSampleCpuTimeMs;
            long deltaWallTimeMs = currentWallTimeMs - lastSampleWallTimeMs;

            // The marks move forward before the zero check, so a call with no elapsed time still
            // resets the window.
            lastSampleCpuTimeMs = currentCpuTimeMs;
            lastSampleWallTimeMs = currentWallTimeMs;

            // Two calls within the same millisecond return 0 instead of dividing by zero.
            if (deltaWallTimeMs <= 0) return 0;

            // The result is clamped to 0–100; a negative value can appear if the CPU read fails
            // and returns 0 after a good read.
            double rawPercent = (double) deltaCpuTimeMs / deltaWallTimeMs / CPU_CORE_COUNT * 100.0;
            double cappedPercent = Math.max(0, Math.min(rawPercent, 100.0));
            return cappedPercent;
        }

        /**
         * 计算自进程启动以来的 CPU 平均使用率
         * 数据源: /proc/pid/stat
         */
        private double calcCpuUsageSinceProcessStart() {
            // Average CPU use over the whole life of the process, used only for the initial sample
            // because no earlier mark exists then.
            long totalCpuTimeMs = getProcessCpuTimeMs();
            long processStartTime = getProcessStartTimeMs();
            // The start time is in wall-clock terms, so the subtraction gives how long the process
            // has run. If the start time read fails and returns 0, the divisor becomes the current
            // epoch time and the result is near zero.
            long processRunningMs = System.currentTimeMillis() - processStartTime;

            if (processRunningMs <= 0) return 0;

            double rawPercent = (double) totalCpuTimeMs / processRunningMs / CPU_CORE_COUNT * 100.0;
            double cappedPercent = Math.max(0, Math.min(rawPercent, 100.0));
            return cappedPercent;
        }

        /**
         * 获取进程启动时间 (System.currentTimeMillis() 基准)
         */
        private long getProcessStartTimeMs() {
            // Reads starttime from /proc/<pid>/stat and converts it to the
            // System.currentTimeMillis timescale; returns 0 if the file is missing, empty or
            // malformed.
            BufferedReader br = null;
            try {
                int pid = android.os.Process.myPid();
                File statFile = new File("/proc/" + pid + "/stat");
                if (!statFile.exists() || !statFile.canRead()) return 0;

                br = new BufferedReader(new FileReader(statFile));
                String line = br.readLine();
                if (line == null) return 0;

                // The command field is in parentheses and may contain spaces or ')', so parsing
                // starts after the last ')' to keep field positions fixed.
                int rparenIndex = line.lastIndexOf(')');
                if (rparenIndex < 0 || rparenIndex + 2 >= line.length()) return 0;

                // Skips ") " so that token 0 is the state field, which is field 3 of the stat
                // line.
                String afterComm = line.substring(rparenIndex + 2);
                String[] tokens = afterComm.trim().split("\\s+");
                // Field 22 is token 19 after skipping the first two fields, so at least 20 tokens
                // are needed.
                if (tokens.length < 20) return 0;

                // starttime 是 /proc/pid/stat 第 22 个字段 (0-indexed 的 token[19])
                long startTimeTicks = Long.parseLong(tokens[19]);
                // Ticks since boot are converted to milliseconds at 10 ms per tick, the same rate
                // used in getProcessCpuTimeMs.
                long startTimeRealtimeMs = startTimeTicks * 10;
                // 进程启动时间 = 当前 wall time - 当前 realtime + 进程启动 realtime
                return System.currentTimeMillis() - SystemClock.elapsedRealtime() + startTimeRealtimeMs;

            } catch (IOException | NumberFormatException | SecurityException e) {
                log("getProcessStartTimeMs error: " + e.getMessage());
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Reached after a caught exception; the caller treats 0 as unknown.
            return 0;
        }

        // ======================== 周期采样 ========================

        private synchronized void doPeriodicSample() {
            // One tick: measure CPU since the last mark, read the heap, update the maxima and
            // count the sample.
            double cpuUsage = calcCpuUsageSinceLastSample();
            PerfSnapshot snapshot = takePerfSnapshot(cpuUsage);
            updateMax(snapshot);

            // Only periodic samples are counted; the initial and end samples are not.
            sampleCount++;
            log(String.format(Locale.US,
                    "[%s#%s] sample #%d: cpu=%.1f%%, javaHeap=%s",
                    platId, adzCode, sampleCount,
                    snapshot.cpuUsagePercent,
                    formatKb(snapshot.javaHeapUsedKb)
            ));
        }

        /**
         * CPU is passed in because each caller uses a different window; heap figures are read now
         * from the Runtime.
         */
        private PerfSnapshot takePerfSnapshot(double cpuUsagePercent) {
            PerfSnapshot snapshot = new PerfSnapshot();
            snapshot.cpuUsagePercent = cpuUsagePercent;

            Runtime rt = Runtime.getRuntime();
            // Used heap is the allocated heap minus its free part, in KB, e.g. (64 MiB − 16
            // MiB)/1024 = 49152 KB.
            snapshot.javaHeapUsedKb = (rt.totalMemory() - rt.freeMemory()) / 1024;
            snapshot.javaHeapMaxKb = rt.maxMemory() / 1024;

            return snapshot;
        }

        /**
         * Tracks the peaks of CPU and used heap independently, so both maxima may come from
         * different samples.
         */
        private void updateMax(PerfSnapshot snapshot) {
            if (snapshot == null) return;
            if (snapshot.cpuUsagePercent > maxCpuUsagePercent) {
                maxCpuUsagePercent = snapshot.cpuUsagePercent;
            }
            if (snapshot.javaHeapUsedKb > maxJavaHeapUsedKb) {
                maxJavaHeapUsedKb = snapshot.javaHeapUsedKb;
            }
        }

    }

    /**
     * 性能报告
     */
    public static class PerformanceReport {
        /**
         * Filled once by SampleSession.stop(); initial, max and end are always non-null there,
         * which reportMemoryData relies on.
         */
        public int platId;
        public String adzCode;
        public long durationMs;
        public int sampleCount;

        public PerfSnapshot initial;
        public PerfSnapshot max;
        public PerfSnapshot end;
        public String adNetworkname;

        @Override
        public String toString() {
            return "PerformanceReport{" +
                    "platId=" + platId +
                    ", adzCode='" + adzCode + '\'' +
                    ", durationMs=" + durationMs +
                    ", sampleCount=" + sampleCount +
                    ", initial=" + initial +
                    ", max=" + max +
                    ", end=" + end +
                    ", adNetworkname='" + adNetworkname + '\'' +
                    '}';
        }
    }

    // ======================== Report ========================

    /**
     * 存储占用快照
     */
    public static class StorageSnapshot {
        /**
         * Megabytes of every first-level folder and loose file under each scanned root;
         * ad-attributed sizes are also inside this total.
         */
        public double totalMb;
        /**
         * Platform key to attributed megabytes, seeded with 0 for every platform so the report
         * lists all of them.
         */
        public HashMap<String, Double> adsMap;
        /**
         * Sum of every size that tryPutAdsDataSize attributed, equal to the sum of adsMap values.
         */
        public double totalAdsSize;

        /**
         * Seeding from ALL_PLATFORMS means a platform with nothing found still shows up as 0.0.
         */
        public StorageSnapshot() {
            adsMap = new HashMap<>();
            for (String platform : AdPlatforms.ALL_PLATFORMS) {
                adsMap.put(platform, 0d);
            }
        }

        @Override
        public String toString() {
            return "StorageSnapshot{" +
                    "totalMb=" + totalMb +
                    ", adsMap=" + adsMap +
                    ", totalAdsSize=" + totalAdsSize +
                    '}';
        }
    }

    /**
     * 性能快照（CPU + 内存）
     */
    public static class PerfSnapshot {
        /**
         * Percent of all cores, 0–100.
         */
        public double cpuUsagePercent;
        public long javaHeapUsedKb;
        public long javaHeapMaxKb;

        /**
         * Only set on the initial sample.
         */
        public int count;
    }

    // ======================== CPU 数据采集 ========================

    /**
     * 获取当前进程的累计 CPU 时间 (user + system) 毫秒
     * 数据源: /proc/pid/stat
     */
    private static long getProcessCpuTimeMs() {
        // Returns user plus system CPU time of this process in ms, or 0 if the stat file cannot be
        // read or parsed.
        BufferedReader br = null;
        try {

            int pid = android.os.Process.myPid();
            File statFile = new File("/proc/" + pid + "/stat");
            if (!statFile.exists() || !statFile.canRead()) {
                return 0;
            }
            br = new BufferedReader(new FileReader(statFile));
            String line = br.readLine();
            if (line == null) {
                return 0;
            }

            // /proc/pid/stat 格式:
            // pid (cmd) state ppid pgrp session tty_nr ...
            // 前两个字段是 pid 和 (cmd)，(cmd) 可能含空格
            // 找到最后一个 ')' 之后开始 tokenizer
            int rparenIndex = line.lastIndexOf(')');
            // A line with no ')' or with nothing after ") " cannot be tokenized, so 0 is returned.
            if (rparenIndex < 0 || rparenIndex + 2 >= line.length()) {
                return 0;
            }
            // Token 0 is the state; utime and stime, fields 14 and 15, become tokens 11 and 12.
            String afterComm = line.substring(rparenIndex + 2);
            String[] tokens = afterComm.trim().split("\\s+");

            // tokens[0] = state, tokens[1] = ppid, ..., 字段索引从 0 开始
            // utime = tokens[11] (第14个字段), stime = tokens[12] (第15个字段)
            if (tokens.length < 13) {
                return 0;
            }
            // For example, utime 300 and stime 120 ticks give (300+120)×10 = 4200 ms.
            long utime = Long.parseLong(tokens[11]);
            long stime = Long.parseLong(tokens[12]);
            // 单位: jiffies (按 10ms/jiffies 换算)
            return (utime + stime) * 10;
        } catch (IOException | NumberFormatException | SecurityException e) {
            log("getProcessCpuTimeMs error: " + e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
        }
        return 0;
    }

    /**
     * 上报性能数据（CPU + 内存）
     */
    private void reportMemoryData(@NonNull PerformanceReport report) {
        // Maps the three snapshots to event parameters; memory values are the used heap converted
        // from KB to MB.
        HashMap<String, Object> params = new HashMap<>();
        // 报告
        params.put("cpu_init_value", report.initial.cpuUsagePercent);
        params.put("cpu_max_value", report.max.cpuUsagePercent);
        params.put("cpu_end_value", report.end.cpuUsagePercent);
        // E.g. 49152 KB becomes 48.0 MB.
        params.put("memory_init_value", kbToMb(report.initial.javaHeapUsedKb));
        params.put("memory_max_value", kbToMb(report.max.javaHeapUsedKb));
        params.put("memory_end_value", kbToMb(report.end.javaHeapUsedKb));
        params.put("platid", report.platId);
        params.put("adzcode", report.adzCode);
        // Integer seconds, truncated: 12345 ms is sent as 12.
        params.put("itst_close_time", report.durationMs / 1000);
        params.put("ad_class_name", report.adNetworkname);
        // The request count recorded at session start.
        params.put("count", report.initial.count);
        // 从此上报
        AnalyticsEvents.logEventWithParams("consump_rept", params, 1, 4);


    }

    /**
     * 单位 KB → MB
     */
    private static double kbToMb(double kb) {
        // Divides by 1024 without rounding, e.g. 1536 KB gives 1.5.
        return kb / 1024d;
    }



    /**
     * Sends both totals and a JSON array string with one object per platform in adsMap.
     */
    private void reportCacheData(@NonNull StorageSnapshot snapshot) {
        HashMap<String, Object> params = new HashMap<>();
        // 报告
        params.put("ad_cache_size", snapshot.totalAdsSize);
        params.put("total_cache_size", snapshot.totalMb);

        // true selects the ad_platform and ad_cache_size keys for each element.
        JSONArray breakdownJson = mapToJsonArray(true, snapshot.adsMap);
        params.put("ad_platform_breakdown", breakdownJson.toString());
        // 从此上报
        AnalyticsEvents.logEventWithParams("cache_data", params, 1, 4);

    }

    // ======================== 内存数据采集 ========================

    /**
     * 采集广告平台的缓存size
     *
     * @param subDir 子目录
     */
    private static void scanSubDirs(@NonNull File subDir, @NonNull StorageSnapshot snapshot, @NonNull String keyName) {

        // Paths under this root are rewritten with keyName in place of the root path, e.g.
        // "/root/cache/x" becomes "[internal]/cache/x", so matching and logs use the short label.
        String canonicalParentPath = subDir.getAbsolutePath();

        if (TextUtils.isEmpty(canonicalParentPath)){
            return;
        }

        File[] children;


        try {
            children = subDir.listFiles();
        } catch (SecurityException e) {
            log("scanSubDirs: no permission -> " + subDir.getAbsolutePath());
            return;
        }

        // An unreadable or empty root adds nothing to the snapshot.
        if (children == null || children.length == 0) {
            return;
        }

        // Collects the byte sizes of loose files directly under the root; converted to MB once,
        // after the loop.
        long cumulativeSize = 0L;

        for (File child : children) {
            if (child == null) {
                continue;
            }
            try {

                // A first-level folder counts in full toward totalMb; its own children are then
                // checked one level down for platform attribution.
                if (child.isDirectory()) {
                    // The label goes only to logging; first-level folders are never matched
                    // against platform keywords themselves.
                    String childKeyName = child.getAbsolutePath().replace(canonicalParentPath, keyName);
                    double childSize = getDirSizeMb(child);

                    log(" scanSubDirs childKeyName " + childKeyName + " childSizeMb " + childSize);

                    // Added unrounded here; the grand total is rounded once at the end of
                    // doTakeStorageSnapshot.
                    snapshot.totalMb += childSize;
                } else {
                    // Loose files skip the second-level pass through the continue.
                    if (child.isFile()) {
                        cumulativeSize += child.length();
                    }
                    continue;
                }
            } catch (SecurityException e) {
                log("scanSubDirs: cannot access " + child.getAbsolutePath());
                continue;
            }

            try {
                // Second level: each subfolder is sized in full and matched by its relabelled
                // path.
                File[] subChildFiles = child.listFiles();

                if (subChildFiles != null) {
                    for (File subChildFile : subChildFiles) {

                        if (subChildFile == null) {
                            continue;
                        }
                        // Matching runs on the whole relabelled path, so the root label and the
                        // first-level name can also supply a keyword match.
                        if (subChildFile.isDirectory()) {
                            String subChildName = subChildFile.getAbsolutePath().replace(canonicalParentPath, keyName);
                            double subChildSize = getDirSizeMb(subChildFile);

                            log(" scanSubDirs subChildName isDirectory " + subChildName + " size " + subChildSize);
                            // Only a size that matched a platform is added to the ads total; an
                            // unmatched subfolder still counts toward totalMb through its parent.
                            if (tryPutAdsDataSize(subChildName, snapshot.adsMap, subChildSize)) {
                                snapshot.totalAdsSize += subChildSize;

                            }
                        //根目录file
                        } else if (subChildFile.isFile() && TextUtils.equals("files", child.getName())) {

                            // Loose files are attributed only when they sit directly inside a
                            // first-level folder named exactly "files".
                            String subChildName = subChildFile.getAbsolutePath().replace(canonicalParentPath, keyName);

                            // Bytes to MB with five decimals, e.g. 1000 bytes gives
                            // 1000×100000/1048576 ≈ 95.37, rounds to 95, and is 0.00095 MB.
                            double subChildSize = Math.round(subChildFile.length() * 100_000d / 1_048_576d) / 100_000d;
                            log(" scanSubDirs subChildName isFile " + subChildName + " size " + subChildSize);

                            if (tryPutAdsDataSize(subChildName, snapshot.adsMap, subChildSize)) {

                                snapshot.totalAdsSize += subChildSize;
                            }
                        }


                    }
                }
            } catch (SecurityException e) {
                log("scanSubDirs: cannot access sub of " + child.getAbsolutePath());
            }
        }

        // Loose root files are converted once in total, not file by file, so small files are not
        // each rounded to zero.
        if (cumulativeSize > 0) {
            double dirFiles = Math.round(cumulativeSize * 100_000d / 1_048_576d) / 100_000d;
            snapshot.totalMb += dirFiles;
        }


    }

    /**
     * Adds the size to the first platform whose keyword occurs in the lowercased key and returns
     * true; returns false for an empty key or a size of zero or less.
     */
    private static boolean tryPutAdsDataSize(String key, @NonNull HashMap<String, Double> adsMap, double subChildSize) {
        if (TextUtils.isEmpty(key)) return false;
        if (subChildSize <= 0) return false;

        // Locale.US keeps lowercasing independent of the device language.
        String lk = key.toLowerCase(Locale.US);
        log("tryPutAdsDataSize lowerKey = " + lk);

        // HashMap and HashSet order is unspecified, so a key containing keywords of more than one
        // platform goes to whichever is found first, and only there.
        for (Map.Entry<String, HashSet<String>> entry : AdPlatforms.KEYWORDS_MAP.entrySet()) {
            String matchedKey = entry.getKey();
            Set<String> keywordList = entry.getValue();

            for (String keyword : keywordList) {
                log(" keyword " + keyword + " lowerKey " + lk);
                if (lk.contains(keyword)) {
                    Double oldVal = adsMap.get(matchedKey);
                    // Every key is seeded with 0, so the null branch only applies to a map built
                    // elsewhere.
                    double newVal = (oldVal == null) ? subChildSize : oldVal + subChildSize;

                    adsMap.put(matchedKey, newVal);
                    log("match platform = " + matchedKey + ", keyword = " + keyword + ", oldVal = " + oldVal + ", addSize = " + subChildSize + ", newVal = " + newVal);

                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Recursive byte total turned into MB with five decimals; e.g. 1,572,864 bytes gives exactly
     * 1.5.
     */
    private static double getDirSizeMb(File dir) {
        long cumulativeSize = getDirSizeBytes(dir);
        return Math.round(cumulativeSize * 100_000d / 1_048_576d) / 100_000d;

    }

    /**
     * 递归计算目录大小
     *
     * @param dir 目录
     * @return 大小（Bytes）
     */
    private static long getDirSizeBytes(File dir) {
        // Sums the sizes of regular files at any depth; unreadable folders and entries add 0
        // rather than stopping the sum.
        long res = 0L;
        File[] fileList;
        try {
            fileList = dir.listFiles();
            // listFiles returns null for a non-directory or an I/O error, and both count as size
            // 0.
            if (fileList == null) {
                return res;
            }
        } catch (SecurityException e) {
            return res;
        }
        for (File f : fileList) {
            if (f == null) {
                continue;
            }
            try {
                if (f.isDirectory()) {
                    // Recursion follows every subfolder, so very deep trees mean deep stacks.
                    res = res + getDirSizeBytes(f);
                } else if (f.isFile()) {
                    final long length = f.length();
                    res +=  length;
                }
            } catch (SecurityException e) {
                // 无权限的文件跳过
            }
        }

        return res;
    }


    /**
     * Creates a new sampler thread when none exists or the last one has ended, and binds
     * sampleHandler to its looper.
     */
    private void ensureSampleThread() {
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("AdResourceMonitor-Sampler");
            handlerThread.start();
            sampleHandler = new Handler(handlerThread.getLooper());
        }
    }

    private void releaseSampleThread() {
        if (handlerThread != null) {
            // quitSafely lets already due messages run and drops delayed ones; clearing
            // sampleHandler stops the sampling runnable from reposting.
            handlerThread.quitSafely();
            handlerThread = null;
            sampleHandler = null;
        }
    }

    // ======================== 工具方法 ========================

    private static void log(String msg) {
    }

    /**
     * Below 1024 KB the raw KB count is shown; otherwise MB with one decimal, e.g. 1536 gives "1.5
     * MB".
     */
    private static String formatKb(long kb) {
        if (kb < 1024) {
            return kb + " KB";
        }
        return String.format(Locale.US, "%.1f MB", kb / 1024.0);
    }





    /**
     * One JSON object per map entry, in the map's unspecified order; isAds picks the field names.
     */
    private JSONArray mapToJsonArray(boolean isAds, Map<String, Double> map) {
        JSONArray jsonArray = new JSONArray();

        for (Map.Entry<String, Double> entry : map.entrySet()) {

            JSONObject snapJson = new JSONObject();
            // A failed put is ignored, so that element is added with whatever fields were set
            // before the failure.
            try {
                snapJson.put(isAds ? "ad_platform" : "file", entry.getKey());
                snapJson.put(isAds ? "ad_cache_size" : "size", entry.getValue());
            } catch (Exception ignored) {
            }
            jsonArray.put(snapJson);

        }

        return jsonArray;
    }

}
