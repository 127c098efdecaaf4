/*
 * Renders a full-screen page made of an icon header, a title, a body, action buttons, an optional
 * close row and an optional mute checkbox, with a landscape or a portrait arrangement. The entry
 * composable reads the current configuration and hands every argument unchanged to one of two
 * layout composables. Both layouts build the same ConstraintLayout tree under a green ripple
 * theme, but they differ in how wide the title and body are and where the buttons and checkbox go.
 * In both layouts, labeled buttons appear when either button text is non-empty; otherwise a single
 * close button is pinned near the top end.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.cm

import android.text.SpannableStringBuilder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.commons.TestTags
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.cmPageType

/**
 * Reading LocalConfiguration.current subscribes this composable to configuration changes, so a
 * rotation recomposes it and can switch between the two layouts; the caller's callbacks are passed
 * through as they are, so they behave the same in either orientation.
 */
@Composable
fun CmPageDefault(
    headerText: String?,
    headerDrawable: Painter?,
    titleText: String?,
    bodyText: String?,
    spannedBody: SpannableStringBuilder?,
    linkyfiedBody: Int?,
    btnNegativeText: String?,
    btnPositiveText: String?,
    mutable: Boolean?,
    closeable: Boolean?,
    headerColor: Color?,
    onNegativeBnt: () -> Unit,
    onPositiveBnt: () -> Unit,
    onClose: () -> Unit,
    onLinkPressed: (slug: String) -> Unit,
) {
    // The decision rests only on what checkLandscapeOrientation returns for the current
    // configuration; no other state picks the layout.
    if (checkLandscapeOrientation(LocalConfiguration.current)) {
        CmPageDefaultLandscape(
            headerText = headerText,
            headerDrawable = headerDrawable,
            titleText = titleText,
            bodyText = bodyText,
            spannedBody = spannedBody,
            linkyfiedBody = linkyfiedBody,
            btnNegativeText = btnNegativeText,
            btnPositiveText = btnPositiveText,
            mutable = mutable,
            closeable = closeable,
            headerColor = headerColor,
            onNegativeBnt = onNegativeBnt,
            onPositiveBnt = onPositiveBnt,
            onClose = onClose,
            onLinkPressed = onLinkPressed
        )
    } else {
        CmPageDefaultPortrait(
            headerText = headerText,
            headerDrawable = headerDrawable,
            titleText = titleText,
            bodyText = bodyText,
            spannedBody = spannedBody,
            linkyfiedBody = linkyfiedBody,
            btnNegativeText = btnNegativeText,
            btnPositiveText = btnPositiveText,
            mutable = mutable,
            closeable = closeable,
            headerColor = headerColor,
            onNegativeBnt = onNegativeBnt,
            onPositiveBnt = onPositiveBnt,
            onClose = onClose,
            onLinkPressed = onLinkPressed
        )
    }
}

/**
 * Landscape arrangement: a guideline at half the width bounds the body, the action buttons sit at
 * the bottom end, and the mute checkbox shares the vertical band of the actions at the start edge.
 */
