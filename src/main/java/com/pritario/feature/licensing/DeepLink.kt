/*
 * Defines a closed set of licensing deep-link destinations, each tied to one fixed link string
 * from the companion constants. Objects cover destinations that need no arguments, while Upsell
 * and CrossSell carry a return URL and an optional plans layout that never change their link.
 */
package com.pritario.feature.licensing

import android.net.Uri

sealed class DeepLink(
    val link: String
) {
    /**
     * Parsed again from link on every read, so no Uri is cached.
     */
    val uri: Uri
        get() = Uri.parse(link)

    object Plans : DeepLink(PLANS_LINK)

    object Expiring : DeepLink(EXPIRING_LINK)

    object ProductKey : DeepLink(PRODUCT_KEY_LINK)

    object PartnerCode : DeepLink(PARTNER_CODE_LINK)

    object About : DeepLink(ABOUT_LINK)

    data class Upsell(val returnUrl: String, val plansLayout: PlansLayout?) : DeepLink(UPSELL_LINK)

    data class CrossSell(val returnUrl: String, val plansLayout: PlansLayout?) : DeepLink(CROSS_SELL_LINK)

    companion object {

        const val PLANS_LINK = "internal://licensing/plans"

        const val EXPIRING_LINK = "scheme://licensing/expiring"

        const val PRODUCT_KEY_LINK = "internal://licensing/productkey"

        const val PARTNER_CODE_LINK = "internal://licensing/partnercode"

        const val ABOUT_LINK = "internal://licensing/about"

        const val UPSELL_LINK = "internal://licensing/upsell"

        const val CROSS_SELL_LINK = "internal://licensing/cross_sell"
    }
}
