/*
 * No-op String callback that the preview passes as onClickReferAFriend.
 */
package com.torbelix.android.composables.myaccount

internal object PromoCodePreviewSubmit : (String) -> Unit {
    override fun invoke(promo: String) {
        // noop
    }

}
