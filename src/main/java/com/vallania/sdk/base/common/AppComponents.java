package com.vallania.sdk.base.common;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.config.AdFlowConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The components that the ad flow config lists under "components" (name: class), loaded by name as
 * its API providers are.
 */
public final class AppComponents {
    private static final AppComponents INSTANCE = new AppComponents();

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public List<Class> getComponents() {
        List<Class> classes = new ArrayList<>();
        JSONObject flow = AdFlowConfig.getInstance().getAdFlowConfig();
        JSONObject components = flow == null ? null : flow.optJSONObject("components");
        for (Iterator<String> names = components == null ? null : components.keys(); names != null && names.hasNext(); ) {
            String className = components.optString(names.next());
            try {
                classes.add(Class.forName(className, false, AppComponents.class.getClassLoader()));
            } catch (ClassNotFoundException e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "component class not found: " + className);
            }
        }
        return classes;
    }
}
