/*
 * Turns licensing and paywall actions into named analytics events, each a string name with a map
 * of string parameters, and sends every one to Provider.analyticsDispatcher through logEvent.
 * Parameter keys come from the Param enum, lower-cased, except the literal "hashtags" key that
 * many paywall events carry. Some methods also read and write the preferences from
 * Provider.getPreferences. A successful purchase stores the product and the date, item views keep
 * a running count, and logLicenseState compares the stored product state with the current license
 * to detect transitions. Values written by earlier calls therefore shape later events.
 */
package com.pritario.feature.licensing

import android.content.Context
import com.pritario.licensing.iap.Product
import com.pritario.licensing.iap.ProductResult
import com.pritario.licensing.iap.PurchaseOptionsError
import com.lanretro.nlt.CCActionParams
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds no mutable state of its own; anything that must survive between calls is kept in the
 * preferences returned by Provider.getPreferences.
 */
object Analytics {

    /**
     * Single exit point for every event in this object; the map is handed to the dispatcher as
     * given.
     */
    fun logEvent(event: String, params: Map<String, String>) {
        Provider.analyticsDispatcher.logEvent(event, params)
    }

    /**
     * Used for events whose name alone carries the information, often with a product id or name
     * folded into it.
     */
    fun logSimpleEvent(event: String) = logEvent(event, emptyMap<String, String>())

    // Event parameter keys are the lower-cased enum names
    fun paramKey(param: Param) = param.name.lowercase(Locale.getDefault())

    /**
     * A non-null error yields only the failure event, with the error code as text. Otherwise the
     * purchase is first saved to preferences with today's date and then reported as six events
     * under different names and key sets.
     */
    fun logAllPurchase(context: Context, result: ProductResult, hashtags: String) {
        result.let { it ->
            it.error?.let {
                logEvent("gp purchase:failed", mapOf(
                        paramKey(Param.GP_RESPONSE) to "${it.code}",
                        paramKey(Param.PRODUCT_PURCHASING) to result.product.id,
                        "hashtags" to hashtags))
            } ?: run {
                // Saved before any success event is sent.
                val prefs = Provider.getPreferences(context)
                // Month, day and four-digit year separated by dots; the same string goes into
                // preferences and into SUBSCRIPTION_START_DATE below.
                val date = SimpleDateFormat("MM.dd.yyyy", Locale.getDefault()).format(Calendar.getInstance().time)
                prefs.putPurchasedProduct(result.product.id, result.product.name,
                        result.product.priceCurrencyCode, result.product.price,
                        result.product.orderId, date)
                // SUCCESS is 0, so success and failure events share the GP_RESPONSE key and differ
                // only by value and event name.
                logEvent("gp purchase:success", mapOf(
                        paramKey(Param.GP_RESPONSE) to "${Analytics.SUCCESS}",
                        paramKey(Param.PRODUCT_PURCHASING) to result.product.id,
                        "hashtags" to hashtags))

                logEvent("onboarding_experiment_purchased", mapOf(
                        paramKey(Param.PRODUCT_ID) to result.product.id,
                        paramKey(Param.PRODUCT_NAME) to result.product.name))
                // The price passes through numeric() before being sent as the value, with the
                // currency code in its own parameter.
                logEvent("purchase", mapOf(
                        paramKey(Param.ITEM_ID) to result.product.id,
                        paramKey(Param.ITEM_NAME) to result.product.name,
                        paramKey(Param.VALUE) to result.product.price.numeric(),
                        paramKey(Param.CURRENCY) to result.product.priceCurrencyCode))
                // The name is reduced by alphanumeric() and lower-cased with Locale.ROOT so it
                // does not vary with the device language; logLicenseState builds converted_ names
                // the same way.
                logSimpleEvent("purchased_${result.product.name.alphanumeric().lowercase(Locale.ROOT)}")
                // Putting the product id in the event name gives one distinct event per product.
                logEvent("purchased_${result.product.id}", mapOf(
                        paramKey(Param.N360_PURCHASE_PRICE) to result.product.price.numeric(),
                        paramKey(Param.N360_PURCHASE_CURRENCY) to result.product.priceCurrencyCode))
                // The only success event that carries the order id and the date.
                logEvent("p55:paywall:af:purchase", mapOf(
                        paramKey(Param.ITEM_ID) to result.product.id,
                        paramKey(Param.ITEM_NAME) to result.product.name,
                        paramKey(Param.VALUE) to result.product.price.numeric(),
                        paramKey(Param.TRANSACTION_CURRENCY) to result.product.priceCurrencyCode,
                        paramKey(Param.TRANSACTION_ID) to result.product.orderId,
                        paramKey(Param.SUBSCRIPTION_START_DATE) to date))
            }
        }
    }

