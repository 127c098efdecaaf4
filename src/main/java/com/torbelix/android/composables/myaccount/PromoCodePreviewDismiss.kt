/*
 * No-op parameterless callback that the preview passes as onClickRedeem.
 */
package com.torbelix.android.composables.myaccount

internal object PromoCodePreviewDismiss : () -> Unit {
    override fun invoke() {
        // noop
    }
}
