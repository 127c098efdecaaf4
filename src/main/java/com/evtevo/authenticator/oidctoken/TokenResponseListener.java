/*
 * Maps a parsed token response onto the OidcCallback: a non-null OidcTokenInfo reports
 * onOidcTokensRefreshed, and a null one reports onOidcTokensRequestFailed.
 */
package com.evtevo.authenticator.oidctoken;

import com.android.volley.Response;
import com.lanretro.symlog.SymLog;

class TokenResponseListener implements Response.Listener<OidcTokenInfo> {
    private static final String TAG = "auth.OidcClient";

    public final OidcTokens.OidcCallback callback;

    public TokenResponseListener(OidcTokens.OidcCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(OidcTokenInfo response) {
        SymLog.d(TAG, "Got OIDC token response");
        OidcTokens.OidcCallback callback = this.callback;
        if (response != null) {
            callback.onOidcTokensRefreshed(response);
        } else {
            callback.onOidcTokensRequestFailed();
        }
    }
}
