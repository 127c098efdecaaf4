package com.torbelix.android.feature

/**
 * Custom modes (the CM screen's custom-mode card, the widgets' and shortcuts' mode names): not offered in this
 * build, like [UpgradeManager] that the custom-modes screen asks together with it.
 */
object CustomModeManager : BrowserFeature {
    override val available: Boolean
        get() = false

    override val paidFeature: Boolean = false
}
