/*
 * Declares the upgrade-dialog contract: config loading and dialogs from a Context, an
 * entrance-visibility check, and four Activity lifecycle hooks.
 */
package com.common.route.upgrade;

import android.app.Activity;
import android.content.Context;

import provider.BaseProvider;

public interface ForeignUpgradeProvider extends BaseProvider {
    /**
     * @param context
     * 显示配置的升级弹窗
     */
    void showConfigDialog(final Context context);

    //显示点击检测升级弹窗
    void showClickDialog();

    //是否显示升级入口
    boolean checkShowUpdateEntrance();

    void doLoadConfig(final Context context);

    /**
     * Only onActivityCreate receives the Activity; the other lifecycle hooks take no arguments.
     */
    void onActivityDestroy();
    void onActivityPause();
    void onActivityCreate(Activity activity);
    void onActivityResume();
}
