/*
 * Holds one serializable filter rule with a separate regex string for each analytics backend. Each
 * collector reads only its own field and skips entries where that field is empty.
 */
package com.pritario.analytics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventFilter(
    @SerialName(KEY_ADOBE_FILTER)
    val adobeFilter: String = "",
    @SerialName(KEY_FIREBASE_FILTER)
    val firebaseFilter: String = "",
    @SerialName(KEY_APPSFLYER_FILTER)
    val appsflyerFilter: String = "",
) {
    companion object {
        const val KEY_ADOBE_FILTER = "adobe_filter"
        const val KEY_FIREBASE_FILTER = "firebase_filter"
        const val KEY_APPSFLYER_FILTER = "appsflyer_filter"
    }
}
