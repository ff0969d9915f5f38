/*
 * Forwards an account log-off request and its success notice to a ThirdLoginOffProvider looked up
 * on each call; both calls are ignored when no provider is registered.
 */
package app.route;

import com.common.route.account.ThirdLoginOffProvider;

import service.ServiceLocator;

/**
 * 申请注销
 */
public class ThirdLoginOffHelper {

    /**
     * 申请注销
     */
    public static void doLogOff() {
        ThirdLoginOffProvider thirdLoginOffModule = ServiceLocator.getInstance().getService(ThirdLoginOffProvider.class);
        if (thirdLoginOffModule != null) {
            thirdLoginOffModule.doLogOff();
        }
    }

    /**
     * 申请注销成功
     */
    public static void doLogOffSuccess() {
        ThirdLoginOffProvider thirdLoginOffModule = ServiceLocator.getInstance().getService(ThirdLoginOffProvider.class);
        if (thirdLoginOffModule != null) {
            // Called separately from doLogOff; this class does not link the two.
            thirdLoginOffModule.doLogOffSuccess();
        }
    }
}
