package com.torbelix.android.feature

/**
 * Do Not Track: a zone that asks for it sends the DNT header with the pages it loads (the tab switcher shows it for
 * each zone).
 */
object DntManager : BrowserFeature {
    override val available: Boolean = true

    override val paidFeature: Boolean = false
}
