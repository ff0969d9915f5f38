/*
 * Callback that reports a single boolean outcome through onResult.
 */
package callback;

public interface ResultCallback {
    void onResult(boolean result);
}
