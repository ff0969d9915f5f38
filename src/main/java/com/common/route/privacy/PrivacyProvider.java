/*
 * Privacy-consent UI contract: the confirm page and privacy dialog report through PrivacyDelegate,
 * with calls to close or reopen the page, an agreed-state query and permission-frequency controls.
 */
package com.common.route.privacy;

import android.content.Context;

import com.common.common.managers.PrivacyDelegate;

import provider.BaseProvider;

public interface PrivacyProvider extends BaseProvider {

    void enterConfirmPage(Context context, PrivacyDelegate delegate);

    void emptyPermissionFrequencyControl();

    void closeConfirmPage();

    void enablePermissionAlert();

    void showPrivacy(Context activity, PrivacyDelegate delegate);

    boolean isAgreePrivacy();

    void reopenConfirmPage();

    void onDestroy();

    void resetPermissionFrequencyControlStartTime();
}
