/*
 * Builds the address bar's children inside a caller-supplied ConstraintLayoutScope, as a
 * composable function object whose settings and callbacks all arrive through the constructor. Each
 * call resets the scope, creates eight refs, and then emits only the items the flags allow: a
 * search-engine icon or security indicator, a zone icon, the Android editor view, a transparent
 * click-absorbing box, a downloader, a QR scanner and a microphone. Each item is placed by a
 * constraint object that is remembered and keyed on the refs and flags it reads. The scope's
 * helper hash is compared before and after the rebuild, and onHelpersChanged runs only when it
 * differs.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
@file:Suppress("DEPRECATION_ERROR", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // RippleTheme is an error-level deprecation in the served Compose material 1.7; helpersHashCode is internal in constraintlayout-compose
package com.torbelix.android.composables.commons

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torbelix.android.feature.SearchEngineFeature
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.ui.R

/**
 * Content of the address bar's constraint layout.
 */
class AddressBarConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val usedOnNtp: Boolean,
    private val openSE: () -> Unit,
    private val focusAddressBar: Boolean,
    private val onSecurityIndicator: () -> Unit,
    private val zoneId: Long,
    private val addressbarContentColor: Color,
    private val showDownloader: Boolean,
    private val addressBarValue: String,
    private val host: Any?,
    private val onDownloader: () -> Unit,
    private val isSpeechRecognitionSupported: Boolean,
    private val onScanQr: () -> Unit,
    private val onMicrophone: () -> Unit,
    private val seId: Long?,
    private val securityIndicatorDrawable: Painter,
    private val context: Context,
    private val suggestionAddressBarValue: String,
    private val onSearch: (Any?, Any?, Any?) -> Unit,
    private val onAddressBarFocusChanged: (Any?) -> Unit,
    private val onAddressBarValueChanged: (Any?) -> Unit,
    private val clearSuggestionAddressBarValue: () -> Unit
) : @Composable () -> Unit {

    /**
     * Must run as part of the ConstraintLayout content lambda that owns the scope, since it adds
     * its children to that scope directly; the constructor values are fixed for the instance, so
     * new values need a new instance.
     */
    @Composable
    override fun invoke() {
        // Running inside the scope brings reset, createRefs, constrainAs and helpersHashCode into
        // reach without qualifying each call.
        with(scope) {
            // The hash is read before reset() so the check at the end compares this pass's helpers
            // with the previous pass's helpers rather than with the cleared state.
            val helpersHashCodePrevious = helpersHashCode
            reset()

            // All eight refs are created on every pass, whatever gets emitted, so the positional
            // destructuring always yields the same names; constraint objects below may therefore
            // receive refs whose item is absent this pass.
            val (searchIcon, securityIndicator, zoneIndicator, addressBar, downloader, scanner, microphone, nearMeBox) = createRefs()

            // On the new-tab page the leading slot holds the search-engine button, but only when
            // the feature is available; elsewhere it holds the security indicator. At most one of
            // searchIcon and securityIndicator is emitted per pass.
            if (usedOnNtp) {
                if (SearchEngineFeature.available)
                    // The unbounded ripple uses gs_menu_item_padding_large as its radius, so the
                    // press effect can extend past the box; a click only forwards to openSE.
                    Box(
                        Modifier
                            .constrainAs(searchIcon, StartAlignedConstraints)
                            .padding(start = dimensionResource(id = R.dimen.addressbar_ic_search_padding_start))
                            .background(
                                color = Color.Transparent,
                                shape = CircleShape,
                            )
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = rememberRipple(
                                    bounded = false,
                                    radius = dimensionResource(id = R.dimen.gs_menu_item_padding_large)
                                ),
                                enabled = true,
                                role = Role.Button,
                                onClick = { openSE() },
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // A null seId is mapped to -1L before the lookup; if getIconResource
                        // returns null, the ?.let draws nothing and leaves the box empty but still
                        // clickable.
                        SearchEngine.getIconResource(
                            seId = seId ?: -1L, // dummy value for non-null indicator
                            defaultDrawable = com.torbelix.android.utils.R.drawable.ic_search_realdeal
                        )?.let { res ->
                            val icon = painterResource(id = res)
                            // Padding is applied before size, so the clickable area is the widget
                            // size plus the half-separator on every side.
                            Image(
                                painter = icon,
                                contentDescription = stringResource(id = R.string.acc_addressbar_search),
                                modifier = Modifier
                                    .padding(dimensionResource(id = R.dimen.addressbar_separator_half))
                                    .size(dimensionResource(id = R.dimen.addressbar_widget_size))
                            )
                        }
                    }
            } else {
                // While the field is focused the security indicator is not emitted, so constraints
                // that take securityIndicator get a ref with no content.
                if (!focusAddressBar)
                    IconButton(
                        modifier = Modifier.constrainAs(securityIndicator, StartAlignedConstraints),
                        onClick = onSecurityIndicator,
                        content = { SecurityIndicatorIcon(securityIndicatorDrawable).Content() }
                    )
            }

            // secure private zone
            if (zoneId == 2L)
                // The zone icon appears only when zoneId equals 2; its constraint object is cached
                // on the searchIcon and addressBar refs, so changing other flags reuses the same
                // instance.
                Icon(
                    painter = painterResource(id = R.drawable.ic_mode_secureprivate),
                    contentDescription = stringResource(id = R.string.appwidget_quicksearch_sp_mode_label),
                    modifier = Modifier
                        .padding(dimensionResource(id = R.dimen.addressbar_separator_half))
                        .size(dimensionResource(id = R.dimen.addressbar_widget_size))
                        .constrainAs(
                            zoneIndicator,
                            remember(searchIcon, addressBar) { SearchEngineConstraints(searchIcon, addressBar) }
                        ),
                    tint = addressbarContentColor
                )

            // The start padding depends on the feature flag: with it on, the half separator sits
            // next to the leading icon; with it off, there is no search icon and the wider hmargin
            // is used instead.
            AndroidView(
                modifier = Modifier
                    .padding(
                        start = if (SearchEngineFeature.available)
                            dimensionResource(id = R.dimen.addressbar_separator_half)
                        else
                            dimensionResource(id = R.dimen.addressbar_hmargin),
                        end = dimensionResource(id = R.dimen.addressbar_separator_half)
                    )
                    .constrainAs(
                        addressBar,
                        remember(
                            usedOnNtp,
                            zoneId,
                            zoneIndicator,
                            searchIcon,
                            scanner,
                            focusAddressBar,
                            securityIndicator,
                            showDownloader,
                            downloader
                        ) {
                            // The editor's horizontal anchors depend on which neighbours exist, so
                            // every flag and ref that decides visibility is a remember key; for
                            // example, toggling showDownloader builds a new constraint object that
                            // can anchor to downloader.
                            AddressBarFieldConstraints(
                                usedOnNtp = usedOnNtp,
                                zoneId = zoneId,
                                privateModeIc = zoneIndicator,
                                searchEngine = searchIcon,
                                scan = scanner,
                                focusAddressBar = focusAddressBar,
                                securityIndicator = securityIndicator,
                                showDownloader = showDownloader,
                                downloader = downloader
                            )
                        }
                    ),
                factory = remember(zoneId, addressBarValue, addressbarContentColor) {
                    // The factory is remembered on zone, initial text and colour, so the same
                    // factory instance is passed on recompositions where those three values are
                    // unchanged.
                    AddressBarEditorFactory(
                        zoneId = zoneId,
                        addressBarValue = addressBarValue,
                        addressBarContentColor = addressbarContentColor
                    )
                },
                update = AddressBarEditorSetup(
                    context = context,
                    zoneId = zoneId,
                    addressbarContentColor = addressbarContentColor,
                    suggestionAddressBarValue = suggestionAddressBarValue,
                    usedOnNtp = usedOnNtp,
                    focusAddressBar = focusAddressBar,
                    onSearch = onSearch,
                    onAddressBarFocusChanged = onAddressBarFocusChanged,
                    onAddressBarValueChanged = onAddressBarValueChanged,
                    clearSuggestionAddressBarValue = clearSuggestionAddressBarValue
                )
            )

            // When host is null, a transparent box with a no-op click and no indication is placed
            // over the region given by AddressBarItemsConstraint, taking touches there so they do
            // not reach what lies beneath.
            if (host == null) {
                Box(
                    modifier = Modifier
                        .background(Color.Transparent)
                        .constrainAs(
                            nearMeBox,
                            remember(
                                usedOnNtp,
                                searchIcon,
                                scanner,
                                focusAddressBar,
                                securityIndicator,
                                showDownloader,
                                downloader
                            ) {
                                // This uses the same visibility inputs as the editor constraint
                                // except zoneId and zoneIndicator, which are neither keyed nor
                                // passed.
                                AddressBarItemsConstraint(
                                    usedOnNtp = usedOnNtp,
                                    searchEngine = searchIcon,
                                    scan = scanner,
                                    focusAddressBar = focusAddressBar,
                                    securityIndicator = securityIndicator,
                                    showDownloader = showDownloader,
                                    downloader = downloader
                                )
                            }
                        )
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = {}
                        )
                )
            }

            // The downloader is placed after the editor; because its constraint is keyed only on
            // addressBar, it is built once and reused while that ref stays the same.
            if (showDownloader)
                IconButton(
                    modifier = Modifier.constrainAs(
                        downloader,
                        remember(addressBar) { TrailingAfterEditorConstraints(addressBar) }
                    ),
                    onClick = onDownloader,
                    content = ComposableSingletonsAddressBarKt.downloaderIcon,
                )

            // The condition reduces to usedOnNtp || focusAddressBar: on the new-tab page the
            // scanner is always shown, and elsewhere only while editing (usedOnNtp false and
            // focusAddressBar true shows it; both false hides it).
            if (usedOnNtp || !usedOnNtp && focusAddressBar) {
                Box(
                    modifier = Modifier
                        .background(color = Color.Transparent, shape = CircleShape)
                        .constrainAs(
                            scanner,
                            remember(addressBar, isSpeechRecognitionSupported, microphone) {
                                // The scanner's position depends on whether the microphone exists,
                                // so isSpeechRecognitionSupported and the microphone ref are keys;
                                // without the microphone the scanner must take the trailing spot
                                // itself.
                                MicrophoneConstraints(
                                    addressBar,
                                    isSpeechRecognitionSupported,
                                    microphone
                                )
                            }
                        )
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = rememberRipple(
                                bounded = false,
                                radius = dimensionResource(id = R.dimen.gs_menu_item_padding_large)
                            ),
                            enabled = true,
                            role = Role.Button,
                            onClick = onScanQr,
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Horizontal padding uses vmargin on both sides, giving the icon a wider touch
                    // target than its drawn size.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_qr_code),
                        contentDescription = stringResource(id = R.string.acc_addressbar_scanner),
                        modifier = Modifier
                            .padding(horizontal = dimensionResource(id = R.dimen.addressbar_vmargin))
                            .size(dimensionResource(id = R.dimen.addressbar_widget_size)),
                        tint = addressbarContentColor
                    )
                }
                // The microphone is only emitted alongside the scanner and only when speech
                // recognition is supported; it is pinned to the end, next to the scanner.
                if (isSpeechRecognitionSupported) {
                    Box(
                        modifier = Modifier
                            .background(color = Color.Transparent, shape = CircleShape)
                            .constrainAs(microphone, EndAlignedConstraints)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = rememberRipple(
                                    bounded = false,
                                    radius = dimensionResource(id = R.dimen.gs_menu_item_padding_large)
                                ),
                                enabled = isSpeechRecognitionSupported,
                                role = Role.Button,
                                onClick = onMicrophone,
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The end padding uses hmargin, matching the outer margin the editor uses
                        // at its start when the search feature is off.
                        Icon(
                            painter = painterResource(id = com.torbelix.android.utils.R.drawable.ic_mic),
                            contentDescription = stringResource(id = R.string.acc_addressbar_mic),
                            modifier = Modifier
                                .padding(end = dimensionResource(id = R.dimen.addressbar_hmargin))
                                .size(dimensionResource(id = R.dimen.addressbar_widget_size)),
                            tint = addressbarContentColor
                        )
                    }
                }
            }

            // After every item has registered its constraints, a changed helper hash means this
            // pass built different helpers from the last one; the callback then fires once, and
            // passes with identical helpers do not fire it.
            if (helpersHashCode != helpersHashCodePrevious)
                onHelpersChanged()
        }
    }
}
