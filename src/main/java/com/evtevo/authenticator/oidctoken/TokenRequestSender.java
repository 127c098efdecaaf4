/*
 * Receives the resolved token endpoint, either directly from OidcTokens.refreshToken or through
 * the configuration-loading listeners, and sends the refresh_token grant. It builds a form-encoded
 * body and attaches listeners that map the reply onto the OidcCallback. It then starts the
 * context's own queue, which RequestQueueStopper shuts down after the request finishes. A null or
 * empty endpoint skips the network and reports a request failure.
 */
package com.evtevo.authenticator.oidctoken;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.lanretro.symlog.SymLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Represents a callback designed to handle retrieval of the OIDC endpoint URL.
 */
class TokenRequestSender implements AuthContextHolder.StringCallback {
    private static final String TAG = "auth.OidcClient";

    public final RefreshContext refreshContext;

    public final OidcTokens.OidcCallback callback;

    public TokenRequestSender(RefreshContext refreshContext, OidcTokens.OidcCallback callback) {
        this.refreshContext = refreshContext;
        this.callback = callback;
    }

    @Override
    public final void onResult(String tokenEndpointUrl) {
        if (!TextUtils.isEmpty(tokenEndpointUrl)) {
            RefreshContext context = refreshContext;

            // Build the form data for requesting for new access token
            StringBuilder body = new StringBuilder();
            try {
                // Each value is URL-encoded before joining, so an & or = inside a token cannot
                // split the form fields; a refresh token a=b is sent as a%3Db.
                body.append("grant_type=" + URLEncoder.encode("refresh_token", "UTF-8"));
                body.append("&refresh_token=" + URLEncoder.encode(context.tokenInfo.refreshToken, "UTF-8"));
                // Scope is optional; the background refresh passes null, so the field is omitted.
                if (context.scope != null) {
                    body.append("&scope=" + URLEncoder.encode(context.scope, "UTF-8"));
                }
                // The redirect_uri value is the crossapp_sso_requester_id application meta-data
                // entry that OidcTokens.refreshToken reads.
                body.append("&redirect_uri=" + URLEncoder.encode(context.ssoRequesterId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                SymLog.e(TAG, "Failed to encode.");
            }

            SymLog.d(TAG, String.format("Send request to [%s]", tokenEndpointUrl));

            String requestBody = body.toString();

            //Build Request
            Response.Listener<OidcTokenInfo> listener =
                    new TokenResponseListener(this.callback);
            Response.ErrorListener errorListener = new TokenErrorListener(this.callback);
            RequestQueueStopper stopper = new RequestQueueStopper(context);

            RequestQueue requestQueue = context.requestQueue;
            // The stopper is registered before the request is added, so it is already in place
            // when that request finishes.
            requestQueue.addRequestFinishedListener(stopper);
            requestQueue.start();
            // The timeout is 5000 ms, the same as the configuration fetch in
            // OidcTokens.refreshToken.
            requestQueue.add(new FormEncodedGsonRequest(
                    Request.Method.POST,
                    tokenEndpointUrl,
                    context.headers,
                    null,
                    requestBody,
                    3000 + 2000,
                    OidcTokenInfo.class,
                    listener,
                    errorListener));
        } else {
            SymLog.e(TAG, "Failed to get new token due to no valid tokenEndpoint.");
            callback.onOidcTokensRequestFailed();
        }
    }
}
