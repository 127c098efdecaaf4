/*
 * Connects Activity resume and pause to Adobe lifecycle tracking through the core held by
 * AdobeAnalyticsImpl; every other callback does nothing. Until the init task sets core, resume and
 * pause have no effect.
 */
package com.pritario.analytics.adobe

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class LifecycleCallbacks(private val analytics: AdobeAnalyticsImpl) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        analytics.core?.let {
            // The application is set again on each resume before lifecycle tracking starts.
            it.setApplication(activity.application)
            // Only three keys are sent here, not the full populateContextData set; visitorid is ""
            // until the visitor id callback has stored an id.
            val contextData = HashMap<String, String?>()
            contextData["nortonAnalytics.content_type"] =
                analytics.getNonEmpty(analytics.config?.contentType)
            contextData["nortonAnalytics.site_section"] =
                analytics.getNonEmpty(analytics.config?.siteSection)
            contextData["nortonAnalytics.visitorid"] = analytics.getStoredVisitorId()
            it.lifecycleStart(contextData)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        analytics.core?.lifecyclePause()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
