/*
 * Shows a menu icon button that opens a dropdown of browser actions, with a default item list
 * shaped by flags for browser context, private mode, bookmark state, user agent and anti-tracking
 * stats availability. A single remembered boolean holds whether the menu is open. The button sets
 * it to true, and a dismiss request sets it back to false. A remembered BrowserMenuScope can also
 * set it to false through closeMenu. The content lambda runs inside the DropdownMenu with that
 * scope as its receiver, so callers can replace the default items and still close the menu.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.torbelix.android.composables.menu.BrowserMenuItem
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme

/**
 * The Boolean flags other than the modifier are read only by the default content lambda, so a
 * caller passing its own content gets no effect from them.
 */
@ExperimentalMaterialApi
@Composable
fun BrowserMenuDropdown(modifier: Modifier,
                        forBrowser: Boolean,
                        private: Boolean,
                        atAvailable: Boolean,
                        isBookmarked: Boolean = false,
                        isDesktopUA: Boolean = false,
                        onNewTabMenu: () -> Unit,
                        onBookmarksMenu: () -> Unit,
                        onAddShortcut: () -> Unit = {},
                        onHistoryMenu: () -> Unit,
                        onDownloadsMenu: () -> Unit,
                        onSettingsMenu: () -> Unit,
                        onBrowserTipsMenu: () -> Unit,
                        onAntiTrackStatsMenu: () -> Unit,
                        onAddBookmark: () -> Unit = {},
                        onFindInPageMenu: () -> Unit = {},
                        onSwitchDesktopSite: (Boolean) -> Unit = {},
                        onAddToHomeScreenMenu: () -> Unit = {},
                        content: @Composable BrowserMenuScope.() -> Unit =
                            menu@{
                                // The private flag swaps both icon and label, so private mode
                                // offers a plain new tab and the other mode offers a new tab tied
                                // to the SECURE_PRIVATE preset icon.
                                this.BrowserMenuItem(iconResource = if (private) R.drawable.ic_add else ZoneSecurityPreset.SECURE_PRIVATE.presetIcon,
                                                labelResource = if (private) R.string.bm_newtab else R.string.bm_newtab_secureprivate,
                                                onClick = onNewTabMenu)
                                Divider(color = ASBTheme.colors.onSurfaceDisabled)
                                if (forBrowser)
                                    // Both bookmark states invoke the same onAddBookmark callback;
                                    // only the icon and label change, so the caller decides
                                    // whether to add or delete based on its own state.
                                    this.BrowserMenuItem(iconResource = if (isBookmarked) R.drawable.ic_bookmarked else R.drawable.ic_bookmark_add,
                                                    labelResource = if (isBookmarked) R.string.bookmarks_delete_bookmark else R.string.bookmarks_add_bookmark,
                                                    onClick = onAddBookmark)
                                this.BrowserMenuItem(iconResource = R.drawable.ic_bookmarks,
                                                labelResource = R.string.bm_bookmarks,
                                                onClick = onBookmarksMenu)
                                // The shortcut item appears only in browser context, so outside it
                                // the bookmarks entry is followed directly by history.
                                if (forBrowser)
                                    this.BrowserMenuItem(iconResource = R.drawable.ic_add,
                                                    labelResource = R.string.add_shortcut,
                                                    closeMenuOnClick = true,
                                                    onClick = onAddShortcut)
                                this.BrowserMenuItem(iconResource = R.drawable.ic_history,
                                                labelResource = R.string.bm_history,
                                                onClick = onHistoryMenu)
                                this.BrowserMenuItem(iconResource = R.drawable.ic_download,
                                                labelResource = R.string.bm_media_vault,
                                                onClick = onDownloadsMenu)
                                Divider(color = ASBTheme.colors.onSurfaceDisabled)
                                this.BrowserMenuItem(iconResource = R.drawable.ic_settings,
                                                labelResource = R.string.bm_settings,
                                                onClick = onSettingsMenu)
                                if (forBrowser) {
                                    Divider(color = ASBTheme.colors.onSurfaceDisabled)
                                    this.BrowserMenuItem(iconResource = R.drawable.ic_find_in_page,
                                                    labelResource = R.string.bm_findinpage,
                                                    closeMenuOnClick = true,
                                                    onClick = onFindInPageMenu)
                                    // The callback receives the negated flag, meaning the
                                    // requested new mode: with isDesktopUA true the item shows the
                                    // mobile label and calls onSwitchDesktopSite(false).
                                    this.BrowserMenuItem(iconResource = if (isDesktopUA) R.drawable.ic_smartphone else R.drawable.ic_desktop,
                                                    labelResource = if (isDesktopUA) R.string.bm_toggleuseragent_mobile else R.string.bm_toggleuseragent_desktop,
                                                    closeMenuOnClick = true,
                                                    onClick = { onSwitchDesktopSite(!isDesktopUA) })
                                }
                                // This block is separate from the one above and brings its own
                                // divider, so in browser context a second divider separates the
                                // user agent toggle from the home screen item.
                                if (forBrowser) {
                                    Divider(color = ASBTheme.colors.onSurfaceDisabled)
                                    this.BrowserMenuItem(iconResource = R.drawable.ic_pin_to_homescreen,
                                                    labelResource = R.string.btn_addtohomescreen,
                                                    closeMenuOnClick = true,
                                                    onClick = onAddToHomeScreenMenu)
                                }
                                // Wrapping the divider and stats item in AnimatedVisibility makes
                                // them fade in or out when atAvailable changes while the menu is
                                // open, instead of appearing or vanishing abruptly.
                                AnimatedVisibility(visible = atAvailable,
                                                   enter = fadeIn(),
                                                   exit = fadeOut()) {
                                    Divider(color = ASBTheme.colors.onSurfaceDisabled)
                                    // The label selects the outer BrowserMenuScope receiver, since
                                    // inside AnimatedVisibility the nearest implicit receiver is
                                    // the animation scope.
                                    this@menu.BrowserMenuItem(iconResource = R.drawable.ic_at_stats,
                                                    labelResource = R.string.at_stats,
                                                    closeMenuOnClick = true,
                                                    onClick = onAntiTrackStatsMenu)
                                }
                            }) {
    // Remembered so the open state survives recomposition; every open and close path writes this
    // one variable.
    var showMenu by remember { mutableStateOf(false) }
    // The scope object is created once and keeps writing the same remembered state, so closeMenu
    // stays valid across recompositions.
    val scope = remember {
        object : BrowserMenuScope {
            override fun closeMenu() {
                showMenu = false
            }
        }
    }
    // Both values apply to everything below, the icon button and every menu item alike: ripples
    // use GreenRippleTheme and controls are not padded out to the minimum touch target size.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme,
                             LocalMinimumTouchTargetEnforcement provides false) {
        // The Box sizes to the caller's modifier and serves as the anchor the DropdownMenu
        // positions itself against.
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // Tapping the button only opens the menu; closing happens through dismissal or the
            // scope.
            IconButton(
                    onClick = { showMenu = true },
                    modifier = Modifier
                            .align(Alignment.Center)
                            .indication(interactionSource = MutableInteractionSource(),
                                        indication = rememberRipple(bounded = false,
                                                                    radius = dimensionResource(
                                                                            id = R.dimen.homepage_outer_box)))
            ) {
                // ContentScale.None draws the menu icon at its intrinsic size, without scaling it
                // to the button's bounds.
                Image(
                        painter = painterResource(id = R.drawable.ic_menu),
                        contentDescription = "",
                        contentScale = ContentScale.None
                )
            }
            // onDismissRequest covers taps outside the menu and back presses, resetting the same
            // flag that closeMenu clears.
            DropdownMenu(expanded = showMenu,
                         onDismissRequest = { showMenu = false },
                         modifier = Modifier
                                 .background(color = ASBTheme.colors.surface)) {
                // Invoking content with scope as receiver is what gives each menu item access to
                // closeMenu.
                scope.content()
            }
        }
    }
}
