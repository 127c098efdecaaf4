/*
 * Thin layer over the Adobe Mobile SDK's static calls. initCore must run before the tracking
 * methods: it sets the application, turns on debug logging for debug builds, registers five
 * extensions, then starts the core. The app id is applied only inside the start callback. The
 * remaining methods pass their arguments straight to the SDK.
 */
package com.pritario.analytics.adobe

import android.app.Application
import android.content.Context
import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobileServices
import com.adobe.marketing.mobile.Signal
import com.pritario.analytics.isDebugBuild

class AdobeCore {
    fun setApplication(app: Application) {
        MobileCore.setApplication(app)
    }

    @Throws(InvalidInitException::class)
    fun initCore(context: Context, analyticsAppId: String) {
        // The cast requires the given context to be an Application.
        val application = context as Application
        MobileCore.setApplication(application)
        // SDK debug logging is turned on only when isDebugBuild returns true.
        if (context.isDebugBuild()) {
            MobileCore.setLogLevel(LoggingMode.DEBUG)
        }
        // Extensions are registered before MobileCore.start so the core starts with them
        // available.
        MobileServices.registerExtension()
        Analytics.registerExtension()
        Identity.registerExtension()
        Lifecycle.registerExtension()
        Signal.registerExtension()

        // configureWithAppID runs in the callback, i.e. only after the SDK has finished starting.
        MobileCore.start {
            MobileCore.configureWithAppID(
                analyticsAppId
            )
        }
    }

    fun getVisitorIdentifier(callback: AdobeCallback<String>) {
        Analytics.getVisitorIdentifier(callback)
    }

    fun lifecycleStart(contextData: Map<String, String?>) {
        MobileCore.lifecycleStart(contextData)
    }

    fun lifecyclePause() {
        MobileCore.lifecyclePause()
    }

    fun processInstallReferrer(referrerUrl: String) {
        MobileServices.processGooglePlayInstallReferrerUrl(referrerUrl)
    }

    fun trackAction(name: String, contextData: Map<String, String?>) {
        MobileCore.trackAction(name, contextData)
    }

    fun trackState(name: String, contextData: Map<String, String?>) {
        MobileCore.trackState(name, contextData)
    }
}
