package com.torbelix.android.feature

/**
 * A browser feature: whether this build offers it at all, and whether it is part of the paid tier.
 */
interface BrowserFeature {
    val available: Boolean
    val paidFeature: Boolean
}
