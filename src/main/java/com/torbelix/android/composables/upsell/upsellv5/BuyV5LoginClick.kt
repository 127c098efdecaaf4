/*
 * Wraps a login callback as a click handler that forwards each call.
 */
package com.torbelix.android.composables.upsell.upsellv5

internal class BuyV5LoginClick(private val onBtnLoginClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onBtnLoginClick()
    }
}