@Composable
fun CmPageDefaultLandscape(
    modifier: Modifier = Modifier,
    headerText: String?,
    headerDrawable: Painter?,
    titleText: String?,
    bodyText: String?,
    spannedBody: SpannableStringBuilder?,
    linkyfiedBody: Int?,
    btnNegativeText: String?,
    btnPositiveText: String?,
    mutable: Boolean?,
    closeable: Boolean?,
    headerColor: Color?,
    onNegativeBnt: () -> Unit,
    onPositiveBnt: () -> Unit,
    onClose: () -> Unit,
    onLinkPressed: (slug: String) -> Unit,
) {
    // Everything inside, including the buttons and the checkbox, draws its ripple from
    // GreenRippleTheme rather than the enclosing theme; this is the API that the file-level
    // suppression covers.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        // createGuidelineFromStart(0.5f) places a vertical line at 50% of this layout's width; on
        // an 800 dp wide screen that is 400 dp from the start.
        ConstraintLayout(
            modifier = modifier
                .background(ASBTheme.colors.background)
                .fillMaxSize()
        ) {
            // Create references for the composables to constrain
            val (closeableRef, headerRef, titleRef, bodyRef, actionsRef) = createRefs()

            // Helpers
            val guideBodyLand5 = createGuidelineFromStart(0.5f)

            // Close row (optional)
            if (closeable == true) {
                // The row is centered vertically on actionsRef. Exactly one of the two branches
                // below always binds actionsRef, either to the labeled buttons or to the lone
                // close button, so the row always has an anchor.
                Row(
                    modifier = Modifier
                        .constrainAs(closeableRef) {
                            top.linkTo(actionsRef.top)
                            bottom.linkTo(actionsRef.bottom)
                            end.linkTo(parent.end)
                        }
                        .padding(
                            top = cmPageDimens.space2_xs,
                            end = cmPageDimens.space3_5_xs
                        ),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The content description is set to a test tag so UI tests can find the close
                    // button through semantics; it passes constants.emptyString as its text.
                    CmPageDefaultCloseButton(
                        modifier = Modifier.semantics {
                            contentDescription = TestTags.CM_PAGE_CLOSE_ROW
                        },
                        closeText = constants.emptyString,
                        onClose = { onClose.invoke() }
                    )
                }
            }

            // CM header
            CmPageIconHeader(
                modifier = Modifier
                    .constrainAs(headerRef) {
                        // The header and title reference each other: the header starts at the
                        // parent start, ends at the title's end (offset by spaceLess2), and its
                        // bottom follows the title's bottom.
                        top.linkTo(parent.top, margin = cmPageDimens.space2_xs)
                        start.linkTo(parent.start)
                        end.linkTo(titleRef.end, margin = cmPageDimens.spaceLess2)
                        bottom.linkTo(titleRef.bottom)
                        // Dimension.ratio("6:3") derives the width from the height at 2:1, so a
                        // header 60 dp tall asks for 120 dp of width.
                        width = Dimension.ratio("6:3")
                    },
                itemDrawable = headerDrawable,
                headerTitle = headerText,
                background = headerColor,
            )

            // CM default title
            CmPageDefaultTitle(
                modifier = Modifier
                    .constrainAs(titleRef) {
                        // Only the title's top edge is constrained, and it matches the header's
                        // top. Its width comes from the guideline passed in below, while portrait
                        // passes null instead.
                        top.linkTo(headerRef.top)
                    },
                title = titleText,
                width = guideBodyLand5
            )

            // CM default body
            BodyText(
                modifier = Modifier.constrainAs(bodyRef) {
                    // The body starts a space2_m gap below the title and runs from the title's
                    // start to the half-width guideline.
                    top.linkTo(titleRef.bottom, margin = cmPageDimens.space2_m)
                    start.linkTo(titleRef.start)
                    end.linkTo(guideBodyLand5)
                    // fillToConstraints makes the width exactly the span between those two
                    // anchors, so long text wraps before the guideline instead of crossing into
                    // the right half.
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                },
                body = bodyText,
                spanned = spannedBody,
                linkyfied = linkyfiedBody,
                onLinkPressed = onLinkPressed
            )

            // CM action buttons
            if (btnNegativeText.isNullOrEmpty().not() || btnPositiveText.isNullOrEmpty().not()) {
                // The labeled row is used when at least one text is non-empty. For example, a null
                // negative text with a positive text of "OK" still takes this branch, and the
                // missing label is handled inside CmPageDefaultActionsLabeled.
                CmPageDefaultActionsLabeled(
                    modifier = Modifier
                        .constrainAs(actionsRef) {
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        }
                        .padding(
                            end = cmPageDimens.space2_m,
                            bottom = cmPageDimens.space2_m,
                        ),
                    btnNegativeText = btnNegativeText,
                    btnPositiveText = btnPositiveText,
                    onNegativeBnt = onNegativeBnt,
                    onPositiveBnt = onPositiveBnt
                )
            } else {
                // Reached only when both texts are null or empty, so the close text is either that
                // empty positive text or constants.emptyString. The button binds actionsRef at the
                // top end, which also moves the optional close row up there.
                CmPageDefaultCloseButton(
                    modifier = Modifier
                        .constrainAs(actionsRef) {
                            top.linkTo(parent.top, margin = cmPageDimens.space5_xs)
                            end.linkTo(parent.end, margin = cmPageDimens.space2_s)
                        },
                    closeText = btnPositiveText ?: constants.emptyString,
                    onClose = { onClose.invoke() }
                )
            }

            // CM mutable checkbox (optional)
            if (mutable == true) {
                // createRef() is called inline because this is the only consumer. Tying top and
                // bottom to actionsRef centers the checkbox vertically with the buttons at the
                // opposite edge.
                CheckboxMute(
                    modifier = Modifier.constrainAs(createRef()) {
                        start.linkTo(parent.start, margin = cmPageDimens.space2_m)
                        top.linkTo(actionsRef.top)
                        bottom.linkTo(actionsRef.bottom)
                    }
                )
            }
        }
    }
}

/**
 * Portrait arrangement: the title keeps its natural width, the body is placed within the title's
 * horizontal span, and the actions and checkbox stack below the body.
 */
