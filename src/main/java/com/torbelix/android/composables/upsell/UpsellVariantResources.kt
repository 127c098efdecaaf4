/*
 * Defines named upsell carousel variants, each an ordered list of UpsellResources that gives one
 * drawable and several string ids per page. List position is page order, and the UpsellResources
 * companion reads pages by index (V4 at 0, V6 at 1), so reordering or shortening those lists
 * changes or breaks those shortcuts. Every variant here holds three pages.
 */
package com.torbelix.android.composables.upsell

import com.torbelix.android.ui.R

/**
 * Consumers index into resources, so each constant's list order is part of its contract, and
 * nullable fields are left null where a variant has no such text.
 */
enum class UpsellVariantResources(val resources: List<UpsellResources>) {
    /**
     * V1 pages carry a titleHeader above the title and only one subtitle, so subtitle2 and
     * subtitle3 stay null.
     */
    V1(
        listOf(
            UpsellResources(
                image = R.drawable.upsell_bn_v1_1,
                titleHeader = R.string.pro_subtitle1,
                title = R.string.pro_bullet_protect_identity_title,
                subtitle1 = R.string.pro_bullet_unlimitedvpn_title,
                subtitle2 = null,
                subtitle3 = null
            ),
            UpsellResources(
                image = R.drawable.upsell_bn_v1_2,
                titleHeader = R.string.pro_subtitle2,
                title = R.string.pro_bullet_protect_media_title,
                subtitle1 = R.string.pro_bullet_encrypt_media_title,
                subtitle2 = null,
                subtitle3 = null
            ),
            UpsellResources(
                image = R.drawable.upsell_bn_v1_3,
                titleHeader = R.string.pro_subtitle3,
                title = R.string.pro_bullet_block_ads_title,
                subtitle1 = R.string.pro_bullet_web_protection_title,
                subtitle2 = null,
                subtitle3 = null
            )
        )
    ),
    /**
     * V4 has no titleHeader but fills all three subtitles. Its first entry is FIRST_SCREEN, so the
     * VPN page must stay at index 0.
     */
    V4(
        listOf(
            UpsellResources(
                image = R.drawable.upsell_v4_fv,
                titleHeader = null,
                title = R.string.pro_trial_vpn,
                subtitle1 = R.string.pro_trial_simple_bullet1,
                subtitle2 = R.string.pro_trial_simple_bullet2,
                subtitle3 = R.string.pro_trial_simple_bullet3
            ),
            UpsellResources(
                image = R.drawable.upsell_v4_tp,
                titleHeader = null,
                title = R.string.pro_trial_threat,
                subtitle1 = R.string.pro_trial_simple_bullet4,
                subtitle2 = R.string.pro_trial_simple_bullet5,
                subtitle3 = R.string.pro_trial_simple_bullet6
            ),
            UpsellResources(
                image = R.drawable.upsell_v4_mv,
                titleHeader = null,
                title = R.string.pro_trial_files,
                subtitle1 = R.string.pro_trial_simple_bullet7,
                subtitle2 = R.string.pro_trial_simple_bullet8,
                subtitle3 = R.string.pro_trial_simple_bullet9
            )
        )
    ),
    /**
     * V6 uses only title and subtitle1 on each page. ScreenThreats resolves to the second entry,
     * the scam-blocking page, so that page must stay at index 1.
     */
    V6(
        listOf(
            UpsellResources(
                image = R.drawable.upsell_v6_1,
                titleHeader = null,
                title = R.string.context_censored_subtitle,
                subtitle1 = R.string.pro_upsellv6_multiple_access,
                subtitle2 = null,
                subtitle3 = null
            ),
            UpsellResources(
                image = R.drawable.upsell_v6_2,
                titleHeader = null,
                title = R.string.pro_upsellv6_block_scams,
                subtitle1 = R.string.pro_upsellv6_instant_warning,
                subtitle2 = null,
                subtitle3 = null
            ),
            UpsellResources(
                image = R.drawable.upsell_v6_3,
                titleHeader = null,
                title = R.string.pro_upsellv6_all_devices_security,
                subtitle1 = R.string.pro_upsellv6_single_subscription,
                subtitle2 = null,
                subtitle3 = null
            )
        )
    )
}
