/*
 * Schedules local notifications as delayed WorkManager jobs and reports their lifecycle.
 * scheduleFromJson parses an ElvaLinBean from JSON and turns its start time and repeat type into a
 * delay in minutes. It hands that delay to scheduleNotify, which records a set event and enqueues
 * a one-time ElvaLinWorker job named by the notify id and tagged with the package name, so cancel
 * can target one job or all of them. handleClick reads the id and params from a tapped
 * notification's intent, reports the click and forwards the params to LaunchParams. isOpen and
 * isNotificationEnabled check the system notification switch, choosing the method by OS version.
 */
package elvalin;

import app.config.AppHelper;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.common.elvalin.ElvaLinBean;
import com.common.elvalin.ElvaLinWorker;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.LaunchParams;
import app.util3.SdkLog;

/**
 * 本地推送辅助类
 */
public class NotificationHelper {
    /**
     * Created lazily in scheduleFromJson and reused there for both parsing and logging; it uses
     * the default locale and the default time zone.
     */
    private SimpleDateFormat dateFormat;

    private static final String LOG_TAG = "LocalNotificationHelper";

    /**
     * Singleton set by getInstance; apart from dateFormat the instance keeps no state.
     */
    private static NotificationHelper instance = null;

    /**
     * On API 26 and above both the package-level switch and the channel "notify_channel" must be
     * on; below that, the app-op check alone decides.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return areNotificationsEnabled2(context) && isChannelEnabled(context, "notify_channel");
        } else {
            return isOpNotificationEnabled(context);
        }
    }

    /**
     * 将参数数据作为启动信息回调
     */
    private void callbackParams(String params) {
        // The params string is stored as a plain string value under CM_DATAFIELD, not parsed as
        // nested JSON, next to fixed type and action markers.
        JSONObject data = new JSONObject();
        try {
            data.put("CM_TYPE", "CM_TYPE_ElvaLin"); //类型
            data.put("CM_ACTION", "CM_ACTION_Params"); //动作
            data.put("CM_DATAFIELD", params); //附加数据
            String json = data.toString();
            SdkLog.debugWithTag(LOG_TAG, "设置消息参数回调...>" + json);
            LaunchParams.getInstance().setOpenAppInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据渠道ID判断当前渠道的通知是否开启
     *
     * @param context
     * @param channelId 渠道Id
     * @return
     */
    private static boolean isChannelEnabled(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < 26) {
            NotificationManagerCompat notificationManagerCompat =
                    NotificationManagerCompat.from(context);
            //判断通知权限是否打开
            return notificationManagerCompat.areNotificationsEnabled();
        }
        if (TextUtils.isEmpty(channelId)) {
            SdkLog.error(LOG_TAG, "渠道ID不能为空!");
            return false;
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        // A channel that does not exist yet counts as enabled; only an existing channel whose
        // importance is IMPORTANCE_NONE returns false.
        if (channel == null) {//该渠道在系统中不存在
            return true;
        }
        //判断该channel是否已关闭
        boolean enable = channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        return enable;
    }

    /**
     * Asks the hidden INotificationManager for the package and uid switch through reflection; any
     * failure, such as a missing method, yields true, so a reflection error never reports
     * notifications as off.
     */
    private static boolean areNotificationsEnabled2(Context context) {
        // 通过反射查询系统服务，失败时默认视为开启
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;

        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Class<?> clazz = notificationManager.getClass();
            Method method = clazz.getDeclaredMethod("getService");
            method.setAccessible(true);
            Object iNotificationManager = method.invoke(notificationManager);

            Method method1 = iNotificationManager.getClass()
                    .getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            method1.setAccessible(true);
            return (boolean) method1.invoke(iNotificationManager, pkg, uid);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Double-checked lazy creation: the second null check inside the lock stops two racing threads
     * from both creating an instance.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the hidden OP_POST_NOTIFICATION code by reflection and passes it to checkOpNoThrow;
     * only a result of 0 (MODE_ALLOWED) counts as enabled, and any reflection failure returns
     * false, the opposite default to areNotificationsEnabled2.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean isOpNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod =
                    appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 取消推送
     *
     * @param context
     * @param notifyId 唯一id 为空时取消所有延时通知
     */
    public void cancel(Context context, String notifyId) {
        SdkLog.debugWithTag(LOG_TAG, "取消延时推送....>" + notifyId);
        // A null or empty id cancels every job carrying the package-name tag that scheduleNotify
        // adds to each job; any other id cancels only the unique work with that name.
        if (!TextUtils.isEmpty(notifyId)) {
            WorkManager.getInstance(context).cancelUniqueWork(notifyId);
        } else {
            WorkManager.getInstance(context).cancelAllWorkByTag(context.getPackageName());
        }
    }

    /**
     * 判断通知推送栏消息点击
     */
    public void handleClick(Intent intent) {
        String params = intent.getStringExtra("LocalNotificationHelper");
        String notifyId = intent.getStringExtra("notifyId");
        SdkLog.debugWithTag(LOG_TAG, "获取本地消息...id>" + notifyId + "<.params.>" + params);
        // Without a notify id nothing is reported and params are ignored even if present; with an
        // id, the click is reported even when params are empty.
        if (!TextUtils.isEmpty(notifyId)) {
            SdkLog.debugWithTag(LOG_TAG, "通过点击本地消息打开~");
            NotifyRecordStore.reportClick(notifyId);
            if (!TextUtils.isEmpty(params)) {
                callbackParams(params);
            }
        }
    }

    /**
     * 安排一个通知.
     *
     * @param context      上下文
     * @param initialDelay 延时时间 （分钟）
     * @param bean         配置参数
     * @param endTime      通知结束时间
     */
    public void scheduleNotify(Context context, long initialDelay, ElvaLinBean bean,
                               Date endTime) {
        SdkLog.debugWithTag(LOG_TAG, "设置的通知还剩.>" + initialDelay + " 分钟");

        //Report
        NotifyRecordStore.reportSet(bean.getNotifyId());

        // The worker gets its whole configuration as input data; a null endTime is stored as 0,
        // and doRepeatStartTime is the moment of scheduling, not the configured start time.
        Data data = new Data.Builder().putString("title", bean.getTitle())
                .putString("content", bean.getContent())
                .putString("imgUrl", bean.getImgUrl())
                .putString("notifyId", bean.getNotifyId())
                .putString("params", bean.getParams())
                .putLong("endTime", endTime == null ? 0 : endTime.getTime())
                .putLong("doRepeatStartTime", System.currentTimeMillis()) //记录开始重复循环的时间
                .putInt("repeatType", bean.getRepeatType())
                .build();

        /**
         * Constraints 限制约束
         */
        Constraints constraints = null;
        // Constraints are built only on API 24 and above, where the content-trigger delay setters
        // exist; on older versions the request carries no constraints.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            constraints = new Constraints.Builder()
                    //设置最长延时任务触发时间范围
                    .setTriggerContentMaxDelay(10, TimeUnit.SECONDS)
                    //设置最短延时任务触发时间范围
                    .setTriggerContentUpdateDelay(100, TimeUnit.SECONDS)
                    .build();
        }

        /**
         * OneTimeWorkRequest 单任务请求 WorkRequest有两个子类 PeriodicWorkRequest 循环任务
         */
        OneTimeWorkRequest.Builder builder =
                new OneTimeWorkRequest.Builder(ElvaLinWorker.class)
                        //设置worker数据
                        .setInputData(data)
                        //通过TAG进行筛选
                        .addTag(context.getPackageName())
                        //设置延迟时间
                        .setInitialDelay(initialDelay, TimeUnit.MINUTES);
        if (constraints != null) {
            builder.setConstraints(constraints);
        }
        // Unique work keyed by notifyId: with APPEND_OR_REPLACE, a second schedule for an id that
        // is still pending runs after the first instead of replacing it, and it replaces the
        // earlier work if that work failed or was cancelled.
        WorkManager.getInstance(context)
                //任务去重,只有一个任务周期在执行 ExistingWorkPolicy.REPLACE 取消已有任务
                // APPEND_OR_REPLACE 等前一个任务执行完后再执行（不延时 周期任务）
                .enqueueUniqueWork(bean.getNotifyId(), ExistingWorkPolicy.APPEND_OR_REPLACE,
                        builder.build());
    }

    /**
     * 解析Json数据构建通知.
     *
     * @param context
     * @param json
     */
    public void scheduleFromJson(Context context, String json) {
        SdkLog.debugWithTag(LOG_TAG, "展示延时推送...>" + json);
        ElvaLinBean bean = null;
        try {
            bean = new Gson().fromJson(json, ElvaLinBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a Gson failure and input that Gson maps to null, such as "null", end here.
        if (bean == null) {
            SdkLog.error(LOG_TAG, "json数据异常，请检查配置！");
            return;
        }
        // notifyId names the unique work and is the cancel key, so a bean without one is rejected.
        if (TextUtils.isEmpty(bean.getNotifyId())) {
            SdkLog.error(LOG_TAG, "NotifyId 不能为空，请检查配置！");
            return;
        }
        //解析开始时间与结束时间，计算首次通知的延时
        Date startTime = null, endTime = null;
        // Whole minutes from now until the first notification, handed to scheduleNotify.
        int inintialDelay = 0;//开始延时 分钟
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        }
        String strStartTime = bean.getStartTimeStr();
        String strEndTime = bean.getEndTimeStr();
        try {
            // An empty start string is rejected like a missing one; a malformed string throws
            // ParseException, which is caught below.
            startTime = TextUtils.isEmpty(strStartTime) ? null : dateFormat.parse(strStartTime);
            if (startTime == null) {
                SdkLog.error(LOG_TAG, "开始时间配置有误，不开启定时任务....>");
                return;
            }
            if (!TextUtils.isEmpty(strEndTime)) {
                endTime = dateFormat.parse(strEndTime);
                // An end time at or before now stops scheduling; an empty end string means no
                // limit here, and 0 is passed on.
                if (endTime == null || endTime.getTime() <= System.currentTimeMillis()) {
                    SdkLog.error(LOG_TAG, "结束时间已过，不开启定时任务....>");
                    return;
                }
            }
        } catch (ParseException e) {
            SdkLog.error(LOG_TAG, "开始时间或结束时间配置有误，不开启定时任务....>" + e.toString());
            e.printStackTrace();
            return;
        }
        // Future start: with a start of 10:00 and now 9:58:30, 90,000 ms / 60,000 = 1.5, rounded
        // up to a delay of 2 minutes.
        if (startTime.getTime() >= System.currentTimeMillis()) {//开始时间大于当前时间
            //计算开始时间与当前时间间隔
            inintialDelay = (int) Math.ceil(
                    (startTime.getTime() - System.currentTimeMillis()) / 60000f);//分钟
        } else {//开始时间小于当前时间
            int repeatType = bean.getRepeatType();
            // repeatType 0 means one-shot, 1 means daily, and any other value falls into the
            // weekly branch.
            if (repeatType == 0) {
                SdkLog.error(LOG_TAG, "开始时间已过，非重复型通知，不开启定时任务....>");
                return;
            }
            Calendar todayTime = Calendar.getInstance();
            Date currentTime = todayTime.getTime();
            // Elapsed days, rounded up so the next occurrence is not in the past: a start 3 days
            // and 2 hours ago gives 3.08, so 4; an exact multiple of a day gives the present
            // moment and a delay of 0.
            int injteral = (int) Math.ceil(
                    (currentTime.getTime() - startTime.getTime()) / (24 * 60 * 60 * 1000f));//间隔天
            SdkLog.error(LOG_TAG, "开始时间距离现在间隔...>" + injteral + " 天");
            //从开始时间推移天数得到下次通知日期
            Calendar initalCalendar = Calendar.getInstance();
            initalCalendar.setTime(startTime);
            if (repeatType == 1) {//以天重复
                initalCalendar.add(Calendar.DAY_OF_YEAR, injteral);
                SdkLog.error(LOG_TAG,
                        "以天重复.下次通知日期.>" + dateFormat.format(initalCalendar.getTime()));
            } else {//以周重复
                // Rounds the day count up to a multiple of 7 so the weekday of the start is kept:
                // 4 gives (4+6)/7*7 = 7, 8 gives 14, and exactly 7 stays 7.
                initalCalendar.add(Calendar.DAY_OF_YEAR,
                        (injteral + 6) / 7 * 7);
                SdkLog.error(LOG_TAG,
                        "以周重复.下次通知日期.>" + dateFormat.format(initalCalendar.getTime()));
            }
            // Delay to the chosen occurrence, e.g. 4 days after a start 3 days and 2 hours ago
            // lies 22 hours ahead, 1320 minutes.
            inintialDelay = (int) Math.ceil(
                    (initalCalendar.getTime().getTime() - System.currentTimeMillis()) / 60000f);
        }
        scheduleNotify(context, inintialDelay, bean, endTime);
    }

    /**
     * 获取推送开关状态
     *
     * @return
     */
    public boolean isOpen() {
        // Checks with the application context, and every call that finds notifications off logs an
        // off event.
        boolean isOpen = isNotificationEnabled(AppHelper.getApplication());
        if (!isOpen) {
            NotifyRecordStore.reportOff("");//已关闭
        }
        SdkLog.debugWithTag(LOG_TAG, "getNotifyOpenState...>" + isOpen);
        return isOpen;
    }
}
