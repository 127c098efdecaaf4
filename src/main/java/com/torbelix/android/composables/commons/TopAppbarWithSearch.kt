/*
 * Renders a single top-end icon button that switches between search and close. The searching flag
 * picks both the icon and the callback that a click calls. The caller owns that flag and must
 * change it in onClickSearch or onClickClose for the button to switch.
 */
package com.torbelix.android.composables.commons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun TopAppbarWithSearch(searching: Boolean, @DrawableRes searchIconResource: Int = com.torbelix.android.utils.R.drawable.ic_search_realdeal, onClickSearch: () -> Unit, onClickClose: () -> Unit, testTag: String = "appbar_with_search_button") {

    Row(modifier = Modifier.wrapContentSize(Alignment.TopEnd)) {
        IconButton(onClick = {
            if (searching) onClickClose()
            else onClickSearch()
        }, modifier = Modifier.testTag(testTag)) {
            // The content description follows the same flag, so it reads as close while searching
            // and as search otherwise. searchIconResource only replaces the icon shown when not
            // searching.
            Icon(painter = painterResource(id = if (searching) com.torbelix.android.ui.R.drawable.ic_close else searchIconResource), tint = ASBTheme.colors.onSurface, contentDescription = stringResource(id = if (searching) com.torbelix.android.ui.R.string.close else com.torbelix.android.ui.R.string.search))
        }
    }
}
