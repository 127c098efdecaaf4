package com.torbelix.android.composables.upsell

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Nullable IDs mark optional text; V4 and V6 leave titleHeader null.
 */
data class UpsellResources(
    @DrawableRes val image: Int,
    @StringRes val titleHeader: Int?,
    @StringRes val title: Int,
    @StringRes val subtitle1: Int,
    @StringRes val subtitle2: Int?,
    @StringRes val subtitle3: Int?,
) {
    companion object {
        /** The first page of the V4 carousel (the VPN page). */
        val FIRST_SCREEN get() = UpsellVariantResources.V4.resources[0]

        /** The threats page of the V6 carousel. */
        val ScreenThreats get() = UpsellVariantResources.V6.resources[1]
    }
}
