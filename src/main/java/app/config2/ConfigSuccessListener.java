/*
 * Single-method callback that OnlineConfig registers with and removes from the config manager.
 */
package app.config2;

public interface ConfigSuccessListener {
    void onSuccess();
}
