/*
 * Wraps a login callback as a Function0, forwarding each invocation unchanged.
 */
package com.torbelix.android.composables.upsell.upsellv5

internal class BuyV5LoginClickAction(private val onBtnLoginClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onBtnLoginClick.invoke()
    }
}
