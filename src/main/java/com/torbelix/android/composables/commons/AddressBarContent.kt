/*
 * Lays out the browser address bar row in a ConstraintLayout, in one of two arrangements chosen by
 * usedOnNtp. Both arrangements place a SitDown control that calls openSE, followed by an embedded
 * AddressBarEditor view whose width stretches up to a guideline set back from the end. On the NTP
 * that guideline sits 73dp from the end and the QR scan button occupies the space beyond it.
 * Elsewhere the guideline is at the end, and while the bar is unfocused and holds text a security
 * indicator and an optional downloader button are drawn. The editor is configured through an
 * AddressBarEditorSetup built from the same constructor values, so the focus, text and colour
 * state that shapes this layout also reaches the Android view.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.commons

import android.content.Context
import android.view.KeyEvent
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.components.addressbar.AddressBarEditor

/**
 * Holds the bar's state and callbacks as constructor values that invoke reads during composition,
 * so a caller passes the current state by building a new instance.
 */
internal class AddressBarContent(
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
    private val securityIndicatorDrawable: Painter?,
    private val context: Context,
    private val suggestionAddressBarValue: String,
    private val onSearch: (TextView?, Int, KeyEvent?) -> Unit,
    private val onAddressBarFocusChanged: (hasFocus: Boolean) -> Unit,
    private val onAddressBarValueChanged: (addressBarValue: String) -> Unit,
    private val clearSuggestionAddressBarValue: () -> Unit
) {
    @Composable
    operator fun invoke() {
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // Right-hand bound for the editor and the SitDown control: 73dp in from the end on the
            // NTP, which leaves the strip used by the QR button, and at the very end otherwise.
            val flexibleHelperMaxRight =
                createGuidelineFromEnd((if (usedOnNtp) 73 else 0).dp)
            val sitDownFlowRef = createRef()
            val sitDownFlowRefRight = createRef()
            val flexibleHelperRef = createRef()
            // On the NTP the SitDown control spans from sitDownFlowRef to the guideline with no
            // fixed width, and no security or downloader buttons are laid out.
            if (usedOnNtp) {
                val techRadarFlowRef = createRef()
                SitDown(onClick = {
                    openSE.invoke()
                }, modifier = Modifier.constrainAs(techRadarFlowRef) {
                    start.linkTo(
                        sitDownFlowRef.end
                    )
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(
                        flexibleHelperMaxRight
                    )
                }
                )
            } else {
                // Off the NTP the SitDown control wraps its content, and the editor's start is
                // later linked to its end; while unfocused its padding is 16dp at the start and 0
                // at the end, while focused it is 8dp on both sides.
                SitDown(onClick = {
                    openSE.invoke()
                }, modifier = Modifier.constrainAs(sitDownFlowRefRight) {
                    start.linkTo(
                        sitDownFlowRef.end
                    )
                    end.linkTo(flexibleHelperMaxRight)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.wrapContent
                }.padding(
                    start = if (focusAddressBar) 8.dp else 16.dp,
                    end = if (focusAddressBar) 8.dp else 0.dp
                )
                )

                // show/hide security indicator and downloader button
                if (addressBarValue.isNotEmpty() && !focusAddressBar) {
                    // security indicator button
                    IconButton(enabled = addressBarValue != ApplicationInfoProvider.EntryUrls.ABOUT_BLANK_URL,
                        onClick = onSecurityIndicator,
                        icon = securityIndicatorDrawable,
                        contentDescription = Accessibility.ACCESSIBILITY_ADDRESS_BAR_SECURITY_INDICATOR_BUTTON,
                        color = addressbarContentColor,
                        modifier = Modifier
                            .constrainAs(createRef()) {
                                // The indicator gets an inline createRef because nothing else is
                                // anchored to it; it starts 4dp past sitDownFlowRef's end and is
                                // disabled while the bar shows the about:blank URL.
                                start.linkTo(
                                    sitDownFlowRef.end, margin = 4.dp
                                )
                                end.linkTo(sitDownFlowRef.end)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                                width = Dimension.wrapContent
                            }
                    )
                    // Reached only when the outer check passed, so the downloader needs text in
                    // the bar, no focus and showDownloader set.
                    if (showDownloader) {
                        IconButton(onClick = onDownloader,
                            icon = DSIcons.Download.Drawable(),
                            contentDescription = Accessibility.ACCESSIBILITY_ADDRESS_BAR_DOWNLOADER_BUTTON,
                            color = addressbarContentColor,
                            modifier = Modifier
                                .constrainAs(createRef()) {
                                    start.linkTo(
                                        sitDownFlowRef.end, margin = 4.dp
                                    )
                                    top.linkTo(parent.top)
                                    end.linkTo(flexibleHelperMaxRight, margin = (-8).dp)
                                    bottom.linkTo(parent.bottom)
                                    width = Dimension.wrapContent
                                    // Height is pinned to 24dp while the width follows the icon.
                                    height = Dimension.value(24.dp)
                                }
                        )
                    }
                }
            }
            // On the NTP the QR scanner takes the strip kept free at the end.
            if (usedOnNtp) IconButton(onClick = onScanQr,
                icon = painterResource(com.torbelix.android.ui.R.drawable.ic_qr_code),
                contentDescription = stringResource(com.torbelix.android.ui.R.string.acc_addressbar_scanner),
                color = addressbarContentColor,
                modifier = Modifier.constrainAs(createRef()) {
                    start.linkTo(flexibleHelperMaxRight)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                })
            // address bar editor
            AndroidView(
                factory = { context ->
                    AddressBarEditor(context)
                }, update = AddressBarEditorSetup(
                    context,
                    zoneId,
                    addressbarContentColor,
                    suggestionAddressBarValue,
                    usedOnNtp,
                    focusAddressBar,
                    onSearch,
                    onAddressBarFocusChanged,
                    onAddressBarValueChanged,
                    clearSuggestionAddressBarValue
                ), modifier = Modifier
                    .constrainAs(flexibleHelperRef) {
                        // On the NTP the end margin to the guideline depends on state: unfocused
                        // with text gives 48dp when showDownloader is set and 20dp otherwise; any
                        // other case gives 8dp when speech input is supported or the bar is
                        // focused, and 16dp otherwise. For example, a focused bar holding text
                        // skips the first branch and gets 8dp.
                        if (usedOnNtp) {
                            start.linkTo(sitDownFlowRef.end, margin = 8.dp)
                            end.linkTo(
                                flexibleHelperMaxRight,
                                margin = if (!focusAddressBar && addressBarValue.isNotEmpty()) {
                                    (if (showDownloader) 48.dp else 20.dp)
                                } else {
                                    if (isSpeechRecognitionSupported || focusAddressBar) {
                                        8.dp
                                    } else {
                                        16.dp
                                    }
                                }
                            )
                        } else {
                            // Off the NTP the editor starts 8dp after the SitDown control, and its
                            // end link to the guideline carries a -16dp margin.
                            start.linkTo(
                                sitDownFlowRefRight.end, margin = 8.dp
                            )
                            end.linkTo(flexibleHelperMaxRight, margin = (-16).dp)
                        }
                        // Top offset is -2dp on the NTP, -1dp off the NTP while focused, and 0
                        // otherwise.
                        top.linkTo(
                            parent.top,
                            if (usedOnNtp) (-2).dp else if (focusAddressBar) (-1).dp else 0.dp
                        )
                        bottom.linkTo(parent.bottom)
                        // fillToConstraints stretches the width across the span between the start
                        // and end anchors chosen above.
                        width = Dimension.fillToConstraints
                        // On the NTP the height is fixed at 46dp when focused and 50dp when not;
                        // off the NTP the height fills between sitDownFlowRef's top and bottom,
                        // and the baseline is aligned to it as well.
                        if (usedOnNtp) {
                            height = Dimension.value(if (focusAddressBar) 46.dp else 50.dp)
                        } else {
                            height = Dimension.fillToConstraints
                            top.linkTo(sitDownFlowRef.top)
                            bottom.linkTo(sitDownFlowRef.bottom)
                            baseline.linkTo(sitDownFlowRef.baseline)
                        }
                        // A zero bias places the editor against its start anchor whenever its
                        // width leaves spare room.
                        horizontalBias = 0.0f
                    }.semantics {
                        // The test tag lets UI tests find the embedded editor through Compose
                        // semantics.
                        testTag = TestTags.TEST_TAG_ADDRESS_BAR_EDITOR
                    },
            )
        }
    }
}
