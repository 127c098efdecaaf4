/*
 * Bundles what one refresh request needs: the endpoint loader holding the url, the token set, the
 * redirect value, an optional scope, the headers and a Volley request queue. Builder gathers only
 * the context, url, scope, machine id and user agent. OidcTokens.refreshToken reads them back to
 * assemble the headers and then calls the constructor itself.
 */
package com.evtevo.authenticator.oidctoken;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.android.volley.RequestQueue;
import com.google.gson.annotations.SerializedName;
import com.evtevo.authenticator.oidctoken.volley.VolleyRequestHelper;

import java.util.HashMap;
import java.util.Map;

class RefreshContext {
    public final AuthContextHolder endpointLoader;

    public final OidcTokenInfo tokenInfo;

    public final String ssoRequesterId;

    public final String scope;

    public final Map<String, String> headers;

    public final RequestQueue requestQueue;

    public RefreshContext(Context context,
                   AuthContextHolder endpointLoader,
                   OidcTokenInfo tokenInfo,
                   String ssoRequesterId,
                   String scope,
                   HashMap<String, String> headers) {
        // Each context gets its own queue, created here but not started; TokenRequestSender starts
        // it, and RequestQueueStopper stops it once the token request finishes.
        this.requestQueue = VolleyRequestHelper.newRequestQueue(context);
        this.endpointLoader = endpointLoader;
        this.tokenInfo = tokenInfo;
        this.ssoRequesterId = ssoRequesterId;
        this.scope = scope;
        this.headers = headers;
    }

    public static class Builder {
        public final Context context;
        public final AuthContextHolder endpointLoader;
        public String scope;
        public String machineId;
        public String userAgent;

        public Builder(Context context,
                       String tokenEndpoint) {
            this.context = context;
            AuthContextHolder loader = new AuthContextHolder();
            loader.context = context;
            loader.url = tokenEndpoint;
            this.endpointLoader = loader;
        }
    }

    /**
     * Shape of an OAuth error reply; TokenErrorListener parses a server error body into it.
     */
    @VisibleForTesting
    public static class ErrorBody {
        @SerializedName("error")
        String error;

        @SerializedName("error_description")
        String errorDescription;
    }
}
