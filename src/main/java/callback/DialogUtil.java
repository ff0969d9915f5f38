/*
 * show accepts a listener, but its body is empty, so nothing happens.
 */
package callback;

public final class DialogUtil {

    public static void show(BaseListener callback) {
    }
}
