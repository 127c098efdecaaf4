/*
 * Enables early analytics through the application's analytics manager, but only in builds where
 * BrandedAppConstants.EXTERNAL_ANALYTICS is true.
 */
package com.torbelix.android

import com.torbelix.android.utils.BrandedAppConstants
import com.torbelix.android.utils.EXTERNAL_ANALYTICS

internal class EarlyAnalyticsStep(private val application: TentaApplication) {
    operator fun invoke() {
        if(BrandedAppConstants.EXTERNAL_ANALYTICS) {
            application.analyticsManager.get().enableEarly()
        }
    }
}
