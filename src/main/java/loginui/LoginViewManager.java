/*
 * Singleton that creates, shows, dismisses and reattaches login popups in the current activity,
 * keyed by view tag. createView first finishes any view already carrying the tag. It then maps the
 * tag to a built-in view class, or else asks LoginViewFactory services from ServiceLocator.
 * showViewWithCallback sets the callback and shows whatever was created. All lookups search the
 * decor view by tag.
 */
package loginui;

import android.app.Activity;
import android.view.View;

import app.login.view.AltLoginView;
import app.login.view.BarlessLoginView;
import app.login.view.LightLoginView;
import app.login.view.LoginBoxView;
import app.login.view.LoginDialogView;
import app.login.view.LoginLoadingOverlay;
import app.login.view.LoginPolicyView;
import app.login.view.LoginThemeView;
import app.login.view.MainLoginView;
import app.login.view.SimpleLoginView;

import callback.BaseListener;

import account.login.LoginUiUtils;

import java.util.List;

import service.ServiceLocator;

import account.login3.LoginView;
import account.login3.LoginViewFactory;

/**
 * 登录视图统一管理器，负责创建、展示与销毁各登录弹窗。
 */
public class LoginViewManager {
    /**
     * Fetched on the first tag with no built-in match and reused afterwards, so factories
     * registered later are not seen.
     */
    private List<LoginViewFactory> extraFactories;

    private LoginViewManager() {
    }

    /**
     * 静态内部类单例。
     */
    private static class InstanceHolder {
        /**
         * The JVM creates the instance on first getInstance call, and class initialisation makes
         * that creation thread-safe.
         */
        private static final LoginViewManager INSTANCE = new LoginViewManager();

        public static LoginViewManager get() {
            return INSTANCE;
        }
    }

    public static LoginViewManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 关闭同tag的已有视图，并根据给定tag创建对应的视图实例。
     */
    private LoginView createView(String tag) {
        Activity topActivity = LoginUiUtils.getCurrentActivity();
        if (topActivity == null) {
            return null;
        }
        // Finishing the old view first keeps two popups with one tag from stacking.
        View existing = topActivity.getWindow().getDecorView().findViewWithTag(tag);

        if (existing instanceof LoginView) {
            ((LoginView) existing).finish();
        }

        // Matching is case-sensitive, and the two Cancellation tags begin with an upper-case
        // letter.
        switch (tag) {
            case "login_status_tag":
                return new LightLoginView(topActivity, tag);
            case "loading_login_tag":
                return new LoginLoadingOverlay(topActivity, tag);
            case "loading_main_tag":
                return new BarlessLoginView(topActivity, tag);
            case "bind_fail_exist_account":
                return new SimpleLoginView(topActivity, tag);
            case "login_offsite_tag":
                return new LoginDialogView(topActivity, tag);
            case "cancellation_success_tag":
                return new AltLoginView(topActivity, tag);
            case "login_out_tag":
                return new MainLoginView(topActivity, tag);
            case "user_security_tag":
                return new LoginThemeView(topActivity, tag);
            case "Cancellation_out_tag":
                return new LoginPolicyView(topActivity, tag);
            case "Cancellation_Check_tag":
                return new LoginBoxView(topActivity, tag);
        }
        // The first factory that reports support wins; null when none does.
        LoginViewFactory factory = findFactory(tag);
        if (factory != null) {
            return factory.createLoginView(topActivity, tag);
        }
        return null;
    }

    private LoginViewFactory findFactory(String tag) {
        if (extraFactories == null) {
            extraFactories = ServiceLocator.getInstance().getServices(LoginViewFactory.class);
        }
        for (LoginViewFactory factory : extraFactories) {
            if (factory.isPlatformSupported(tag)) {
                return factory;
            }
        }
        return null;
    }

    /**
     * 从当前Activity中查找并移除指定tag的登录视图。
     */
    public void dismissViews(String... tags) {
        // Tags that are not present, or whose view is not a LoginView, are skipped.
        Activity topActivity = LoginUiUtils.getCurrentActivity();
        if (topActivity != null) {
            View decorView = topActivity.getWindow().getDecorView();
            for (String tag : tags) {
                View existing = decorView.findViewWithTag(tag);
                if (existing instanceof LoginView) {
                    ((LoginView) existing).finish();
                }
            }
        }
    }

    /**
     * 恢复被复用的登录视图。
     */
    public void resumeViews(String... tags) {
        Activity topActivity = LoginUiUtils.getCurrentActivity();
        if (topActivity != null) {
            View decorView = topActivity.getWindow().getDecorView();
            for (String tag : tags) {
                View existing = decorView.findViewWithTag(tag);
                if (existing instanceof LoginView) {
                    LoginView loginView = (LoginView) existing;
                    // Only non-cancelable views are reattached; cancelable ones are left as they
                    // are.
                    if (!loginView.isCancelable()) {
                        loginView.attach();
                    }
                }
            }
        }
    }

    /**
     * 显示一个登录视图。
     */
    public LoginView showView(String tag) {
        return showViewWithText(tag, "");
    }

    /**
     * 显示一个登录视图，并根据需求设置一段提示/说明文本。
     */
    public LoginView showViewWithText(String tag, String text) {
        return showViewWithCallback(tag, text, null);
    }

    public LoginView showViewWithCallback(String tag, String text, BaseListener baseListener) {
        // Null when there is no current activity or the tag is unknown; nothing is shown in that
        // case.
        LoginView loginView = createView(tag);
        if (loginView != null) {
            // Set before showing so the callback is in place when the view appears; showView and
            // showViewWithText pass null here.
            loginView.setCallback(baseListener);
            loginView.showWithText(text);
        }
        return loginView;
    }
}
