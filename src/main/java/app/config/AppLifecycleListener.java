/*
 * Callback contract for the app moving between background and foreground.
 */
package app.config;

public interface AppLifecycleListener {
    void onAppEnterBackground();

    void onAppEnterForeground();
}
