package app.httpcore;

/**
 * A finished request: its status (0 when no answer came) and its body as text.
 */
public class HttpResponse {
    private final int statusCode;
    private final String content;

    public HttpResponse(int statusCode, String content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContent() {
        return content;
    }

    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }
}
