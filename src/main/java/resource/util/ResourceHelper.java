package resource.util;

import app.config.AppHelper;
import app.util3.SdkLog;

import android.content.Context;
import android.content.res.Resources;

public class ResourceHelper {
    private static Resources resources = null;
    private static String mPackageName = "";

    /** Resolves a url of the form res://[package:]type/name to a resource id, or 0. */
    public static int resolveResourceId(String url) {
        if (!(url == null || url.length() == 0)) {
            String trimmed = url.trim();
            if (!(trimmed == null || trimmed.length() == 0)) {
                if (resources == null) {
                    initResources();
                }
                if (resources == null || !trimmed.startsWith("res://")) {
                    return 0;
                }
                String path = trimmed.substring("res://".length());
                int colonIndex = path.indexOf(':');
                String packageName = mPackageName;
                if (colonIndex > 0) {
                    packageName = path.substring(0, colonIndex);
                    path = path.substring(colonIndex + 1);
                }
                int slashIndex = path.indexOf('/');
                String type = null;
                if (slashIndex > 0) {
                    type = path.substring(0, slashIndex);
                    path = path.substring(slashIndex + 1);
                }
                return resources.getIdentifier(path, type, packageName);
            }
        }
        return 0;
    }

    public static String getStringByName(Context context, String key) {
        String value;
        int id = resolveResourceId("res://string/" + key);
        // getIdentifier returns 0 when nothing matches, so only positive ids are read. A missing
        // string comes back as empty, never null.
        if (id > 0) {
            Context source = context == null ? AppHelper.getApplication() : context;
            value = source.getResources().getString(id);
        } else {
            value = null;
        }
        return value == null ? "" : value;
    }

    public static int getIdByName(String type, String name) {
        if (resources == null) {
            initResources();
        }
        // A result of -1 means Resources were never available, and 0 means neither lookup found
        // the name.
        int id = -1;
        if (resources == null) {
            return -1;
        }
        String packageName = AppHelper.getApplication().getPackageName();
        try {
            id = resources.getIdentifier(name, type, packageName);
            if (id != 0) {
                return id;
            }
            // Fall back to reading the field from the generated R class by reflection
            Class[] classes = Class.forName(packageName + ".R").getClasses();
            Class typeClass = null;
            for (int index = 0; index < classes.length; index++) {
                // Nested R classes are named like pkg.R$drawable, so the part after '$' is the
                // resource type.
                if (classes[index].getName().split("\\$")[1].equals(type)) {
                    typeClass = classes[index];
                    break;
                }
            }
            if (typeClass != null) {
                id = typeClass.getField(name).getInt(typeClass);
            }
            return id;
        } catch (Exception e) {
            SdkLog.debugWithTag("COM-CtUrlHelper", "getIdByName error:" + e.getLocalizedMessage());
        }
        return id;
    }

    public static void initResources() {
        // Runs only while nothing is cached and the application exists, so the first successful
        // call sets both fields for good.
        if (resources == null && AppHelper.getApplication() != null) {
            resources = AppHelper.getApplication().getResources();
            mPackageName = AppHelper.getApplication().getPackageName();
        }
    }
}
