/*
 * Base for login managers: the constructor captures the shared LoginProcessor singleton, and log
 * adds a manager prefix to login UI log messages.
 */
package manager;

import account.login.LoginUiUtils;

import account.login2.LoginProcessor;

/**
 * 登录相关业务基类。
 * - 提供公共的登录处理器引用
 */
public abstract class BaseLoginManager {

    /**
     * 登录处理器实例
     */
    public LoginProcessor loginHandler;

    /**
     * 构造初始化登录处理器。
     */
    public BaseLoginManager() {
        this.loginHandler = LoginProcessor.getInstance();
    }

    /**
     * 登录流程日志。
     */
    public void log(String msg) {
        LoginUiUtils.logInfo("LoginManager ---" + msg);
    }
}
