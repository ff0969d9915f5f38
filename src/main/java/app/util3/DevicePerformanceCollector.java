/*
 * Collects device and app memory figures and logs them as one analytics event, doing the work on
 * its own HandlerThread. The enable flag and the period are both read from online config once,
 * when the singleton is built. When collection is disabled, no thread or handler is created, so
 * triggerMemoryInfoCollect checks the flag before sending. Messages 100 and 102 each produce one
 * report, while 101 reschedules itself after each report.
 */
package app.util3;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.common.common.CommonConfig;

import java.util.HashMap;

public class DevicePerformanceCollector {
  private String tag = "DevicePerformanceHelper";
  private int kbPerMb = 1024;
  private int bytesPerMb = 1048576;
  private volatile static DevicePerformanceCollector instance = null;
  private Handler handler;
  private int reportCount;
  private boolean collectEnabled;
  private int collectPeriodSeconds;

  private DevicePerformanceCollector() {
    this.collectEnabled = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("device_performance_collect_enable"), 0) != 0;
    // This is the number of seconds between reports for message 101; it is multiplied by 1000 for
    // the delay, so 60 gives 60000 ms.
    this.collectPeriodSeconds = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams
        ("device_performance_collect_period"), 60);
    if (this.collectEnabled) {
      HandlerThread handlerThread = new HandlerThread(this.tag);
      handlerThread.start();
      this.handler = new Handler(handlerThread.getLooper()) {
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case 100:
              // The scene label is the counter before it is incremented, so the first report is
              // tagged "0" and the next "1"; messages 100 and 101 share this counter.
              DevicePerformanceCollector.this.buildAndReport(DevicePerformanceCollector.this.reportCount++ + "");
              break;
            case 101:
              DevicePerformanceCollector.this.buildAndReport(DevicePerformanceCollector.this.reportCount++ + "");
              this.sendEmptyMessageDelayed(101, (long) DevicePerformanceCollector.this.collectPeriodSeconds * 1000L);
              break;
            case 102:
              // Message 102 carries its scene label in obj, which must be a String or the cast
              // throws.
              String triggerScene = (String) msg.obj;

              DevicePerformanceCollector.this.buildAndReport(triggerScene);
          }

        }
      };
    }

  }

  private void buildAndReport(String triggerScenes) {
    HashMap eventParams = new HashMap();
    MemoryInfo deviceMemoryInfo = this.queryMemoryInfo(app.config.AppHelper.getApplication());
    Debug.MemoryInfo appMemoryInfo = this.queryAppMemoryInfo();
    long maxMemory = Runtime.getRuntime().maxMemory();
    long totalMemory = Runtime.getRuntime().totalMemory();
    long freeMemory = Runtime.getRuntime().freeMemory();
    long heapUsed = totalMemory - freeMemory;
    // Byte counts are divided by 1048576 and truncated to whole megabytes; for example, 4294967296
    // bytes of total memory is reported as 4096.
    eventParams.put("device_memory_size", (int) (deviceMemoryInfo.totalMem / (long) this.bytesPerMb));
    eventParams.put("device_avail_memory_size", (int) (deviceMemoryInfo.availMem / (long) this.bytesPerMb));
    eventParams.put("device_low_memory", deviceMemoryInfo.lowMemory);
    // getTotalPss is in kilobytes, so dividing by 1024 gives megabytes.
    eventParams.put("app_memory_pss_size", appMemoryInfo.getTotalPss() / this.kbPerMb);
    eventParams.put("app_heap_use_size", (int) (heapUsed / (long) this.bytesPerMb));
    eventParams.put("app_max_heap_size", (int) (maxMemory / (long) this.bytesPerMb));
    eventParams.put("app_native_use_size", (int) (Debug.getNativeHeapAllocatedSize() / (long) this.bytesPerMb));
    // True when used heap is at least 85% of the maximum heap. With a 512 MB limit, 436 MB used
    // gives about 0.852 and sets it, while 435 MB gives about 0.850 and does not.
    eventParams.put("is_memoey_touch_top", (float) heapUsed / (float) maxMemory >= 0.85F);
    eventParams.put("scenes", triggerScenes);
    SdkLog.debugWithTag(this.tag, "reportDevicePerformance = " + eventParams);
    AnalyticsEvents.logEventWithParamsDefault("performance_info_run", eventParams);
  }

  private MemoryInfo queryMemoryInfo(Context context) {
    MemoryInfo memoryInfo = new MemoryInfo();
    ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
    activityManager.getMemoryInfo(memoryInfo);
    return memoryInfo;
  }

  private Debug.MemoryInfo queryAppMemoryInfo() {
    Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
    Debug.getMemoryInfo(memoryInfo);
    return memoryInfo;
  }

  public void triggerMemoryInfoCollect() {
    SdkLog.debugWithTag(this.tag, "memoryInfoCollectEnable = " + this.collectEnabled);
    if (this.collectEnabled) {
      // When collection is disabled the handler is null, so the flag check is what keeps this call
      // from failing.
      this.handler.sendEmptyMessage(100);
    }

  }

  public static DevicePerformanceCollector getInstance() {
    DevicePerformanceCollector instance = DevicePerformanceCollector.instance;
    if (instance == null) {
      synchronized (DevicePerformanceCollector.class) {
        instance = DevicePerformanceCollector.instance;
        if (instance == null) {
          instance = new DevicePerformanceCollector();
          DevicePerformanceCollector.instance = instance;
        }
      }
    }

    return instance;
  }

  /**
   * These static accessors let other code advance the shared counter, build a report directly on
   * the calling thread, or read the period.
   */
  public static int incrementReportCount(DevicePerformanceCollector collector) {
    return collector.reportCount++;
  }

  public static void reportPerformance(DevicePerformanceCollector collector, String scene) {
    collector.buildAndReport(scene);
  }

  public static int getCollectPeriod(DevicePerformanceCollector collector) {
    return collector.collectPeriodSeconds;
  }
}
