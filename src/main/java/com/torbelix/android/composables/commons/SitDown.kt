package com.torbelix.android.composables.commons

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.torbelix.android.ui.R

/**
 * The address bar's search-engine button: the search icon, and a tap opens the search-engine
 * chooser.
 */
@Composable
fun SitDown(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.ic_addressbar_search),
        contentDescription = Accessibility.ACCESSIBILITY_ADDRESS_BAR_SEARCH_ENGINE_BUTTON,
        modifier = modifier.clickable(onClick = onClick)
    )
}
