/*
 * Tracks decor-view layout listeners for activities and turns big-image findings into reports. It
 * does nothing until initialize runs, which sets config, flips initialized and starts a background
 * HandlerThread. ActivityLifecycleListener checks initialized before attaching listeners and
 * filling layoutListeners and reportedActivities, and unregisterLayoutListener removes those
 * entries on destroy. uploadBigImages moves reporting off the main thread, where reportBigImages
 * sends one event per image.
 */
package apm.core;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import com.common.apm.bean.BigImageReportBean;
import com.common.apm.bean.FileLogEvent;
import com.common.apm.interfaces.EventDataReportInterface;
import com.common.apm.option.OptionConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import perf.monitor.CommonInfo;
import perf.monitor.ViewLayoutListener;
import apm.types.CrashType;
import apm.util.ProcessUtils;

/**
 * 上报图片过大的能力
 */

public final class BigImageAbility extends ReportAbility {

    /**
     * GlobalLayoutListener 对象 map, key 是 ActivityView 的 hashcode
     */
    public final SparseArray layoutListeners = new SparseArray<ViewLayoutListener>();
    /**
     * 已监听 className map,存放 ActivityName, 防重复检查
     */
    public final HashSet reportedActivities = new HashSet();
    /**
     * Gate read by ActivityLifecycleListener.onActivityCreated and by unregisterLayoutListener; it
     * is set once by initialize and never cleared in this class.
     */
    public boolean initialized = false;

    public Looper looper;

    public static BigImageAbility getInstance() {
        if (sInstance == null) {
            synchronized (BigImageAbility.class) {
                if (sInstance == null) {
                    sInstance = new BigImageAbility();
                }
            }
        }
        return sInstance;
    }

    public static volatile BigImageAbility sInstance;
    public final void initialize(OptionConfig config) {
        // Assigned before the initialized check, so a later call still replaces the config used
        // for reporting while the thread setup is skipped.
        this.config = config;
        if (initialized) {
            return;
        }
        initialized = true;
        // The lock and the null check mean at most one HandlerThread is started per instance
        // through this path.
        synchronized (this) {
            if (this.looper == null) {
                HandlerThread handlerThread = new HandlerThread("APM-bigImage");
                handlerThread.start();
                looper = handlerThread.getLooper();
            }
        }
    }

    public final void unregisterLayoutListener(Activity activity) {
        if (!initialized) {
            return;
        }
        View activityView = activity.getWindow().getDecorView();
        ViewLayoutListener globalLayoutListener = (ViewLayoutListener) layoutListeners.get(activityView.hashCode());
        // A missing listener means, for example, that the activity was created before initialize
        // or shared a class name already being watched. In that case nothing is removed, not even
        // the class name.
        if (globalLayoutListener == null) {
            return;
        }
        reportedActivities.remove(activity.getClass().getName());
        activityView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        layoutListeners.remove(activityView.hashCode());
    }

    public final void uploadBigImages(final ArrayList<BigImageReportBean> bigImageList) {
        // With no reporter configured, the list is dropped without scheduling any work.
        final EventDataReportInterface reporter = config.getDataReportInterface();
        if (reporter != null) {
            final Context context = config.getContext();
            Runnable uploadBigImageRunnable = () -> reportBigImages(bigImageList, context, reporter);
            ProcessUtils.runOffMainThread(uploadBigImageRunnable, "apm_bigImage_upload", false);
        }
    }

    // 组装了一坨数据点，交给 reporter
    public final void reportBigImages(List bigImageReportBeanList, Context context, EventDataReportInterface reporter) {

        // Each bean becomes its own event and its own reportLogcat call, so a list of three images
        // captures logcat three times and produces three reports. An empty list sends nothing.
        for (int i = 0; i < bigImageReportBeanList.size(); i++) {
            BigImageReportBean imageReportBean = (BigImageReportBean) bigImageReportBeanList.get(i);
            FileLogEvent event = new FileLogEvent(CrashType.BIG_IMAGE);
            event.putAll(CommonInfo.getInstance(this.config).collectDeviceInfo());
            event.put("error_thread_stack_trace", imageReportBean.getViewTrace());
            event.put("act_name", imageReportBean.getActName());
            event.put("image_size", imageReportBean.getImageSize());
            event.put("view_size", imageReportBean.getViewSize());
            event.put("image_tag", imageReportBean.getImageTag());
            event.put("image_length", imageReportBean.getImageLength());
            event.put("exc_ratio", imageReportBean.getExcRatio());
            reportLogcat(context, event, this.config, reporter, false);
        }
    }

}
