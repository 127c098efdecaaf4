/*
 * Holds three unnamed paid feature flags and exposes each through a read-only getter that returns
 * the same instance on every read. The icons and reset flags are unavailable, while notifications
 * is available.
 */
package com.torbelix.android.feature

object SettingsManager {

    private val resetFeature = object : BrowserFeature {
        override val available: Boolean = false
        override val paidFeature: Boolean = true
    }

    private val iconsFeature = object : BrowserFeature {
        override val available: Boolean = false
        override val paidFeature: Boolean = true
    }

    private val notificationsFeature = object : BrowserFeature {
        override val available: Boolean = true
        override val paidFeature: Boolean = true
    }

    val icons: BrowserFeature
        get() = iconsFeature

    val notifications: BrowserFeature
        get() = notificationsFeature

    val reset: BrowserFeature
        get() = resetFeature
}
