/*
 * Shows one local notification from WorkManager input Data and, for repeating ones, schedules the
 * next run. doWork reads the fields, skips a run that fires within 10 seconds of being scheduled,
 * and fails once the end time has passed. Otherwise it calls showNotification, which checks
 * notification permission, may fetch an image through the Volley queue, and ends in showNotify,
 * which posts on channel notify_channel with a tap intent to ElvaLinActivity. doRepeatWorkerNotify
 * then re-enqueues this same worker under the notifyId with a one- or seven-day delay.
 */
package com.common.elvalin;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;

import elvalin.NotificationHelper;
import elvalin.NotifyRecordStore;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.util3.SdkLog;

@Keep
public class ElvaLinWorker extends Worker {

    /**
     * The builder and the channel created on Android O and later must use the same id; on those
     * versions a notification whose channel does not exist is not shown.
     */
    public static final String CHANNEL_ID = "notify_channel";
    /**
     * These are the keys of the worker's input Data: doWork reads them and doRepeatWorkerNotify
     * writes them. Renaming one breaks the hand-off from one run to the next.
     */
    public static final String TITLE_FLAG = "title";
    public static final String CONTENT_FLAG = "content";
    public static final String PARAMS_FLAG = "params";
    public static final String IMG_URL_FLAG = "imgUrl";
    public static final String NOTIFY_ID_FLAG = "notifyId";
    public static final String REPEAT_START_FLAG = "doRepeatStartTime";
    public static final String END_FLAG = "endTime";
    public static final String TYPE_FLAG = "repeatType";

    public ElvaLinWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        SdkLog.debugWithTag("LocalNotificationHelper", "开始执行通知任务..>");
        Data inputData = getInputData();
        String title = inputData.getString(TITLE_FLAG);
        String content = inputData.getString(CONTENT_FLAG);
        String imgUrl = inputData.getString(IMG_URL_FLAG);
        String notifyId = inputData.getString(NOTIFY_ID_FLAG);
        String params = inputData.getString(PARAMS_FLAG);
        int repeatType = inputData.getInt(TYPE_FLAG, 0);
        long endTime = inputData.getLong(END_FLAG, 0);
        // Within this class doWorkTime is written only by doRepeatWorkerNotify. An absent value
        // reads as 0, which disables the 10-second guard below.
        long doWorkTime = inputData.getLong(REPEAT_START_FLAG, 0);

