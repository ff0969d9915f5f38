/*
 * Builds a map of device, process, memory and app-state values that is attached to monitoring
 * events. One shared instance is created lazily with double-checked locking, and any config passed
 * after the first creation is ignored. collectDeviceInfo merges three layers: thread info cached
 * on the first call, static properties built once under the instance lock, and environment values
 * sampled fresh on every call, followed by an optional extension map taken from the config.
 * Because each later putAll overwrites earlier keys, static values win over environment values,
 * and extension values win over both.
 */
package perf.monitor;

import apm.core.ActivityMonitorAbility;
import apm.util.DeviceInfo;
import apm.util.ProcessUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.common.apm.interfaces.EventDataExtInterface;
import com.common.apm.option.OptionConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.TimeZone;

public final class CommonInfo
{
    /**
     * volatile is required for the double-checked locking in getInstance, so that other threads
     * never see a partly constructed instance.
     */
    public static volatile CommonInfo ego;
    public final OptionConfig config;

    public ArrayMap staticInfo;
    public volatile ArrayMap threadInfo;

    public CommonInfo(OptionConfig config)
    {
        this.config = config;
    }

    /**
     * The config argument is used only by the call that actually creates the instance, and later
     * callers get that first instance.
     */
    public static CommonInfo getInstance(OptionConfig config)
    {
        if (null == ego)
        {
            synchronized (CommonInfo.class)
            {
                if (null == ego)
                {
                    ego = new CommonInfo(config);
                }
            }
        }
        return ego;
    }

