package callback;

public interface GameDocListener {

    void onUploadSuccess(String key);
    void onUploadFailed(String key);
    void onDownloadFailed(String key);
    /**
     * Takes the key before the value, unlike the single-key calls above.
     */
    void onDownloadSuccess(String key, String value);
    
}
