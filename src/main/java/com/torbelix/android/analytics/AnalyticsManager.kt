package com.torbelix.android.analytics

import com.torbelix.android.feature.BrowserFeature

/**
 * Records usage events (interactions, screen impressions) once the user has agreed to analytics.
 */
interface AnalyticsManager : BrowserFeature {
    /** The analytics consent and the AppsFlyer session are handled outside this manager. */
    val externalAnalytics: Boolean

    /** Nothing is recorded while this is set. */
    val haltTracking: Boolean

    val isEnabled: Boolean

    fun record(name: String, params: Map<String, Any>? = null)

    fun record(action: IT, suffix: String? = null, params: Map<String, Any>? = null)

    fun recordImpression(screen: TrackedScreen, params: Map<String, Any>? = null)

    fun recordImpression(screenGroup: String, screenId: Int, params: Map<String, Any>? = null)

    fun recordInteraction(screen: TrackedScreen, action: String, element: String? = null, params: Map<String, Any>? = null)

    fun recordInteraction(screenGroup: String, screenId: Int, action: String, element: String? = null, params: Map<String, Any>? = null)

    /** Turns collection on or off and stores the choice. */
    fun enable(enabled: Boolean)

    /** Turns collection on before the terms screen, for onboarding tracked outside the browser. */
    fun enableEarly()

    fun state(): String
}
