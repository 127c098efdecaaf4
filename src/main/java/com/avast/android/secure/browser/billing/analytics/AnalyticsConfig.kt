/*
 * Supplies a fixed list of event filters, decoded from an inline JSON array whose single entry
 * holds one name pattern for Firebase events and one for AppsFlyer events.
 */
package com.avast.android.secure.browser.billing.analytics

import com.pritario.analytics.EventFilter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object AnalyticsConfig {
    fun getStaticEventFilters(): List<EventFilter> {
        return Json.decodeFromString(
            """
            [
                {
                    "firebase_filter": "p55_paywall_.*|onboarding_.*|sign_in|purchase.*|purchasing_.*|purchased_.*|converted_.*",
                    "appsflyer_filter": "p55_paywall_af_.*|onboarding_.*|sign_in|purchase.*|purchasing_.*|purchased_.*|converted_.*"
                }
            ]
        """
        )
    }
}
