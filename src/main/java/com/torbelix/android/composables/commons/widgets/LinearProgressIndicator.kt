/*
 * Shows a percentage label above a rounded horizontal progress bar. LinearProgressIndicator
 * renders the label from progressStatus, then hands progress to ProgressBar, which draws a grey
 * full-width track and an accent line over it. The two inputs are never checked against each
 * other, so callers must keep them consistent. Progress is on a 0–100 scale, not 0–1.
 */
package com.torbelix.android.composables.commons.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.onboardingType

@Composable
fun LinearProgressIndicator(
    modifier: Modifier,
    progress: Float,
    progressStatus: Int
) {
    // The screen's horizontal padding dimension is applied on every side here, not only
    // horizontally.
    Column(
        modifier = modifier.padding(dimensionResource(id = R.dimen.onboardingv3_screen_padding_horizontal)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label shows progressStatus as given; it is never derived from progress.
        Text(
            modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.onboardingv3_progress_text_padding)),
            text = "$progressStatus%",
            color = ASBTheme.colors.onBackground,
            style = onboardingType.body2
        )
        ProgressBar(progress)
    }
}

@ExperimentalMaterialApi
@Composable
@Preview
fun PreviewLinearProgressIndicator() {
    ASBTheme {
        // Here 50f fills half the track, because progress is divided by 100.
        LinearProgressIndicator(modifier = Modifier, progress = 50f, progressStatus = 50)
    }
}

@Composable
fun ProgressBar(progress: Float) {
    // Theme colours are read here in composable scope because the onDraw lambda is not composable.
    val accent = ASBTheme.colors.accent
    val onBackgroundLight = ASBTheme.colors.onBackgroundLight

    // The canvas adds its own horizontal padding inside the Column's padding. Each line's stroke
    // width equals the canvas height, and the round caps extend each end by half that width. For
    // example, a 300 px wide canvas at progress 50f draws the accent line to 150 px.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.onboardingv3_progress_bar_height))
            .padding(horizontal = dimensionResource(id = R.dimen.onboardingv3_screen_padding_horizontal)),
        onDraw = {
            drawLine(
                color = onBackgroundLight,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = size.height,
                cap = StrokeCap.Round
            )
            // progress is given as a percentage of the full width
            val progressWidth = size.width * (progress / 100)
            drawLine(
                color = accent,
                start = Offset(0f, 0f),
                end = Offset(progressWidth, 0f),
                strokeWidth = size.height,
                cap = StrokeCap.Round
            )
        }
    )
}
