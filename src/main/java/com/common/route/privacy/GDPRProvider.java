/*
 * Consent contract: init with a Context, show the GDPR dialog at launch or in app through
 * NewGDPRDelegate, and answer boolean checks on consent, EEA location and personal ads, plus an
 * int state code.
 */
package com.common.route.privacy;

import android.content.Context;

import provider.BaseProvider;

public interface GDPRProvider extends BaseProvider {
    String TAG = "GDPRProvider";

    void init(Context context);

    void showGDPRInLauncher(final Context context, NewGDPRDelegate delegate);

    boolean isShowingGDPRDialog();

    void showGDPRInApp(Context context, int from, String cpOrGame, NewGDPRDelegate delegate);

    boolean isAllowShowPersonalAds(Context context);

    boolean canCollectDataInEEA(Context activity);

    boolean isAlreadyAgreedGDPR();

    boolean locationInEeaOrUnknown();

    boolean isSatisfiedGDPREngagement();

    boolean canUsePrivacyDataInEEA(Context context);

    int getGDPRStateCode(Context context);

    /**
     * The UmpResultListener is supplied through a setter rather than per call; isUseUmp is the
     * matching boolean query.
     */
    void setUmpResultListener(UmpResultListener listener);

    boolean isUseUmp();
}
