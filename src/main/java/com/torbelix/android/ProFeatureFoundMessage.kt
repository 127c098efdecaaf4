package com.torbelix.android

import com.avast.android.secure.browser.billing.license.ProFeature

/**
 * The text uses the feature's toString.
 */
internal class ProFeatureFoundMessage(private val proFeature: ProFeature) {
    operator fun invoke() = "found proFeature $proFeature"
}
