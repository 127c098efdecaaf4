/*
 * Renders a three-dot icon button that opens a dropdown of menu items. Without custom content, the
 * dropdown holds a new-tab entry and a close-all-tabs entry. Whether the menu is open lives in one
 * remembered boolean. The button sets it to true, and both dismissing the dropdown and calling
 * closeMenu on the shared scope set it to false. The content runs with that scope as its receiver,
 * which gives items access to closeMenu.
 */
package com.torbelix.android.composables.tabswitcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.home.BrowserMenuScope
import com.torbelix.android.composables.menu.BrowserMenuItem
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * onNewTab, closeAllTabsEnabled and onCloseAllTab are read only by the default content, so a
 * caller that supplies its own content makes them unused. When closeAllTabsEnabled is false, the
 * close-all item is disabled and drawn at half opacity.
 */
@Composable
fun TabZoneMenu(
        modifier: Modifier,
        onNewTab: () -> Unit,
        closeAllTabsEnabled: Boolean,
        onCloseAllTab: () -> Unit,
        content: @Composable BrowserMenuScope.() -> Unit = {
            BrowserMenuItem(labelResource = R.string.tabs_popup_new_tab,
                    onClick = onNewTab,
            )
            BrowserMenuItem(labelResource = R.string.tabs_popup_close_all_tabs,
                    modifier = Modifier.alpha(if (closeAllTabsEnabled) 1f else 0.5f),
                    enabled = closeAllTabsEnabled,
                    onClick = onCloseAllTab)
        }) {
    var expanded by remember { mutableStateOf(false) }
    // Remembering the scope keeps one instance across recompositions. Its closeMenu writes the
    // same expanded state that controls the dropdown below.
    val browserMenuScope = remember {
        object : BrowserMenuScope {
            override fun closeMenu() {
                expanded = false
            }
        }
    }
    Box(
            modifier = modifier.padding(end = dimensionResource(id = R.dimen.tab_zone_menu_end_padding))
    ) {
        IconButton(onClick = { expanded = true },
                modifier = Modifier.align(Alignment.Center),
                content = {
                    Icon(
                            painter = painterResource(id = R.drawable.ab_threedot_icon),
                            contentDescription = stringResource(R.string.content_desc_menu)
                    )
                }
        )
        // The dropdown shows only while expanded is true. A tap outside triggers onDismissRequest,
        // which clears the flag.
        DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.background(ASBTheme.colors.surface),
                content = {
                    browserMenuScope.content()
                }
        )
    }
}
