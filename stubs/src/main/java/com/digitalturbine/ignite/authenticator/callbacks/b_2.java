/* Stand-in for DT Ignite's authentication callback of a session. No Ignite service runs here. */
package com.digitalturbine.ignite.authenticator.callbacks;

public final class b_2 {
    private final Object session;

    public b_2(Object session) {
        this.session = session;
    }
}
