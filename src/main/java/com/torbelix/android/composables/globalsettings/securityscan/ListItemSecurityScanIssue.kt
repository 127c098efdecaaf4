/*
 * Draws one clickable card for a security scan type that has found an issue. It shows an icon, a
 * title, a body text and a row with an Ignore button and an action button. The title, body and
 * action label all come from the given ScanType for the ISSUE result. For ANTIVIRUS the title also
 * takes the infected-file count, which is collected from a StateFlow so the card recomposes when
 * the count changes. Tapping the card and tapping the action button both call the same onCard
 * callback, while Ignore has its own callback.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.globalsettings.securityscan

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.commons.ProLabel
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.repo.main.models.ScanResult
import com.torbelix.android.repo.main.models.ScanType
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.securityScanType
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The context is only used to resolve the scanType strings. testTag is the base for the title and
 * description tags (for example "scan_item_issue_title"). The clickable Card overload is why
 * ExperimentalMaterialApi is required here.
 */
@ExperimentalMaterialApi
@Composable
fun ListItemSecurityScanIssue(
    context: Context,
    modifier: Modifier = Modifier,
    iconDrawable: Painter,
    scanType: ScanType,
    btnIgnoreEnabled: Boolean,
    proFeature: Boolean,
    avInfectedFilesStateFlow: StateFlow<Int>,
    onCard: () -> Unit,
    onIgnoreButton: () -> Unit,
    testTag: String = "scan_item_issue"
) {
    // The orientation only decides the card width below. The inner layout is the same in both
    // cases.
    val landscape = checkLandscapeOrientation(LocalConfiguration.current)
    // The count is collected for every scan type, but it is only read in the title when scanType
    // is ANTIVIRUS.
    val avInfectedFiles by avInfectedFilesStateFlow.collectAsStateLifecycleAware()
    // In portrait the card fills the available width. In landscape it takes a fixed dimension
    // width instead. testTag is applied in both branches so tests find the card in either
    // orientation.
    val cardModifier = if (!landscape) modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .testTag(testTag) else modifier
        .width(dimensionResource(R.dimen.securityscan_item_passed_width_land))
        .wrapContentHeight()
        .testTag(testTag)

    Card(
        onClick = onCard,
        modifier = cardModifier,
        shape = RoundedCornerShape(dimensionResource(R.dimen.scan_item_corner_radius)),
        backgroundColor = ASBTheme.colors.surface,
        elevation = dimensionResource(R.dimen.elevation_default)
    ) {
        // The Box overlays the ProLabel in the top-end corner over the main content. When
        // proFeature is false, alpha 0 hides the label but it is still laid out.
        Box {
            // Premium.
            ProLabel(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .alpha(if (proFeature) 1f else 0f)
            )
            // Main.
            ConstraintLayout(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(
                        start = dimensionResource(R.dimen.scan_item_side),
                        top = dimensionResource(R.dimen.scan_item_padding),
                        end = dimensionResource(R.dimen.scan_item_padding),
                        bottom = dimensionResource(R.dimen.scan_item_padding_small)
                    )
            ) {
                // The references chain the layout vertically from the icon and title to the body
                // and then the action row.
                val (icon, title, body, actionRow, extra) = createRefs()

                // The icon is decorative, so contentDescription is null. It is always tinted with
                // the critical color.
                Icon(
                    painter = iconDrawable,
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.icon_size_med))
                        .constrainAs(icon) {
                            // The icon is pinned to the top-start corner, and the title is placed
                            // to its right.
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        },
                    tint = ASBTheme.colors.critical
                )

                // For ANTIVIRUS with, say, 3 infected files, getTitle receives 3 as a third
                // argument. Every other type uses the two-argument overload without a count.
                Text(
                    text = if (scanType == ScanType.ANTIVIRUS) scanType.getTitle(context, ScanResult.ISSUE, avInfectedFiles) else scanType.getTitle(context, ScanResult.ISSUE),
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.scan_item_padding_small))
                        .constrainAs(title) {
                            start.linkTo(icon.end)
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            // With fillToConstraints the title spans from the icon's end to the
                            // parent's end and wraps, instead of measuring past the card edge.
                            width = Dimension.fillToConstraints
                        }
                        .testTag("${testTag}_title"),
                    color = ASBTheme.colors.onSurface,
                    style = securityScanType.subtitle1
                )

                Text(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.scan_item_padding_small))
                        .wrapContentHeight()
                        .constrainAs(body) {
                            // The body starts at the title's start, so it lines up with the title
                            // text rather than the icon.
                            start.linkTo(title.start)
                            end.linkTo(parent.end)
                            top.linkTo(title.bottom)
                            width = Dimension.fillToConstraints
                        }
                        .testTag("${testTag}_description"),
                    text = scanType.getBody(context, ScanResult.ISSUE),
                    color = ASBTheme.colors.onSurface,
                    style = securityScanType.body1
                )
                // GreenRippleTheme only covers the button row, so the ripples on the two
                // TextButtons use it and not the default theme.
                CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                    Row(
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.scan_item_padding_small))
                            .fillMaxWidth()
                            .constrainAs(actionRow) {
                                // The row matches the body's horizontal bounds. Linking its bottom
                                // to the parent's bottom closes the vertical chain, so the
                                // ConstraintLayout wraps its height to the content.
                                start.linkTo(body.start)
                                end.linkTo(body.end)
                                top.linkTo(body.bottom)
                                bottom.linkTo(parent.bottom)
                            },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Ignore calls only onIgnoreButton and cannot be pressed when
                        // btnIgnoreEnabled is false.
                        TextButton(
                            onClick = onIgnoreButton,
                            modifier = Modifier.wrapContentSize(),
                            enabled = btnIgnoreEnabled
                        ) {
                            Text(
                                text = "Ignore",
                                color = ASBTheme.colors.secondary,
                                style = securityScanType.button
                            )
                        }
                        // This button has no enabled flag, so it is always active, and it triggers
                        // the same action as tapping the card.
                        TextButton(
                            onClick = onCard,
                            modifier = Modifier.wrapContentSize()
                        ) {
                            // A long action label wraps onto at most three lines.
                            Text(
                                text = scanType.getAction(context, ScanResult.ISSUE),
                                color = ASBTheme.colors.accent,
                                maxLines = 3,
                                style = securityScanType.button
                            )
                        }

                    }
                }
            }
        }
    }
}

/**
 * The preview uses ADBLOCK, so the count flow of 0 is never read for the title. The pro label is
 * invisible and the Ignore button is disabled.
 */
@ExperimentalMaterialApi
@Composable
@Preview
fun ListItemSecurityScanIssuePreview() {
    ListItemSecurityScanIssue(
        context = LocalContext.current,
        iconDrawable = painterResource(R.drawable.ic_scan_censorship),
        scanType = ScanType.ADBLOCK,
        btnIgnoreEnabled = false,
        proFeature = false,
        avInfectedFilesStateFlow = MutableStateFlow(0),
        onCard = {},
        onIgnoreButton = {}
    )
}
