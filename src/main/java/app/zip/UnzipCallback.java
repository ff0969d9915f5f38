/*
 * Reports an unzip task's outcome, keyed by its taskId.
 */
package app.zip;

public interface UnzipCallback {
    void onSuccess(String taskId, String unzipPath);
    void onFailure(String taskId, String zipPath);
}
