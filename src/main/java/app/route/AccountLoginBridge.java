/*
 * Forwards account login operations from the game side to whichever AccountLoginProvider the
 * ServiceLocator returns at the moment of the call. Each method looks the provider up anew and
 * checks it for null, so a provider registered after start-up is still reached. When no provider
 * is found, the fallback depends on the method: logout hands over to ThirdLoginOffHelper, getters
 * return "" or 0, and the login requests that take a ProgressListener report to it; the remaining
 * calls do nothing. loginForced is the exception: it reads an online config switch and calls
 * LoginDialogManager without touching the provider.
 */
package app.route;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.config.AppHelper;
import app.config.ConstantsLookup;
import app.crypto.XorCodec;
import app.listener.ProgressListener;
import app.util3.ValueConverter;

import com.common.common.CommonConfig;
import com.common.common.login.LoginDialogManager;
import com.common.route.account.AccountLoginProvider;

import service.ServiceLocator;

/**
 * 登录账户桥接类
 */
public class AccountLoginBridge {

    /**
     * 注销登录
     */
    public static void logout() {
        // The lookup is not cached here, so each call reflects whether a provider is registered at
        // that moment.
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            loginProvider.doAccountLoginOff();
        } else {
            // 没有提供者时调用第三方登录关闭功能
            ThirdLoginOffHelper.doLogOff();
        }
    }

    /**
     * 服务器登录支持项信息
     */
    public static String getLoginSupportItemInfo() {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            return loginProvider.serverLoginSupportItemInfo();
        }
        // An absent provider and a provider returning an empty string look the same to the caller.
        return "";
    }

    /**
     * 服务器登录上传数据
     */
    public static void uploadLoginData(String param, String value) {
        // Without a provider the data is dropped and the caller is not told.
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            loginProvider.serverLoginUploadData(param, value);
        }
    }

    /**
     * 初始化登录
     */
    public static void init(Application app) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            // Only the Application is handed over; nothing is initialised here when the provider
            // is missing.
            loginProvider.init(app);
        }
    }

    /**
     * 服务器登录获取联合代码
     */
    public static void getUnionCode(String param, String value) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            // Both arguments go to the provider unchanged and in the same order.
            loginProvider.serverLoginGetUnionCode(param, value);
        }
    }

    /**
     * 强制登录
     */
    public static void loginForced(ProgressListener listener) {
        // The online config key is decoded at call time by XorCodec from the byte array and
        // single-byte key. The value may be absent, in which case the local forceLogin constant is
        // used as the default.
        String config = CommonConfig.getOnlineConfigParams(AppHelper.getInstance().getAppContext(),
                XorCodec.xorDecode(new byte[]{-61, -59, -45, -8, -63, -56, -43, -60, -62, -8, -53, -56, -64, -50, -55}, new byte[]{-89}));

        // 在线配置值转为int，取不到时使用本地 forceLogin 配置
        boolean forceLogin = ValueConverter.toIntOrDefault(config, ConstantsLookup.getAdsInt("forceLogin", 0)) == 1;

        // 调用登录管理器
        LoginDialogManager loginManager = LoginDialogManager.getInstance();
        // forceLogin is true only when the resolved int is exactly 1. For example, a config value
        // of "1" gives true, while 2 or 0 give false. This path works even when no
        // AccountLoginProvider is registered, because it goes straight to LoginDialogManager with
        // the listener.
        loginManager.reLogin(forceLogin, listener);
    }

    /**
     * 游客绑定第三方登录
     */
    public static void touristBindThirdLogin(ProgressListener listener) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            // The listener is not passed to the provider. It is only used on the fallback path,
            // where it is null-checked first.
            loginProvider.serverTouristBindThridLogin();
        } else {
            if (listener != null) {
                // Status 2 is paired with the "no login implementation" message on this fallback.
                listener.onProgress(2, "没有登录实现");
            }
        }
    }

    /**
     * 登录应用
     */
    public static void loginApp(ProgressListener listener) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            // The listener is used only on the fallback path, which calls it without a null check.
            // Callers must therefore pass a non-null listener whenever a provider might be absent.
            loginProvider.serverLoginApp();
        } else {
            listener.onProgress(2, "没有登录实现");
        }
    }

    /**
     * 获取登录数据
     */
    public static void getLoginData(String param) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            loginProvider.serverLoginGetData(param);
        }
    }

    /**
     * 退出登录
     */
    public static void exitLogin() {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            // serverLoginExit is a separate provider entry from doAccountLoginOff, which logout
            // uses. Both are no-ops here, and only logout has a fallback.
            loginProvider.serverLoginExit();
        }
    }

    /**
     * 首个场景加载结束后触发
     */
    public static void onFirstSceneLoaded(Context context) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            // The provider receives the Context on which the first scene finished loading. Nothing
            // runs when no provider is registered.
            loginProvider.initInGameFirstSceneLoadEnd(context);
        }
    }

    /**
     * 无UI登录应用
     */
    public static void noUiLoginApp(String param1, String param2, String param3, ProgressListener listener) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            // The three strings are passed through in order. The listener is used only when the
            // provider is missing.
            loginProvider.serverNoUiLoginApp(param1, param2, param3);
        } else {
            listener.onProgress(2, "没有登录实现");
        }
    }

    /**
     * 切换账户
     */
    public static void switchAccount(ProgressListener listener) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            loginProvider.serverSwitchAccount();
        } else {
            listener.onProgress(2, "没有登录实现");
        }
    }

    /**
     * 获取登录数据 1.5版本
     */
    public static void getLoginData15(String param) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            // The 1.5 variants map to separate provider methods from getLoginData and
            // uploadLoginData, so callers choose the protocol by which bridge method they call.
            loginProvider.serverLoginGetData1_5(param);
        }
    }

    /**
     * 显示用户中心
     */
    public static void showUserCenter() {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            loginProvider.serverLoginShowUserCenter();
        }
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginInfo() {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            loginProvider.serverLoginClearInfoStatic();
        }
    }

    /**
     * 登录其他类型
     */
    public static void loginOtherType(int type, ProgressListener listener) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            // The type int is passed through unchanged; its meaning is defined by the provider.
            loginProvider.serverLoginAppOtherType(type);
        } else {
            listener.onProgress(2, "没有登录实现");
        }
    }

    /**
     * Activity结果处理
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            // requestCode, resultCode and data are forwarded unchanged. Without a provider the
            // activity result is dropped.
            loginProvider.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * ChangeLoginAccount
     */
    public static void changeLoginAccount() {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            loginProvider.serverChangeLoginAccount();
        }
    }

    /**
     * LoginCom类型登录
     */
    public static void loginCom(int loginType, String param, ProgressListener listener) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            loginProvider.loginComStatic(loginType, param);
        } else {
            // This fallback reports status 0 with the same "no login implementation" message.
            listener.onProgress(0, "没有登录实现");
        }
    }

    /**
     * 上传登录数据 1.5版本
     */
    public static void uploadLoginData15(String param, String value) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            loginProvider.serverLoginUploadData1_5(param, value);
        }
    }

    /**
     * 获取用户信息
     */
    public static String getUserInfo(boolean refresh) {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            // refresh is passed through; whether it triggers a reload is up to the provider.
            return loginProvider.serverLoginGetUserInfo(refresh);
        }
        return "";
    }

    /**
     * 获取登录状态
     */
    public static int getLoginState() {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            return loginProvider.serverLoginState();
        }
        // 0 is returned as the login state when no provider is registered.
        return 0;
    }

    /**
     * 清理用户数据
     */
    public static void clearUserData() {
        AccountLoginProvider loginProvider = ServiceLocator.getInstance().get(AccountLoginProvider.class);
        if (loginProvider != null) {
            loginProvider.serverClearUserData();
        }
    }
}
