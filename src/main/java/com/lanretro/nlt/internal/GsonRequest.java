/*
 * Runs one HTTP call through Volley and turns its JSON reply into an instance of the given class
 * with Gson. It can send a string body and caller-supplied headers. The constructors fix the
 * target class, the headers and the listener, and set the timeout and retry policy. Volley then
 * calls parseNetworkResponse on a worker thread, and calls deliverResponse with the parsed object
 * only when parsing succeeded.
 */
package com.lanretro.nlt.internal;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Objects;

public class GsonRequest<T> extends JsonRequest<T> {
    /**
     * Headers sent with the request; may be null, in which case getHeaders falls back to Volley's
     * defaults.
     */
    public final Map headers;
    public final Response.Listener listener;
    public final Class<T> clazz;

    /**
     * Same as the full constructor with a 30000 ms timeout.
     */
    public GsonRequest(int i, String str, Map<String, String> map, String str2, Class<T> cls, Response.Listener<T> listener2, Response.ErrorListener errorListener) {
        this(i, str, map, str2, 30000, cls, listener2, errorListener);
    }

    public GsonRequest(int i, String str, Map<String, String> map, String str2, int i2, Class<T> cls, Response.Listener<T> listener2, Response.ErrorListener errorListener) {
        super(i, str, str2, listener2, errorListener);
        this.clazz = cls;
        this.headers = map;
        this.listener = listener2;
        // A maximum of 1 retry means a failed or timed-out attempt is tried once more before the
        // error listener is called.
        setRetryPolicy(new DefaultRetryPolicy(i2, 1, 1.0f));
    }

    @Override
    public void deliverResponse(T t) {
        this.listener.onResponse(t);
    }

    @Override
    public final Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            Objects.toString(networkResponse.headers);
            // The body bytes are decoded with the charset named in the response's Content-Type
            // header, or Volley's default when none is given.
            String str2 = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            // Cache metadata is taken from the response headers, so Volley's cache follows the
            // server's caching rules for this reply.
            return Response.success(new Gson().fromJson(str2, this.clazz), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset becomes a ParseError, so the error listener receives it instead
            // of an exception.
            return Response.error(new ParseError(networkResponse));
        } catch (JsonSyntaxException e2) {
            // A body that does not fit the target class also becomes a ParseError.
            return Response.error(new ParseError(networkResponse));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map map = this.headers;
        return map == null ? super.getHeaders() : map;
    }
}
