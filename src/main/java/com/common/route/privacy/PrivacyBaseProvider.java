/*
 * Privacy-state contract: boolean checks on whether user info may be collected, a background-state
 * setter, a temporary-agree switch, and navigation to policy, terms and filing pages.
 */
package com.common.route.privacy;

import android.app.Activity;
import android.content.Context;

import provider.BaseProvider;

public interface PrivacyBaseProvider extends BaseProvider {
    boolean allowCollectUserInfo();

    /**
     * 是否强制性禁止搜集数据同时禁止打印错误日志
     */
    boolean isAllowCollectUserInfoNorLogError();

    void setAppEnterBackgroundState(boolean state);

    void enableTempAlreadyAgree();

    boolean isShowPrivacy(Context context);

    void gotoPrivacyPolicy(Activity activity);

    void gotoAppFilingGovWeb();

    void gotoTermsService(Activity activity);

    boolean getOccasionLimitation();
}
