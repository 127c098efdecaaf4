/*
 * Hilt injects the billing manager, and the view model hands that manager's licence stream to the
 * about page as LiveData.
 */
package com.torbelix.android.fragments.main.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.avast.android.secure.browser.billing.BillingManager
import com.avast.android.secure.browser.billing.license.LicenseManagerState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The about page's model: the licence state it shows. */
@HiltViewModel
class AboutViewModel @Inject constructor(billingManager: BillingManager) : ViewModel() {
    /**
     * The property is assigned once at construction and refers to the licence's own LiveData
     * object, so observers see what it emits.
     */
    val licenseStateFlow: LiveData<LicenseManagerState> = billingManager.license.stateFlow
}
