package com.iab.omid.library.zmaticoo.walking.async;

import android.text.TextUtils;

import com.iab.omid.library.zmaticoo.adsession.TrackedAdSession;
import com.iab.omid.library.zmaticoo.internal.SessionRegistry;
import com.iab.omid.library.zmaticoo.utils.JsonUtils;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * An asynchronous task for handling event data that is only dispatched to the matching ad sessions
 * when it differs from the provider's current data.
 */
public class ValidatedEventTask extends SessionAsyncTask {

    /**
     * Constructor for ValidatedEventTask.
     *
     * @param dataProvider the JSON data provider
     * @param sessionIds   the set of session IDs
     * @param json         the JSON data to be processed
     * @param duration     the duration
     */
    public ValidatedEventTask(final OmidAsyncTask.JsonProvider dataProvider, final HashSet<String> sessionIds, final JSONObject json, final long duration) {
        super(dataProvider, sessionIds, json, duration);
    }

    @Override
    protected String doInBackground(final Object... params) {
        String json = null;

        // When the new JSON equals the provider's data, the result stays null and the repeat is
        // not dispatched. The provider is updated here, off the main thread, before dispatch runs.
        if (!JsonUtils.equalsJson(this.json, dataProvider.getData())) {
            dataProvider.setData(this.json);
            json = this.json.toString();
        }

        return json;
    }

    @Override
    protected void onPostExecute(final String json) {
        // Null means the data was unchanged. Skipping dispatch still lets super fire the callback.
        if (!TextUtils.isEmpty(json)) {
            dispatch(json);
        }

        super.onPostExecute(json);
    }

    /**
     * Dispatches the JSON data to the ad sessions whose IDs are in the set.
     *
     * @param json the JSON data to dispatch
     */
    private void dispatch(final String json) {
        final SessionRegistry agent = SessionRegistry.getInstance();

        if (agent != null) {
            for (final TrackedAdSession session : agent.getAdSessions()) {
                if (sessionIds.contains(session.getAdSessionId())) {
                    // Unlike EventTask, this publishes through publishUpdatedState.
                    session.getStatePublisher().publishUpdatedState(json, duration);
                }
            }
        }
    }
}
