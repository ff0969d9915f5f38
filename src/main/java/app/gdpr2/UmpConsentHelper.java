/*
 * Runs the Google UMP consent flow, stores the region flag and purpose-consent result in memory
 * and in tagged shared preferences, and reports analytics events. checkConsent or
 * requestConsentInfo asks for a consent info update. On success, a background task reports the
 * request duration and saves state, while the consent form is loaded and shown if needed. When
 * that form is dismissed, state is saved in mode 1 and the delegate is completed. Unless the game
 * is standalone, a 3000 ms main-thread timeout can complete the delegate first. isInEurope and
 * hasUserConsent read the volatile fields and fall back to the stored preferences while those
 * fields are still null.
 */
package app.gdpr2;

import app.config.ConstantsLookup;

import lifecycle.GameActivityHelper;

import analytics.StatisticHelper;

import app.util3.SdkLog;

import threadpool.NamedTask;
import threadpool.TaskExecutor;

import app.game.AdEventTracker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;

public class UmpConsentHelper {
    /**
     * Tag under which both UMP flags are stored through SharedPreferencesUtil.
     */
    public static final String MODULE_GDPR_UMP = "module_gdpr_ump";

    /**
     * Key of the purpose-consent string in the default SharedPreferences, read by
     * saveConsentState.
     */
    public static final String DEFAULT_PURPOSE_CONSENTS = "IABTCF_PurposeConsents";
    public static final String UMP_IS_EUR = "ump_is_eur";
    public static final String UMP_USER_CONSENT = "ump_user_consent";

    /**
     * Notified from saveConsentState only on a mode-1 save, when no purpose consents were cached
     * and a form was available.
     */
    private UmpResultListener resultListener;
    /**
     * Both flags stay null until the first saveConsentState, so the getters fall back to the
     * stored preference values until then.
     */
    private volatile Boolean inEurope = null;
    private volatile Boolean userConsent = null;
    private static UmpConsentHelper instance;
    /**
     * The last purpose-consent string read from preferences; while it is empty, a mode-1 save
     * still reports and notifies the listener.
     */
    private volatile String purposeConsents;
    private boolean firstRequest = true;

    private UmpConsentHelper() {
    }

