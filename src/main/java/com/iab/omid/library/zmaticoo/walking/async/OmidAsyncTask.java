package com.iab.omid.library.zmaticoo.walking.async;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * An abstract class used to execute asynchronous tasks with a JsonProvider for managing JSON data.
 */
public abstract class OmidAsyncTask extends android.os.AsyncTask<Object, Void, String> {

    /**
     * Invoked from onPostExecute on the main thread. It may stay null, in which case completion is
     * not reported.
     */
    private TrackRewardCallback callback;
    protected final JsonProvider dataProvider;

    /**
     * Interface for providing JSON data.
     */
    public interface JsonProvider {
        /**
         * Gets the JSON data.
         *
         * @return the JSON data
         */
        JSONObject getData();

        /**
         * Sets the JSON data.
         *
         * @param data the JSON data
         */
        void setData(final JSONObject data);
    }

    /**
     * Interface for the task completion callback.
     */
    public interface TrackRewardCallback {
        /**
         * Called when the task is complete.
         *
         * @param task the completed task
         */
        void onTaskComplete(OmidAsyncTask task);
    }

    /**
     * Constructor for OmidAsyncTask.
     *
     * @param dataProvider the JSON data provider
     */
    public OmidAsyncTask(final JsonProvider dataProvider) {
        super();
        this.dataProvider = dataProvider;
    }

    /**
     * Sets the callback for the task.
     *
     * @param callback the callback to set
     */
    public void setCallback(final TrackRewardCallback callback) {
        this.callback = callback;
    }

    /**
     * Subclasses that override this must call super, or the callback never fires. It fires for
     * every result, including null.
     */
    @Override
    protected void onPostExecute(final String json) {
        if (callback != null) {
            callback.onTaskComplete(this);
        }
    }

    /**
     * Executes the task on the specified thread pool executor.
     *
     * @param executor the thread pool executor
     */
    public void executeOn(final ThreadPoolExecutor executor) {
        // No params are passed, so doInBackground receives an empty array.
        executeOnExecutor(executor);
    }
}
