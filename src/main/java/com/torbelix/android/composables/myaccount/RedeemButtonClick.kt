/*
 * Wraps onClickRedeem as a no-argument callback that forwards each call.
 */
package com.torbelix.android.composables.myaccount

internal class RedeemButtonClick(private val onClickRedeem: ()->Unit) : () -> Unit {

    override fun invoke(): Unit = onClickRedeem()
}
