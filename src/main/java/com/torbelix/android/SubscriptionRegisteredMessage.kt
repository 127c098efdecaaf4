/*
 * Builds the text saying a subscription was registered with the tenta backend, ending with the pro
 * feature's toString.
 */
package com.torbelix.android

import com.avast.android.secure.browser.billing.license.ProFeature

internal class SubscriptionRegisteredMessage(
    private val proFeature: ProFeature
) {
    operator fun invoke() =
        "registered subscription with tenta backend: $proFeature"
}
