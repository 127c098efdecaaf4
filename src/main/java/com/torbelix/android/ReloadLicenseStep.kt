/*
 * Reads the stored account and pro feature, reloads the license with them, and saves any returned
 * feature as JSON in global props.
 */
package com.torbelix.android

import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.utils.Logger

/**
 * Reloads the license and stores the resulting pro feature
 */
internal suspend fun TentaApplication.reloadLicenseStep() {
    val account = clientVM.get().storedAccount
    val feature = clientVM.get().storedProFeature

    Logger.BILLING.d { "reloading license ${billingManager.get().license.state} for $account" }
    billingManager.get().reloadLicense(account, feature)
        .also {
            Logger.BILLING.d { "storing feature $it" }
            // A null result skips the write, so the saved pro feature stays unchanged.
            it?.apply {
                retrieveGlobalPropsRepository().set(PrefLiterals.BILLING_PRO_FEATURE, it.toJson())
            }
        }
}
