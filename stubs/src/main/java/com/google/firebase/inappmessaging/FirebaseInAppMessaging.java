/*
 * Stand-in for Firebase In-App Messaging, com.google.firebase.inappmessaging. Without Firebase's console, campaigns
 * are published here with publishCampaign, or the stand-in server holds them: an event that no published campaign
 * names is looked up at <standin.server>/firebaseinappmessaging.googleapis.com/campaigns/<event> (JSON: "title",
 * "body", optionally "actionUrl" and "campaignId", else the event). An analytics event that triggers a campaign
 * shows its message as a plain dialog on the activity in front, unless messages are suppressed, and tells the
 * listeners.
 */
package com.google.firebase.inappmessaging;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseInAppMessaging {
    private static FirebaseInAppMessaging instance;

    private final Map<String, InAppMessage> campaigns = new ConcurrentHashMap<>();
    private final List<FirebaseInAppMessagingClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private final List<FirebaseInAppMessagingImpressionListener> impressionListeners = new CopyOnWriteArrayList<>();
    private final List<FirebaseInAppMessagingDismissListener> dismissListeners = new CopyOnWriteArrayList<>();
    private volatile boolean suppressed;
    private volatile boolean dataCollection;
    private Activity front;
    private final Application app;

    private FirebaseInAppMessaging(Application app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { front = a; }
            public void onActivityPaused(Activity a) { if (front == a) front = null; }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    public static synchronized FirebaseInAppMessaging getInstance() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
        if (instance == null || instance.app != app) {
            instance = new FirebaseInAppMessaging(app);
        }
        return instance;
    }

    /** The console's part: a campaign whose message shows when the given event is triggered. */
    public void publishCampaign(String triggerEvent, InAppMessage message) {
        campaigns.put(triggerEvent, message);
    }

    public void triggerEvent(String eventName) {
        InAppMessage published = campaigns.get(eventName);
        if (published != null) {
            show(published);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        Thread fetch = new Thread(() -> {
            try (InputStream in = new URL(System.getProperty("standin.server", "")
                    + "/firebaseinappmessaging.googleapis.com/campaigns/" + URLEncoder.encode(eventName, "UTF-8")).openStream()) {
                JSONObject campaign = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                String url = campaign.optString("actionUrl", null);
                InAppMessage message = new InAppMessage(campaign.optString("campaignId", eventName),
                        campaign.optString("title"), campaign.optString("body"), url == null ? null : new Action(url));
                main.post(() -> show(message));
            } catch (Exception e) {
                // no campaign for this event
            }
        }, "fiam-campaign");
        fetch.setDaemon(true);
        fetch.start();
    }

    private void show(InAppMessage message) {
        Activity activity = front;
        if (suppressed || activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(message.getTitle())
                .setMessage(message.getBody())
                .setOnDismissListener(d -> {
                    for (FirebaseInAppMessagingDismissListener l : dismissListeners) l.messageDismissed(message);
                });
        if (message.getAction() != null) {
            builder.setPositiveButton("Open", (d, w) -> {
                for (FirebaseInAppMessagingClickListener l : clickListeners) l.messageClicked(message, message.getAction());
            });
        }
        builder.show();
        for (FirebaseInAppMessagingImpressionListener l : impressionListeners) l.impressionDetected(message);
    }

    public void setMessagesSuppressed(Boolean suppress) {
        suppressed = suppress;
    }

    public void setAutomaticDataCollectionEnabled(boolean enabled) {
        dataCollection = enabled;
    }

    public void addClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.add(listener);
    }

    public void addImpressionListener(FirebaseInAppMessagingImpressionListener listener) {
        impressionListeners.add(listener);
    }

    public void addDismissListener(FirebaseInAppMessagingDismissListener listener) {
        dismissListeners.add(listener);
    }
}
