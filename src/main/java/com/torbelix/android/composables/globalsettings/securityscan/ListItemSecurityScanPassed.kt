/*
 * Draws one card row for a security scan type whose result is passed. The row shows an
 * accent-tinted icon, a title and a body taken from the ScanType for ScanResult.PASSED, a chevron
 * button, and a pro label that is shown or hidden. A ConstraintLayout places these pieces. The
 * card width depends on screen orientation. Tapping the card or the chevron invokes the same
 * onCard callback, and the test tags let UI tests find the card, the title and the description.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.globalsettings.securityscan

import android.content.Context
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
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

@ExperimentalMaterialApi
@Composable
fun ListItemSecurityScanPassed(
    context: Context, modifier: Modifier = Modifier, iconDrawable: Painter, scanType: ScanType,
    proFeature: Boolean, onCard: () -> Unit, testTag: String = "scan_item_passed"
) {
    // In portrait the card fills the available width. In landscape it takes a fixed width from a
    // dimension resource. Both branches keep wrapContentHeight and the same testTag, so tests find
    // the card in either orientation.
    val cardModifier = if (!LocalConfiguration.current.checkLandscapeOrientation()) {
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .testTag(testTag)
    } else {
        modifier
            .width(dimensionResource(R.dimen.securityscan_item_passed_width_land))
            .wrapContentHeight()
            .testTag(testTag)
    }
    // The whole card surface is clickable through onCard, the same callback the chevron uses.
    Card(
        onClick = onCard,
        modifier = cardModifier,
        shape = RoundedCornerShape(dimensionResource(R.dimen.scan_item_corner_radius)),
        backgroundColor = ASBTheme.colors.surface,
        elevation = dimensionResource(R.dimen.elevation_default),
    ) {
        // The source is remembered so it survives recomposition, and it is handed to the chevron's
        // clickable so that modifier tracks press state for the ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Only the start edge is padded; the chevron supplies its own horizontal padding on the
        // end side.
        ConstraintLayout(modifier = Modifier.padding(start = dimensionResource(R.dimen.scan_item_side))) {
            // These are five constraint references, and each composable below binds exactly one of
            // them through constrainAs.
            val (icon, title, desc, chevron, proLabel) = createRefs()
            // A null contentDescription marks the icon as decorative; the title text carries the
            // meaning.
            Icon(
                painter = iconDrawable,
                contentDescription = null,
                tint = ASBTheme.colors.accent,
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.scan_item_padding))
                    .size(dimensionResource(R.dimen.icon_size_med))
                    .constrainAs(icon) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    }
            )
            // Only the chevron sits inside this provider, so only its ripple uses
            // GreenRippleTheme. LocalIndication.current is read within this scope, while the Card
            // outside it keeps the surrounding ripple theme.
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                // clearAndSetSemantics with an empty block removes the semantics of the chevron
                // and its content from the accessibility tree. Clipping to CircleShape before
                // clickable keeps the press ripple inside the circle.
                val chevronModifier = Modifier
                    .clearAndSetSemantics { }
                    .padding(horizontal = dimensionResource(R.dimen.scan_item_hmargin))
                    .clip(CircleShape)
                    .size(dimensionResource(R.dimen.icon_size_med))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = LocalIndication.current,
                        onClick = onCard
                    )
                    .constrainAs(chevron) {
                        // Linking both top and bottom to the parent centers the chevron vertically
                        // on the card's end edge.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                // Pressing the chevron ends in the same onCard action as tapping the card itself.
                IconButton(
                    onClick = onCard, modifier = chevronModifier,
                    content = {
                        Icon(
                            painter = painterResource(R.drawable.ic_chevron_right),
                            contentDescription = stringResource(R.string.description_btnScanCard),
                            tint = ASBTheme.colors.accent
                        )
                    })
            }
            // Passing ScanResult.PASSED makes the ScanType return its passed-state title text.
            Text(
                text = scanType.getTitle(context, ScanResult.PASSED),
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(
                        start = dimensionResource(R.dimen.scan_item_padding_small),
                        top = dimensionResource(R.dimen.scan_item_padding)
                    )
                    .constrainAs(title) {
                        // The title spans from the icon's end to the chevron's start.
                        // fillToConstraints sets its width to exactly that gap, so long titles
                        // wrap instead of running under the chevron.
                        start.linkTo(icon.end)
                        end.linkTo(chevron.start)
                        top.linkTo(parent.top)
                        width = Dimension.fillToConstraints
                    }
                    .testTag(testTag + "_title"),
                color = ASBTheme.colors.onSurface,
                style = securityScanType.subtitle1
            )
            // The body text comes from the same ScanType, again in its passed-state form.
            Text(
                text = scanType.getBody(context, ScanResult.PASSED),
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(
                        start = dimensionResource(R.dimen.scan_item_padding_small),
                        bottom = dimensionResource(R.dimen.scan_item_padding)
                    )
                    .constrainAs(desc) {
                        start.linkTo(icon.end)
                        // Ending at title.end and starting at icon.end gives the description the
                        // same horizontal span as the title, and its top at title.bottom stacks it
                        // directly beneath.
                        end.linkTo(title.end)
                        top.linkTo(title.bottom)
                        width = Dimension.fillToConstraints
                    }
                    .testTag(testTag + "_description"),
                color = ASBTheme.colors.onSurface,
                style = securityScanType.body1
            )
            // An alpha of 0 hides the label but keeps it in the layout, so cards with and without
            // the pro feature are measured and placed the same way.
            ProLabel(modifier = Modifier
                .alpha(if (proFeature) 1f else 0f)
                .constrainAs(proLabel) {
                    // The label is pinned to the top end corner, above the vertically centered
                    // chevron.
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                })
        }
    }
}

/**
 * The preview renders the ADBLOCK type with the pro label visible and a click handler that does
 * nothing.
 */
@ExperimentalMaterialApi
@Preview
@Composable
fun ListItemSecurityScanPassedPreview() {
    ListItemSecurityScanPassed(
        context = LocalContext.current,
        iconDrawable = painterResource(R.drawable.ic_scan_censorship),
        scanType = ScanType.ADBLOCK,
        proFeature = true,
        onCard = {}
    )
}