    /**
     * Sent when a purchase starts: a generic subscribe event, a parameterless purchasing_ event
     * per product id, and an add-to-cart event.
     */
    fun logAllPurchasing(product: Product, hashtags: String) {
        logEvent("onboard paywall:subscribe", mapOf(
                paramKey(Param.PRODUCTS_OFFERED) to product.id,
                "hashtags" to hashtags))
        logSimpleEvent("purchasing_${product.id}")
        logEvent("p55:paywall:af:add to cart", mapOf(
                paramKey(Param.ITEM_ID) to product.id,
                paramKey(Param.ITEM_NAME) to product.name))
    }

    /**
     * The name is cc: plus the action; logCCResponse appends :response to the same prefix, so
     * requests and responses pair by name.
     */
    fun logCCRequest(ccActionParams: CCActionParams, hashtags: String) {
        logEvent("cc:${ccActionParams.action}", mapOf("hashtags" to hashtags))
    }

    /**
     * Hashtags come from the action params via toHashTag rather than from a caller argument; the
     * result code is sent as text.
     */
    fun logCCResponse(ccResponse: CCResponse) {
        logEvent("cc:${ccResponse.actionParams.action}:response", mapOf(
                paramKey(Param.RESULT_DETAIL_CODE) to ccResponse.actionResult.detailCode,
                paramKey(Param.CC_BROWSER_EXIT_REASON) to "${ccResponse.actionResult.resultCode}",
                "hashtags" to ccResponse.actionParams.toHashTag()))
    }

    /**
     * Ids are joined with a comma and a space; an empty list gives an empty string.
     */
    fun logChoosePlan(products: List<Product>, hashtags: String) {
        logEvent("onboard paywall:choose plan", mapOf(
                paramKey(Param.PRODUCTS_OFFERED) to products.joinToString(", ") { it.id },
                "hashtags" to hashtags))
    }

    fun logItemView(context: Context, product: Product) {
        logSimpleEvent("onboarding_offer_cards_shown")

        val prefs = Provider.getPreferences(context)
        // Incremented and logged before it is saved: a stored count of 2 logs 3, then stores 3. If
        // logEvent throws, the stored count stays unchanged.
        val count = prefs.getItemViewCount() + 1
        logEvent("p55:paywall:af:view item", mapOf(
                paramKey(Param.ITEM_ID) to product.id,
                paramKey(Param.ITEM_NAME) to product.name,
                paramKey(Param.EVENT_COUNT) to "$count"))
        prefs.setItemViewCount(count)
    }

    /**
     * Only the first matching branch of the when runs, so a license that is both expired and
     * canceled, when previously neither, reports only the expiry.
     */
    fun logLicenseState(context: Context, license: License) {
        val prefs = Provider.getPreferences(context)

        // The stored text is matched against ProductState names; a missing or unknown value leaves
        // lastState null, which disables the first, second and fourth branches.
        var lastState = com.lanretro.nlt.License.ProductState.values().firstOrNull { it.name == prefs.getLastProductState() }
        prefs.setLastProductState(license.productState.toString())

        when {
            // Fires only on the transition into expired: an earlier state that was already expired
            // suppresses it, so repeated calls report it once.
            lastState != null && license.expired && !lastState.isExpired() -> {
                logEvent("p55:paywall:subscription expired", mapOf(
                        paramKey(Param.USER_STATUS) to prefs.getLastProductState(),
                        paramKey(Param.PSN) to prefs.getLastPsn(),
                        paramKey(Param.ITEM_ID) to prefs.getLastProductId(),
                        paramKey(Param.ITEM_NAME) to prefs.getLastProductName(),
                        paramKey(Param.TRANSACTION_ID) to prefs.getOrderId(),
                        paramKey(Param.TRIAL_START_DATE) to prefs.getTrialStartDate(),
                        paramKey(Param.SUBSCRIPTION_START_DATE) to prefs.getSubscriptionStartDate()))
            }
            // Same transition rule as above, for cancellation.
            lastState != null && license.canceled && !lastState.isCanceled() -> {
                logEvent("p55:paywall:subscription disabled", mapOf(
                        paramKey(Param.USER_STATUS) to prefs.getLastProductState(),
                        paramKey(Param.PSN) to prefs.getLastPsn(),
                        paramKey(Param.ITEM_ID) to prefs.getLastProductId(),
                        paramKey(Param.ITEM_NAME) to prefs.getLastProductName(),
                        paramKey(Param.TRANSACTION_ID) to prefs.getOrderId(),
                        paramKey(Param.TRIAL_START_DATE) to prefs.getTrialStartDate(),
                        paramKey(Param.SUBSCRIPTION_START_DATE) to prefs.getSubscriptionStartDate()))
            }
            // A trial whose psn differs from the stored one records that psn with today's date and
            // logs nothing.
            license.trial && license.sku.psn != prefs.getLastPsn() -> {
                val date = SimpleDateFormat("MM.dd.yyyy", Locale.getDefault()).format(Calendar.getInstance().time)
                prefs.putTrialProduct(license.sku.psn, date)
            }
            // Conversion needs a previous trial state, the same psn as stored and a non-empty
            // stored product name, because that name becomes part of the event name.
            license.premium && lastState != null && lastState.isTrial()
                    && license.sku.psn == prefs.getLastPsn() && prefs.getLastProductName().isNotEmpty() -> {
                logEvent("converted_${prefs.getLastProductName().alphanumeric().lowercase(Locale.ROOT)}", mapOf(
                        paramKey(Param.ITEM_ID) to prefs.getLastProductId(),
                        paramKey(Param.ITEM_NAME) to prefs.getLastProductName(),
                        paramKey(Param.VALUE) to prefs.getLastProductPrice().numeric(),
                        paramKey(Param.CURRENCY) to prefs.getLastProductCurrency()))
            }
        }
    }

