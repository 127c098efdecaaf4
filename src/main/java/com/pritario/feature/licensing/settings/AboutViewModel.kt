/*
 * Builds the about screen's data by turning each state emitted by Provider's active state flow
 * into a UIState. That UIState combines the app name and version, the license SKU and product
 * name, policy and support links, the partner logo URL and the current year. A second flow maps
 * the same UIState stream to a loaded partner logo drawable. Factory creates the model and passes
 * it the application context.
 */
package com.pritario.feature.licensing.settings

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pritario.feature.licensing.PoliciesUrl
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.getDrawableFromUrl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * When the model is built through Factory, the stored context is the application context rather
 * than an activity.
 */
@SuppressLint("StaticFieldLeak")
class AboutViewModel(
    private val context: Context
) : ViewModel() {

    /**
     * Every field has a default, and partnerLogoUrl is the only nullable one, where null means
     * there is no logo to load.
     */
    data class UIState(
        @StringRes val appName: Int = 0,
        val appVersion: String = "",
        val psn: String = "",
        val productName: String = "",
        val eulaUrl: String = "",
        val privacyPolicyUrl: String = "",
        val supportUrl: String = "",
        val partnerLogoUrl: String? = null,
        val copyrightYear: Int = 0,
    )

    /**
     * This is a getter, so each access builds a new flow from Provider. Name, version, locale and
     * year are read again on every emitted state.
     */
    val uiStateFlow: Flow<UIState>
        get() = Provider.getActiveStateFlow(context).map { state ->
            UIState(
                appName = Provider.getAppName(context),
                appVersion = Provider.getAppVersion(context),
                psn = state.license.sku.psn,
                productName = state.license.product.displayName,
                eulaUrl = PoliciesUrl.getEulaLink(context.packageName),
                privacyPolicyUrl = PoliciesUrl.getPrivacyPolicyLink(context.packageName),
                supportUrl = state.supportUrl(Provider.getAppLocale(context)),
                partnerLogoUrl = state.managedSettings.aboutPartnerLogoUrl,
                copyrightYear = Provider.getLocalDate().year
            )
        }

    val aboutPartnerLogoFlow: Flow<Drawable?>
        get() = uiStateFlow.map {
            // When the URL is null this emits null without loading anything. It also starts its
            // own collection of uiStateFlow.
            it.partnerLogoUrl?.let { url ->
                context.getDrawableFromUrl(url, false)
            }
        }

    /**
     * Whatever context it receives, the model gets that context's applicationContext. The
     * unchecked cast returns an AboutViewModel for any requested class.
     */
    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AboutViewModel(context.applicationContext) as T
    }
}
