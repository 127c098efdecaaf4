package com.torbelix.android.composables.privacystatistics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.privacyStatisticsType

// List item showing the "available statistics" section header
internal val availableStatsHeader: @Composable LazyItemScope.() -> Unit = {
    GlobalHeader(
        text = R.string.stats_settings_available_stats,
        style = privacyStatisticsType.caption,
        color = ASBTheme.colors.accent,
        paddingBottom = dimensionResource(R.dimen.statistics_header_padding_bottom),
        paddingTop = dimensionResource(R.dimen.statistics_header_padding_top_large)
    )
}
