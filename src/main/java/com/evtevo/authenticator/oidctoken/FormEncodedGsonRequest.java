/*
 * Gson-backed request whose body is sent as form data. It passes every argument unchanged to
 * GsonRequest and overrides only the content type, so the caller must supply a body that is
 * already URL-encoded, as TokenRequestSender does.
 */
package com.evtevo.authenticator.oidctoken;

import com.android.volley.Response;
import com.evtevo.authenticator.oidctoken.volley.GsonRequest;

import java.util.Map;

class FormEncodedGsonRequest extends GsonRequest {
    @Override
    public final String getBodyContentType() {
        // Must agree with the key=value&key=value body that TokenRequestSender builds.
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public FormEncodedGsonRequest(
            int method,
            String url,
            Map<String, String> headers,
            Map<String, String> params,
            String formUrlEncodedBody,
            int timeout,
            Class<?> respClass,
            Response.Listener<?> listener,
            Response.ErrorListener errListener) {
        super(method,
                url,
                headers,
                params,
                formUrlEncodedBody,
                timeout,
                respClass,
                listener,
                errListener);
    }
}
