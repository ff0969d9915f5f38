/*
 * Uses reflection to replace the static queue of finisher Runnables inside android.app.QueuedWork
 * with a proxy built around the existing queue, logging before and after. The field name and the
 * collection type depend on the API level, so one branch is chosen by SDK version.
 */
package hook.anr;

import android.os.Build;

import app.util3.SdkLog;

import com.common.common.anr.ConcurrentLinkedQueueProxy;
import com.common.common.anr.LinkedListProxy;
import com.common.common.utils.ReflectUtils;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class QueuedWorkHook {
    public static void hookQueuedWorkAnr() {
        try {
            SdkLog.debugWithTag("HookQueuedWorkANR", "hook start");
            ReflectUtils queuedWorkUtils = ReflectUtils
                .forName("android.app.QueuedWork");
            // Below API 26 the queue is the ConcurrentLinkedQueue field sPendingWorkFinishers, so
            // API 25 takes this branch; from 26 on it is the LinkedList sFinishers.
            if (Build.VERSION.SDK_INT < 26) {
                ConcurrentLinkedQueue sPendingWorkFinishers = (ConcurrentLinkedQueue) queuedWorkUtils
                    .getFieldValue("sPendingWorkFinishers").getTarget();
                queuedWorkUtils.setFieldValue(
                    "sPendingWorkFinishers",
                    new ConcurrentLinkedQueueProxy<Runnable>(sPendingWorkFinishers));
            } else {
                LinkedList sFinishers = (LinkedList) queuedWorkUtils
                    .getFieldValue("sFinishers").getTarget();
                queuedWorkUtils.setFieldValue("sFinishers",
                    new LinkedListProxy<Runnable>(sFinishers));
            }
            SdkLog.debugWithTag("HookQueuedWorkANR", "hook finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
