package com.torbelix.android.composables.tabswitcher

import androidx.compose.runtime.Composable
import com.torbelix.android.composables.commons.EmptyPrivateTab
import com.torbelix.android.repo.main.models.ZoneModel

/**
 * Shows the empty private tab.
 * @param zone
 * not used here
 */
@Composable
fun TabZonePrivateEmptyIndicator(
    zone: ZoneModel?,
    antiTrackAvailable: Boolean,
) {
    // Only antiTrackAvailable is passed on, so a null zone has no effect.
    EmptyPrivateTab(antiTrackAvailable = antiTrackAvailable)
}
