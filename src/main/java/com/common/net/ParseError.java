/*
 * A VolleyError subtype for failures in parsing a response; it can carry a response or a cause.
 */
package com.common.net;

public class ParseError extends VolleyError {
    public ParseError() {
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
