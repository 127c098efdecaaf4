/*
 * Holds the state of the upsell screen: formatted prices, badge text, the buy-now, trial and error
 * flags, and the chosen variant. Most of it lives in SavedStateHandle so it survives process
 * recreation, and the UI reads it as StateFlows. initTiers loads the list of ProOffer tiers,
 * either from billing offers or from a JSON cache. updatePrices then uses getTier on that list to
 * fill the price and badge state and to record one impression per mode. initTiers' callback must
 * run before updatePrices; with no tiers, updatePrices returns without changing anything.
 */
package com.torbelix.android.fragments.main

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.avast.android.core.account.AccountState
import com.avast.android.secure.browser.billing.BillingManager
import com.avast.android.secure.browser.billing.license.LicenseManagerState
import com.avast.android.secure.browser.billing.license.ProFeature
import com.avast.android.secure.browser.billing.offers.OfferState
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.client.model.ClientVM
import com.torbelix.android.components.upsell.BillingPeriod
import com.torbelix.android.components.upsell.UpsellUI
import com.torbelix.android.components.upsell.UpsellVariant
import com.torbelix.android.foreground.cards.PromoCardDeck
import com.torbelix.android.logic.firebase.RC
import com.torbelix.android.repo.props.PrefPropsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

@HiltViewModel
class UpsellViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    @Singleton
    private val billingManager: BillingManager,
    private val prefPropsRepo: PrefPropsRepository,
    private val clientVM : ClientVM,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    companion object {
        private const val DEFAULT_PRICE : String = ""
        private const val KEY_TRIAL = "Key.Upsell.trial"
        private const val KEY_BUY_NOW = "Key.Upsell.Buy.Now"
        private const val KEY_YEARLY_DEAL_PRICE = "Key.Upsell.Yearly.Deal.Price"
        private const val KEY_YEARLY_FULL_PRICE = "Key.Upsell.Yearly.Full.Price"
        private const val KEY_MONTHLY_PRICE = "Key.Upsell.Monthly.Price"
        private const val KEY_VARIANT = "Key.Upsell.Variant"
        private const val KEY_BADGE_INPUT = "Key.Upsell.Badge.Input"
        /**
         * These flags are keyed per mode, so one impression is recorded for trial and one for
         * buy-now; clear() removes both so impressions can be recorded again.
         */
        private const val KEY_TRACKED_FOR_BUY_NOW = "Key.Upsell.buynow.tracked"
        private const val KEY_TRACKED_FOR_TRIAL = "Key.Upsell.trial.tracked"
        private const val KEY_TIERS_FETCH_ERROR = "Key.Upsell.Tiers.Fetch.Error"
        /**
         * Stored in prefPropsRepo rather than saved state, so the cached tiers outlive this
         * ViewModel and back initTiers when offers are not yet prepared.
         */
        private const val KEY_CACHED_TIERS = "Key.Upsell.Cached.Tiers"
    }

    /**
     * Each flow reflects its SavedStateHandle key, so writes through the private properties below
     * emit on these flows.
     */
    private val badgeInputFlow : StateFlow<String> = savedStateHandle.getStateFlow(KEY_BADGE_INPUT, DEFAULT_PRICE)
    private val monthlyPriceFlow : StateFlow<String> = savedStateHandle.getStateFlow(KEY_MONTHLY_PRICE, DEFAULT_PRICE)
    /**
     * These stay null until updatePrices runs; the full yearly price is only written when the
     * yearly price list has at least two entries.
     */
    private val yearlyFullPriceFlow : StateFlow<String?> = savedStateHandle.getStateFlow(KEY_YEARLY_FULL_PRICE, null)
    private val yearlyDealPriceFlow : StateFlow<String?> = savedStateHandle.getStateFlow(KEY_YEARLY_DEAL_PRICE, null)
    private val buyNowFlow : StateFlow<Boolean> = savedStateHandle.getStateFlow(KEY_BUY_NOW, true)
    private val tiersFetchErrorFlow : StateFlow<Boolean> = savedStateHandle.getStateFlow(KEY_TIERS_FETCH_ERROR, false)
    /**
     * Turns the offer LiveData into a StateFlow that starts as null and keeps its upstream for 5
     * seconds after the last collector leaves.
     */
    private val offerStateFlow =  billingManager.offer.stateFlow.asFlow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    /**
     * The toast shows when fetching tiers failed, or when an offer state is known and is not
     * Prepared; a null state alone gives false.
     */
    private val showToastMessageFlow = tiersFetchErrorFlow.combine(offerStateFlow) { tiersFetchError : Boolean, offerState : OfferState? ->
        tiersFetchError || (offerState != null && offerState !is OfferState.Prepared)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * getScreenId falls back to this screen's id when no trial screen applies, and updatePrices
     * uses its groupName for impressions.
     */
    var screen : TrackedScreen = TrackedScreen.UpsellV2
    /**
     * Kept only in memory, so after process recreation this list is empty and getTier returns null
     * until initTiers runs again.
     */
    private var tiers : List<ProOffer> = emptyList()

    fun setIsBuyNow(isBuyNow : Boolean?) = savedStateHandle.set(KEY_BUY_NOW, isBuyNow)

    var isTrial : Boolean
        get() = savedStateHandle[KEY_TRIAL] ?: false
        set(value) = savedStateHandle.set(KEY_TRIAL, value)

    var upsellVariant : Int
        get() = savedStateHandle[KEY_VARIANT] ?: UpsellVariant.DEFAULT
        set(value) = savedStateHandle.set(KEY_VARIANT, value)

    /**
     * Writes here emit on tiersFetchErrorFlow and so drive showToastMessageFlow.
     */
    private var tiersFetchError : Boolean?
        get() = savedStateHandle[KEY_TIERS_FETCH_ERROR]
        set(value) = savedStateHandle.set(KEY_TIERS_FETCH_ERROR, value)

    private var monthlyPriceState : String?
        get() = savedStateHandle[KEY_MONTHLY_PRICE]
        set(value) = savedStateHandle.set(KEY_MONTHLY_PRICE, value)

    private var yearlyDealPriceState : String?
        get() = savedStateHandle[KEY_YEARLY_DEAL_PRICE]
        set(value) = savedStateHandle.set(KEY_YEARLY_DEAL_PRICE, value)

    private var yearlyFullPriceState : String?
        get() = savedStateHandle[KEY_YEARLY_FULL_PRICE]
        set(value) = savedStateHandle.set(KEY_YEARLY_FULL_PRICE, value)

    private var badgeInputState : String?
        get() = savedStateHandle[KEY_BADGE_INPUT]
        set(value) = savedStateHandle.set(KEY_BADGE_INPUT, value)

    fun isBuyNowStateFlow() = buyNowFlow

    fun getBadgeInputStateFlow() = badgeInputFlow

    fun getMonthlyPriceStateFlow() = monthlyPriceFlow

    fun getShowToastMessageStateFlow() = showToastMessageFlow

    fun getYearlyDealPriceStateFlow() = yearlyDealPriceFlow

    fun getYearlyFullPriceStateFlow() = yearlyFullPriceFlow

    fun getProFlow() = clientVM.getProFlow()

    /**
     * Variant, prices and badge stay as they are; only the tracking flags and trial mode are
     * reset.
     */
    fun clear(){
        savedStateHandle.remove<Boolean>(KEY_TRACKED_FOR_BUY_NOW)
        savedStateHandle.remove<Boolean>(KEY_TRACKED_FOR_TRIAL)
        savedStateHandle.remove<Boolean>(KEY_TRIAL)
    }

    fun getClientState(): AccountState = clientVM.clientState

    /**
     * Fetches the supported tiers once offers are prepared; otherwise falls back to the cached tiers.
     * If the cached tiers can't be read, the fetch error state is set to true.
     */
    fun initTiers(lifecycleOwner : LifecycleOwner, callback: () -> Unit) {
        // Created once per initTiers call and reused across every observer emission; after a
        // change, tiers points to this same list, which is cleared and refilled in place.
        val newTiers = arrayListOf<ProOffer>()
        // Runs on each offer-state emission while lifecycleOwner is active, and each run launches
        // its own IO coroutine.
        billingManager.offer.stateFlow.observe(lifecycleOwner) { offerState ->
            viewModelScope.launch(Dispatchers.IO) {
                if (offerState is OfferState.Prepared) {
                    // Picks the tier source: the promo deck's tiers when its length() is at least
                    // 4, otherwise RC.ACTIVE_TIERS; any throwable also falls back to
                    // RC.ACTIVE_TIERS.
                    val newTiersRC = try {
                        val promoTiers = PromoCardDeck().tiers
                        if (promoTiers != null && promoTiers.length() >= 4) {
                            promoTiers.toString()
                        } else {
                            RC.ACTIVE_TIERS.string
                        }
                    } catch (t: Throwable) {
                        RC.ACTIVE_TIERS.string
                    }
                    val foundTiers = billingManager.offer.getSupportedOffers(newTiersRC!!)
                    // Tiers are replaced and cached only when the result is non-empty and differs
                    // by list equality; an empty result keeps the previous tiers and leaves the
                    // error flag untouched.
                    if (foundTiers != tiers && foundTiers.isNotEmpty()) {
                        newTiers.clear()
                        newTiers.addAll(foundTiers)
                        tiers = newTiers
                        prefPropsRepo.set(KEY_CACHED_TIERS, Gson().toJson(newTiers))
                        tiersFetchError = false
                    }
                } else {
                    // Offers are not prepared here, so tiers come from the last cached JSON; a
                    // parse exception leaves tiers unchanged and raises the error flag for the
                    // toast.
                    try {
                        val tiersJson = prefPropsRepo.getString(KEY_CACHED_TIERS, "")
                        val cachedType = object : TypeToken<List<ProOffer>>() {}.type
                        tiers = Gson().fromJson(tiersJson, cachedType)
                    } catch (e: Exception) {
                        tiersFetchError = true
                    }
                }
                // The callback is posted to the main thread after tiers are assigned, and it runs
                // on every emission, whether or not tiers changed.
                Handler(Looper.getMainLooper()).post(callback)
            }
        }
    }

    /**
     * Calls back on each license state emission, passing the proFeature when the state is Success
     * and null for any other state.
     */
    fun initLicensing(activity : FragmentActivity, callback: (ProFeature?) -> Unit){
        billingManager.license.stateFlow.observe(activity) { licensingState ->
            val proFeature = if(licensingState is LicenseManagerState.Success) licensingState.proFeature else null
            callback(proFeature)
        }
    }

    /**
     * Examples: trial=true with a variant that is not trial-only and is not 6 gives
     * UpsellTrialScreen; the same with variant 6 gives UpsellV6SpecialOffer; trial=false or a
     * trial-only variant gives screen.id.
     */
    fun getScreenId(trial : Boolean) : Int{
        return if(trial && !UpsellUI.forVariant(upsellVariant).isTrialOnly && upsellVariant != 6){
            TrackedScreen.UpsellTrialScreen.id
        } else if(trial && !UpsellUI.forVariant(upsellVariant).isTrialOnly && upsellVariant == 6){
            TrackedScreen.UpsellV6SpecialOffer.id
        }
        else {
            screen.id
        }
    }

    fun updatePrices(context : Context, navSource: Long) {
        val ui = UpsellUI.forVariant(upsellVariant)
        val trialMode = isTrial
        val monthlyOffer = getTier(BillingPeriod.MONTH, trialMode)
        val yearlyOffer = getTier(BillingPeriod.YEAR, trialMode)
        // Both a monthly and a yearly tier matching the current trial mode are needed; otherwise
        // no price, badge or impression is written.
        if(monthlyOffer == null || yearlyOffer == null) return
        monthlyPriceState = ui.applyMonthlyPrice(context, monthlyOffer)

        // The yearly price is formatted with the monthly offer's currency and the struck-through
        // monthly price. A one-entry result is the deal price only and leaves any earlier full
        // price in place; with two or more entries, [0] is the full price and [1] the deal price.
        val yearlyPrices = ui.applyYearlyPrice(context, yearlyOffer, ui.getNumberFormat(context, monthlyOffer.storeCurrencyCode!!), ui.getStrikedPrice(getTier(BillingPeriod.MONTH, trialMode)))
        if(yearlyPrices.isEmpty()) {
            yearlyFullPriceState = null
            yearlyDealPriceState = null
        } else {
            if(yearlyPrices.size == 1) {
                yearlyDealPriceState = yearlyPrices[0]
            } else {
                yearlyDealPriceState = yearlyPrices[1]
                yearlyFullPriceState = yearlyPrices[0]
            }
        }

        badgeInputState = ui.applyBadgeText(context, yearlyOffer, ui.getStrikedPrice(monthlyOffer))

        // The impression is recorded once per mode until clear(); its map holds the nav source,
        // the variant and both offered SKUs, for example "[monthSku, yearSku]".
        val tracked = if(isTrial) KEY_TRACKED_FOR_TRIAL else KEY_TRACKED_FOR_BUY_NOW
        val isTracked = savedStateHandle.get<Boolean>(tracked)
        if(isTracked != true) {
            savedStateHandle[tracked] = true
            val map = mapOf("event_label" to navSource, "variation" to upsellVariant.toLong(), "offered_skus" to arrayOf(monthlyOffer.sku, yearlyOffer.sku).contentToString())
            analyticsManager.recordImpression(screen.groupName, getScreenId(trialMode), map)
        }
    }

    /**
     * Returns the first tier whose SKU matches the period and whose trial status matches: a
     * non-blank freeTrialPeriod counts as a trial, and a blank or null one does not.
     */
    fun getTier(billingPeriod: BillingPeriod, trial : Boolean) : ProOffer? {
        return if(tiers.isEmpty()) {
            null
        } else tiers.find {
            try {
                billingPeriod.matches(it.sku) && trial == StringUtils.isNotBlank(it.freeTrialPeriod)
            } catch (e: Exception) {
                val activeTiers = try {
                    val promoTiers = PromoCardDeck().tiers
                    if (promoTiers != null && promoTiers.length() >= 4) {
                        promoTiers.toString()
                    } else {
                        RC.ACTIVE_TIERS.string
                    }
                } catch (t: Throwable) {
                    RC.ACTIVE_TIERS.string
                }
                FirebaseCrashlytics.getInstance().log("error matching $it to requested billing period $billingPeriod with trial=$trial. Active tiers are $activeTiers --> $tiers")
                false
            }
        }
    }
}