        //重复任务设置后 10 秒内不执行
        if (doWorkTime > 0 && (System.currentTimeMillis() - doWorkTime) < 10000) {
            // This returns before doRepeatWorkerNotify, so such a run neither shows a notification
            // nor enqueues a next run.
            return Result.success();
        }
        // endTime 0 means no end. With endTime 1000 and a current time of 2000 the result is
        // failure, and since nothing is re-enqueued, repeating stops.
        if (endTime != 0 && endTime < System.currentTimeMillis()) {
            SdkLog.debugWithTag("LocalNotificationHelper", "结束时间已过，不展示推送....>");
            return ListenableWorker.Result.failure();
        }
        // With an image URL the notification is posted later, from a Volley callback, so doWork
        // can return success before anything is shown.
        showNotification(getApplicationContext(), notifyId, title, content, params, imgUrl);
        // Rescheduling follows the show call whatever its outcome, including when notification
        // permission is off.
        if (repeatType != 0) {
            SdkLog.debugWithTag("LocalNotificationHelper", "开始设置下一次推送.....>");
            doRepeatWorkerNotify(getApplicationContext(), notifyId, title, content, imgUrl, params, endTime, repeatType);
        }
        return ListenableWorker.Result.success();
    }

    //显示通知
    public void showNotification(final Context context, final String notifyId,
                                 final String title, final String content,
                                 final String params, String imgUrl) {
        //先判断有没有通知权限，有权限才执行后续逻辑
        if (!NotificationHelper.isNotificationEnabled(context)) {
            // The id is reported through reportOff in place of the reportShow that showNotify
            // would make.
            NotifyRecordStore.reportOff(notifyId);
            return;
        }
        // Only URLs starting with http, which includes https, are fetched. Null, empty or other
        // schemes give a text-only notification.
        if (TextUtils.isEmpty(imgUrl) || !imgUrl.startsWith("http")) {
            SdkLog.debugWithTag("LocalNotificationHelper", "显示普通Notification....>" + content);
            showNotify(context, notifyId, title, content, params, null);
        } else {
            SdkLog.debugWithTag("LocalNotificationHelper", "开始加载网络图片....>" + imgUrl);
            // Volley decodes the image to fit within 700 by 400 with center-crop scaling as
            // ARGB_8888. On success the notification is shown with the bitmap; on any error it is
            // shown without one.
            ImageRequest imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    SdkLog.debugWithTag("LocalNotificationHelper", "显示带图片 Notification....>" + content);
                    showNotify(context, notifyId, title, content, params, bitmap);
                }
            }, 700, 400, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    SdkLog.error("LocalNotificationHelper", "加载图片失败，显示普通Notification....>" + error.toString());
                    showNotify(context, notifyId, title, content, params, null);
                }
            }) {
                @Override
                public String getBizName() {
                    return "";
                }
            };
            VolleySingleton.getInstance(context).addToRequestQueue(imageRequest);
        }
    }

    private void showNotify(Context context, String notifyId,
                            String title, String content, String report, Bitmap bitmap) {
        // The small icon is found by its resource name; getIdentifier returns 0 when no
        // ic_small_notification drawable exists.
        int smallIcon = context.getResources().getIdentifier("ic_small_notification",
                "drawable", context.getPackageName());
        // A tap opens ElvaLinActivity in a new task. The params string travels under the extra key
        // LocalNotificationHelper and the id under notifyId.
        Intent intent = new Intent(context, ElvaLinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("LocalNotificationHelper", report);
        intent.putExtra("notifyId", notifyId);
        // The request code matches the notification id, so each pending tap keeps its own
        // extras. FLAG_IMMUTABLE is required from Android 12.
        int notificationId = new Random().nextInt(1000);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
            // Passing a null bigLargeIcon hides the large icon while the notification is expanded,
            // so the image is not shown twice. Without a bitmap, the expanded view shows the full
            // content text instead.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .bigLargeIcon((Bitmap) null);
            builder.setStyle(bigPictureStyle);
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        }
        // Calling createNotificationChannel on every post is allowed; re-creating an existing
        // channel id keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "local_notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        // This is the only reportShow in the class; both the text path and the image path reach
        // it.
        NotifyRecordStore.reportShow(notifyId);
        manager.notify(notificationId, builder.build());
    }


    /**
     * @param doNotifyInter 推送间隔 (1 一天， 其他 一周)
     */
    public void doRepeatWorkerNotify(Context context, String notifyId,
                                     String title, String content, String imgUrl,
                                     String params, long endTime, int doNotifyInter) {
        // REPEAT_START_FLAG stamps the enqueue time so the next run can skip itself if it fires
        // too soon. endTime passes through unchanged, so every later run checks the same deadline.
        Data data = new Data.Builder()
                .putString(TITLE_FLAG, title)
                .putString(CONTENT_FLAG, content)
                .putString(IMG_URL_FLAG, imgUrl)
                .putString(PARAMS_FLAG, params)
                .putString(NOTIFY_ID_FLAG, notifyId)
                .putLong(END_FLAG, endTime)
                .putLong(REPEAT_START_FLAG, System.currentTimeMillis())
                .putInt(TYPE_FLAG, doNotifyInter)
                .build();

        //根据之前的设置决定推送间隔
        int delay = (doNotifyInter == 1) ? 1 : 7;
        // Trigger-content delays need API 24, so below Android N no constraints are attached.
        Constraints constraints = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            constraints = new Constraints.Builder()
                    .setTriggerContentUpdateDelay(100, TimeUnit.SECONDS)
                    .setTriggerContentMaxDelay(10, TimeUnit.SECONDS)
                    .build();
        }
        SdkLog.debugWithTag("LocalNotificationHelper", "开始执行重复任务，重复周期为...>" + delay);
        // doNotifyInter 1 gives a 1-day initial delay, while 2 or -1 give 7 days. The delay counts
        // from this enqueue, not from the first start.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ElvaLinWorker.class)
                .setInputData(data)
                .addTag("LocalNotificationHelper")
                .setInitialDelay(delay, TimeUnit.DAYS);
        if (constraints != null) {
            builder.setConstraints(constraints);
        }
        // This is called from inside the running work under the same unique name. With
        // APPEND_OR_REPLACE the new request is therefore chained after the current run and starts
        // only once that run has finished. A chain whose earlier work failed or was cancelled is
        // replaced instead.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(notifyId, ExistingWorkPolicy.APPEND_OR_REPLACE, builder.build());
    }
}
