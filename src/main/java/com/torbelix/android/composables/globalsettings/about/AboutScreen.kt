package com.torbelix.android.composables.globalsettings.about

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.LiveData
import com.avast.android.secure.browser.billing.license.LicenseManagerState
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The about page: the list of [AboutScreenLazyContent] under a collapsing app bar. A link opened
 * from the list goes to [openInBrowser] with its URL and, where it has one, the app package to
 * open it in.
 */
@ExperimentalMaterialApi
@Composable
fun AboutScreen(
    view: View,
    screen: TrackedScreen,
    eventLogger: AnalyticsManager,
    licenseStateFlow: LiveData<LicenseManagerState>,
    openInBrowser: (url: String?, pkg: String?) -> Unit,
) {
    val licenseState = licenseStateFlow.observeAsState(licenseStateFlow.value ?: LicenseManagerState.NotStarted())
    val content = AboutScreenLazyContent(licenseState, openInBrowser, LocalContext.current, eventLogger, screen)
    CollapsingAppBarScreen(view = view, appBarText = stringResource(R.string.settings_about)) {
        LazyColumn(modifier = Modifier.background(ASBTheme.colors.background).testTag("about_list")) {
            with(content) { Content() }
        }
    }
}
