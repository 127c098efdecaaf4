/*
 * Tracks whether a valid pro license is present by re-deriving a two-value BillingState from the
 * LicenseManager each time that manager reports a change, and forwards license operations to it.
 * The current state can be read synchronously through state and observed through the stateFlow
 * LiveData, which holds no value until the first change.
 */
package com.avast.android.secure.browser.billing

import androidx.lifecycle.MutableLiveData
import com.avast.android.core.account.BrowserAccount
import com.avast.android.secure.browser.billing.license.LicenseManager
import com.avast.android.secure.browser.billing.license.LicenseManagerImpl
import com.avast.android.secure.browser.billing.license.LicenseManagerState
import com.avast.android.secure.browser.billing.license.LicenseManagerStateChangedListener
import com.avast.android.secure.browser.billing.license.ProFeature
import com.avast.android.secure.browser.billing.offers.OfferManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BillingManagerImpl @Inject constructor(
    license: LicenseManager,
    offer: OfferManager
) : BillingManager, LicenseManagerStateChangedListener {

    private val licenseManager: LicenseManager = license
    private val offerManager: OfferManager = offer

    /**
     * Evaluated during construction, so licenseManager must stay declared above this line;
     * otherwise the license getter would read it before it is set.
     */
    private var billingState = evaluateBillingState()

    private val stateLiveData = MutableLiveData<BillingState>()

    override val license: LicenseManager
        get() = licenseManager

    override val offer: OfferManager
        get() = offerManager

    override val state: BillingState
        get() = billingState

    override val stateFlow: MutableLiveData<BillingState>
        get() = stateLiveData

    /**
     * Requires the injected manager to be LicenseManagerImpl; any other implementation throws
     * ClassCastException here.
     */
    init {
        (license as LicenseManagerImpl).registerListener(this)
    }

    /**
     * The passed state is ignored and re-read from the manager. postValue delivers to observers
     * later, while state changes at once, and an unchanged result posts nothing.
     */
    override fun onStateChange(licenseManagerState: LicenseManagerState) {
        val newState = evaluateBillingState()

        if (this.state != newState) {
            billingState = newState
            stateLiveData.postValue(newState)
        }
    }

    private fun evaluateBillingState(): BillingState {
        // For example, a Success whose proFeature is null or not valid yields NO_LICENSE, as does
        // any state that is not Success.
        return if (license.state is LicenseManagerState.Success
            && (license.state as LicenseManagerState.Success).proFeature?.valid == true
        ) {
            BillingState.WITH_LICENSE
        } else {
            BillingState.NO_LICENSE
        }
    }

    override suspend fun reloadLicense(
        account: BrowserAccount?,
        proFeature: ProFeature?
    ): ProFeature? {
        return license.reloadLicense(account, proFeature)
    }

    override suspend fun wireLicenseToAccount(account: BrowserAccount): ProFeature? {
        return license.wireLicenseToAccount(account)
    }
}
