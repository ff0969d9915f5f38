/*
 * Links Firebase In-App Messaging to the app's tracking: registerFIAMListener adds click,
 * impression and dismiss listeners that report to AdEventTracker.onInAppMsgUrl, tagging each event
 * with the message's campaign id. A click with a URL is tracked and then handed to
 * openFacebookLink, which opens only m.facebook.com pages, either in the Facebook app or as a
 * browser URL. Dismissals are throttled through the lastDismissTime field, which only the dismiss
 * listener uses. setInAppMsgOpenState and triggerEvent pass straight through to the Firebase
 * singleton.
 */
package app.provider;

import app.config.AppHelper;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.common.route.statistic.firebase.FIAMProvider;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDismissListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingImpressionListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.safedk.android.utils.Logger;

import app.util3.SdkLog;
import app.game.AdEventTracker;

public class FirebaseInAppMessageProvider
        implements FirebaseInAppMessagingClickListener, FIAMProvider {
    /**
     * 2,000,000,000 nanoseconds, that is 2 seconds between reported dismissals.
     */
    private static final Long DISMISS_INTERVAL_NANOS = 2_000_000_000L;
    /**
     * nanoTime of the last reported dismissal; it starts at 0, so the first dismissal is reported
     * whenever the current nanoTime is more than 2 s from zero in either direction.
     */
    private long lastDismissTime = 0L;

    @Override
    public void messageClicked(@NonNull InAppMessage inAppMessage, @NonNull Action action) {
        String url = action.getActionUrl();
        SdkLog.debugWithTag("COM-FIAMProvider", "messageClicked...>" + url);
        if (url == null) return;

        AdEventTracker.onInAppMsgUrl(url + "&" + inAppMessage.getCampaignId());
        openFacebookLink(url);
    }

    @Override
    public void registerFIAMListener() {
        SdkLog.debugWithTag("COM-FIAMProvider", "registerFIAMListener...>");
        FirebaseInAppMessaging.getInstance().addClickListener(this);
        FirebaseInAppMessaging.getInstance()
                .addImpressionListener(
                        new FirebaseInAppMessagingImpressionListener() {
                            @Override
                            public void impressionDetected(@NonNull InAppMessage inAppMessage) {
                                SdkLog.debugWithTag("COM-FIAMProvider", "messageShow...>");
                                AdEventTracker.onInAppMsgUrl(
                                        "fireBasePopupSuccess&" + inAppMessage.getCampaignId());
                            }
                        });

        FirebaseInAppMessaging.getInstance()
                .addDismissListener(
                        new FirebaseInAppMessagingDismissListener() {
                            @Override
                            public void messageDismissed(@NonNull InAppMessage inAppMessage) {
                                // Report a dismissal at most once per interval
                                if (Math.abs(System.nanoTime() - lastDismissTime) > DISMISS_INTERVAL_NANOS) {
                                    // Only reported dismissals update the stamp, so further
                                    // dismissals within 2 s of a reported one are dropped rather
                                    // than extending the window.
                                    lastDismissTime = System.nanoTime();
                                    SdkLog.debugWithTag("COM-FIAMProvider", "messageDismissed...>");
                                    AdEventTracker.onInAppMsgUrl(
                                            "fireBasePopupClose&" + inAppMessage.getCampaignId());
                                }
                            }
                        });
    }

    @Override
    public void setInAppMsgOpenState(boolean isOpen) {
        SdkLog.debugWithTag("COM-FIAMProvider", "setInAppMsgOpenState....>" + isOpen);
        // Suppression is the inverse of the open state: opening unsuppresses messages.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(!isOpen);
    }

    @Override
    public void initInAppMsg() {
        SdkLog.debugWithTag("COM-FIAMProvider", "initInAppMsg....>");
        FirebaseInAppMessaging.getInstance().setAutomaticDataCollectionEnabled(true);
    }

    @Override
    public void triggerEvent(String eventName) {
        SdkLog.debugWithTag("COM-FIAMProvider", "triggerEvent..eventName...>" + eventName);
        FirebaseInAppMessaging.getInstance().triggerEvent(eventName);
    }

    private void openFacebookLink(String url) {
        if (url.isEmpty()) return;

        if (url.contains("m.facebook.com")) {
            String[] parts = url.split("m.facebook.com/");
            if (parts.length != 2) {
                return;
            }

            String id = parts[1];
            if (id.isEmpty()) return;
            Intent intent;
            Uri uri;
            try {
                // getApplicationInfo throws when the Facebook package is missing, and a disabled
                // package gives 0; both cases fall through to the browser intent below.
                int flag = AppHelper.getApplication().getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled ? 1 : 0;
                if (flag == 1) {
                    uri = Uri.parse("fb://page/" + id);
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    startActivitySafely(AppHelper.getApplication(), intent);
                    SdkLog.debugWithTag("COM-FIAMProvider", "open Facebook...>" + uri);
                    return;
                }
            } catch (Exception ignored) {
            }

            // Facebook app not available: open the page URL instead
            uri = Uri.parse(url.replace("dboest", "https"));
            SdkLog.debugWithTag("COM-FIAMProvider", "open Facebook url...>" + uri);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(AppHelper.getApplication(), intent);
        }
    }

    /**
     * A null intent is ignored; callers add FLAG_ACTIVITY_NEW_TASK because Android requires it
     * when an activity is started from an Application context.
     */
    public static void startActivitySafely(Application application, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        application.startActivity(intent);
    }
}
