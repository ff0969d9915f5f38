package callback;

/**
 * Every method is a no-op: isVisitor always returns false and setVisitor returns the controller
 * unchanged.
 */
public final class ControllerUtil {

    public static void onOffline(LoginCallback controller) {
    }

    public static boolean isVisitor(LoginCallback controller) {
        return false;
    }

    public static void onDismiss(LoginCallback controller) {
    }

    public static void addListener(LoginCallback controller, ResultCallback listener) {
    }

    public static void notifyResults(LoginCallback controller, boolean status) {
    }

    public static void onLogout(LoginCallback controller, int
            errorCode) {
    }

    public static LoginCallback setVisitor(LoginCallback controller, boolean visitor) {
return controller;
    }
}
