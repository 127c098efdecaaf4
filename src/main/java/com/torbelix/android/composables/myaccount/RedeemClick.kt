/*
 * Adapts the supplied onClickRedeem callback into a plain no-argument click handler.
 */
package com.torbelix.android.composables.myaccount

internal class RedeemClick(
    private val onClickRedeem: () -> Unit
): () -> Unit {
    override fun invoke() {
        onClickRedeem()
    }
}
