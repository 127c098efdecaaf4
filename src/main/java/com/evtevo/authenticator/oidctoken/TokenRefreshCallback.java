/*
 * Passes the refresh outcome for one cached token record on to an access-token callback. An
 * expired refresh removes the record. A successful one updates the entry, rewrites just that key
 * in the persisted token map, then reports the new access token. A failed request is passed on as
 * a failure. The callback may be null, in which case only the storage side effects happen.
 */
package com.evtevo.authenticator.oidctoken;

import com.google.gson.GsonBuilder;

import java.util.Map;

/*
 * TokenRefreshCallback is a callback wrapper to wrap on OidcCallback.
 * It updates the stored tokens of a single record before calling the AccessTokenCallback callback.
 */
class TokenRefreshCallback implements OidcTokens.OidcCallback {
    public final CachedTokenEntry holder;
    public final OidcTokens tokens;
    public final String key;
    public final OidcTokens.AccessTokenCallback callback;
    public TokenRefreshCallback(OidcTokens tokens, CachedTokenEntry holder, String key,
                         OidcTokens.AccessTokenCallback callback) {
        this.tokens = tokens;
        this.holder = holder;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onOidcTokensExpired() {
        tokens.remove(key);
        if (callback != null) {
            callback.onOidcAccessTokenInvalid();
        }
    }

    @Override
    public final void onOidcTokensRefreshed(OidcTokenInfo tokenInfo) {
        // The in-memory entry is updated first so the JSON built below carries the new tokens.
        holder.updateTokenInfo(tokenInfo);

        // refresh for single one
        Map<String, String> map = tokens.loadTokenMap();
        // Fields excluded by the annotation strategy are left out of the stored JSON.
        String update = new GsonBuilder()
                .setExclusionStrategies(new OidcTokenInfo.AnnotationExclusionStrategy())
                .create().toJson(holder);
        map.put(key, update);
        tokens.saveTokenMap(map);
        if (callback != null) {
            callback.onOidcAccessTokenSuccess(tokenInfo.accessToken);
        }
    }

    @Override
    public final void onOidcTokensRequestFailed() {
        if (callback != null) {
            callback.onOidcAccessTokenFailure();
        }
    }
}
