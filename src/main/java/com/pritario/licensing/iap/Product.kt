/*
 * Holds one purchasable product as an immutable, parcelable record that merges three sources:
 * catalogue settings from an XlsProduct, store listing details from SkuDetails and purchase state
 * from a Purchase. The secondary constructor seeds the catalogue fields, and each copy overload
 * returns a new instance with one source's fields replaced and all others kept. Derived properties
 * then turn the stored strings into a trial length in days and a receipt.
 */
package com.pritario.licensing.iap

import android.os.Parcelable
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.lanretro.nlt.PurchaseReceipt
import java.time.Period
import java.time.format.DateTimeParseException
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the primary constructor properties, so freeTrialDays and receipt are
 * recomputed after unparcelling rather than stored.
 */
@Parcelize
data class Product(
        val id: String = "",
        val name: String = "",
        val type: String = "",
        val seatLimit: Int = -1,
        val supportedAction: String = "",
        val supportedPlatforms: List<String> = emptyList(),
        val bestValue: Boolean = false,
        val includedFeatures: List<String> = emptyList(),
        val excludedFeatures: List<String> = emptyList(),
        val title: String = "",
        val description: String = "",
        val price: String = "",
        val freeTrialPeriod: String = "",
        val priceCurrencyCode: String = "",
        val subscriptionPeriod: String = "",
        val introductoryPrice: String = "",
        val introductoryPriceCycles: String = "",
        val introductoryPricePeriod: String = "",
        val purchaseState: Int = 0,
        val purchaseToken: String = "",
        val purchaseTime: Long = 0L,
        val developerPayload: String = "",
        val orderId: String = "",
        val signature: String = "",
        val isAcknowledged: Boolean = false,
        val isAutoRenewing: Boolean = false,
        val packageName: String = "",
        val quantity: Int = 0,
        val originalJson: String = ""
) : Parcelable {

    /**
     * Store and purchase fields stay at their defaults until the copy overloads fill them in.
     */
    constructor(xlsProduct: XlsProduct) : this(
            id = xlsProduct.productId,
            name = xlsProduct.productName,
            type = xlsProduct.skuType,
            seatLimit = xlsProduct.seatLimit,
            supportedAction = xlsProduct.supportedAction,
            supportedPlatforms = xlsProduct.supportedPlatforms,
            bestValue = xlsProduct.merchandizingConfig.bestValue,
            includedFeatures = xlsProduct.merchandizingConfig.includedFeatures,
            excludedFeatures = xlsProduct.merchandizingConfig.excludedFeatures
    )

    /**
     * Replaces id and type with the store's values and keeps catalogue and purchase fields; a
     * title such as "Pro (My App)" becomes "Pro " with its trailing space, and a title without "("
     * is kept whole.
     */
    fun copy(skuDetails: SkuDetails) = copy(
            id = skuDetails.sku,
            type = skuDetails.type,
            // Keep only the part of the title before the first "(".
            title = skuDetails.title.split("(")[0],
            description = skuDetails.description,
            price = skuDetails.price,
            freeTrialPeriod = skuDetails.freeTrialPeriod,
            priceCurrencyCode = skuDetails.priceCurrencyCode,
            subscriptionPeriod = skuDetails.subscriptionPeriod,
            introductoryPrice = skuDetails.introductoryPrice,
            introductoryPriceCycles = skuDetails.introductoryPrice,
            introductoryPricePeriod = skuDetails.introductoryPricePeriod)

    /**
     * When the purchase lists no SKUs, firstOrNull yields null and the current id is kept.
     */
    fun copy(purchase: Purchase) = copy(
            id = purchase.skus.firstOrNull()
                    ?: id,
            purchaseState = purchase.purchaseState,
            purchaseToken = purchase.purchaseToken,
            purchaseTime = purchase.purchaseTime,
            developerPayload = purchase.developerPayload,
            orderId = purchase.orderId,
            signature = purchase.signature,
            isAcknowledged = purchase.isAcknowledged,
            isAutoRenewing = purchase.isAutoRenewing,
            packageName = purchase.packageName,
            quantity = purchase.quantity,
            originalJson = purchase.originalJson
    )

    /**
     * Approximates the trial length as years times 365 plus months times 30 plus days, so "P1M"
     * gives "30" and "P1W" gives "7", since Period stores weeks as days.
     */
    val freeTrialDays: String
        get() {
            var days: String = ""
            // Text that is not an ISO-8601 period makes Period.parse throw, and the getter then
            // returns an empty string instead of failing.
            try {
                val period = Period.parse(freeTrialPeriod)
                val totalDays = period.years * 365 + period.months * 30 + period.days
                days = totalDays.toString()
            } catch (e: DateTimeParseException) {
                // Do nothing, return empty string
            }
            return days
        }
    /**
     * Pairs the raw purchase JSON with its signature and builds a new receipt on each access.
     */
    val receipt: PurchaseReceipt
        get() = PurchaseReceipt(originalJson, signature)
}
