/*
 * Draws a stateless header for an SPC screen: a close button, a decorative shield icon, a title
 * with a subtitle that highlights the zone mode, a greeting, a pro-protection line and an optional
 * two-tab bar. SpcHeader takes all state through its parameters and reports every tap through a
 * callback, so the caller owns tab selection, badge state and visibility. A ConstraintLayout
 * places the pieces through shared refs, stacking them from the top: the text column, then the
 * greeting, then the protection line, then the tab bar. The preview renders the header with fixed
 * sample values.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.spc

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.spcType
import com.torbelix.android.utils.ThemeUtils

/**
 * Sample state: pro user, Browser Shield shown as the selected tab (its button is disabled), and
 * the issue badge visible on the Security Scan tab.
 */
@ExperimentalMaterialApi
@Preview
@Composable
fun SPCHeaderPreview() {
    SpcHeader(
        zoneMode = stringResource(id = com.torbelix.android.ui.R.string.security_mode_secure),
        isPro = true,
        browserShieldBtnEnabled = false,
        showIssueBadge = true,
        backgroundColor = ASBTheme.colors.background,
        onSubtitle = {},
        onCloseButton = {},
        onBrowserShieldTab = {},
        onSecurityScanTab = {},
        visible = true
    )
}

/**
 * showIssueBadge is nullable, and only true shows the badge, so null behaves like false.
 * browserShieldBtnEnabled picks the selected tab: the selected tab is the disabled button, drawn
 * in the accent colours, and the two buttons' enabled flags are always opposite. When visible is
 * false, the tab bar is not composed at all.
 */
