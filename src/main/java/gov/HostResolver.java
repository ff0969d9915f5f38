/*
 * Resolves a host name to all of its addresses and returns them as a list. A null name, or a
 * NullPointerException raised inside the lookup, becomes an UnknownHostException. Any throwable is
 * rethrown unchanged through the generic helper. Loading the class first initializes the shared
 * store.
 */
package gov;

import com.alsatro.sdk.h0.CampaignStore;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public final class HostResolver {
    // Touches the shared store so that its class gets initialized.
    static {
        CampaignStore instance = CampaignStore.INSTANCE;
    }

    public static List resolveAll(String host) throws UnknownHostException {
        try {
            if (host != null) {
                try {
                    // Arrays.asList wraps the returned array as a fixed-size list, so callers
                    // cannot add or remove entries.
                    return Arrays.asList(InetAddress.getAllByName(host));
                } catch (NullPointerException npe) {
                    // The NullPointerException is attached as the cause so the lookup failure
                    // stays in the stack trace.
                    UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of ".concat(host));
                    unknownHostException.initCause(npe);
                    throw unknownHostException;
                }
            }
            throw new UnknownHostException("hostname == null");
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
