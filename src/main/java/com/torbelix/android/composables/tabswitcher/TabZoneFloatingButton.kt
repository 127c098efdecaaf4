/*
 * Shows a round, accent-colored add button that scales in while the zone list has entries and
 * scales out when it becomes empty. Tapping the button calls the supplied callback.
 */
package com.torbelix.android.composables.tabswitcher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@ExperimentalAnimationApi
@Composable
fun TabZoneFloatingButton(zones: List<ZoneModel>, onFloatingActionButton: () -> Unit) {
    // Visibility depends only on whether the list is empty; neither the number of zones nor their
    // contents are read.
    AnimatedVisibility(
        visible = zones.isNotEmpty(),
        enter = scaleIn(animationSpec = tween()),
        exit = scaleOut(animationSpec = tween()),
    ) {
        // The caller's lambda is passed straight through, so the button keeps no click state of
        // its own.
        FloatingActionButton(
            onClick = onFloatingActionButton,
            shape = CircleShape,
            backgroundColor = ASBTheme.colors.accent,
            contentColor = Color.White,
        ) {
            // The localized text is resolved once and used twice: as the icon's contentDescription
            // and in an explicit semantics block on the same icon.
            val plusString = stringResource(R.string.content_desc_add_zone)
            Icon(
                painter = painterResource(R.drawable.plus_thin_icon),
                contentDescription = plusString,
                modifier = Modifier.semantics { contentDescription = plusString },
            )
        }
    }
}
