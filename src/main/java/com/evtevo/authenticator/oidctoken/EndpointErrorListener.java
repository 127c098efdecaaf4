/*
 * Handles a failed fetch of an OIDC configuration document. It stops the one-off request queue
 * created for that fetch, logs the error and hands null to the callback, which a
 * TokenRequestSender turns into onOidcTokensRequestFailed.
 */
package com.evtevo.authenticator.oidctoken;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanretro.symlog.SymLog;

class EndpointErrorListener implements Response.ErrorListener {
    private static final String TAG = "auth.OidcEPLoader";

    public final RequestQueue requestQueue;

    public final AuthContextHolder.StringCallback callback;

    public EndpointErrorListener(RequestQueue requestQueue,
                          TokenRequestSender callback) {
        this.requestQueue = requestQueue;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        requestQueue.stop();

        SymLog.e(TAG, "Not able to get token endpoint url from config server.", error);
        callback.onResult(null);
    }
}
