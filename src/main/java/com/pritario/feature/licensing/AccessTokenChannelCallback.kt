/*
 * Turns each OIDC token callback into one value on the producer channel and then closes it, so a
 * collector receives a single string and finishes.
 */
package com.pritario.feature.licensing

import com.evtevo.authenticator.oidctoken.OidcTokens
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.channels.ProducerScope

class AccessTokenChannelCallback(private val scope: ProducerScope<String>) :
    OidcTokens.AccessTokenCallback {
    override fun onOidcAccessTokenSuccess(accessToken: String) {
        scope.trySend(accessToken)
        scope.close()
    }

    override fun onOidcAccessTokenFailure() {
        SymLog.d("licensing", "$scope access token failure")
        // Failure sends an empty string instead of closing with an error, so collectors must check
        // for empty.
        scope.trySend("")
        scope.close()
    }

    override fun onOidcAccessTokenInvalid() {
        SymLog.d("licensing", "$scope token is invalid")
        scope.trySend("")
        scope.close()
    }

}
