package com.torbelix.android

import com.avast.android.secure.browser.billing.license.ProFeature

/**
 * The star projection accepts a feature of any type argument; text uses toString.
 */
internal class ProFeatureFoundMessage(private val proFeature: ProFeature<*>) {
    operator fun invoke() = "found proFeature $proFeature"
}
