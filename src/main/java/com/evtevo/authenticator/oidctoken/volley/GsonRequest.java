/*
 * Sends a Volley request whose body is the given jwt string and adds the caller's headers when
 * they are supplied. A 200 response is turned into an object of the requested class with Gson; any
 * other status, or a parse failure, goes to the error listener. The shorter constructor delegates
 * to the full one with a 30-second timeout, and the full one installs a retry policy that allows
 * one retry.
 */
package com.evtevo.authenticator.oidctoken.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanretro.symlog.SymLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * GsonRequest is a general purpose volley (JsonRequest) implementation.
 */
public class GsonRequest<T> extends JsonRequest<T> {

    public final Gson gson = new Gson();
    public final Class type;
    public final Map headers;
    public final Response.Listener listener;
    public final Map params;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param url      URL of the request to make
     * @param type     Relevant class object, for Gson's reflection
     * @param headers  Map of request headers
     * @param params   Map of request params
     * @param listener Listener to receive the response
     */
    public GsonRequest(int protocol, String url, Map<String, String> headers, Map<String, String> params, String jwt,
                Class<T> type, Response.Listener<T> listener, Response.ErrorListener errorListener) {

        // 30000 ms is the default timeout; with the policy below the retry attempt waits 60000 ms,
        // because Volley grows the timeout by the timeout times the multiplier.
        this(protocol, url, headers, params, jwt, 30000, type, listener, errorListener);

    }

    public GsonRequest(int protocol, String url, Map<String, String> headers, Map<String, String> params, String jwt,
                          int timeOut, Class<T> type, Response.Listener<T> listener, Response.ErrorListener errorListener) {

        // JsonRequest takes jwt as the raw request body, so a null jwt sends no body.
        super(protocol, url, jwt, listener, errorListener);
        this.type = type;
        this.headers = headers;
        this.listener = listener;
        this.params = params;
        // initialize retry policy: given timeout, 1 retry, backoff multiplier 1f
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeOut, 1, 1f);
        setRetryPolicy(policy);
    }

    @Override
    public final Map getParams() {
        return params;
    }

    @Override
    public final void deliverResponse(Object response) {
        // The stored listener is called directly, so it must be non-null.
        listener.onResponse(response);
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {

        // Only exactly 200 counts as success; for example a 201 or 204 becomes a VolleyError
        // carrying the response.
        if (response.statusCode != 200) {
            return Response.error(new VolleyError(response));
        }
        try {
            SymLog.d("auth.GsonRequest", "GsonRequest: get a network response:");
            SymLog.d("auth.GsonRequest", "GsonRequest: header: " + response.headers);
            // The charset comes from the Content-Type header, falling back to Volley's default
            // when none is given.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            SymLog.d("auth.GsonRequest", "GsonRequest: response data length - " + json.length());
            // Cache headers are parsed so Volley's cache can store the entry.
            return Response.success(
                    gson.fromJson(json, type),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            SymLog.e("auth.GsonRequest", "GsonRequest: UnsupportedEncodingException while parsing response. " + e.getMessage());
            return Response.error(new ParseError(response));
        } catch (JsonSyntaxException e) {
            SymLog.e("auth.GsonRequest", "GsonRequest: JsonSyntaxException while parsing response. " + e.getMessage());
            return Response.error(new ParseError(response));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null headers map falls back to Volley's defaults rather than sending no headers.
        return headers != null ? headers : super.getHeaders();
    }
}
