/*
 * Receives a parsed OIDC configuration response, stops the one-off request queue created for that
 * fetch and forwards the token_endpoint value to the callback. If the document lacks that field,
 * the forwarded value is null and TokenRequestSender reports a request failure.
 */
package com.evtevo.authenticator.oidctoken;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.lanretro.symlog.SymLog;

class EndpointResponseListener implements Response.Listener<TokenEndpointResponse> {
    private static final String TAG = "auth.OidcEPLoader";

    public final RequestQueue requestQueue;

    public final AuthContextHolder.StringCallback callback;

    public EndpointResponseListener(RequestQueue requestQueue,
                             TokenRequestSender callback) {
        this.requestQueue = requestQueue;
        this.callback = callback;
    }

    @Override
    public final void onResponse(TokenEndpointResponse response) {
        requestQueue.stop();

        SymLog.d(TAG, "Get endpoint: " + response.tokenEndpoint);
        callback.onResult(response.tokenEndpoint);
    }
}
