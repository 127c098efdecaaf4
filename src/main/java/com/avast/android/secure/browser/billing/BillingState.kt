package com.avast.android.secure.browser.billing

/**
 * WITH_LICENSE only while the license manager holds a valid pro feature.
 */
enum class BillingState {
    NO_LICENSE,
    WITH_LICENSE
}
