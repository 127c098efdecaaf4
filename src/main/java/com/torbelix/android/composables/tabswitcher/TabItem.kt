/*
 * Draws one browser tab as a card for a tab grid: a coloured title bar with a favicon, the host
 * text and a close button, stacked above a screenshot of the page. TabItem owns the press state
 * and the border, and passes the tab, the active flag and the close callback to TabGridItemTitle,
 * which builds the bar. Every colour change uses the same 350 ms linear tween, so switching the
 * active tab fades the bar, text, icons and border together. The favicon and screenshot are
 * Android views filled in their factory lambdas, which run when each view is created. A null tab
 * is drawn with empty placeholders.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.tabswitcher

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.tabsGridItemType
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.bitmap.FaviconUtils
import com.torbelix.android.components.widgets.TabshotView
import com.torbelix.android.metafs.bitmap.BitmapLoader

@Composable
fun TabGridItemTitle(modifier: Modifier, active: Boolean, tab: Tab?, onClose: () -> Unit) {

    // Each of these four states animates from its last value to its new target whenever active
    // flips. Reading .value during composition makes this composable recompose on every animation
    // frame until the tween ends.
    val bgTitleBarColor = animateColorAsState(
            targetValue = if (active) ASBTheme.colors.accent else ASBTheme.colors.surface,
            animationSpec = tween(
                    durationMillis = 350,
                    delayMillis = 0,
                    easing = LinearEasing
            )
    )

    val titleColor = animateColorAsState(
            targetValue = if (active) ASBTheme.colors.onAccent else ASBTheme.colors.onSurface,
            animationSpec = tween(
                    durationMillis = 350,
                    delayMillis = 0,
                    easing = LinearEasing
            )
    )
    // When inactive, the close icon uses onSurfaceSecondary rather than the title's onSurface, so
    // the two can differ. When active, both switch to onAccent.
    val closeBtnColor = animateColorAsState(
            targetValue = if (active) ASBTheme.colors.onAccent else ASBTheme.colors.onSurfaceSecondary,
            animationSpec = tween(
                    durationMillis = 350,
                    delayMillis = 0,
                    easing = LinearEasing
            )
    )
    // When active, the favicon disc is onAccent, so it stands apart from the accent bar. When
    // inactive, it is surface, the same colour as the inactive bar.
    val faviconBg = animateColorAsState(
            targetValue = if (active) ASBTheme.colors.onAccent else ASBTheme.colors.surface,
            animationSpec = tween(
                    durationMillis = 350,
                    delayMillis = 0,
                    easing = LinearEasing
            )
    )
    Surface(
            modifier = modifier.fillMaxWidth(),
            color = bgTitleBarColor.value,
            elevation = dimensionResource(id = R.dimen.elevation_high)
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            // Three references lay out the row: the favicon is pinned to the start, the close
            // button to the end, and the title is stretched between them.
            val (icon, title, closeBtn) = createRefs()
            // The green ripple theme is provided only around the favicon card. The title text and
            // close button below are outside this scope and use whatever ripple theme is already
            // in effect.
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {

                Card(
                        modifier = Modifier
                                .padding(
                                        start = dimensionResource(id = R.dimen.tab_favicon_padding_start),
                                        end = 0.dp,
                                        top = 0.dp,
                                        bottom = 0.dp)
                                .constrainAs(icon) {
                                    start.linkTo(parent.start)
                                    top.linkTo(parent.top)
                                    bottom.linkTo(parent.bottom)
                                },
                        shape = CircleShape,
                        backgroundColor = faviconBg.value,
                        elevation = dimensionResource(id = R.dimen.no_elevation_card)
                ) {
                    // The factory runs when the image view is created, so the favicon shown is the
                    // one loaded for the tab at that moment. Nothing in this call reloads it on a
                    // later recomposition.
                    AndroidView(
                            factory = { context ->
                                AppCompatImageView(context).apply {
                                    // A null tab gets the empty drawable instead of a favicon
                                    // lookup.
                                    if (tab != null) {
                                        FaviconUtils.load(
                                                tab.url,
                                                tab.title,
                                                tab.favicon,
                                                this,
                                                false
                                        )
                                    } else {
                                        setImageResource(R.drawable.ic_empty)
                                    }
                                }
                            },
                            modifier = Modifier
                                .padding(dimensionResource(R.dimen.tab_favicon_border))
                                .size(dimensionResource(R.dimen.tab_favicon_size))
                    )
                }
            }
            // The title spans from the favicon's end to the close button's start with
            // fillToConstraints, so its width is whatever space is left between them. A long host
            // is then cut to one line with an ellipsis instead of pushing the button out. The text
            // is TentaUtils.getHost applied to the tab title, with an empty string passed when the
            // tab is null.
            Text(
                modifier = Modifier
                        .padding(horizontal = dimensionResource(id = R.dimen.tab_card_title_padding_horizontal),
                                vertical = dimensionResource(id = R.dimen.tab_card_title_padding_vertical))
                        .constrainAs(title) {
                            start.linkTo(icon.end)
                            end.linkTo(closeBtn.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            width = Dimension.fillToConstraints
                        }
                        .padding(bottom = dimensionResource(id = R.dimen.tab_card_title_bottom_padding)),
                text = TentaUtils.getHost(tab?.title ?: ""),
                color = titleColor.value,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.Start,
                style = tabsGridItemType.caption
            )
            // The close button invokes onClose directly. Inside TabItem's card, a tap here is
            // handled by this button rather than by the card's onTabClick.
            IconButton(
                    onClick = onClose,
                    modifier = Modifier
                            .padding(
                                    top = dimensionResource(id = R.dimen.tab_favicon_padding),
                                    end = dimensionResource(id = R.dimen.tab_favicon_padding),
                                    bottom = dimensionResource(id = R.dimen.tab_favicon_padding)
                            )
                            .constrainAs(closeBtn) {
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            }
            ) {
                Icon(painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = stringResource(id = R.string.acc_closetab),
                        modifier = Modifier.size(dimensionResource(id = R.dimen.tab_close_size)),
                        tint = closeBtnColor.value)
            }
        }
    }
}

/**
 * The whole card is the click target for onTabClick. Its border colour follows the press state
 * first and the active flag second, and its body stacks the title bar on top of the screenshot.
 */
