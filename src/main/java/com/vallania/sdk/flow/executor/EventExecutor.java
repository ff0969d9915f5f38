package com.vallania.sdk.flow.executor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.api.ApiRegistry;
import com.vallania.sdk.flow.components.IComponent;
import com.vallania.sdk.flow.config.AdFlowConfig;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.flow.model.ComponentError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The flow's side of one running component: it moves the scene on when the component completes or
 * fails, and runs the API calls that the component's config lists for each action it sends. Actions
 * that the flow's "callbacks" config names are also passed to the dispatcher as ad events.
 */
public class EventExecutor implements IComponent.ComponentCallback {
    private final AdEventDispatcher dispatcher;
    private final String scene;
    private final String componentName;
    private final JSONObject config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ActionMessage> pending = new ArrayList<>();
    private volatile boolean finished;
    private volatile boolean shutdown;

    public EventExecutor(AdEventDispatcher dispatcher, String scene, String componentName, JSONObject config) {
        this.dispatcher = dispatcher;
        this.scene = scene;
        this.componentName = componentName;
        this.config = config;
    }

    @Override
    public void onComplete() {
        next(config.optString("next", null), null);
    }

    @Override
    public void onError(ComponentError error) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EventExecutor] " + componentName + " failed: " + error);
        next(config.optString("onError", null), error);
    }

    @Override
    public void onResult(ActionMessage response) {
        send(response);
    }

    private void next(String nextComponent, ComponentError error) {
        if (finished) {
            return;
        }
        finished = true;
        if (nextComponent != null && !nextComponent.isEmpty()) {
            dispatcher.runComponent(scene, nextComponent);
        } else {
            dispatcher.finishScene(scene, error);
        }
    }

    /** Queues an action; the queue is run on the main thread, in order. */
    public void send(ActionMessage message) {
        if (shutdown || message == null) {
            return;
        }
        synchronized (pending) {
            pending.add(message);
        }
        main.post(this::flush);
    }

    public void execute(ActionMessage message) {
        send(message);
    }

    public void dispatch(ActionMessage message) {
        send(message);
    }

    /** Runs the queued actions now. */
    public void flush() {
        List<ActionMessage> run;
        synchronized (pending) {
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (ActionMessage message : run) {
            handle(message);
        }
    }

    /** Stops taking actions; queued ones still run. */
    public void shutdown() {
        shutdown = true;
    }

    /**
     * The ad was closed: a full-screen ad's page ends, and its end reports the close; an inline ad
     * reports it now.
     */
    public void onAdClosed() {
        Activity activity = dispatcher.context == null ? null : dispatcher.context.get("activity");
        if (activity == null) {
            dispatcher.dispatch("onAdClose", null);
        } else if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    private void handle(ActionMessage message) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EventExecutor] " + componentName + " action " + message.action);
        JSONObject actions = config.optJSONObject("actions");
        JSONArray calls = actions == null ? null : actions.optJSONArray(message.action);
        for (int i = 0; calls != null && i < calls.length(); i++) {
            ApiRegistry.instance.dispatch(new ApiCallConfig(calls.optString(i), true, message), dispatcher.context, result -> {
                if (message.actionFeedBack != null) {
                    message.actionFeedBack.onEvent(message.action, result);
                }
            });
        }
        JSONObject callbacks = AdFlowConfig.getInstance().getCallbacksConfig();
        String event = callbacks == null ? null : callbacks.optString(message.action, null);
        if (event != null && !event.isEmpty()) {
            dispatcher.dispatch(event, message);
        }
    }
}
