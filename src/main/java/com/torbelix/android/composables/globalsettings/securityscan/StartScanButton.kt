/*
 * Draws a circular control that starts a security scan and then shows that scan's progress. An
 * accent-coloured circle fills the whole button and takes taps when scanBtnEnabled is true. On top
 * of it sits either the scan icon (when animationProgress is exactly zero) or a bold percentage
 * label, with a progress ring over both. The ring turns to the critical colour when scanFailed is
 * set, and the preview shows the disabled, percentage-label state.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.commons.CircularProgressBar
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Start SecurityScan button. If a scan is running, it shows the scan progress.
 */
@Composable
fun StartScanButton(
    modifier: Modifier = Modifier,
    scanFailed: Boolean,
    scanBtnEnabled: Boolean,
    animationProgress: Float,
    onStartScan: () -> Unit
) {
    // One remembered interaction source is shared by the background and the icon, so both
    // clickable layers report presses to the same place and keep it across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    ConstraintLayout(
        modifier = modifier
            .size(dimensionResource(R.dimen.circlebutton_size))
            .clip(CircleShape)
    ) {
        // All three children are tied to the background's edges, so the icon or label and the ring
        // are centred on the circle.
        val (image, background, progress) = createRefs()

        //Outer background circle
        Box(
            Modifier
                .clearAndSetSemantics { }
                .constrainAs(background) {
                    // Tying all four edges to the parent centres the background in the button,
                    // which has the same size.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = scanBtnEnabled,
                    onClick = { onStartScan() }
                )
                .size(dimensionResource(R.dimen.circlebutton_size))
                .clip(CircleShape)
                .background(ASBTheme.colors.accent)
        )

        //Inner image/text
        if (animationProgress == 0f) {
            // Only an exact 0f shows the icon. Any other value shows the label, so 0.4f already
            // reads "0%" because toInt truncates, and 42.7f reads "42%".
            Image(
                painterResource(R.drawable.ic_securityscan),
                contentDescription = stringResource(R.string.ssp_online_threats),
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = scanBtnEnabled,
                        onClick = { onStartScan() }
                    )
                    .constrainAs(image) {
                        // The icon uses the same enabled flag and callback as the background, so a
                        // tap on the icon acts like a tap on the circle. No indication is passed,
                        // so neither layer draws a ripple.
                        start.linkTo(background.start)
                        end.linkTo(background.end)
                        top.linkTo(background.top)
                        bottom.linkTo(background.bottom)
                    }
            )
        } else {
            // The label has no clickable of its own.
            Text(
                "${animationProgress.toInt()}%",
                modifier = Modifier.constrainAs(image) {
                    // Text size reuses the dimension's raw number as sp; for example, a 24dp
                    // resource becomes 24.sp, so it follows the user's font scale.
                    start.linkTo(background.start)
                    end.linkTo(background.end)
                    top.linkTo(background.top)
                    bottom.linkTo(background.bottom)
                },
                color = ASBTheme.colors.onAccent,
                fontSize = dimensionResource(R.dimen.securityscan_progress_text_size).value.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

        //Inner progress circle
        CircularProgressBar(
            modifier = Modifier
                .size(dimensionResource(R.dimen.circlebutton_size))
                .constrainAs(progress) {
                    // The ring matches the button size and is centred like the other children. Its
                    // background colour is the accent, so the unfilled track blends into the
                    // circle.
                    start.linkTo(background.start)
                    end.linkTo(background.end)
                    top.linkTo(background.top)
                    bottom.linkTo(background.bottom)
                },
            progress = animationProgress,
            color = if (scanFailed) ASBTheme.colors.critical else ASBTheme.colors.onAccent,
            strokeWidth = dimensionResource(R.dimen.securityscan_progress_indicator_width),
            backgroundColor = ASBTheme.colors.accent,
            roundedEnds = true
        )
    }
}

/**
 * The preview renders a disabled button with progress 100f, so it shows the "100%" label in the
 * non-failed colour.
 */
@Preview
@Composable
fun StartScanButtonPreview() {
    StartScanButton(
        scanFailed = false,
        scanBtnEnabled = false,
        animationProgress = 100f,
        onStartScan = {}
    )
}
