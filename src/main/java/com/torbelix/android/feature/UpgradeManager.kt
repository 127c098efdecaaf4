/*
 * Free upgrade feature whose available getter always reports false.
 */
package com.torbelix.android.feature

object UpgradeManager : BrowserFeature {
    override val available: Boolean
        get() = false

    override val paidFeature: Boolean = false
}
