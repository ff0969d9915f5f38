package bridge;

/**
 * What a web page's script may ask of the app.
 */
public interface JsBridge {
    void closeActivity();

    String getAppName();

    void showToast(String toast);

    void reportEvent(String eventType, String jsonData);
}
