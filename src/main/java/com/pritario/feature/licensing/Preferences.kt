package com.pritario.feature.licensing

import android.content.Context
import android.content.SharedPreferences

import com.lanretro.nlt.License

/**
 * A class to manage storing various properties of the licensing feature
 */
class Preferences(val context: Context) {

    /**
     * Preferences for notification state.
     */
    private val preferences: Lazy<SharedPreferences> = lazy {
        // The lookup is deferred until first use, so constructing Preferences does not touch
        // storage.
        context.getSharedPreferences(LICENSING_PREFERENCE, Context.MODE_PRIVATE)
    }

    /**
     * Preferences for event reporting.
     */
    private val fbEventPreferences: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(
            LICENSE_FB_EVENT_PREFERENCE,
            Context.MODE_PRIVATE
        )
    }

    private fun getFbEventPreferences(): SharedPreferences = fbEventPreferences.value

    /**
     * The last product that initiated a purchase. Empty if
     * a purchase has not yet been initiated.
     */
    fun getLastProductId(): String = getFbEventPreferences().getString(LICENSE_PRODUCT_ID_KEY, "") ?: ""

    /**
     * The last product that initiated a purchase. Empty if
     * a purchase has not yet been initiated.
     */
    fun getLastProductName(): String = getFbEventPreferences().getString(LICENSE_PRODUCT_NAME_KEY, "") ?: ""

    /**
     * The last product currency that initiated a purchase. Empty if
     * a purchase has not yet been initiated.
     */
    fun getLastProductCurrency(): String = getFbEventPreferences().getString(LICENSE_PRODUCT_CURRENCY_KEY, "") ?: ""

    /**
     * The last product price that initiated a purchase. Empty if
     * a purchase has not yet been initiated.
     */
    fun getLastProductPrice(): String = getFbEventPreferences().getString(LICENSE_PRODUCT_PRICE_KEY, "") ?: ""

    /**
     * The last product order id that initiated a purchase. Empty if
     * a purchase has not yet been initiated.
     */
    fun getOrderId(): String = getFbEventPreferences().getString(LICENSE_P55_ORDER_ID_KEY, "") ?: ""

    /**
     * The subscription start date of the last purchase. Empty if
     * a purchase has not yet been initiated.
     */
    fun getSubscriptionStartDate(): String =
        getFbEventPreferences().getString(LICENSE_P55_SUBSCRIPTION_START_DATE_KEY, "") ?: ""

    /**
     * View count a product that initiated a purchase. 0 if
     * a purchase has not yet been initiated.
     */
    fun getItemViewCount(): Int = getFbEventPreferences().getInt(LICENSE_P55_EVENT_COUNT_KEY, 0)

    /**
     * The start date saved by putTrialProduct, or empty if no trial was saved.
     */
    fun getTrialStartDate(): String =
        getFbEventPreferences().getString(LICENSE_P55_TRIAL_START_DATE_KEY, "") ?: ""

    /**
     * The psn of the last trial product. Empty if none was saved.
     */
    fun getLastPsn(): String = getFbEventPreferences().getString(LICENSE_LAST_PSN_KEY, "") ?: ""

    /**
     * The last product state. Falls back to the state saved by its ordinal,
     * or empty if there is none.
     */
    fun getLastProductState(): String {
        // -1 is never an enum ordinal, so a missing legacy value matches no state.
        val oldIntState = getFbEventPreferences().getInt(LICENSE_LAST_PRODUCT_STATE_KEY, -1)
        // Grab the state object that equals the int we saved
        val oldState = License.ProductState.values().find { it.ordinal == oldIntState }
        // A saved V2 string wins. Otherwise the legacy ordinal's state name is used, or empty when
        // neither key is present.
        return getFbEventPreferences().getString(LICENSE_LAST_PRODUCT_STATE_KEY_V2, oldState?.toString() ?: "") ?: ""
    }

    /**
     * Each type has one slot, so saving a new day replaces the earlier one.
     */
    fun saveNotifiedForDay(type: String, day: Int) {
        preferences.value.edit().putInt("notified_$type", day).apply()
    }

    /**
     * A missing entry reads as Int.MIN_VALUE, so this is false for any other day.
     */
    fun isNotifiedForDay(type: String, day: Int) =
        preferences.value.getInt("notified_$type", Int.MIN_VALUE) == day

    fun setLastProductState(value: String) {
        getFbEventPreferences().edit().putString(LICENSE_LAST_PRODUCT_STATE_KEY_V2, value).apply()
    }

    /**
     * Set p55 purchased product.
     */
    fun putPurchasedProduct(
        id: String,
        name: String,
        priceCurrencyCode: String,
        price: String,
        orderId:String,
        startDate:String){
        // One editor and one apply() write all six purchase fields together. The write to disk
        // happens asynchronously.
        getFbEventPreferences().edit()
            .putString(LICENSE_PRODUCT_ID_KEY, id)
            .putString(LICENSE_PRODUCT_NAME_KEY, name)
            .putString(LICENSE_PRODUCT_CURRENCY_KEY, priceCurrencyCode)
            .putString(LICENSE_PRODUCT_PRICE_KEY, price)
            .putString(LICENSE_P55_ORDER_ID_KEY, orderId)
            .putString(LICENSE_P55_SUBSCRIPTION_START_DATE_KEY, startDate)
            .apply()
    }

    /**
     * Trial data uses its own keys, so saving a trial leaves the last purchase fields intact.
     */
    fun putTrialProduct(psn: String, startDate: String) {
        getFbEventPreferences().edit()
            .putString(LICENSE_LAST_PSN_KEY, psn)
            .putString(LICENSE_P55_TRIAL_START_DATE_KEY, startDate)
            .apply()
    }

    /**
     * The value is stored as given; nothing is incremented here.
     */
    fun setItemViewCount(value: Int) {
        getFbEventPreferences().edit().putInt(LICENSE_P55_EVENT_COUNT_KEY, value).apply()
    }

    /**
     * Both files are emptied, including both product-state keys, so every getter returns its empty
     * or zero default afterwards.
     */
    fun clear() {
        // Clear all of these settings.
        preferences.value.edit().clear().apply()
        getFbEventPreferences().edit().clear().apply()
    }

    companion object {
        /**
         * The licensing preferences identifier
         */
        private const val LICENSING_PREFERENCE = "licensing_preference"
        /**
         * Purchase, trial, view-count and product-state data live in this file. The per-type
         * notification flags live in LICENSING_PREFERENCE.
         */
        private const val LICENSE_FB_EVENT_PREFERENCE =
            "license_fb_event_preference_name"

        private const val LICENSE_PRODUCT_ID_KEY = "license_product_id_key"
        private const val LICENSE_PRODUCT_NAME_KEY = "license_product_name_key"
        private const val LICENSE_PRODUCT_CURRENCY_KEY = "license_product_currency_key"
        private const val LICENSE_PRODUCT_PRICE_KEY = "license_product_price_key"
        private const val LICENSE_P55_EVENT_COUNT_KEY = "license_p55_event_count_key"
        private const val LICENSE_P55_ORDER_ID_KEY = "license_p55_order_id_key"
        private const val LICENSE_P55_SUBSCRIPTION_START_DATE_KEY = "license_p55_subscription_start_date_key"
        private const val LICENSE_P55_TRIAL_START_DATE_KEY = "license_p55_trial_start_date_key"
        private const val LICENSE_LAST_PSN_KEY = "license_last_psn_key"
        /**
         * This key held an Int ordinal and the V2 key holds a String. Their names must stay
         * distinct, since reading a value with the wrong type throws.
         */
        private const val LICENSE_LAST_PRODUCT_STATE_KEY = "license_last_product_state_key"
        private const val LICENSE_LAST_PRODUCT_STATE_KEY_V2 = "license_last_product_state_v2_key"
    }
}
