/*
 * Maps plan names and store SKUs to the byte codes STANDARD (0) and PRO (1), which are marked with
 * a source-only annotation. fromName accepts an exact PRO SKU and otherwise falls back to fromSku,
 * which treats any SKU containing one of the PRO_SKUS strings as PRO. hasTrial builds on fromSku.
 */
package com.torbelix.android.client.model

import kotlin.annotation.AnnotationRetention
import org.apache.commons.lang3.StringUtils

/**
 * PlanType annotation to indicate the type of plan:
 *  - [STANDARD]
 *  - [PRO]
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PlanType {

    companion object {
        const val STANDARD = 0b00.toByte()
        const val PRO = 0b01.toByte()
    }

    /**
     * Helper interface definition for the [PlanType] annotation
     */
    interface Helper {
        companion object {
            private val PRO_SKUS = arrayOf(
                "dwvpn", "tentaplus", "tentapro"
            )

            private val BUY_NOW_SKUS = arrayOf(
                "buynow"
            )

            fun fromName(name: String?): Byte {
                return try {
                    if (null == name) return STANDARD
                    // The exact match is tried first, then the substring check: "tentapro_yearly"
                    // misses here, but fromSku finds "tentapro" inside it and returns PRO.
                    if (PRO_SKUS.toList().indexOf(name) >= 0) PRO
                    else fromSku(name)
                } catch (_: IllegalArgumentException) {
                    fromSku(name)
                }
            }

            fun fromSku(sku: String?): Byte {
                if (StringUtils.isBlank(sku)) return STANDARD

                PRO_SKUS.forEach {
                    if (sku!!.contains(it)) return PRO
                }

                return STANDARD
            }

            fun name(@PlanType planType: Byte): String? = if (PRO == planType) "PRO" else "STANDARD"

            @Throws(IllegalArgumentException::class)
            fun hasTrial(sku: String?) = fromSku(sku).run {
                if (StringUtils.isBlank(sku) || PRO != this)
                    throw IllegalArgumentException("you must provide a valid PRO sku!")

                // This line is reached only for PRO SKUs; it returns false when the SKU contains
                // "buynow", as in "tentapro_buynow", and true otherwise.
                !sku!!.contains(BUY_NOW_SKUS[0])
            }
        }
    }
}
