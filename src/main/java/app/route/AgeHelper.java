/*
 * Routes age selection to whatever AgeProvider the ServiceLocator supplies, looking it up again on
 * every call and falling back to fixed results when none is returned, so callers need no null
 * checks of their own.
 */
package app.route;

import android.app.Activity;

import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

import service.ServiceLocator;

/**
 * 年龄选择
 */
public class AgeHelper {

    /**
     * 选择年龄
     */
    public static void showAge(Activity activity, String from, ShowAgeCallBack ageCallBack) {
        AgeProvider ageModule = ServiceLocator.getInstance().getService(AgeProvider.class);
        if (ageModule != null) {
            ageModule.showAge(activity, from, ageCallBack);
        } else {
            // With no provider the callback still fires, reporting age "0" and false, so a caller
            // waiting on it is not left hanging.
            if (ageCallBack != null) {
                ageCallBack.ageFinish("0", false);
            }
        }
    }

    /**
     * 获取选择的年龄，单位/岁
     */
    public static String getAgeValue() {
        AgeProvider ageModule = ServiceLocator.getInstance().getService(AgeProvider.class);
        if (ageModule != null) {
            return ageModule.getAgeValue();
        } else {
            return "0";
        }
    }

    /**
     * 设置年龄选项监听
     */
    public static void setAgeOptionListener(AgeOptionListener listener) {
        // Without a provider the listener is dropped silently.
        AgeProvider ageModule = ServiceLocator.getInstance().getService(AgeProvider.class);
        if (ageModule != null) {
            ageModule.setAgeOptionListener(listener);
        }
    }
}
