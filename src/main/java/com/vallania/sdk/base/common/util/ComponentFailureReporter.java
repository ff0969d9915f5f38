package com.vallania.sdk.base.common.util;

import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

/**
 * Reports that a component failed: the failure is tracked and ends the flow's running scene.
 */
public abstract class ComponentFailureReporter {

    public static void report(AdContext context, int errorCode, String internalMessage) {
        report(context, ComponentError.createCustomInternalMsg(errorCode, internalMessage));
    }

    public static void report(AdContext context, ComponentError error) {
        TrackManager.getInstance().track(new TrackEventData(context, "component_failed")
                .addData("error_msg", error.getMessage() + " " + error.getInternalMessage()));
        if (context != null && context.dispatcher != null) {
            String scene = context.get("flow_scene");
            context.dispatcher.finishScene(scene == null ? "show" : scene, error);
        }
    }
}
