/*
 * Gson model for the static feature settings: hero text and image, which purchase paths are
 * offered, and the plans layout, each with a Kotlin default.
 */
package com.pritario.feature.licensing

import com.google.gson.annotations.SerializedName

/**
 * Represents the common static feature settings JSON.
 */
data class StaticSettings(
    @SerializedName("hero_image")
    val heroImage: String = "",
    @SerializedName("hero_title")
    val heroTitle: String = "",
    @SerializedName("hero_desc")
    val heroDesc: String = "",
    @SerializedName("inAppPurchase")
    val purchase: Boolean = false,
    @SerializedName("enterProductKey")
    val productKey: Boolean = false,
    @SerializedName("enterPartnerCode")
    val partnerCode: Boolean = false,
    @SerializedName("plans_layout")
    val plansLayout: String = PlansLayout.HORIZONTAL.value
) {
    /**
     * Parse the specified plans layout.
     */
    fun parsePlansLayout(): PlansLayout {
        // When fromValue yields null for the stored string, HORIZONTAL is used, which matches the
        // field's own default.
        return PlansLayout.fromValue(plansLayout) ?: PlansLayout.HORIZONTAL
    }
}
