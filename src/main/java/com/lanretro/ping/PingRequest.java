package com.lanretro.ping;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.lanretro.symlog.SymLog;

import java.io.UnsupportedEncodingException;

/**
 * Helper class for sending ping requests using Volley.
 */
class PingRequest extends StringRequest {
    /**
     * Form-encoded POST payload, converted to UTF-8 bytes each time getBody is called.
     */
    private final String body;
    // An array used to store the HTTP status code, as an int cannot be passed by reference.
    private final int[] statusCodes;

    /**
     * Initialize a POST-based ping request with Volley.
     *
     * @param url the URL to send the ping request to
     * @param listener the future receiving the response
     * @param errorListener the future receiving errors
     * @param body the parameters to be sent as part of the POST request
     * @param statusCodes an array where the last received HTTP status code will be set
     */
    public PingRequest(String url, RequestFuture<String> listener,
                       RequestFuture<String> errorListener, String body, int[] statusCodes) {
        // Passing RequestFuture as both listeners lets the caller block on get() until a response
        // or an error arrives.
        super(Request.Method.POST, url, listener, errorListener);
        this.body = body;
        this.statusCodes = statusCodes;
    }

    /**
     * Parse the network response and return an appropriate response type.
     *
     * The HTTP status code is saved in the status code array before the response is parsed.
     */
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        int httpStatusCode =  networkResponse.statusCode;
        // Recorded before parsing so the caller sees the status even if parsing throws. The array
        // must have a length of at least one.
        statusCodes[0] = httpStatusCode;
        return super.parseNetworkResponse(networkResponse);
    }

    /**
     * HTTP POST body representing the different parameters which must be passed to the ping server.
     */
    @Override
    public byte[] getBody() {
        byte[] body;
        try {
            // Every Java platform must support UTF-8, so the null fallback below is not expected
            // to run.
            body = this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            SymLog.e("PingClient", "error while encoding ping data : " + e.getMessage());
            body = null;
        }
        return body;
    }

    /**
     * Content type of POST body which must be passed to the ping server
     */
    @Override
    public String getBodyContentType() {
        // Declares UTF-8 to match the byte encoding used in getBody.
        return "application/x-www-form-urlencoded; charset=utf-8";
    }
}
