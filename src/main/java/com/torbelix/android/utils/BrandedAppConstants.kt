package com.torbelix.android.utils

/**
 * Holder of this brand's switches; they are the extension properties of its companion below.
 */
class BrandedAppConstants {
    companion object
}

/**
 * These switches are fixed for this build. Of those here, only EXTERNAL_ANALYTICS is on.
 */
val BrandedAppConstants.Companion.MESSAGING_ENABLED: Boolean
    get() = false

val BrandedAppConstants.Companion.AMP_ENABLED: Boolean
    get() = false

/**
 * This constant is used to enable the REWARDS feature
 */
val BrandedAppConstants.Companion.REWARDS_ENABLED: Boolean
    get() = false

val BrandedAppConstants.Companion.CROSSPLATFORM_SUPPORT: Boolean
    get() = false

/**
 * This constant is used to enable the usage of external analytics
 */
val BrandedAppConstants.Companion.EXTERNAL_ANALYTICS: Boolean
    get() = true
