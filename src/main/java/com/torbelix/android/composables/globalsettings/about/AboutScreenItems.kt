/*
 * Provides the pieces of the about page's list as separate composables that share itemPadding. The
 * licence pieces read a State of LicenseManagerState and both go through validPro, so the status
 * text and the expiry line agree on whether a valid pro entitlement exists. Links leave the page
 * through the openInBrowser callback or an e-mail intent, while the buy button navigates inside
 * the app.
 */
package com.torbelix.android.composables.globalsettings.about

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.Navigation
import com.torbelix.android.core.MainNavigationDirections
import com.avast.android.secure.browser.billing.license.LicenseManagerState
import com.torbelix.android.composables.globalsettings.FeedbackClick
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.aboutType
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.TentaUtils

/** Pieces of the about page's list ([AboutScreenLazyContent]). */

private val itemPadding @Composable get() = Modifier.padding(
    horizontal = dimensionResource(id = R.dimen.gs_header_padding),
    vertical = dimensionResource(id = R.dimen.gs_padding_header)
)

/** The pro entitlement of a licence state, when it holds a valid one. */
private fun LicenseManagerState.validPro() = (this as? LicenseManagerState.Success)?.proFeature?.takeIf { it.valid }

/**
 * fillMaxWidth followed by wrapContentWidth centres the logo across the row. The null description
 * keeps screen readers from announcing it.
 */
@Composable
internal fun AboutScreenLogoItem() = Image(
    modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)
        .padding(vertical = dimensionResource(id = R.dimen.spc_content_side)).testTag("logo"),
    painter = painterResource(id = R.drawable.ic_icon_brandname),
    contentDescription = null
)

/** The version header and the installed package's version name and code. */
@Composable
internal fun LazyItemScope.AboutScreenVersionItem() {
    val context = LocalContext.current
    // The lookup is for this app's own package, with no extra flags, and it runs on each
    // composition of the item. A null versionName prints as empty text beside the version code.
    val info = context.packageManager.getPackageInfo(context.packageName, 0)
    Column {
        AboutVersionHeader()
        Text(
            modifier = itemPadding.testTag("version"),
            text = stringResource(R.string.settings_about_version_placeholder, info.versionName ?: "", info.longVersionCode),
            color = ASBTheme.colors.onBackground,
            style = aboutType.h1
        )
    }
}

@Composable
internal fun AboutScreenOpenSourceItem() = Text(
    modifier = itemPadding.testTag("open_source"),
    text = stringResource(R.string.about_open_source),
    color = ASBTheme.colors.onBackground,
    style = aboutType.h2
)

@Composable
internal fun AboutScreenLicenseStatusItem(license: State<LicenseManagerState>) {
    val state = license.value
    // Order matters here: a Success that holds a valid pro entitlement must match before plain
    // Success. So a Success with an invalid or absent pro feature shows free, Error shows error,
    // and any other state shows checking, for example the NotStarted state that AboutScreen starts
    // from.
    val text = when {
        state.validPro() != null -> R.string.about_license_status_pro
        state is LicenseManagerState.Success -> R.string.about_license_status_free
        state is LicenseManagerState.Error -> R.string.about_license_status_error
        else -> R.string.about_license_status_checking
    }
    Text(modifier = itemPadding.testTag("license_status"), text = stringResource(text),
        color = ASBTheme.colors.onBackground, style = aboutType.h1)
}

/** Opens the upsell page (the main graph's global upsell action). */
@Composable
internal fun AboutScreenBuyLicenseButton() {
    // The view is captured while composing and used at click time. findNavController looks for a
    // NavController on that view and its parents, and throws IllegalStateException if none is
    // found.
    val view = LocalView.current
    TextButton(modifier = itemPadding.testTag("buy_license"),
        onClick = { Navigation.findNavController(view).navigate(MainNavigationDirections.actionGlobalToUpsell(0)) }) {
        Text(text = stringResource(R.string.about_license_buy), color = ASBTheme.colors.accent, style = aboutType.h4)
    }
}

/** The valid pro licence's end date; nothing without one. */
@Composable
internal fun AboutScreenLicenseDetailsItem(license: State<LicenseManagerState>) {
    // Without a valid pro entitlement nothing is composed, so the free, error and checking states
    // leave no empty line.
    val pro = license.value.validPro() ?: return
    // The date follows the user's short date setting and locale.
    val date = DateFormat.getDateFormat(LocalContext.current).format(pro.expiration)
    Text(modifier = itemPadding.testTag("license_details"), text = stringResource(R.string.about_license_expires, date),
        color = ASBTheme.colors.onBackground, style = aboutType.h2)
}

@Composable
internal fun AboutScreenLinksRow(openInBrowser: (url: String, pkg: String?) -> Unit, context: Context) =
    Row(modifier = itemPadding, horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.gs_header_padding))) {
        // Feedback goes as the settings' Feedback row sends it: by e-mail to support while feedback_url is blank.
        val feedback = FeedbackClick(context, {
            // This is the mail route: it uses the support address from the current LinkManager,
            // with the contact subject and the feedback body. The trailing lambda gets a URL and
            // opens it with no package.
            context.startActivity(TentaUtils.getEmailIntent(LinkManager.current().supportEmailAddress,
                context.getString(R.string.contact_us_subject), context.getString(R.string.feedback)))
        }) { openInBrowser(it, null) }
        // Each pair is a label and its click, drawn in this order as accent-coloured clickable
        // text spaced by gs_header_padding. The help URL is read from resources only when it is
        // tapped.
        listOf(R.string.about_link_help to { openInBrowser(context.getString(R.string.help_center_url), null) },
            R.string.feedback to feedback).forEach { (label, onClick) ->
            Text(text = stringResource(label), color = ASBTheme.colors.accent, style = aboutType.h4,
                modifier = Modifier.clickable(onClick = onClick))
        }
    }

/**
 * The footer comes wholly from AboutFooter. The LazyItemScope receiver means this can only be
 * called from a lazy item's content.
 */
@Composable
internal fun LazyItemScope.AboutScreenCopyrightItem() = AboutFooter()
