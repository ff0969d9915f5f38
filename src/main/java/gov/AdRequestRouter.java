package gov;

import com.alsatro.sdk.h0.RouteHandler;
import com.alsatro.sdk.h0.HttpRequest;
import com.alsatro.sdk.h0.HttpResponse;
import com.alsatro.sdk.h0.RequestHeader;

import java.io.IOException;

/**
 * Loading this class also initializes the shared route handler, because the static block reads its
 * instance.
 */
public final class AdRequestRouter {
    // Touches the shared handler so that its class gets initialized.
    static {
        RouteHandler instance = RouteHandler.INSTANCE;
    }

    /**
     * Always returns null; the header and response are never read.
     */
    public static HttpRequest route(RequestHeader header, HttpResponse response) throws IOException {
        return null;
    }
}
