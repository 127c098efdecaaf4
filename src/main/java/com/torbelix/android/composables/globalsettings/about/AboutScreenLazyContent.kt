@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.globalsettings.about

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.avast.android.secure.browser.billing.license.LicenseManagerState
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.aboutType

/**
 * About screen lazy content builder
 *
 * @param licenseState current license state
 * @param openInBrowser function to open url in external browser
 * @param context context (for string retrieval)
 * @param analyticsManager analytics manager
 * @param screen screen to be tracked (for analytics)
 */
internal class AboutScreenLazyContent(
    private val licenseState: State<LicenseManagerState>,
    private val openInBrowser: (url: String, pkg: String?) -> Unit,
    private val context: Context,
    private val analyticsManager: AnalyticsManager,
    private val screen: TrackedScreen
) {

    /**
     * Written as an extension on LazyListScope so it is called from inside a lazy list builder;
     * apply makes it return that same scope.
     */
    fun LazyListScope.Content() = apply {
        // Logo

        item {
            AboutScreenLogoItem()
        }

        // Version

        item {
            AboutScreenVersionItem()
        }

        // Open source software links

        item {
            AboutScreenOpenSourceItem()
        }

        // License data

        item {
            // The State object is passed rather than its value, so the license is read inside this
            // item instead of while the list is being built.
            AboutScreenLicenseStatusItem(license = licenseState)
        }

        // Buy button

        item {
            AboutScreenBuyLicenseButton()
        }

        // License details

        item {
            AboutScreenLicenseDetailsItem(license = licenseState)
        }

        // Links row

        item {
            // The provider wraps only this item, so the green ripple reaches clicks in the links
            // row without changing ripples elsewhere in the list.
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                AboutScreenLinksRow(openInBrowser = openInBrowser, context = context)
            }
        }

        // License Agreement/Privacy Policy button

        item {
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                Text(text = stringResource(id = R.string.settings_about_license),
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(id = R.dimen.gs_header_padding), vertical = dimensionResource(id = R.dimen.gs_padding_header))
                        .clickable {
                            // The interaction is recorded first and the browser is opened
                            // afterwards, inside the same click handler.
                            analyticsManager.recordInteraction(
                                screen = screen,
                                action = "desktop_aboutbox",
                                element = "about-lsa"
                            )
                            // The URL string is resolved from resources at click time through the
                            // stored context, and null is passed for the package argument.
                            openInBrowser(
                                context.getString(R.string.privacy_policy_url),
                                null
                            )
                        }
                        .testTag("license_agreement"),
                    color = ASBTheme.colors.accent,
                    style = aboutType.h4)
            }
        }

        // Delete account button

        item {
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                Text(
                    text = stringResource(id = R.string.settings_about_delete_account),
                    modifier = Modifier
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.gs_header_padding),
                            vertical = dimensionResource(id = R.dimen.gs_padding_header)
                        )
                        .clickable {
                            // Unlike the license agreement link, this click records no analytics
                            // interaction and only opens the account sign-in URL.
                            openInBrowser(context.getString(R.string.account_sign_in_url), null)
                        },
                    color = ASBTheme.colors.accent,
                    style = aboutType.h4
                )
            }
        }

        // Copyright

        item {
            AboutScreenCopyrightItem()
        }
    }
}
