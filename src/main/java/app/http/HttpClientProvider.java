/*
 * Creates the HttpClient used by the requesters and configures it. getClient returns the cached
 * client field when it is set, and otherwise builds a new client. Timeouts are applied first. When
 * short timeouts are in use, two static host sets are then attached; these sets are filled once
 * when the class loads.
 */
package app.http;

import java.util.HashSet;
import java.util.Set;

import app.httpcore.HttpClient;

public class HttpClientProvider {

    /**
     * Both sets are filled in the static block below and passed to the client unchanged; the
     * constructor numbers are only initial capacities.
     */
    private static final Set<String> knownHosts = new HashSet<String>(1);
    private static final Set<String> trustedHosts = new HashSet<String>(2);

    static {
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");
        knownHosts.add("");

        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
        trustedHosts.add("");
    }

    private static HttpClient client = null;

    public static HttpClient getClient() {
        if (client != null) {
            return client;
        }

        HttpClient c = new HttpClient();

        // Timeouts are set before the host sets, and useLongTimeouts drives both steps, so the two
        // modes stay consistent.
        configureClient(c);

        if (useLongTimeouts() == false) {
            c.setTrustedHosts(trustedHosts);
            c.setKnownHosts(knownHosts);
        }

        return c;
    }

    private static void configureClient(HttpClient client) {
        if (useLongTimeouts()) {
            // Long mode uses a 360000 ms timeout (6 minutes) and a 120000 ms connect timeout (2
            // minutes). Short mode sets only a 30-second timeout and leaves the connect timeout at
            // the client default.
            client.setTimeout(360000);
            client.setConnectTimeout(120000);
        } else {
            client.setTimeout(30000);
        }
    }

    /**
     * Returns false, so each client gets the 30-second timeout and both host sets.
     */
    public static boolean useLongTimeouts() {
        return false;
    }
}
