/* Stand-in for the OM SDK build that the vallania ad SDK bundles (com.iab.omid.library.zmaticoo): the base of the
   tree's session tasks. Compiled with the app: it extends the slice's OmidAsyncTask. */
package com.iab.omid.library.zmaticoo.walking.async;

import org.json.JSONObject;

import java.util.HashSet;

/** A task that hands a state to the ad sessions whose ids it names. */
public abstract class SessionAsyncTask extends OmidAsyncTask {
    protected final HashSet<String> sessionIds;
    protected final JSONObject json;
    protected final long duration;

    public SessionAsyncTask(final JsonProvider dataProvider, final HashSet<String> sessionIds, final JSONObject json, final long duration) {
        super(dataProvider);
        this.sessionIds = sessionIds;
        this.json = json;
        this.duration = duration;
    }
}
