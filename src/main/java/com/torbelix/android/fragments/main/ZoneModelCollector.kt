/*
 * Applies each non-null zone to the fragment in a fixed order: first the mimic manager, then the
 * browser connection, then window masking read from a per-zone preference, and finally the
 * widgets.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.utils.ActivityUtils
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

internal class ZoneModelCollector<T>(private val fragment: MainFragment) : FlowCollector<ZoneModel?> {
    override suspend fun emit(value: ZoneModel?) {
        // Null zones are skipped and nothing is reset. For other zones, the masking preference key
        // is formatted with the zone id under Locale.US. The preference defaults to true only for
        // SECURE_PRIVATE, and a null read counts as false.
        if (null != value) {
            // Debug message for the current zone (unused)
            ZoneLogMessage(value)
            fragment.zoneMimicManager.setZone(value)
            fragment.browserConnection.setZone(value)
            "${PrefLiterals.ZONE_MASK_CONTENT_SWITCH}".format(Locale.US, value.id)
                .let { name ->
                    ActivityUtils.toggleWindowMasking(
                        fragment.requireActivity(),
                        fragment.prefPropsViewModel.getBool(
                            name,
                            value.preset == ZoneSecurityPreset.SECURE_PRIVATE
                        ) == true
                    )
                }
            // Widgets are refreshed only after the zone and masking have been applied.
            fragment.appWidgetManager.updateWidgets()
        }
    }
}
