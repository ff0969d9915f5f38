/*
 * Starts a dedicated handler thread and binds the public TrackHandler to that thread's looper.
 */
package com.vallania.sdk.track;

import android.os.HandlerThread;

public final class TrackDirector {

    public final TrackHandler handler;

    public TrackDirector() {
        HandlerThread thread = new HandlerThread("director_thread_track");
        thread.start();
        handler = new TrackHandler(thread.getLooper());
    }

}
