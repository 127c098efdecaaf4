/*
 * Feature flag that is available whenever the preset defaults list any statistics, at no charge.
 */
package com.torbelix.android.feature

import com.torbelix.android.repo.main.SecurityPresetDefaults

object PrivacyStatisticsFeature : BrowserFeature {
    override val available: Boolean
        get() = SecurityPresetDefaults.AVAILABLE_STATS.isNotEmpty()

    override val paidFeature: Boolean = false
}
