package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The onboarding scan's progress: a ring filled by [progress] (0 to 1) with the scan's
 * [progressStatus] (0 to 100) as a percentage in its centre.
 */
@Composable
fun CircularProgressIndex(
    modifier: Modifier = Modifier,
    progress: Float,
    progressStatus: Int,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressBar(
            modifier = Modifier.size(96.dp),
            progress = progress * 100f,
            backgroundColor = ASBTheme.colors.onSurfaceLight,
            roundedEnds = true,
        )
        Text(text = "$progressStatus%", color = ASBTheme.colors.accent, style = ASBTheme.typo.body2)
    }
}
