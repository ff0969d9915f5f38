/*
 * Holds a session id together with a new event dispatcher; the constructor copies the session type
 * and controller into that dispatcher.
 */
package com.vallania.sdk.base.common;

import com.vallania.sdk.flow.AdEventDispatcher;

public final class AdSession {
    public final String sessionId;
    public final AdEventDispatcher flow;

    public AdSession(String sessionId,int sessionType, AdController adController) {
        this.sessionId = sessionId;
        this.flow = new AdEventDispatcher();
        this.flow.sessionType = sessionType;
        this.flow.controller = adController;
    }
}