    public final ArrayMap collectDeviceInfo()
    {
        // Thread info is filled on the first call, so it describes the thread that collected first
        // rather than the current caller. It is published only once filled, so no lock is needed.
        ArrayMap thread = threadInfo;
        if (null == thread)
        {
            // 采集当前线程信息
            Context context = this.config.getContext();

            thread = new ArrayMap(2);
            thread.put("error_process_thread", ProcessUtils.describeThread(context, Thread.currentThread()));
            threadInfo = thread;
        }

        // 静态属性只加载一次
        ArrayMap tmp;
        // The lock makes two first callers agree on a single staticInfo map, and tmp lets that map
        // be read after the lock is released.
        synchronized (this)
        {
            if (null == staticInfo)
            {
                staticInfo = new ArrayMap(10);
                Context context = this.config.getContext();

                // 采集SDK版本
                staticInfo.put("apm_version", this.config.getSDKVersion());
                // 采集CPU ABI
                String abi = "unKnow";
                try
                {
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                    // The ABI is read through a non-public ApplicationInfo field by reflection,
                    // and if the value is not a String, for example null, "unKnow" is kept.
                    Field primaryCpuAbiGetter = ApplicationInfo.class.getDeclaredField("primaryCpuAbi");
                    primaryCpuAbiGetter.setAccessible(true);
                    Object value = primaryCpuAbiGetter.get(appInfo);
                    abi = value instanceof String ? (String) value : abi;
                }
                catch (PackageManager.NameNotFoundException | IllegalAccessException | NoSuchFieldException e)
                {
                    e.printStackTrace();
                }
                staticInfo.put("runing_cpu_abi", abi);

                // 进程id
                staticInfo.put("process_startup_id", String.valueOf(android.os.Process.myPid()));

                // 采集OS版本
                staticInfo.put("_os_version", DeviceInfo.getSdkAndRelease());

                // 采集设备总内存大小
                staticInfo.put("_memory_size", (int) (DeviceInfo.getTotalMemory(context) / (1024 * 1024)));

                // 采集系统属性中的CPU ABI
                abi = "unKnow";
                try
                {
                    // The ABI is read from the system property via a shell command, and readLine
                    // returns null when there is no output, so "_cpu_abi" can end up null.
                    Process p = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream())))
                    {
                        abi = reader.readLine();
                    }
                    finally
                    {
                        // Destroying the child process in finally releases it whether or not
                        // reading succeeds.
                        p.destroy();
                    }
                }
                catch (IOException e)
                {
                }
                // If exec or reading throws IOException, the "unKnow" default set just above is
                // stored.
                staticInfo.put("_cpu_abi", abi);
            }
            tmp = staticInfo;
        }

        // 环境数据
        Context context = this.config.getContext();

        // 最大堆内存和当前堆内存
        long jvmTotalMem = Runtime.getRuntime().totalMemory();
        // Used heap is the current heap size minus its free part, so 64 MB total with 16 MB free
        // gives 48 MB.
        long allocatedMem = jvmTotalMem - Runtime.getRuntime().freeMemory();
        long jvmMaxMem = Runtime.getRuntime().maxMemory();

        ArrayMap envInfo = new ArrayMap(35);

        // Time zone
        String timezone;
        try
        {
            timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        }
        catch (AssertionError e)
        {
            e.printStackTrace();
            // If the display name lookup throws AssertionError, a fixed offset string is used
            // instead.
            timezone = "GMT+08:00";
        }
        envInfo.put("zone", timezone);

        // 当前设备剩余可用内存（系统级别）
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(memInfo);
        // Bytes are converted to MiB by integer division by 1,048,576, so 3,221,225,472 bytes
        // becomes 3072.
        envInfo.put("device_avail_memory_size", (int) (memInfo.availMem / (1024 * 1024)));

        // data 分区可用空间，获取失败时为 -1
        long availMem = -1L;
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        try
        {
            long blockSize = stat.getBlockSizeLong();
            long blockCount = stat.getAvailableBlocksLong();
            // Available bytes equal available blocks times block size, so 1,000,000 blocks of 4096
            // bytes gives 4,096,000,000 bytes, stored as 3906 MiB.
            availMem = blockCount * blockSize;
        }
        catch (Throwable e)
        {
        }
        envInfo.put("avail_storage_size", (int) (availMem / (1024 * 1024)));

        // sdcard可用空间，获取失败时为 -1
        long availSize = -1L;
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        try
        {
            long blockSize = sf.getBlockSizeLong();
            long availCount = sf.getAvailableBlocksLong();
            availSize = blockSize * availCount;
        }
        catch (Throwable e)
        {
        }
        envInfo.put("avail_sdcard_size", (int) (availSize / (1024 * 1024)));

        // JVM 最大可用内存
        envInfo.put("jvm_max_memory_size", (int) (jvmMaxMem / (1024 * 1024)));

        // Dalvik vm heap内存大小
        envInfo.put("jvm_allocation_memory_size", (int) (jvmTotalMem / (1024 * 1024)));

        // 已使用的 Java 堆内存大小
        envInfo.put("java_heap_memory_size", (int) (allocatedMem / (1024 * 1024)));

        // PSS 内存
        Debug.MemoryInfo memInfo2 = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo2);
        // getTotalPss reports kilobytes, so dividing by 1024 gives megabytes, for example 153,600
        // KB becomes 150.
        envInfo.put("pss_memory_size", memInfo2.getTotalPss() / 1024);

        // PSS 与共享脏页之和
        Debug.MemoryInfo virMemInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(virMemInfo);
        int pss = virMemInfo.getTotalPss();
        int sharedDirty = virMemInfo.getTotalSharedDirty();
        // The stored value is total PSS plus total shared dirty, in kilobytes converted to
        // megabytes, so 100,000 KB plus 2,400 KB gives 100.
        envInfo.put("vss_memory_size", (pss + sharedDirty) / 1024);

        // App 前后台状态
        envInfo.put("app_foreground", ActivityMonitorAbility.getInstance().foreground);
        // App 运行时长，单位秒
        ActivityMonitorAbility monitorAbility = ActivityMonitorAbility.getInstance();
        // Elapsed milliseconds since the monitor's startTime are truncated to whole seconds, so
        // 90,500 ms becomes 90.
        long durationSeconds = (SystemClock.elapsedRealtime() - monitorAbility.startTime) / 1000;
        envInfo.put("app_duration", (int) durationSeconds);

        // 线程信息
        envInfo.putAll(thread);

        // 静态或慢速变化的属性
        envInfo.putAll(tmp);

        // 可能存在的自定义额外信息采集
        EventDataExtInterface eventDataExtInterface = this.config.getDataExtInterface();
        if (eventDataExtInterface != null)
        {
            // The extension map is merged last, so any key it shares with the built-in data
            // replaces that value.
            ArrayMap<String, Object> extMap = eventDataExtInterface.dataExt();
            if (extMap != null)
            {
                envInfo.putAll(extMap);
            }
        }
        return envInfo;
    }
}
