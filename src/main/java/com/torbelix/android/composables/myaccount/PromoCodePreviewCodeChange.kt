/*
 * No-op String callback that the preview passes as onClickRewardHistory.
 */
package com.torbelix.android.composables.myaccount

internal object PromoCodePreviewCodeChange : (String) -> Unit {
    override fun invoke(newValue: String) {
        // noop
    }

}
