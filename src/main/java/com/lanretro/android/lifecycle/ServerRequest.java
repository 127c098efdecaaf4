package com.lanretro.android.lifecycle;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Does the task of making HTTP request, and returning the response received.
 */
class ServerRequest extends JsonObjectRequest {

    /**
     * The client instance that initiated the request.
     */
    public final ServerCaller caller;

    /**
     * Constructor
     */
    public ServerRequest(ServerCaller caller, int method, String url, JSONObject jsonRequest,
                         Response.Listener listener, Response.ErrorListener errListener) {
        super(method, url, jsonRequest, listener, errListener);
        this.caller = caller;
    }

    /**
     * Returns the headers.
     */
    @Override
    public final Map getHeaders() {
        // The caller's header map is returned as it is, with nothing added.
        return caller.requester.headers;
    }

    /**
     * Returns 'application/json', as content type is always going to be json.
     */
    @Override
    public final String getBodyContentType() {
        // This overrides Volley's default JSON content type, which also names a charset.
        return "application/json";
    }
}
