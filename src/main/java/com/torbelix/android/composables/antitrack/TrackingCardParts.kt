/*
 * Three centred texts of the tracking card: a blocked-tracker count drawn from a plural string, a
 * prompt the caller gives, and a fixed notice that tracking is allowed. The last two share the
 * secondary colour and the subtitle style.
 */
package com.torbelix.android.composables.antitrack

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackTrackingCard

/** The tracking card's count of blocked trackers. */
@Composable
internal fun TrackingCardTrackersBlocked(modifier: Modifier, trackersBlocked: Long) {
    // The Int only selects the plural form; the number shown is the Long's full decimal string,
    // passed as the format argument.
    val count = trackersBlocked.toInt()
    Text(
        text = LocalContext.current.resources
            .getQuantityString(R.plurals.at_tracking_card_trackers_blocked, count, trackersBlocked.toString()),
        modifier = modifier,
        color = ASBTheme.colors.onSurface,
        style = antiTrackTrackingCard.body1,
        textAlign = TextAlign.Center
    )
}

/** The tracking card's prompt: the text the caller gives with the count. */
@Composable
internal fun TrackingCardPrompt(modifier: Modifier, text: String) {
    // Shows the text exactly as given, with no resource lookup, so the caller formats it.
    Text(
        text = text,
        modifier = modifier,
        color = ASBTheme.colors.onSurfaceSecondary,
        style = antiTrackTrackingCard.subtitle2,
        textAlign = TextAlign.Center
    )
}

/** The tracking card's notice that tracking is allowed on this site. */
@Composable
internal fun TrackingCardDisabled(modifier: Modifier) {
    // The notice comes from a string resource and takes no arguments.
    Text(
        text = stringResource(id = R.string.at_tracking_card_subtitle_tracking_allowed),
        modifier = modifier,
        color = ASBTheme.colors.onSurfaceSecondary,
        style = antiTrackTrackingCard.subtitle2,
        textAlign = TextAlign.Center
    )
}
