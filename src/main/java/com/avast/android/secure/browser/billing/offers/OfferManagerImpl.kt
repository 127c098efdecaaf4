/*
 * Converts the legacy repository's SkuDetails into ProOffer values and keeps an OfferState. Each
 * state change writes mState and posts the same value to the LiveData, so getState sees it at once
 * and observers see it later on the main thread.
 */
package com.avast.android.secure.browser.billing.offers

import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.SkuDetails
import com.torbelix.android.legacy.repo.LegacyRepository
import javax.inject.Inject

class OfferManagerImpl @Inject constructor(
	val legacyRepository: LegacyRepository,
) : OfferManager {

	/**
	 * Starts as NotStarted, and getState reads this field rather than the LiveData.
	 */
	private var mState: OfferState = OfferState.NotStarted()
	private val mStateFlow = MutableLiveData<OfferState>()

	// -------------------------------------------------------------------------

	companion object {
		private fun convertOffer(details: SkuDetails) = ProOffer(
			details.sku,
			details.sku,
			details.price,
			details.title,
			details.description,
			details.priceAmountMicros,
			details.priceCurrencyCode,
			details.freeTrialPeriod,
			details.introductoryPrice,
			details.introductoryPriceAmountMicros,
			details.introductoryPricePeriod,
			details.introductoryPriceCycles,
			details.originalPrice,
			details.originalPriceAmountMicros,
		)
	}

	// OfferManager ------------------------------------------------------------

	override fun getState() = mState
	override val stateFlow = mStateFlow
	// ---
	override suspend fun getIdentityPrice() = legacyRepository.getSkuDetails("tenta.identity")?.originalPriceAmountMicros ?: 0L
	override fun getOffer(sku: String) = legacyRepository.getSkuDetails(sku)?.let { convertOffer(it) }
	override suspend fun getSupportedOffers(skuJson: String) =
		legacyRepository.getSkuDetails(*getSkuArray(skuJson))
			.map { details -> details?.let { convertOffer(it) } }
			.filterNotNull()
			.also {
				// Data-class equality compares the offer lists, so a repeated call that returns
				// the same two offers notifies observers only once.
				OfferState.Prepared(it)
					.takeIf { mState != it }
					?.also {
						mState = it
						mStateFlow.postValue(it)
					}
			}
	/**
	 * Only a state that is not Prepared is replaced with an empty list, so an offer list that is
	 * already loaded is kept.
	 */
	override suspend fun update(force: Boolean) {
		if (mState !is OfferState.Prepared) {
			mState = OfferState.Prepared(listOf())
			mStateFlow.postValue(mState)
		}
	}
}
