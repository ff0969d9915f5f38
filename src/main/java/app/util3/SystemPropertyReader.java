/*
 * Reads integer Android system properties through reflection on android.os.SystemProperties.
 * initReflection loads the class and its method handles once into static fields. getInt then
 * invokes the static getInt with the key and default, and returns the default unchanged if the
 * lookup or the call throws.
 */
package app.util3;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    private static Class<?> propertiesClass;
    private static Method getMethod;
    private static Method getIntMethod;

    public static int getInt(String key, int defaultValue) {
        initReflection();
        try {
            defaultValue = (Integer) getIntMethod.invoke(propertiesClass, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    private static void initReflection() {
        try {
            if (propertiesClass == null) {
                propertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = propertiesClass.getDeclaredMethod("get", String.class);
                getIntMethod = propertiesClass.getDeclaredMethod("getInt", String.class, int.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
