/*
 * Decides whether to show an age dialog, shows it on the UI thread, stores the answer and sends
 * analytics events. A dialog is shown only when the caller's control flag matches the online
 * "age_control" value. In addition, either the stored age must still be unanswered ("0", "3" or
 * "4"), optionally limited by a one-day interval, or an answered age's retry interval must have
 * passed. Each show writes the "show_dialog_time" timestamp that the interval checks read. The
 * answer goes to both the ageValue field and the "IS_AGE_ABOVE_13" preference.
 */
package app.policy;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.CommonConfig;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

import java.util.HashMap;

import app.dialog.AgeDialog;
import app.util3.AnalyticsEvents;
import app.util3.AppHelper;
import app.util3.SdkLog;
import app.util3.ValueConverter;

public class AgeVerifier implements AgeProvider {

    /**
     * In memory only. When it is null or empty, getAgeValue falls back to the stored preference.
     */
    private  String ageValue; //年龄状态值

    private AgeOptionListener ageOptionListener;
    /**
     * Filled on the first check and reused afterwards, so this instance does not see later online
     * changes to "age_control".
     */
    private  String cachedAgeControl;

    @Override
    public void showAge(final Activity activity,  String controlFlag,final ShowAgeCallBack callBack) {
        if(shouldShowForControl(controlFlag)){
            //展示
            onNewEvent("age_dialog_show");
            SdkLog.debug("年龄弹窗展示");
            // Written before the dialog appears, so interval checks measure from the show, not
            // from the answer.
            SharedPreferencesUtil.getInstance().setLong("show_dialog_time", System.currentTimeMillis());
            // "4" marks a dialog as pending. If no answer is stored, the value stays "4", which
            // shouldShowAgeDialog treats as still eligible.
            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13","4");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgeDialog ageDialog = new AgeDialog(activity);
                    ageDialog.show(new ShowAgeCallBack() {
                        @Override
                        public void ageFinish(String type, Boolean gravity) {
                            SdkLog.debug("年龄弹窗展示结束，年龄大于13："+type+"\n");
                            setAgeValue(type);
                            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13",type);

                            // "1" means above 13, "2" means below 13, and any other type counts as
                            // closing the dialog.
                            if (TextUtils.equals(type,"1")){
                                //大于13岁
                                reportEvent("age_above_click");
                            }else if (TextUtils.equals(type,"2")){
                                //小于13岁
                                reportEvent("age_below_click");
                            }else {
                                //关闭
                                reportEvent("age_dialog_close");
                            }
                            // The incoming callback may be null, so it is checked here as in
                            // the branch that skips the dialog.
                            if (callBack!=null){
                                callBack.ageFinish(type,gravity);
                            }
                            // The option listener gets only the gravity flag, not the age type.
                            if (getOptionListener()!=null){
                                getOptionListener().onResult(gravity);
                            }
                        }
                    });
                }
            });
        }else {
            // Without a dialog, the callback gets the current age value with false.
            if (callBack!=null){
                callBack.ageFinish(getAgeValue(),false);
            }
        }

    }

    @Override
    public String getAgeValue() {
        if (TextUtils.isEmpty(ageValue)){
            // With nothing in memory or preferences, the result is "0", which counts as
            // unanswered.
            return SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13","0");
        }else {
            return ageValue;
        }
    }

    @Override
    public void setAgeOptionListener(AgeOptionListener ageProvider) {
        ageOptionListener = ageProvider;
    }


    private void setAgeValue(String ageValue) {
        this.ageValue = ageValue;
    }

    private boolean shouldShowForControl(String control) {
        String effectiveControl = cachedAgeControl;
        if (effectiveControl == null) {
            effectiveControl = ValueConverter.toStringOrDefault(CommonConfig.getOnlineConfigParams("age_control"), "0");
        }
        cachedAgeControl = effectiveControl;
        // Example: control "1", online "age_control" "1", stored age "0" and interval disabled
        // gives true. A mismatched control gives false whatever the age.
        return TextUtils.equals(control, effectiveControl)
                && (shouldShowAgeDialog() || isRetryIntervalElapsed());
    }

    /**
     * 是否用户，满足间隔时间 再次触发弹框
     * @return
     */
    private boolean isRetryIntervalElapsed() {
        // An answered "1" uses adult_retry_interval and "2" uses child_retry_interval. Any other
        // value leaves the threshold at 0.
        String ageValue = getAgeValue();
        int threshold;
        if (TextUtils.equals(ageValue,"1")){
            threshold = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("adult_retry_interval"), 0);
        }else if (TextUtils.equals(ageValue,"2")){
            threshold = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("child_retry_interval"), 0);
        }else {
            threshold=0;
        }
        // A threshold below 1 turns off retry. For example, a threshold of 3 requires
        // isIntervalElapsed(3).
        if(threshold >=1){
            // 间隔超时再次展示
            return isIntervalElapsed(threshold);
        };
        return false;

    }

    private boolean shouldShowAgeDialog() {
        String intervalValue = CommonConfig.getOnlineConfigParams("age_dialog_interval");
        // Only the exact value 1 enables the interval. A missing or non-numeric value counts as 0.
        boolean intervalEnabled = ValueConverter.toIntOrDefault(intervalValue, 0) == 1;
        String ageValue = getAgeValue();
        boolean eligibleAge = "0".equals(ageValue) || "3".equals(ageValue) || "4".equals(ageValue);

        // When enabled, an eligible age also needs isIntervalElapsed(1). When disabled, an
        // eligible age alone is enough.
        if (intervalEnabled) {
            if (eligibleAge && isIntervalElapsed(1)) {
                //允许展示弹框
                return true;
            }
        } else {
            return eligibleAge;
        }
        return false;
    }

    private boolean isIntervalElapsed(int days) {
        long lastShowAge = SharedPreferencesUtil.getInstance().getLong("show_dialog_time", 0);
        long now = System.currentTimeMillis();
        // The result of comparing the stored and current times is checked against the argument,
        // and equal counts as elapsed.
        long diff = AppHelper.compareValues(lastShowAge,now);
        if (diff >= days){
            return true;
        }
        return false;
    }

    private void onNewEvent(String eventName) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("type", eventName);
        AnalyticsEvents.logEventWithParamsDefault("age_dialog", eventParams);
    }

    private AgeOptionListener getOptionListener() {
        return ageOptionListener;
    }

    private void reportEvent(String eventName) {
        onNewEvent(eventName);
    }
}