    /**
     * Mode 1 is sent when the consent form can be shown, and mode 2 after the privacy options form
     * closes without error.
     */
    private void reportShowResult(int mode) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("ump_show", Integer.valueOf(mode));
        logInfo("properties: " + hashMap);
        StatisticHelper.trackEventSync("gdpr_ump_result", hashMap, 1);
    }

    /**
     * The duration is in milliseconds, measured from just before requestConsentInfoUpdate to its
     * success or failure callback.
     */
    private void reportRequestDuration(double duration, boolean success) {
        HashMap map = new HashMap(4);
        map.put("result", success ? "success" : "fail");
        map.put("_duration", Double.valueOf(duration));
        logInfo("properties: " + map);
        StatisticHelper.trackEventSync("gdpr_ump_request_duration", map, 1);
    }

    private void logInfo(String message) {
        SdkLog.debugWithTag("UmpHelper", message);
    }

    /**
     * Shares the gdpr_ump_result event with reportShowResult but sends the raw consent string.
     * Mode 1 is labelled launcher, and any other mode (only 2 reaches here) is labelled game.
     */
    private void reportResult(int mode, String consents) {
        HashMap map = new HashMap(4);
        if (mode == 1) {
            map.put("name", "launcher");
        } else {
            map.put("name", "game");
        }
        map.put("result", consents);
        logInfo("properties: " + map);
        StatisticHelper.trackEventSync("gdpr_ump_result", map, 1);
    }

    /**
     * Creates the single instance lazily, under the class lock, on first call.
     */
    public static UmpConsentHelper getInstance() {
        synchronized (UmpConsentHelper.class) {
            if (instance == null) {
                synchronized (UmpConsentHelper.class) {
                    if (instance == null) {
                        instance = new UmpConsentHelper();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Mode 1 is the consent form dismissal, 2 the privacy options form, 0 the info update; a null
     * consentFormAvailable keeps the previous region value.
     */
    private synchronized void saveConsentState(Boolean consentFormAvailable, Context context, int mode) {
        // A null context makes the whole save a no-op, so neither the fields nor the preferences
        // change.
        if (context != null) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String consents = "";
            try {
                // A failing read, such as a non-string value under the key, leaves consents as the
                // empty string.
                consents = defaultSharedPreferences.getString(DEFAULT_PURPOSE_CONSENTS, "");
            } catch (Exception ignored) {
            }
            if (mode == 1 && TextUtils.isEmpty(this.purposeConsents)) {
                reportResult(mode, consents);
                UmpResultListener umpResultListener = this.resultListener;
                // Unboxing consentFormAvailable assumes it is non-null here, which holds because mode 1 callers
                // pass isConsentFormAvailable().
                if (umpResultListener != null && consentFormAvailable.booleanValue()) {
                    this.resultListener.onResult();
                }
            } else if (mode == 2) {
                reportResult(mode, consents);
            }
            this.purposeConsents = consents;
            // Only a string made of zeros counts as refusal; an empty or missing string still yields
            // consent true.
            this.userConsent = Boolean.valueOf(!(consents != null && consents.matches("0+")));
            if (consentFormAvailable != null) {
                this.inEurope = consentFormAvailable;
            }
            logInfo("mLocationInEUR: " + this.inEurope + " mUserConsent: " + this.userConsent);
            // Persisting both flags gives the getters a value to fall back to on a later start,
            // before any new save has run.
            if (this.inEurope != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag(MODULE_GDPR_UMP, UMP_IS_EUR, this.inEurope.booleanValue());
            }
            if (this.userConsent != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag(MODULE_GDPR_UMP, UMP_USER_CONSENT, this.userConsent.booleanValue());
            }
        }
    }

    /**
     * Read once, when the single instance is built; the default is false.
     */
    private final boolean sanYiProj = ConstantsLookup.getAdsBoolean("SanYiProj", false);

    /**
     * A non-Activity context returns without ever calling the delegate.
     */
    public void showPrivacyOptions(final Context context, final int requestType, String msg, final NewGDPRDelegate newGDPRDelegate) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (sanYiProj) {
            // Under SanYiProj, the first call runs the full consent request instead of showing the
            // form, and the delegate then completes with type 0 rather than requestType. Later
            // calls show the privacy options form.
            if (firstRequest) {
                firstRequest = false;
                requestConsentInfo(context,newGDPRDelegate);
                return;
            }
        }

        UserMessagingPlatform.showPrivacyOptionsForm((Activity) context, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(@Nullable FormError formError) {
                // On success, the null region argument keeps the stored EEA flag and only the
                // consent string is refreshed. On error, the form's error code and message are
                // passed on.
                if (formError == null) {
                    reportShowResult(2);
                    saveConsentState(null, context, 2);
                    newGDPRDelegate.onComplete(requestType, 0, "onConsentFormDismissed");
                } else {
                    logInfo("onConsentFormDismissed, formError getErrorCode: " + formError.getErrorCode() + ", getMessage: " + formError.getMessage());
                    newGDPRDelegate.onComplete(requestType, formError.getErrorCode(), formError.getMessage());
                }
            }
        });
    }

    public void requestConsentInfo(final Context context, final NewGDPRDelegate newGDPRDelegate) {
        ConsentRequestParameters consentRequestParameters = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array lets the anonymous callbacks set and read a flag that belongs to
        // this request only.
        final boolean[] requestTimedOut = {false};
        if (!GameActivityHelper.getInstance().isStandalone()) {
            // After 3000 ms the delegate is completed with "Timeout" and requestTimedOut is set, so
            // this request's later callbacks do not complete it again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logInfo("requestTimeOut ");
                    requestTimedOut[0] = true;
                    newGDPRDelegate.onComplete(0, 0, "Timeout");
                }
            }, 3000L);
        }
        // The timeout may already be posted, so it is cleared before the early completion to keep
        // the delegate from being completed a second time.
        if (!(context instanceof Activity)) {
            handler.removeCallbacksAndMessages(null);
            newGDPRDelegate.onComplete(0, 0, "Activity 为空");
            return;
        }
        final long jCurrentTimeMillis = System.currentTimeMillis();
        consentInformation.requestConsentInfoUpdate((Activity) context, consentRequestParameters, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                logInfo("onConsentInfoUpdateSuccess ");
                // Cancels the timeout; if it already fired, this request's later callbacks do not
                // complete the delegate.
                handler.removeCallbacksAndMessages(null);
                // Computed on the callback thread before the background task is queued, so
                // queueing delay is not counted.
                final double dCurrentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;
                // Reporting and saving run on TaskExecutor; saveConsentState is synchronized
                // because it can also run from the dismissal callback.
                TaskExecutor.submit(new NamedTask("UmpHelper") {
                    @Override
                    public void execute() {
                        reportRequestDuration(dCurrentTimeMillis, true);
                        saveConsentState(consentInformation.isConsentFormAvailable(), context, 0);
                        // Checked after the save, so purposeConsents holds the freshly read
                        // string. The show event is reported only when nothing is stored yet, a
                        // form is available and the activity is still alive.
                        if (TextUtils.isEmpty(purposeConsents) && consentInformation.isConsentFormAvailable()) {
                            if (context != null && !((Activity) context).isFinishing()) {
                                reportShowResult(1);
                            }
                        }
                    }
                });
                // The form is loaded without waiting for the background task, so the two can
                // overlap.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired((Activity) context, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError formError) {
                        logInfo("onConsentFormDismissed ");
                        saveConsentState(consentInformation.isConsentFormAvailable(), context, 1);
                        // Passes the region flag as updated by the save just above, or the stored
                        // fallback.
                        AdEventTracker.onEeaOrUnknownLocation(isInEurope(context));
                        if (requestTimedOut[0]) {
                            return;
                        }
                        newGDPRDelegate.onComplete(0, 0, "onConsentFormDismissed");
                    }
                });
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                logInfo("onConsentInfoUpdateFailure ");
                handler.removeCallbacksAndMessages(null);
                final double dCurrentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;
                TaskExecutor.submit(new NamedTask("UmpHelper") {
                    @Override
                    public void execute() {
                        // A failed request still saves state with mode 0 and updates the location
                        // tracker, using whatever the consent information already holds.
                        reportRequestDuration(dCurrentTimeMillis, false);
                        saveConsentState(consentInformation.isConsentFormAvailable(), context, 0);
                        AdEventTracker.onEeaOrUnknownLocation(isInEurope(context));
                    }
                });
                if (requestTimedOut[0]) {
                    return;
                }
                newGDPRDelegate.onComplete(0, 0, "onConsentInfoUpdateFailure");
            }
        });
    }

    /**
     * A null context yields true. Otherwise the in-memory value is used, then the stored flag,
     * which defaults to true.
     */
    public boolean hasUserConsent(Context context) {
        if (context != null) {
            Boolean userConsent = this.userConsent;
            return userConsent == null ? SharedPreferencesUtil.getInstance().getBooleanWithTag(MODULE_GDPR_UMP, UMP_USER_CONSENT, true) : userConsent.booleanValue();
        }
        return true;
    }

    public void setResultListener(UmpResultListener umpResultListener) {
        this.resultListener = umpResultListener;
    }
    /**
     * A null context yields false. Otherwise the in-memory value is used, then the stored flag,
     * which defaults to false.
     */
    public boolean isInEurope(Context context) {
        if (context != null) {
            Boolean inEurope = this.inEurope;
            return inEurope == null ? SharedPreferencesUtil.getInstance().getBooleanWithTag(MODULE_GDPR_UMP, UMP_IS_EUR, false) : inEurope.booleanValue();
        }
        return false;
    }
    /**
     * Under SanYiProj, the delegate completes at once with code 0 and no request is made.
     */
    public void checkConsent(Context context, NewGDPRDelegate newGDPRDelegate) {
        if (sanYiProj) {
            newGDPRDelegate.onComplete(0, 0, "sanyi proj, skip.");
            return;
        }
        requestConsentInfo(context, newGDPRDelegate);
    }
}