@Composable
fun CmPageDefaultPortrait(
    modifier: Modifier = Modifier,
    headerText: String?,
    headerDrawable: Painter?,
    titleText: String?,
    bodyText: String?,
    spannedBody: SpannableStringBuilder?,
    linkyfiedBody: Int?,
    btnNegativeText: String?,
    btnPositiveText: String?,
    mutable: Boolean?,
    closeable: Boolean?,
    headerColor: Color?,
    onNegativeBnt: () -> Unit,
    onPositiveBnt: () -> Unit,
    onClose: () -> Unit,
    onLinkPressed: (slug: String) -> Unit,
) {
    // Same ripple override as the landscape layout, so button feedback looks identical in both
    // orientations.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        ConstraintLayout(
            modifier = modifier
                .background(ASBTheme.colors.background)
                .fillMaxSize()
        ) {
            // Create references for the composables to constrain
            val (closeableRef, headerRef, titleRef, bodyRef, actionsRef) = createRefs()

            // Close row (optional)
            if (closeable == true) {
                // As in landscape, the row follows actionsRef vertically and hugs the parent end,
                // with the same top and end padding.
                Row(
                    modifier = Modifier
                        .constrainAs(closeableRef) {
                            top.linkTo(actionsRef.top)
                            bottom.linkTo(actionsRef.bottom)
                            end.linkTo(parent.end)
                        }
                        .padding(
                            top = cmPageDimens.space2_xs,
                            end = cmPageDimens.space3_5_xs
                        ),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CmPageDefaultCloseButton(
                        modifier = Modifier.semantics {
                            contentDescription = TestTags.CM_PAGE_CLOSE_ROW
                        },
                        closeText = constants.emptyString,
                        onClose = { onClose.invoke() }
                    )
                }
            }

            // CM header
            CmPageIconHeader(
                modifier = Modifier
                    .constrainAs(headerRef) {
                        top.linkTo(parent.top, margin = cmPageDimens.space2_xs)
                        start.linkTo(parent.start)
                        end.linkTo(titleRef.end, margin = cmPageDimens.spaceLess2)
                        bottom.linkTo(titleRef.bottom)
                        width = Dimension.ratio("6:3")
                    },
                itemDrawable = headerDrawable,
                headerTitle = headerText,
                background = headerColor,
            )

            // CM default title
            CmPageDefaultTitle(
                modifier = Modifier
                    .constrainAs(titleRef) {
                        // With width = null, the title is left to size itself, and its start and
                        // end then act as the horizontal bounds for the body, actions and checkbox
                        // below.
                        top.linkTo(headerRef.top)
                    },
                title = titleText,
                width = null
            )

            // CM default body
            BodyText(
                modifier = Modifier.constrainAs(bodyRef) {
                    // Only start, end and height are set here, so the width stays wrap-content and
                    // a body narrower than the title is centered between the title's start and
                    // end.
                    top.linkTo(titleRef.bottom, margin = cmPageDimens.space2_m)
                    start.linkTo(titleRef.start)
                    end.linkTo(titleRef.end)
                    height = Dimension.wrapContent
                },
                body = bodyText,
                spanned = spannedBody,
                linkyfied = linkyfiedBody,
                onLinkPressed = onLinkPressed
            )

            // CM action buttons
            if (btnNegativeText.isNullOrEmpty().not() || btnPositiveText.isNullOrEmpty().not()) {
                // The action box is centered horizontally within the title's span and padded by
                // space2_xs on both sides.
                CmPageDefaultActionsBox(
                    modifier = Modifier
                        .constrainAs(actionsRef) {
                            start.linkTo(titleRef.start)
                            end.linkTo(titleRef.end)

                            // The checkbox is hung off the body's bottom, so the gap between body
                            // and actions switches between space5_xs and space3_5_xs depending on
                            // whether the checkbox is shown.
                            if (mutable == true) {
                                top.linkTo(bodyRef.bottom, margin = cmPageDimens.space5_xs)
                            } else {
                                top.linkTo(bodyRef.bottom, margin = cmPageDimens.space3_5_xs)
                            }

                            // With both top and bottom constrained and the height left at its
                            // default, the box is centered vertically between the body and the
                            // parent bottom, minus the space2_m margin.
                            bottom.linkTo(parent.bottom, margin = cmPageDimens.space2_m)
                        }
                        .padding(horizontal = cmPageDimens.space2_xs),
                    btnNegativeText = btnNegativeText,
                    btnPositiveText = btnPositiveText,
                    onNegativeBnt = onNegativeBnt,
                    onPositiveBnt = onPositiveBnt
                )
            } else {
                // Same fallback as landscape: the close button is pinned at the top end when no
                // button text is available.
                CmPageDefaultCloseButton(
                    modifier = Modifier
                        .constrainAs(actionsRef) {
                            top.linkTo(parent.top, margin = cmPageDimens.space5_xs)
                            end.linkTo(parent.end, margin = cmPageDimens.space2_s)
                        },
                    closeText = btnPositiveText ?: constants.emptyString,
                    onClose = { onClose.invoke() }
                )
            }

            // CM mutable checkbox (optional)
            if (mutable == true) {
                // The checkbox sits spaceLess1_5 below the body, inside the title's span and
                // offset by space1_xs from its start, so it lands in the gap reserved by the
                // mutable-dependent margin above.
                CheckboxMute(
                    modifier = Modifier.constrainAs(createRef()) {
                        start.linkTo(titleRef.start, margin = cmPageDimens.space1_xs)
                        end.linkTo(titleRef.end)
                        top.linkTo(bodyRef.bottom, margin = cmPageDimens.spaceLess1_5)
                    }
                )
            }
        }
    }
}

/**
 * The preview shows only an empty full-width Surface in the theme background color; none of the
 * page composables are invoked.
 */
@Preview
@Composable
fun CmPageDefaultPreview() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = ASBTheme.colors.background,
    ) {
    }
}
