/*
 * Turns each emitted license into a Success state on the manager. An inactive license gives
 * Success with no feature; an active one gives a ProFeature built from the device endpoint id, the
 * SKU's psn, ACCOUNT source and a trial flag.
 */
package com.avast.android.secure.browser.billing.license

import com.lanretro.nlt.License
import com.torbelix.android.utils.Logger
import java.util.Calendar
import kotlinx.coroutines.flow.FlowCollector

internal class LicenseStateCollector(private val manager: LicenseManagerImpl) : FlowCollector<License> {
    override suspend fun emit(license: License) {
        val value = if (!license.state.active) {
            Logger.BILLING.v { "LIC license is inactive!" }
            null
        } else {
            // Expiration is set to one year from now
            val expirationDateFake = Calendar.getInstance().run {
                set(Calendar.YEAR, get(Calendar.YEAR) + 1)
                timeInMillis
            }
            ProFeature(
                expirationDateFake,
                license.device.endpointId,
                WalletKeySource.ACCOUNT,
                license.sku.psn,
                license.productState == License.ProductState.Trial
            )
        }
        Logger.BILLING.v { "updating license state for $value" }

        val state = LicenseManagerState.Success(value)
        // Every emission, active or not, sets Success, and the setter keeps the outgoing feature
        // as lastProFeature.
        manager.state = state
    }
}