    /**
     * Reports only stored values: state, psn, product, order id and start dates; nothing is
     * written.
     */
    fun logLogin(context: Context) {
        val prefs = Provider.getPreferences(context)
        logEvent("p55:paywall:login", mapOf(
                paramKey(Param.USER_STATUS) to prefs.getLastProductState(),
                paramKey(Param.PSN) to prefs.getLastPsn(),
                paramKey(Param.ITEM_ID) to prefs.getLastProductId(),
                paramKey(Param.ITEM_NAME) to prefs.getLastProductName(),
                paramKey(Param.TRANSACTION_ID) to prefs.getOrderId(),
                paramKey(Param.TRIAL_START_DATE) to prefs.getTrialStartDate(),
                paramKey(Param.SUBSCRIPTION_START_DATE) to prefs.getSubscriptionStartDate()))
    }

    fun logOnboardMultiProductReceived() {
        logSimpleEvent("onboarding_multi_products_received")
    }

    fun logOnboardPaywallDisplayed(products: List<Product>, hashtags: String) {
        logEvent("onboard paywall:displayed", mapOf(
                paramKey(Param.PRODUCTS_OFFERED) to products.joinToString(", ") { it.id },
                "hashtags" to hashtags))
    }

    /**
     * Response value sent in the success event of logAllPurchase.
     */
    private const val SUCCESS = 0

    fun logPurchaseOptionsError(error: PurchaseOptionsError, hashtags: String) {
        // The first matching source decides the tag and the text: billing error code, else the
        // HTTP status of the volley response, else the volley error's class name, else an empty
        // string with #UnknownError.
        var (tag, errorString) = when {
            error.billingError != null
            -> {
                "#GPError" to "${error.billingError!!.code}"
            }
            // Checked before the bare volleyError case so a status code is preferred over the
            // class name.
            error.volleyError?.networkResponse != null
            -> {
                "#XLSError" to "${error.volleyError!!.networkResponse.statusCode}"
            }
            error.volleyError != null
            -> {
                "#XLSError" to error.volleyError!!::class.java.name
            }
            else
            -> {
                "#UnknownError" to ""
            }
        }
        // The tag is appended after a space: hashtags "#onboard" with a billing error give
        // "#onboard #GPError"; empty hashtags leave a leading space.
        logEvent("purchase options:error", mapOf(
                paramKey(Param.APP_ERROR) to errorString,
                "hashtags" to "$hashtags $tag"))
    }

    fun logRenewalPaywallDisplayed(products: List<Product>, hashtags: String) {
        logEvent("renewal paywall:displayed", mapOf(
                paramKey(Param.PRODUCTS_OFFERED) to products.joinToString(", ") { it.id },
                "hashtags" to hashtags))
    }

    fun logRestoreSubscription(hashtags: String) {
        logEvent("restore subscription", mapOf("hashtags" to hashtags))
    }

    fun logScrollPurchaseOptions(hashtags: String) {
        logEvent("onboard paywall:scroll purchase options", mapOf("hashtags" to hashtags))
    }

    fun logSignIn(hashtags: String) {
        logEvent("sign in", mapOf("hashtags" to hashtags))
    }

    /**
     * paramKey lower-cases these names into the keys sent, so renaming a constant changes the key.
     */
    enum class Param {
        PRODUCTS_OFFERED,
        PRODUCT_PURCHASING,
        PRODUCT_ID,
        ITEM_ID,
        PRODUCT_NAME,
        ITEM_NAME,
        CURRENCY,
        TRANSACTION_CURRENCY,
        N360_PURCHASE_CURRENCY,
        N360_PURCHASE_PRICE,
        VALUE,
        EVENT_COUNT,
        GP_RESPONSE,
        TRANSACTION_ID,
        SUBSCRIPTION_START_DATE,
        TRIAL_START_DATE,
        USER_STATUS,
        PSN,
        APP_ERROR,
        RESULT_DETAIL_CODE,
        CC_BROWSER_EXIT_REASON
    }
}
