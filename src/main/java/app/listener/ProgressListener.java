/*
 * Callback that receives a loading progress as an int percent together with a text description.
 */
package app.listener;

/**
 * 进度监听
 */
public interface ProgressListener {

    void onProgress(int percent, String progress);
}
