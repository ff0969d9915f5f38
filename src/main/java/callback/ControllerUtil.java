package callback;

/**
 * Every method is a no-op: isEnabled always returns false and withEnabled returns the controller
 * unchanged.
 */
public final class ControllerUtil {

    public static void init(LoginCallback controller) {
    }

    public static boolean isEnabled(LoginCallback controller) {
        return false;
    }

    public static void release(LoginCallback controller) {
    }

    public static void bind(LoginCallback controller, ResultCallback callback) {
    }

    public static void setFlag(LoginCallback controller, boolean flag) {
    }

    public static void setMode(LoginCallback controller, int
            mode) {
    }

    public static LoginCallback withEnabled(LoginCallback controller, boolean enabled) {
return controller;
    }
}
