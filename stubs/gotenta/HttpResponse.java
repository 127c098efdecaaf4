// Stand-in for the Go-mobile class gotenta.HttpResponse (native library not available here): status
// and body of a finished request.
package gotenta;

public final class HttpResponse {

    private final long statusCode;
    private final String statusMessage;
    private final byte[] body;

    HttpResponse(long statusCode, String statusMessage, byte[] body) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.body = body;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /** The whole response body. */
    public byte[] readAll() {
        return body;
    }
}