@ExperimentalMaterialApi
@Composable
fun TabItem(modifier: Modifier, tab: Tab?, active: Boolean, onTabClick: () -> Unit, onTabClosed: () -> Unit) {

    // The interaction source is remembered so the same instance survives recompositions. The card
    // reports presses into it, and collectIsPressedAsState turns them into the Boolean that drives
    // the border colour.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val borderColor = animateColorAsState(
            targetValue = when {
                // Press is checked before active, so pressing an already active tab still shows
                // accent at alpha 0.5, not full accent. Only an unpressed active tab gets the full
                // accent. An unpressed inactive tab gets surface, the same colour as the card
                // background set below.
                isPressed -> {
                    ASBTheme.colors.accent.copy(alpha = 0.5f)
                }
                active -> {
                    ASBTheme.colors.accent
                }
                else -> {
                    ASBTheme.colors.surface
                }
            },
            animationSpec = tween(
                    durationMillis = 350,
                    delayMillis = 0,
                    easing = LinearEasing
            )
    )
    // The card background is always surface; only the border reflects press and active state,
    // animated through borderColor.
    Card(
            onClick = onTabClick,
            modifier = modifier,
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.tab_card_corner_radius)),
            backgroundColor = ASBTheme.colors.surface,
            border = BorderStroke(
                    width = dimensionResource(id = R.dimen.tab_card_border_width),
                    color = borderColor.value
            ),
            interactionSource= interactionSource
    ) {
        // The title bar is pinned to the top and spans the full width. The screenshot hangs from
        // the bar's bottom down to the card's bottom.
        ConstraintLayout {
            val (title, screenshot) = createRefs()
            TabGridItemTitle(
                    modifier = Modifier.constrainAs(title) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    },
                    active = active,
                    tab = tab,
                    onClose = onTabClosed
            )
            // As with the favicon, the screenshot is loaded only in the factory, when the
            // TabshotView is created.
            AndroidView(
                    factory = { context ->
                        TabshotView(context).apply {
                            // A tab with no tabshot, or no tab at all, shows the empty drawable.
                            // The !! below relies on this check of tab?.tabshot.
                            if (tab?.tabshot != null) {
                                BitmapLoader.loadLocal(
                                        context,
                                        tab.tabshot!!,
                                        0,
                                        this
                                )
                            } else {
                                setImageResource(R.drawable.ic_empty)
                            }
                        }
                    },
                    modifier = Modifier
                            .constrainAs(screenshot) {
                                // After these links, height gives the screenshot area the fixed
                                // tab_card_image_height. The wrapContentHeight that follows lets
                                // the view measure shorter than that area and be centred
                                // vertically inside it.
                                top.linkTo(title.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                bottom.linkTo(parent.bottom)
                            }
                            .height(dimensionResource(id = R.dimen.tab_card_image_height))
                            .fillMaxWidth()
                            .wrapContentHeight()
            )
        }
    }
}
