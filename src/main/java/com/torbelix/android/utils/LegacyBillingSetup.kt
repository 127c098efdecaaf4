package com.torbelix.android.utils

import com.avast.android.secure.browser.billing.BillingManager
import com.avast.android.secure.browser.billing.license.registerLicense
import com.avast.android.secure.browser.billing.offers.refreshBillingSetup
import com.torbelix.android.logic.firebase.RC

class LegacyBillingSetup {

	companion object {

		/**
		 * Refreshes the billing setup of the offer manager for the currently active tiers.
		 *
		 */
		suspend fun refreshBillingForSKUs(billingManager : BillingManager) {
			// The !! throws NullPointerException when RC.ACTIVE_TIERS has no string value, so
			// refreshBillingSetup never runs then.
			billingManager.offer.refreshBillingSetup(
				RC.ACTIVE_TIERS.string!!)
		}

		/**
		 * Registers the license of the given billing manager.
		 *
		 */
		fun registerSubscription(billingManager : BillingManager) {
			billingManager.license.registerLicense()
		}

	}
}
