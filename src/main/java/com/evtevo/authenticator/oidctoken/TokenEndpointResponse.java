package com.evtevo.authenticator.oidctoken;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a parsed OIDC configuration response.
 */
class TokenEndpointResponse {
    /**
     * The token endpoint url.
     */
    @SerializedName("token_endpoint")
    String tokenEndpoint;
}
