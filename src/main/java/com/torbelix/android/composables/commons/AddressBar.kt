/*
 * Draws the address bar as a rounded Card of fixed height and passes the remaining parameters,
 * plus the theme's secondary surface color and the current Context, to AddressBarContent. The
 * value AddressBarContent returns is invoked at once to fill the Card. Before the Card is built,
 * the function overrides three composition locals for the whole subtree, so ripples, touch target
 * sizes and surface tinting inside the bar follow the bar's own settings instead of the
 * surrounding theme.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import android.view.KeyEvent
import android.widget.TextView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme

/**
 * These opt-in markers carry the experimental API requirement over to callers, who must opt in
 * themselves before calling AddressBar.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
@Composable
fun AddressBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    host: Any?,
    zoneId: Long,
    seId: Long?,
    addressBarValue: String,
    suggestionAddressBarValue: String,
    isSpeechRecognitionSupported: Boolean,
    usedOnNtp: Boolean = true,
    focusAddressBar: Boolean,
    showDownloader: Boolean = false,
    securityIndicatorDrawable: Painter? = null,
    onSearch: (TextView?, Int, KeyEvent?) -> Unit,
    onScanQr: () -> Unit,
    onMicrophone: () -> Unit,
    onAddressBarValueChanged: (String) -> Unit,
    onAddressBarFocusChanged: (Boolean) -> Unit,
    clearSuggestionAddressBarValue: () -> Unit,
    onSecurityIndicator: () -> Unit = {},
    onDownloader: () -> Unit = {},
    openSE: () -> Unit
) {

    // Read outside the provider below and handed down as addressbarContentColor, so the bar's
    // content uses the theme's secondary surface color.
    val onSurfaceSecondary = ASBTheme.colors.onSurfaceSecondary
    val context = LocalContext.current

    // Turning off minimum touch target enforcement lets clickable children stay below the Material
    // 48dp minimum. A null elevation overlay stops the Card's color being lightened by elevation
    // in dark theme, so backgroundColor is drawn exactly as passed.
    CompositionLocalProvider(
        LocalRippleTheme provides GreenRippleTheme,
        LocalMinimumTouchTargetEnforcement provides false,
        LocalElevationOverlay provides null
    ) {
        // Both the height and the corner radius come from dimension resources rather than from the
        // content, so they vary with resource configuration.
        Card(
            modifier = modifier
                .height(dimensionResource(id = R.dimen.addressbar_editor_height_home)),
            shape = RoundedCornerShape(dimensionResource(R.dimen.homepage_address_bar_rounded_corner)),
            backgroundColor = backgroundColor
        ) {
            // The trailing () runs the value built by AddressBarContent inside the Card's content
            // scope.
            AddressBarContent(
                usedOnNtp = usedOnNtp,
                openSE = openSE,
                focusAddressBar = focusAddressBar,
                onSecurityIndicator = onSecurityIndicator,
                zoneId = zoneId,
                addressbarContentColor = onSurfaceSecondary,
                showDownloader = showDownloader,
                addressBarValue = addressBarValue,
                host = host,
                onDownloader = onDownloader,
                isSpeechRecognitionSupported = isSpeechRecognitionSupported,
                onScanQr = onScanQr,
                onMicrophone = onMicrophone,
                seId = seId,
                securityIndicatorDrawable = securityIndicatorDrawable,
                context = context,
                suggestionAddressBarValue = suggestionAddressBarValue,
                onSearch = onSearch,
                onAddressBarFocusChanged = onAddressBarFocusChanged,
                onAddressBarValueChanged = onAddressBarValueChanged,
                clearSuggestionAddressBarValue = clearSuggestionAddressBarValue
            )()
        }
    }

}
