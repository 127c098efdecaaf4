/*
 * Holds one cached token record in the JSON shape Gson writes under these keys. It pairs the token
 * set with the refresh lifetime, the endpoint or configuration url, the header values and the time
 * of the last refresh. The constructor and updateTokenInfo both stamp lastRefreshTimestamp with
 * the current wall-clock time, so a token's age is measured from the latest change of tokenInfo.
 */
package com.evtevo.authenticator.oidctoken;

import com.google.gson.annotations.SerializedName;

/**
 * Represents data relevant to caching an OidcTokenInfo object
 */
class CachedTokenEntry {
    @SerializedName("oidc_tokens")
    private OidcTokenInfo tokenInfo;

    @SerializedName("refresh_token_lifetime")
    long refreshTokenLifetime;

    @SerializedName("oidc_config_or_token_endpoint")
    String tokenEndpoint;

    @SerializedName("machine_id")
    String machineId;

    @SerializedName("user_agent")
    String userAgent;

    @SerializedName("oidctokens_last_refresh_ts")
    private long lastRefreshTimestamp;

    public CachedTokenEntry(
            OidcTokenInfo tokenInfo,
            long refreshTokenLifetime,
            String tokenEndpoint,
            String machineId,
            String userAgent
    ) {
        this.tokenInfo = tokenInfo;
        this.refreshTokenLifetime = refreshTokenLifetime;
        this.tokenEndpoint = tokenEndpoint;
        this.machineId = machineId;
        this.userAgent = userAgent;
        this.lastRefreshTimestamp = System.currentTimeMillis();
    }

    public final OidcTokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public final long getLastRefreshTimestamp() {
        return lastRefreshTimestamp;
    }

    public final void updateTokenInfo(OidcTokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
        this.lastRefreshTimestamp = System.currentTimeMillis();
    }
}
