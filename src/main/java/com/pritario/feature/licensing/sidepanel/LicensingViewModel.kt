/*
 * Turns the account flow and the active state flow into a stream of profile states. Each emission
 * is null when sign-in is hidden, a logged-out state with only a my-account link when there is no
 * account, or a full state with name, user name as email, and links. Each link is a configured URL
 * with query parameters appended by contractUrl or myAccountUrl.
 */
package com.pritario.feature.licensing.sidepanel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.getHashedGuidParam
import com.evtevo.authenticator.account.Account
import com.evtevo.authenticator.account.AccountManager
import com.lanretro.nlt.License
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

@SuppressLint("StaticFieldLeak")
internal class LicensingViewModel(private val context: Context) : ViewModel() {

    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Giving the view model the application context, not the caller's context, keeps it
            // from holding an Activity past that Activity's lifecycle.
            return LicensingViewModel(context.applicationContext) as T
        }
    }

    private val accountManager: AccountManager by lazy { Provider.getAccountManager() }

    data class ProfileUIState(
        val loggedIn: Boolean,
        val firstName: String = "",
        val lastName: String = "",
        val email: String = "",
        val myAccountUrl: String? = null,
        val howToCancelRenewalUrl: String? = null,
        val manageRenewalUrl: String? = null,
        val contractCancellationRefundUrl: String? = null
    )

    /**
     * Emits a new state whenever either source emits, but only after both have emitted at least
     * once, as combine requires.
     */
    fun getProfileFlow(): Flow<ProfileUIState?> = accountManager.accountFlow.combine(Provider.getActiveStateFlow(context)) { account, activeState ->
        if (activeState.managedSettings.signinVisibility) {
            if (account == null) {
                val myAccountUrl = myAccountUrl(activeState.managedSettings.portalUrl, null, activeState.license)
                ProfileUIState(loggedIn = false, myAccountUrl = myAccountUrl)
            } else {
                val firstName = account.firstName
                val lastName = account.lastName
                val email = account.userName
                val myAccountUrl = myAccountUrl(activeState.managedSettings.portalUrl, account, activeState.license)
                // Outside the UK region all three contract links stay null.
                val howToCancelRenewalUrl = if (activeState.isRegionUK()) contractUrl(activeState.managedSettings.howToCancelRenewalUrl, account, activeState.license) else null
                val manageRenewalUrl = if (activeState.isRegionUK()) contractUrl(activeState.managedSettings.manageRenewalUrl, account, activeState.license) else null
                val contractCancellationRefundUrl = if (activeState.isRegionUK()) contractUrl(activeState.managedSettings.contractCancellationRefundUrl, account, activeState.license) else null
                ProfileUIState(true, firstName, lastName, email, myAccountUrl, howToCancelRenewalUrl, manageRenewalUrl, contractCancellationRefundUrl)
            }
        } else null
    }

    private fun contractUrl(url: String, account: Account, license: License): String? {
        // An empty configured URL yields null instead of a URL made only of appended parameters.
        if (url.isEmpty()) return null
        // Every parameter starts with "&", so the configured URL must already carry a query
        // string.
        return StringBuilder(url).apply {
            append("&partnerid=${license.partner.id}")
            append("&partunitid=${license.partner.unitId}")
            append("&os=android")
            append("&spskup=${license.sku.p}")
            append("&nosignup=true")
            append(account.getHashedGuidParam())
        }.toString()
    }

    private fun myAccountUrl(url: String, account: Account?, license: License): String? {
        if (url.isEmpty()) return null
        return StringBuilder(url).apply {
            // Reflects whether an account exists, e.g. "&nosignup=false" for a logged-out user.
            append("&nosignup=${account != null}")
            // Skips puid when the configured URL already has it, so the parameter is never
            // duplicated.
            if (!url.contains("&puid=")) append("&puid=${license.partner.unitId}")
            if (account != null) append(account.getHashedGuidParam())
        }.toString()
    }
}
