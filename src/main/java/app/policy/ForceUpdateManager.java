/*
 * Shows a force-update dialog when the online "ForceUpgrade" value is "1". Closing the dialog in
 * any way reports a jump event and opens a store page: the "UpgradeAppID" package if it is set,
 * otherwise the app's own page. startCheck evaluates at once if a flag was read before or the
 * config has loaded. Otherwise it registers a listener that removes itself on config success and
 * then evaluates. The dialog field is kept so isShowing can ask about the latest dialog.
 */
package app.policy;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.common.common.CommonConfig;
import com.common.route.upgrade.ForceUpdateProvider;

import java.util.HashMap;

import app.config2.OnlineConfig;
import app.config2.ConfigSuccessListener;
import app.dialog.ForceUpdateDialog;
import app.util3.AnalyticsEvents;
import app.util3.AppHelper;
import app.util3.MarketUtils;
import app.util3.SdkLog;
import app.util3.ValueConverter;

public class ForceUpdateManager implements ForceUpdateProvider {
    /**
     * Built from the provider interface's name, not this class's name.
     */
    private static String TAG = "COM-"+ForceUpdateProvider.class.getSimpleName();

    private String upgradeAppId = null;
    private String forceUpgradeFlag = null;
    private ForceUpdateDialog dialog;

    private void checkUpgradeAndShow(final Activity activity) {
        // Read again on every check, so a value that changes between checks is picked up.
        forceUpgradeFlag = ValueConverter.toStringOrDefault(CommonConfig.getOnlineConfigParams("ForceUpgrade"), null);
        // A null or finishing activity shows nothing, but the flag read above is still kept.
        if(activity != null && !activity.isFinishing()){
            if(TextUtils.equals(forceUpgradeFlag,"1")){
                //需要强制弹出，先获取弹出的跳转商店APPID ，没有定义则跳自己商店
                upgradeAppId = ValueConverter.toStringOrDefault(CommonConfig.getOnlineConfigParams("UpgradeAppID"), null);
                // The dialog is built and shown on the UI thread because the check may run on
                // another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showForceUpdateDialog(activity);
                    }
                });
            }
        }
    }

    private void showForceUpdateDialog(final Activity activity) {
        // Each show replaces the reference, so isShowing reports only the most recent dialog.
        dialog = new ForceUpdateDialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //点击上报
                reportJumpEvent();
                //取消按钮直接跳转应用市场。
                if (!TextUtils.isEmpty(upgradeAppId)){
                    SdkLog.debugWithTag(TAG,"onDismiss: 跳转指定的页面 " + upgradeAppId);
                    MarketUtils.gotoMarketWithPackage(activity,upgradeAppId, AppHelper.getChannelMarketPackage(),false);
                }else {
                    SdkLog.debugWithTag(TAG,"onDismiss:  跳转自己的商店页面 ");
                    MarketUtils.gotoMarketForComment(activity);
                }
            }
        });
        // 调用show()展示弹框时，需要允许上报事件
        reportShowEvent();
        // The show event (state "1") is reported just before show.
        dialog.show();
    }

    @Override
    public boolean isShowing() {
        // Before the first show there is no dialog, so the result is false.
        if (dialog!=null){
            return dialog.isShowing();
        }
        return false;
    }

    private void reportJumpEvent() {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("state","2");
        AnalyticsEvents.logEventWithParamsDefault("app_force_upgrade",eventParams);
        SdkLog.debugWithTag(TAG,"强制升级弹窗跳转事件上报");
    }
    private void reportShowEvent() {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("state","1");
        AnalyticsEvents.logEventWithParamsDefault("app_force_upgrade",eventParams);
        SdkLog.debugWithTag(TAG,"强制升级弹窗展示事件上报");
    }

    @Override
    public void startCheck(Activity activity) {
        // Once a non-empty flag has been read, the config-loaded check is skipped.
        if (!TextUtils.isEmpty(forceUpgradeFlag)){
            checkUpgradeAndShow(activity);
        }else {
            boolean isAleardyLoadConfig = OnlineConfig.isLoaded();
            if(isAleardyLoadConfig){
                checkUpgradeAndShow(activity);
            }else{
                SdkLog.debugWithTag(TAG,"未拉到在线参数结果，添加在线参数回调事件");
                waitForConfigThenCheck(activity);
            }
        }

    }

    private void waitForConfigThenCheck(final Activity activity) {
        OnlineConfig.addConfigSuccessListener(new ConfigSuccessListener() {
            @Override
            public void onSuccess() {
                SdkLog.debugWithTag(TAG,"收到在线参数成功回调，重试升级判断");
                // The listener removes itself before checking, so later config successes do not
                // trigger it again.
                OnlineConfig.removeConfigSuccessListener(this);
                checkUpgradeAndShow(activity);
            }
        });
    }
}
