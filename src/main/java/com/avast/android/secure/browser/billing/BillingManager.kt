/*
 * Billing contract that exposes the license and offer managers, plus the billing state both as a
 * current value and as LiveData that can be observed.
 */
package com.avast.android.secure.browser.billing

import androidx.lifecycle.LiveData
import com.avast.android.core.account.BrowserAccount
import com.avast.android.secure.browser.billing.license.LicenseManager
import com.avast.android.secure.browser.billing.license.ProFeature
import com.avast.android.secure.browser.billing.offers.OfferManager

interface BillingManager {
    val license: LicenseManager
    val offer: OfferManager
    val state: BillingState
    val stateFlow: LiveData<BillingState>

    /**
     * Both calls suspend, so they need a coroutine; a null result means no pro feature came back.
     */
    suspend fun reloadLicense(account: BrowserAccount?, proFeature: ProFeature?): ProFeature?

    suspend fun wireLicenseToAccount(account: BrowserAccount): ProFeature?
}
