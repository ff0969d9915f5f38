package login.bridge;

import account.login.LoginUiUtils;

import app.game.AdEventTracker;

import callback.CancelListener;
import callback.DialogUtil;

import com.common.route.account.ThirdLoginOffProvider;

import loginui.LoginViewManager;

/**
 * 第三方账号申请注销：显示注销说明和确认弹窗，用户确认后通知游戏（注销回调），
 * 游戏注销完成后显示注销成功弹窗。
 */
public class ThirdLoginOffProviderImpl implements ThirdLoginOffProvider {

    @Override
    public void doLogOff() {
        LoginUiUtils.runOnUi(() -> LoginViewManager.getInstance().showViewWithCallback("Cancellation_out_tag", "", new CancelListener() {
            @Override
            public void onConfirm() {
                LoginViewManager.getInstance().dismissViews("Cancellation_Check_tag", "Cancellation_out_tag");
                AdEventTracker.onCancelAccount(1, 1, "");
            }

            @Override
            public void onDisMiss() {
                LoginViewManager.getInstance().dismissViews("Cancellation_Check_tag", "Cancellation_out_tag");
                AdEventTracker.onCancelAccount(0, 0, "cancel");
            }

            @Override
            public void onNoUiMiss() {
                DialogUtil.show(this);
            }
        }));
    }

    @Override
    public void doLogOffSuccess() {
        LoginUiUtils.runOnUi(() -> LoginViewManager.getInstance().showView("cancellation_success_tag"));
    }
}
