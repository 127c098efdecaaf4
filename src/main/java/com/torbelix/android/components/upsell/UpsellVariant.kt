/*
 * Supplies the upsell variant number that UpsellUI.forVariant maps to a screen, read from
 * RC.UPSELL_VARIATION with DEFAULT as the fallback.
 */
package com.torbelix.android.components.upsell

import com.torbelix.android.logic.firebase.RC
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import org.apache.commons.lang3.StringUtils

interface UpsellVariant {
    @UpsellVersion
    fun fetchCurrentVariant() : Int {
        return try {
            // Any exception while reading or converting the value yields DEFAULT; toInt keeps only
            // the low 32 bits of the long.
            RC.UPSELL_VARIATION.long.toInt()
        } catch (ex: Exception) {
            DEFAULT
        }
    }

    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    annotation class UpsellVersion

    companion object {
        const val V1 = 1
        const val V2 = 2
        const val V3 = 3
        const val V4 = 4
        const val V5 = 5
        const val V6 = 6
        // The build channel is fixed to "Norton" in this build.
        @UpsellVersion
        val DEFAULT =
            run {
                // The second comparison is between equal literals, so DEFAULT is always V2.
                if (StringUtils.equals("Norton", "Avast") ||
                    StringUtils.equals("Norton", "Norton")) {
                    V2
                } else V6
            }
    }
}