@ExperimentalMaterialApi
@Composable
fun SpcHeader(
    modifier: Modifier = Modifier,
    zoneMode: String,
    isPro: Boolean,
    browserShieldBtnEnabled: Boolean,
    showIssueBadge: Boolean?,
    backgroundColor: Color,
    onSubtitle: () -> Unit,
    onCloseButton: () -> Unit,
    onBrowserShieldTab: () -> Unit = {},
    onSecurityScanTab: () -> Unit = {},
    visible: Boolean,
) {
    // Remembered so the subtitle's clickable keeps the same interaction source across
    // recompositions; nothing else reads it.
    val interactionSource = remember { MutableInteractionSource() }
    // Decides only the tab bar width further down, half the parent in landscape and the full
    // constrained width otherwise.
    val isInLandscape = checkLandscapeOrientation(LocalConfiguration.current)

    // The resource is formatted with zoneMode, so zoneMode should appear inside the result for the
    // highlight range to be valid.
    val subtitle = stringResource(id = R.string.spc_subtitle, zoneMode)
    // Only the first occurrence is highlighted. For example, with the subtitle "Mode: Secure" and
    // zoneMode "Secure", the start is 6 and the span covers 6 until 12.
    val zoneModeStart = subtitle.indexOf(zoneMode)
    // highlights the zone mode inside the subtitle
    val spanStyles = listOf(
        AnnotatedString.Range(
            SpanStyle(color = ASBTheme.colors.accent),
            zoneModeStart,
            zoneModeStart + zoneMode.length
        )
    )

    //constrained layout
    ConstraintLayout(
        modifier = modifier
            .background(backgroundColor)
            .fillMaxWidth()
    ) {
        //refs
        val (closeBtn, upperText, headline, icSpc, protection, tabBar) = createRefs()

        // The green ripple is provided only around the close button, so other clickables in this
        // header keep the theme default unless they are wrapped as well.
        CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
            IconButton(
                modifier = Modifier
                    .constrainAs(closeBtn) {
                        // Pinned to the top-end corner, and the text column's end links to this
                        // button's start, so long titles wrap before reaching it.
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                    .size(dimensionResource(id = R.dimen.icon_size_large))
                    .testTag("spc_header_close_button"),
                onClick = onCloseButton
            ) {
                // This icon's description comes from a string resource, so screen readers announce
                // the button even though it has no visible text.
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = stringResource(R.string.lb_close),
                )
            }
        }

        // The shield is decorative: it has a null description and clearAndSetSemantics removes it
        // from the accessibility tree.
        Image(
            painter = painterResource(id = R.drawable.ic_spc_shield_colored),
            contentDescription = null,
            alignment = Alignment.BottomCenter,
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.spc_content_padding),
                    top = dimensionResource(id = R.dimen.spc_content_padding)
                )
                .clearAndSetSemantics {  }
                .constrainAs(icSpc) {
                    // The icon is centred vertically on the text column, while the column's start
                    // hangs off the icon's end. The icon's vertical position and the column's
                    // horizontal position depend on each other on different axes.
                    start.linkTo(parent.start)
                    top.linkTo(upperText.top)
                    bottom.linkTo(upperText.bottom)
                }
                .size(dimensionResource(id = R.dimen.icon_size_default))
                .testTag("header_icon")
        )

        // Because the width is fillToConstraints, the column spans exactly from the icon's end to
        // the close button's start.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.spc_content_padding),
                    top = dimensionResource(id = R.dimen.spc_content_padding)
                )
                .constrainAs(upperText) {
                    start.linkTo(icSpc.end)
                    top.linkTo(parent.top)
                    end.linkTo(closeBtn.start)
                    // Linking the bottom to the greeting keeps the column above it inside the
                    // chain of vertical constraints.
                    bottom.linkTo(headline.top)
                    width = Dimension.fillToConstraints
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Capped at two lines so a long translation cannot push the greeting far down.
            Text(
                modifier = Modifier.testTag("spc_title"),
                text = stringResource(id = R.string.spc_title),
                color = ASBTheme.colors.onBackground,
                maxLines = 2,
                style = spcType.h2
            )

            // The whole subtitle line is tappable, not just the highlighted mode. It has no press
            // indication, so taps call onSubtitle with no visual feedback.
            Text(
                modifier = Modifier
                    .testTag("spc_title_mode")
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null, // Remove the default indication from pressing it
                        onClick = onSubtitle
                    ),
                text = AnnotatedString(
                    text = subtitle,
                    spanStyles = spanStyles
                ),
                color = ASBTheme.colors.onBackground,
                maxLines = 2,
                style = spcType.h3
            )
        }

        // The greeting text resource is chosen by ThemeUtils.greeting. Its top padding uses
        // spc_content_side rather than spc_content_padding.
        Text(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.spc_content_padding),
                    top = dimensionResource(id = R.dimen.spc_content_side)
                )
                .constrainAs(headline) {
                    // This has a start constraint only and no end, so the greeting takes its
                    // natural width from the left edge.
                    top.linkTo(upperText.bottom)
                    start.linkTo(parent.start)
                }
                .testTag("greeting"),
            text = stringResource(id = ThemeUtils.greeting),
            color = ASBTheme.colors.onBackground,
            style = spcType.h1
        )

        // For non-pro users the text is made fully transparent instead of being removed, so it
        // still takes space. The tab bar links to its bottom and stays in the same place either
        // way. The test tag gains a "_pro" suffix only for pro users.
        Text(
            modifier = Modifier
                .alpha(
                    if (isPro) 1f else 0f
                )
                .constrainAs(protection) {
                    top.linkTo(headline.bottom)
                    start.linkTo(parent.start)
                }
                .padding(
                    start = dimensionResource(id = R.dimen.spc_content_padding),
                    bottom = dimensionResource(id = R.dimen.spc_title_margin)
                )
                .testTag("header_message" + if (isPro) "_pro" else ""),
            text = stringResource(R.string.ssp_protected_pro),
            color = ASBTheme.colors.onBackgroundSecondary,
            style = spcType.h4
        )

        // When visible is false, nothing is linked below the protection line, so the layout ends
        // there.
        if (visible) {
            // Turning off minimum touch-target enforcement lets the tab buttons keep their own
            // height, instead of being padded up to the Material minimum touch size.
            CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
                CompositionLocalProvider(
                    LocalRippleTheme provides GreenRippleTheme
                ) {

                    //tab bar
                    Row(
                        modifier = Modifier
                            .padding(dimensionResource(R.dimen.spc_content_padding))
                            .background(
                                ASBTheme.colors.onBackgroundLight,
                                shape = RoundedCornerShape(
                                    dimensionResource(id = R.dimen.spc_tab_rounded_corner)
                                )
                            )
                            .constrainAs(tabBar) {
                                // Start and end are both linked to the parent, so the bar is
                                // centred horizontally, which matters in landscape where it is
                                // half the width.
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(protection.bottom)
                                bottom.linkTo(parent.bottom)
                                // The percent width is a fraction of the parent. In portrait,
                                // fillToConstraints spans start to end.
                                width =
                                    if (isInLandscape) Dimension.percent(0.5f) else Dimension.fillToConstraints
                            },
                        horizontalArrangement = Arrangement.Start
                    ) {

                        //tabs
                        TextButton(
                            modifier = Modifier.fillMaxWidth(fraction = 0.5f),
                            onClick = onBrowserShieldTab,
                            enabled = browserShieldBtnEnabled,
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.spc_tab_rounded_corner)),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.Transparent,
                                contentColor = ASBTheme.colors.onBackground,
                                disabledBackgroundColor = ASBTheme.colors.accent,
                                disabledContentColor = ASBTheme.colors.onAccent,
                            ),
                            content = {
                                Text(stringResource(id = R.string.browser_shield_title))
                            },
                        )

                        // The first tab takes half the row through fillMaxWidth(0.5f). This Box
                        // then fills whatever width is left, so the two tabs split the bar evenly
                        // and the badge can overlay the second tab.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            // Enabled is the negation of the Browser Shield flag, so only the
                            // unselected tab responds to taps. The selected tab shows
                            // disabledBackgroundColor, the accent, as its highlight.
                            TextButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.Center), //center in parent
                                onClick = onSecurityScanTab,
                                enabled = !browserShieldBtnEnabled,
                                shape = RoundedCornerShape(dimensionResource(id = R.dimen.spc_tab_rounded_corner)),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = Color.Transparent,
                                    contentColor = ASBTheme.colors.onBackground,
                                    disabledBackgroundColor = ASBTheme.colors.accent,
                                    disabledContentColor = ASBTheme.colors.onAccent,
                                ),
                                content = {
                                    Text(stringResource(id = R.string.security_scan))
                                },
                            )

                            // The badge sits in the Box's top-end corner, on top of the Security
                            // Scan button. Like the protection line, it is hidden with alpha 0, so
                            // its size stays reserved, and its test tag reports "_shown" or
                            // "_hidden" to match.
                            Image(
                                painter = painterResource(
                                    id = R.drawable.ic_alert_round
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .alpha(
                                        if (showIssueBadge == true) {
                                            // This branch is taken only when showIssueBadge is
                                            // exactly true.
                                            1f
                                        } else {
                                            // This branch covers both false and null.
                                            0f
                                        }
                                    )
                                    .size(dimensionResource(id = R.dimen.spc_tab_badge_size))
                                    .align(Alignment.TopEnd)
                                    .testTag(
                                        "issue_badge" + if (showIssueBadge == true) "_shown" else "_hidden"
                                    )
                            )

                        }
                    }
                }
            }
        }

    }

}
