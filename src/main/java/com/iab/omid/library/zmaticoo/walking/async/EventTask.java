package com.iab.omid.library.zmaticoo.walking.async;

import com.iab.omid.library.zmaticoo.adsession.TrackedAdSession;
import com.iab.omid.library.zmaticoo.internal.SessionRegistry;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * An asynchronous task for handling event data and dispatching it to the matching ad sessions.
 */
public class EventTask extends SessionAsyncTask {

    /**
     * Constructor for EventTask.
     *
     * @param dataProvider the JSON data provider
     * @param sessionIds   the set of session IDs
     * @param json         the JSON data to be processed
     * @param duration     the duration
     */
    public EventTask(final OmidAsyncTask.JsonProvider dataProvider, final HashSet<String> sessionIds, final JSONObject json, final long duration) {
        super(dataProvider, sessionIds, json, duration);
    }

    /**
     * Runs off the main thread and only serializes the JSON, so every run yields a string and
     * dispatch always happens.
     */
    @Override
    protected String doInBackground(final Object... params) {
        return json.toString();
    }

    /**
     * Publishing comes before super, so the callback fires only after all matching sessions have
     * received the state.
     */
    @Override
    protected void onPostExecute(final String json) {
        dispatch(json);
        super.onPostExecute(json);
    }

    /**
     * Dispatches the JSON data to the ad sessions whose IDs are in the set.
     *
     * @param json the JSON data to dispatch
     */
    private void dispatch(final String json) {
        final SessionRegistry agent = SessionRegistry.getInstance();

        // Without a registry nothing is published, yet the callback still fires. Sessions whose ID
        // is not in the set are skipped.
        if (agent != null) {
            for (final TrackedAdSession session : agent.getAdSessions()) {
                if (sessionIds.contains(session.getAdSessionId())) {
                    session.getStatePublisher().publishState(json, duration);
                }
            }
        }
    }
}
