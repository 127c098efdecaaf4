/*
 * Turns a failed token request into one of two callback outcomes. Only a ServerError with a
 * parseable JSON error body and a status from 400 to 409 reports onOidcTokensExpired. Every other
 * path reports onOidcTokensRequestFailed: other error types, a null body, encoding or JSON errors,
 * and any other status.
 */
package com.evtevo.authenticator.oidctoken;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanretro.symlog.SymLog;

import java.io.UnsupportedEncodingException;

class TokenErrorListener implements Response.ErrorListener {
    private static final String TAG = "auth.OidcClient";

    public final OidcTokens.OidcCallback callback;

    public TokenErrorListener(OidcTokens.OidcCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (error instanceof ServerError) {
            try {
                NetworkResponse networkResponse = error.networkResponse;
                // Decodes the body with the charset named in the response headers, falling back to
                // UTF-8 when none is given.
                String errorMessage = new String(
                        networkResponse.data,
                        HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                SymLog.e(TAG, "Error when refresh token: " + errorMessage);
                RefreshContext.ErrorBody body = new Gson().fromJson(errorMessage, RefreshContext.ErrorBody.class);
                // Gson yields null for an empty body, and that case is reported as a plain failure
                // rather than as expiry.
                if (body == null) {
                    callback.onOidcTokensRequestFailed();
                    return;
                }

                // Client errors 400-409 mean the tokens can no longer be refreshed
                int statusCode = error.networkResponse.statusCode;
                // For example, a 400 whose body is {"error":"invalid_grant"} reports expiry. A 500
                // with a parseable body skips this branch and falls through to a request failure.
                if (statusCode >= 400 && statusCode <= 409) {
                    SymLog.d(TAG, "error type:" + body.error + ", error description:" + body.errorDescription);
                    callback.onOidcTokensExpired();
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                SymLog.e(TAG, "Encoding error when refresh token: ", e);
            } catch (JsonSyntaxException e) {
                SymLog.e(TAG, "Malformed json error when refresh token: ", e);
            }
        }
        callback.onOidcTokensRequestFailed();
    }
}
