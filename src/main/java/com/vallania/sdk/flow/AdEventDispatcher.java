package com.vallania.sdk.flow;

import android.os.Handler;
import android.os.Looper;

import com.vallania.sdk.base.common.AdController;
import com.vallania.sdk.base.common.executor.CancellableRunnable;
import com.vallania.sdk.base.common.executor.ExecutorManager;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.components.IComponent;
import com.vallania.sdk.flow.components.SceneComponent;
import com.vallania.sdk.flow.config.AdFlowConfig;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.mobileads.adflow.AdModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Runs the scenes of one ad session as the ad flow config describes them, and reports their
 * outcome and the ad's events to the controller.
 * <p>
 * A scene is a map of components; each component's config names the component to run after it
 * completes ("next") and after it fails ("onError"). A scene ends when a component has no next
 * component for its outcome. The "load" scene starts with {@link #start()}, the "show" scene with
 * the "show" event; components of the show scene move on with {@link AdContext#navigate(String)}.
 */
public class AdEventDispatcher {
    public AdContext context;
    public AdController controller;
    public AdModel adModel;
    public int sessionType;
    /** The video's sound at its start: 1 on, anything else muted. */
    public int soundMode;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Starts the load scene. */
    public void start() {
        if (context != null && adModel != null) {
            context.put("default_ad_model", adModel);
        }
        runScene("load");
    }

    public void dispatch(String event) {
        dispatch(event, null);
    }

    /** An event of the ad: "show" starts the show scene; the others go to the controller. */
    public void dispatch(String event, Object data) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [AdEventDispatcher] dispatch " + event);
        if ("show".equals(event)) {
            runScene("show");
            return;
        }
        if (controller != null) {
            main.post(() -> controller.onAdEvent(context, event, data));
        }
    }

    /** A custom event: "custom_event" names it, "custom_params" holds its result callback. */
    public void dispatch(Map msg) {
        Object callback = msg.get("custom_params");
        if ("custom_obtain_current_ad_sessions".equals(msg.get("custom_event")) && callback instanceof ApiResultCallback) {
            ArrayList<AdResponse> responses = controller == null ? new ArrayList<>() : controller.currentResponses();
            ((ApiResultCallback) callback).onResult(responses);
        }
    }

    /** Runs a component of the scene that is running, or of any scene that holds it. */
    public void navigate(String componentName) {
        String scene = (String) context.get("flow_scene");
        runComponent(scene == null ? "show" : scene, componentName);
    }

    public void runScene(String scene) {
        JSONObject config = AdFlowConfig.getInstance().getSceneConfig(scene);
        String first = config == null ? null : config.optString("start", null);
        if (first == null) {
            finishScene(scene, ComponentError.createCustomInternalMsg(20106, "no scene " + scene));
            return;
        }
        context.put("flow_scene", scene);
        runComponent(scene, first);
    }

    /** The component's config in a scene: its params, its next components and its actions. */
    public static JSONObject componentConfig(String scene, String componentName) {
        JSONObject sceneConfig = AdFlowConfig.getInstance().getSceneConfig(scene);
        JSONObject components = sceneConfig == null ? null : sceneConfig.optJSONObject("components");
        JSONObject config = components == null ? null : components.optJSONObject(componentName);
        return config == null ? new JSONObject() : config;
    }

    public void runComponent(String scene, String componentName) {
        Class componentClass = ComponentRegistry.getInstance().getComponent(componentName);
        if (componentClass == null) {
            finishScene(scene, ComponentError.createCustomInternalMsg(20106, "no component " + componentName));
            return;
        }
        JSONObject config = componentConfig(scene, componentName);
        try {
            IComponent component = (IComponent) componentClass.newInstance();
            EventExecutor executor = new EventExecutor(this, scene, componentName, config);
            SceneComponent annotation = (SceneComponent) componentClass.getAnnotation(SceneComponent.class);
            Runnable task = () -> component.execute(context, executor, config);
            if (annotation != null && annotation.threadMode() == SceneComponent.ThreadMode.BACKGROUND) {
                ExecutorManager.executeComponent(new CancellableRunnable() {
                    @Override
                    public void run() {
                        task.run();
                    }

                    @Override
                    public void onRejected() {
                        finishScene(scene, ComponentError.create(20113));
                    }
                }, componentName);
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                main.post(task);
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            finishScene(scene, ComponentError.createCustomInternalMsg(20106, "component " + componentName + ": " + e));
        }
    }

    /** Ends a scene: a null error is success. */
    public void finishScene(String scene, ComponentError error) {
        if (controller == null) {
            return;
        }
        if ("load".equals(scene)) {
            if (error == null) {
                Object ad = context.get("adResponse");
                if (ad == null) {
                    ad = context.get("cached_ad_response");
                }
                if (ad == null) {
                    ad = context.get("memory_cache_ad");
                }
                context.put("current_ad", ad);
                main.post(() -> controller.onLoadComplete(context));
            } else {
                main.post(() -> controller.onLoadFailed(context, error));
            }
        } else if (error != null) {
            main.post(() -> controller.onShowFailed(context, error));
        }
    }
}
