package app.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.common.common.CommonConfig;
import com.common.route.upgrade.ForeignUpgradeProvider;
import com.common.route.upgrade.IUpgradeCallBack;
import com.common.route.upgrade.UpgradeProvider;

import app.config.AppHelper;
import app.config2.OnlineConfig;
import app.config2.ConfigSuccessListener;
import app.util3.MarketUtils;
import app.util3.SdkLog;
import app.util3.ValueConverter;

/**
 * Optional updates: the online config names the newest version code ("UpgradeVersion") and, when the update is
 * another app, its package ("UpgradeAppID", as for forced updates). While this version is older, the game shows
 * its update entrance, and the update dialog sends the player to the store.
 */
public class UpgradeProviderImpl implements UpgradeProvider, ForeignUpgradeProvider {
    private static final String TAG = "COM-UpgradeProvider";
    private int newestVersion;
    private AlertDialog dialog;

    @Override
    public void onWelcomeLoadConfig() {
        doLoadConfig(AppHelper.getApplication());
    }

    @Override
    public void doLoadConfig(final Context context) {
        if (OnlineConfig.isLoaded()) {
            newestVersion = ValueConverter.toIntOrDefault(CommonConfig.getOnlineConfigParams("UpgradeVersion"), 0);
            SdkLog.debugWithTag(TAG, "newest version " + newestVersion + ", this one " + currentVersion(context));
            return;
        }
        OnlineConfig.addConfigSuccessListener(new ConfigSuccessListener() {
            @Override
            public void onSuccess() {
                OnlineConfig.removeConfigSuccessListener(this);
                doLoadConfig(context);
            }
        });
    }

    private static long currentVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    @Override
    public boolean checkShowUpdateEntrance() {
        return newestVersion > currentVersion(AppHelper.getApplication());
    }

    @Override
    public void showUpgradeDialog(IUpgradeCallBack iUpgradeCallBack) {
        boolean shown = show((Activity) AppHelper.getInstance().getAppContext(), iUpgradeCallBack);
        if (!shown && iUpgradeCallBack != null) {
            iUpgradeCallBack.showDialogCallback(0);
        }
    }

    @Override
    public void showConfigDialog(Context context) {
        if (context instanceof Activity) {
            show((Activity) context, null);
        }
    }

    @Override
    public void showClickDialog() {
        show((Activity) AppHelper.getInstance().getAppContext(), null);
    }

    private boolean show(final Activity activity, final IUpgradeCallBack callBack) {
        if (activity == null || activity.isFinishing() || !checkShowUpdateEntrance()
                || (dialog != null && dialog.isShowing())) {
            return false;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of the game is available.")
                .setPositiveButton("Update", (d, w) -> {
                    String appId = CommonConfig.getOnlineConfigParams("UpgradeAppID");
                    if (!TextUtils.isEmpty(appId)) {
                        MarketUtils.gotoMarket(activity, appId, "");
                    } else {
                        MarketUtils.gotoMarketForComment(activity);
                    }
                })
                .setNegativeButton("Later", null)
                .setOnDismissListener(d -> {
                    if (callBack != null) {
                        callBack.showDialogCallback(1);
                    }
                })
                .show();
        return true;
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
