/*
 * Age gate helpers that combine online config with the age value stored by AgeHelper. An age value
 * of "2" marks an under-13 user, and getMaxInitConfig reads a load limit only when age control is
 * active. The dialog shown after ads is guarded by sIsShow, and canReturnAge reads a launch-time
 * parameter.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renralin.core.AdsManager;
import com.common.common.CommonConfig;
import com.common.route.age.ShowAgeCallBack;

import app.route.AgeHelper;
import app.util3.ValueConverter;

public class AgeVerifier {
    //控制年龄类型的在线参数
    private static final String AGE_SHOW_CONFIG = "age_control";
    public static final String AGE_ABOVE_13 = "1";
    public static final String AGE_BELOW_13 = "2";
    //关闭年龄填定弹窗
    public static final String CLOSE_POP = "3";
    //用户无意愿填写
    public static final String NO_CHOICE = "4";
    //各个年龄段取回控制加载广告的控制线
    private static final String INIT_MAX_CONFIG = "init_max_config";
    //是否可以取回年龄值
    private static final String ONLINE_PARAM_KEY = "child_directed_return";
    private static final String CANNOT_RETURN_AGE = "1";

    //广告后弹窗控制
    private static final String SHOW_DIALOG_BY_AD = "1";

    private static volatile boolean sIsShow;

    /**
     * 是否处于低龄区
     */
    public static boolean isAgeRestrictedUser() {
        return AGE_BELOW_13.equals(getAgeValue());
    }

    /**
     * 返回年龄控制值
     */
    public static int getMaxInitConfig() {
        // Returns 0 unless age_control is "1" or "2"; only then is init_max_config parsed, falling
        // back to 0 when it is not an int.
        int result = 0;
        final String ageConfig = CommonConfig.getOnlineConfigParams(AGE_SHOW_CONFIG);
        if (TextUtils.equals(ageConfig, AGE_ABOVE_13) || TextUtils.equals(ageConfig, AGE_BELOW_13)) {
            final String d = CommonConfig.getOnlineConfigParams(INIT_MAX_CONFIG);
            result = ValueConverter.toIntOrDefault(d, 0);
        }
        return result;
    }

    public static void showAgeDialog(final Context context, final AgeDialogCallback callBack) {
        // The callback always gets an answer: false in test mode, for a non-Activity context, or
        // once a dialog has already been requested.
        if (AdsTestUtils.getInstance().isOpenAdsTest || !(context instanceof Activity) || sIsShow) {
            callBack.showFinish(false);
            return;
        }
        // Nothing in this class sets sIsShow back to false, so later calls in the same process
        // report false.
        sIsShow = true;
        AgeHelper.showAge((Activity) context, SHOW_DIALOG_BY_AD, new ShowAgeCallBack() {
            @Override
            public void ageFinish(String s, Boolean flag) {
                // Privacy states are refreshed before the callback runs, and only when the dialog
                // reports true.
                if (flag) {
                    AdsManager.getInstance().updatePrivacyStates();
                }
                callBack.showFinish(flag);
            }
        });
    }

    /**
     * 获取年龄值
     *
     * @return 年龄值 {@link AgeHelper}
     */
    public static String getAgeValue() {
        return AgeHelper.getAgeValue();
    }

    public static boolean canReturnAge() {
        String onlineParams = AppUtils.getOnlineParamsFormLaunch(ONLINE_PARAM_KEY);
        // Only the value "1" blocks returning the age; any other value, or none, allows it.
        return !CANNOT_RETURN_AGE.equals(onlineParams);
    }


    public interface AgeDialogCallback {
        void showFinish(Boolean flag);
    }
}
